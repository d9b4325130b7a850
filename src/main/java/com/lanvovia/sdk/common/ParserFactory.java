/*
 * Creates parser instances by reflection. Any exception is logged and becomes a null result, which
 * callers must check.
 */
package com.lanvovia.sdk.common;

/**
 * Makes the result handlers that responses are parsed into.
 */
public class ParserFactory {
    /**
     * A new instance made through the public no-argument constructor, or null when it can't be
     * made.
     */
    public static <T> T create(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            Logger.error("Create parser %s failed: %s", clazz, e.getMessage());
            return null;
        }
    }
}
