/*
 * Null, empty and whitespace-only text all count as empty.
 */
package com.cynenix.micms.utils;

/**
 * Text helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
