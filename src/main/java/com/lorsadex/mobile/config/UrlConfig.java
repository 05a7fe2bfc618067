/*
 * Holds the two server base urls as mutable statics, so they can be changed before any request is
 * built.
 */
package com.lorsadex.mobile.config;

/**
 * The platform server. Both urls end in '/'; the defaults point at the platform server stand-in
 * on this machine (stubs/platformserver).
 */
public class UrlConfig {
    public static String baseUrl = "http://localhost:18080/";
    public static String fallbackBaseUrl = "http://localhost:18081/";
}
