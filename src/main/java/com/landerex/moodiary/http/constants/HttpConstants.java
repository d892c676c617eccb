/*
 * Holds the one base URL, ending in a slash, for HTTP calls.
 */
package com.landerex.moodiary.http.constants;

/**
 * http constant's define
 */
public class HttpConstants {
    public static final String BASE_URL = "https://api.service-host.example:10000/";

}
