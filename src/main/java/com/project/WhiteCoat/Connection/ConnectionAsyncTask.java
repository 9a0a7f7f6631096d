/*
 * Sends one HTTP request off the main thread and reports the outcome through JsonCallback. The
 * constructor stores the request, builds the progress dialog and calls execute. onPreExecute then
 * shows the dialog, doInBackground sends the request and parses the answer, and onPostExecute
 * dismisses the dialog and calls either callbackJson or jsonError. errorString is the one signal
 * passed from the background thread to the main thread: empty means success, even when the parsed
 * object is null. Each instance runs exactly once, because AsyncTask allows a single execute and
 * the constructor has already made it.
 */
package com.project.WhiteCoat.Connection;

import android.content.Context;
import android.os.AsyncTask;

import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The old request path: sends one request, parses the answer with ParserHelper.parseData under the
 * request id and hands the result to the callback on the main thread. Like SaveBitmapAsyncTask it
 * starts itself from the constructor.
 *
 * method: 0 GET, 1 POST. authType: 1 sends the app's client credentials (before log-in), 2 the
 * member's bearer token (or the accessToken given). A POST sends the form parameters when given,
 * else the JSON object.
 */
public class ConnectionAsyncTask extends AsyncTask<String, String, Object> {

    private final Context context;
    private final int method;
    private final String url;
    private final JSONObject json;
    private final List<NameValuePair> params;
    private final JsonCallback callback;
    private final int processID;
    private final boolean showDialog;
    private final int authType;
    private final String accessToken;
    /**
     * Stays empty unless doInBackground catches an exception; onPostExecute picks the callback by
     * this, not by whether the result is null.
     */
    private String errorString = "";
    private DialogProgressBar progressDialog;

    public ConnectionAsyncTask(Context context, int method, String url, JSONObject json, JsonCallback callback,
                               int processID, boolean showDialog, int authType) {
        this(context, method, url, json, callback, processID, showDialog, authType, null);
    }

    public ConnectionAsyncTask(Context context, int method, String url, JSONObject json, JsonCallback callback,
                               int processID, boolean showDialog, int authType, String accessToken) {
        this(context, method, url, json, null, callback, processID, showDialog, authType, accessToken);
    }

    public ConnectionAsyncTask(Context context, int method, String url, JsonCallback callback, int processID,
                               boolean showDialog, List<NameValuePair> params, int authType) {
        this(context, method, url, null, params, callback, processID, showDialog, authType, null);
    }

    private ConnectionAsyncTask(Context context, int method, String url, JSONObject json, List<NameValuePair> params,
                                JsonCallback callback, int processID, boolean showDialog, int authType,
                                String accessToken) {
        this.context = context;
        this.method = method;
        this.url = url;
        this.json = json;
        this.params = params;
        this.callback = callback;
        this.processID = processID;
        this.showDialog = showDialog;
        this.authType = authType;
        this.accessToken = accessToken;

        // Built before execute because onPreExecute runs inside that call and needs it.
        // AsyncTask.execute belongs on the main thread, so every constructor has to be called
        // there.
        progressDialog = new DialogProgressBar(context, true);
        progressDialog.setCancelable(true);
        execute();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(String... strings) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 30 seconds; the read limit applies to each read, not to the whole
            // answer.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Only 1 means POST; 0, 2 or any other value is sent as GET with no body.
            connection.setRequestMethod(method == 1 ? "POST" : "GET");
            connection.setRequestProperty("Authorization", authorization());
            if (method == 1) {
                String body;
                // Form pairs are URL-encoded and joined with '&', so [("a", "x y"), ("b", null)]
                // becomes "a=x+y&b=".
                if (params != null) {
                    StringBuilder form = new StringBuilder();
                    for (NameValuePair pair : params) {
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                        if (pair.getValue() != null) form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                    body = form.toString();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                } else {
                    // With neither params nor json, a POST still sends the JSON body "{}".
                    body = json != null ? json.toString() : "{}";
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                }
                // Has to be set before getOutputStream, or the connection refuses to write a body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // Error answers (a refused log-in is a 400) carry a JSON body too, read the same way.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            // getErrorStream can be null when an error answer has no body; then the parser gets an
            // empty string.
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) response.write(buffer, 0, n);
                in.close();
            }
            connection.disconnect();
            // Parsing also runs off the main thread, so an exception from the parser lands in
            // errorString like a network failure.
            return new ParserHelper().parseData(context, response.toString("UTF-8"), processID);
        } catch (Exception e) {
            // jsonError receives the exception's class name followed by its message.
            errorString = e.toString();
            return null;
        }
    }

    private String authorization() {
        if (authType == 1) {
            return APIConstants.BASIC_AUTH;
        }
        // Any authType other than 1 gets a bearer header; a given accessToken takes precedence
        // over the stored CUSTOMER_TOKEN.
        return "Bearer " + (accessToken != null ? accessToken : SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
    }

    @Override
    protected void onPostExecute(Object object) {
        // Called whether or not the dialog was shown.
        progressDialog.dismiss();
        if (errorString.equals("")) {
            // Success always reports type 0 and a null view.
            callback.callbackJson(object, processID, 0, null);
        } else {
            callback.jsonError(errorString, processID);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task only closes the dialog; neither callback is called.
        progressDialog.dismiss();
    }
}
