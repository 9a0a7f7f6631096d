// Stand-in for com.google.android.libraries.places.compat: the HTTP part, which asks the backend stand-in at backend.url for place data (JSON described in tools/PLACES.md).
package com.google.android.libraries.places.compat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

final class PlacesHttp {
    private static final Gson GSON = new Gson();
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "places-client");
        thread.setDaemon(true);
        return thread;
    });

    private PlacesHttp() {
    }

    /**
     * Runs the request off the main thread; the task's listeners are called on the main thread.
     */
    static <T> Task<T> call(Callable<T> request) {
        return Tasks.call(EXECUTOR, request);
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET backend.url + path and parse the JSON body; any status but 200 fails the task.
     */
    static <T> T get(String path, Class<T> type) throws IOException {
        String base = System.getProperty("backend.url", "http://127.0.0.1:8080/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Places request " + path + " answered " + code);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
