// Stand-in for com.krishna.fileloader (FileLoader): downloads a file over HTTP into the app's cache directory, synchronously.
package com.krishna.fileloader;

import android.content.Context;

import com.krishna.fileloader.pojo.FileResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader {
    private final Context context;
    private String uri;

    private FileLoader(Context context) {
        this.context = context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    /**
     * A relative address is taken against backend.url.
     */
    public FileLoader load(String uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Downloads now, on the calling thread, into cacheDir/fileloader/ under the address's last path
     * part; an earlier copy is replaced. Any status but 200 throws.
     */
    public FileResponse<File> asFile() throws IOException {
        URL url = new URL(new URL(System.getProperty("backend.url", "http://127.0.0.1:8080/")), uri);
        String name = new File(url.getPath()).getName();
        File dir = new File(context.getCacheDir(), "fileloader");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name.isEmpty() ? "file" : name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Download of " + url + " answered " + code);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        return new FileResponse<>(file);
    }
}
