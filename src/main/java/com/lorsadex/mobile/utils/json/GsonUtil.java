/*
 * Holds one Gson, built when the class loads, and hands out that same instance to every caller.
 */
package com.lorsadex.mobile.utils.json;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
