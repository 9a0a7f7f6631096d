package com.project.WhiteCoat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.WhiteCoat.Parser.EmergencyInfo;

/**
 * Blocks the app with the server's notice ("emergency" extra). With "isForceUpdate" it asks for
 * the new version and its button opens the store; otherwise the button opens the notice's link,
 * and is hidden when there is none.
 */
public class EmergencyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        // The notice may be missing. Outside force update, the message is then empty and the
        // button hidden.
        EmergencyInfo emergencyInfo = (EmergencyInfo) getIntent().getSerializableExtra("emergency");
        boolean isForceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);

        TextView tvMessage = findViewById(R.id.emergency_tvMessage);
        TextView btnAction = findViewById(R.id.emergency_btnAction);
        String link;
        if (isForceUpdate) {
            tvMessage.setText(R.string.update_app_prompt);
            btnAction.setText(R.string.update_app);
            // The market link is never empty, so the button is always shown in force-update mode.
            link = "market://details?id=" + getPackageName();
        } else {
            tvMessage.setText(emergencyInfo != null ? emergencyInfo.getMessage() : "");
            link = emergencyInfo != null ? emergencyInfo.getRedirect() : null;
        }

        // isEmpty treats both a null and an empty link as no link.
        if (TextUtils.isEmpty(link)) {
            btnAction.setVisibility(View.GONE);
        } else {
            btnAction.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        }
    }
}
