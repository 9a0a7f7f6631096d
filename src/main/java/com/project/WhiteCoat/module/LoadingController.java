/*
 * Keeps one shared progress dialog. show replaces any dialog still on screen with a new one for
 * the given context, and close dismisses the current one if it is showing.
 */
package com.project.WhiteCoat.module;

import android.content.Context;

import com.project.WhiteCoat.Dialog.DialogProgressBar;

public class LoadingController {
    private static volatile LoadingController loadingController;

    private DialogProgressBar loadingDialog;

    public static LoadingController getInstance() {
        if(loadingController == null) {
            synchronized (LoadingController.class) {
                if(loadingController == null)
                    loadingController = new LoadingController();
            }
        }
        return loadingController;
    }

    public void show(Context context) {
        // Closing first keeps at most one dialog from this controller on screen; otherwise the old
        // one would lose its reference and stay up.
        close();
        loadingDialog = new DialogProgressBar(context, false);
        loadingDialog.show();
    }

    public void close() {
        // Does nothing before the first show or once dismissed; the reference is kept, so repeated
        // closes are no-ops.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
