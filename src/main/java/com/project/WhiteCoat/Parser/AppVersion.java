/*
 * An immutable holder of one platform's version record, set once through its six-argument
 * constructor. Only the version code and the force-update flag can be read back; the platform,
 * name, message and download link are stored without getters.
 */
package com.project.WhiteCoat.Parser;

/**
 * The latest app version for one platform, from the master data.
 */
public class AppVersion {
    private String platform;
    private int versionCode;
    private String versionName;
    private String message;
    private String downloadUrl;
    private boolean forceUpdate;

    public AppVersion(String platform, int versionCode, String versionName, String message, String downloadUrl,
                      boolean forceUpdate) {
        this.platform = platform;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean getForceUpdate() {
        return forceUpdate;
    }
}
