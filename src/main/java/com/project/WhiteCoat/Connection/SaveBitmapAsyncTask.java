/*
 * Saves a Bitmap to a timestamped PNG file on a background thread and passes the resulting File,
 * or null, to a JsonCallback. The constructor stores its inputs and calls execute() itself, so
 * creating the object starts the work. onPreExecute may show a progress dialog. doInBackground
 * picks a storage folder, writes the file and asks the media scanner to index it through the
 * nested Client. onPostExecute closes the dialog and reports the result together with processID.
 */
package com.project.WhiteCoat.Connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;

import com.project.WhiteCoat.Dialog.DialogProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Params and Progress are typed String, but the shown methods never read them; the result is the
 * File object, returned as Object.
 */
public class SaveBitmapAsyncTask extends AsyncTask<String, String, Object> {

    private JsonCallback callback;
    private Context context;
    private int processID;
    /**
     * Only a failure inside the inner write block sets this; onPostExecute treats any non-empty
     * value as failure.
     */
    private String errorString = "";
    private Bitmap bitmap = null;

    private DialogProgressBar progressDialog;
    private View view;
    private Object object;
    private boolean showDialog;
    private String savePath = "";

    // -------------------------------------------------------

    public SaveBitmapAsyncTask(Context context, Bitmap bitmap, int processID,
                               JsonCallback callback, boolean showDialog) {

        this.context = context;
        this.processID = processID;
        this.callback = callback;
        this.bitmap = bitmap;
        this.showDialog = showDialog;

        // The dialog is created whether or not showDialog is set, so onPostExecute can dismiss it
        // without a null check.
        progressDialog = new DialogProgressBar(context, true);
        progressDialog.setCancelable(true);

        // AsyncTask allows one execute per instance, so calling execute again on this object
        // throws IllegalStateException.
        execute();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            progressDialog.show();
        }
        // When offline, only the dialog is dismissed; the task is not cancelled, so the save still
        // runs.
        if (!isOnline()) {
            if (progressDialog != null && showDialog) {
                progressDialog.dismiss();
            }
        }
    }

    // -------------------------------------------------------

    private static final android.media.MediaScannerConnection.MediaScannerConnectionClient
            MediaScannerConnectionClient = null;

    /**
     * The connection is stored on the client before connect() so that the client's callbacks can
     * use it to scan and then disconnect.
     */
    public static void scanFile(Context context, String path, String mimeType) {
        Client client = new Client(path, mimeType);
        client.connection = new MediaScannerConnection(context, client);
        client.connection.connect();
    }

    // -------------------------------------------------------

    private static final class Client implements MediaScannerConnection.MediaScannerConnectionClient {

        public Client(String path, String mimeType) {
            this.path = path;
            this.mimeType = mimeType;
        }

        /**
         * Left non-final and package-visible because scanFile assigns it after the Client is
         * built.
         */
        MediaScannerConnection connection;
        private final String path;
        private final String mimeType;

        @Override
        public void onMediaScannerConnected() {
            // Runs once the scanner service binds; it scans the path given at construction.
            this.connection.scanFile(path, mimeType);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Disconnecting after the scan releases the service binding that scanFile opened.
            this.connection.disconnect();
        }

    }

    // -------------------------------------------------------

    @Override
    protected void onPostExecute(Object object) {
        // Dismissing a dialog that was never shown does nothing, so this is also fine when
        // showDialog is false.
        progressDialog.dismiss();
        // If the write threw, for example because the folder could not be written, errorString is
        // non-empty and the callback gets null even though a File object exists.
        if (errorString.equals("") && object != null) {
            callback.callbackJson(object, processID, 0, view);
        } else {
            callback.callbackJson(null, processID, 0, view);
        }
    }

    @Override
    protected void onProgressUpdate(String... text) {

    }

    @Override
    protected Object doInBackground(String... urls) {
        File file = null;
        try {
            // This relaxes StrictMode only on this worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // With external storage mounted, the file goes to a WhiteCoat folder in the app's
            // external files dir; otherwise it goes to the system data directory.
            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            File root = null;
            if (isSDPresent) {
                root = new File(context.getExternalFilesDir(null), "WhiteCoat");
            } else {
                root = Environment.getDataDirectory();
            }
            // The return value is ignored; a folder that already exists is fine.
            root.mkdirs();

            // getTimeInMillis is epoch milliseconds whatever the zone, so a value of 1700000000000
            // names the file V_1700000000000.png.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            long millis = calendar.getTimeInMillis();
            String fName = "/V_" + millis + ".png";
            // File(parent, child) resolves the child under root even though it starts with a
            // slash.
            file = new File(root, fName);

            String path = file.getAbsolutePath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                // No MIME type is passed to the scanner.
                scanFile(context, path.toString(), null);
                fos.flush();
                fos.close();
            } catch (Exception exe) {
                errorString = exe.toString();
            }
        } catch (Exception e) {
            // Failures here leave errorString empty; the task then returns file, which is null if
            // the failure came before file was assigned.
            e.toString();
        }
        return file;
    }

    /**
     * Returns true for a network that is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

}
