package com.project.WhiteCoat.model;

import android.net.Uri;

/**
 * A referral letter photo: the name the user gave it, its file extension, the picked image while
 * it is uploaded and the server path once it is.
 */
public class PhotoModel {
    private String name;
    /**
     * Kept as given; the upload always names the file .jpg.
     */
    private String extension;
    private Uri uri;
    /**
     * null until setPath is called with the uploaded file's server path.
     */
    private String path;

    public PhotoModel(String name, String extension, Uri uri) {
        this.name = name;
        this.extension = extension;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
