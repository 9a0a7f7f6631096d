// Stand-in for Google Analytics (play-services-analytics): posts each hit to backend.url + "analytics/collect".
package com.google.android.gms.analytics;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        params.put("tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("cd", screenName);
    }

    /**
     * Sends the tracker's parameters with the hit's on a background thread; errors are ignored.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        // Each hit is posted at once on its own new thread, whereas the library queues hits and
        // dispatches them to Google Analytics in batches.
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder("v=1");
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (e.getValue() == null) continue;
                    body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                String base = System.getProperty("backend.url", "http://127.0.0.1:8080/");
                HttpURLConnection connection = (HttpURLConnection) new URL(base + "analytics/collect").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }).start();
    }
}
