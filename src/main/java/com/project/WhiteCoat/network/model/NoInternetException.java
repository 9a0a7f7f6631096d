/*
 * An IOException whose message is the localized no-internet text, read from WCApp.context when the
 * exception is constructed.
 */
package com.project.WhiteCoat.network.model;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;

import java.io.IOException;

public class NoInternetException extends IOException {
    public NoInternetException() {
        super(WCApp.context.getString(R.string.no_internet_connection));
    }
}
