/*
 * Dialog fragment that applies a full-screen, no-action-bar device-default theme in onCreate,
 * before its dialog is built, so it opens full screen.
 */
package com.project.WhiteCoat.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class FullDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
