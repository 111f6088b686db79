package com.melsavia.blemidautumn.utils;

import com.google.gson.Gson;

/** Objects to JSON for the SDK's results. */
public class JsonTool {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
