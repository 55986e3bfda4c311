/*
 * Static server base URL and version string shared across the app.
 */
package com.obbetix.aplikasimerah;

public class Global {
    public static String baseUrl_index="https://server.example/index.php/";
    public static String versi="3.2";
}
