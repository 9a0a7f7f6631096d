/*
 * Keeps one lazily created instance holding a single Gson, so callers such as the deep-link
 * storage share one parser.
 */
package com.project.WhiteCoat.Utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the app.
 */
public class GsonUtils {
    private static volatile GsonUtils instance;
    private final Gson parser = new Gson();

    public static GsonUtils getInstance() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                // The second check under the lock stops a racing thread from building another
                // instance.
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    public Gson getParser() {
        return parser;
    }
}
