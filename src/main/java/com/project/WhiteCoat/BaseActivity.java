package com.project.WhiteCoat;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;

/**
 * Base of the main screen: it answers dialogs (PopupCallback), old-path requests (JsonCallback)
 * and clicks, and knows whether it is in the foreground.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, PopupCallback, JsonCallback {
    private boolean showing;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only after the activity is fully resumed.
        showing = true;
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, so code running during the pause already sees
        // the screen as hidden.
        showing = false;
        super.onPause();
    }

    /**
     * True while the activity is resumed (in the foreground).
     */
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void callBackPopup(Object object, int id, int position, Object data) {
    }

    @Override
    public void callbackJson(Object object, int id, int type, View view) {
    }

    @Override
    public void jsonError(String message, int id) {
    }
}
