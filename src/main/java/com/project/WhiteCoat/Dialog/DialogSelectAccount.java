/*
 * Builds one tappable row per profile in the list layout. The constructor fills the list from the
 * profile stored in MasterDataUtils: the user first, then their children. setProfileInfos replaces
 * the list with the caller's profiles and makes later updateNewProfile calls list children only.
 * fillList clears and rebuilds the rows on each call. Every row passes on the consultType fixed at
 * construction.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whom a consultation is for: the signed-in user and their children, or only the children
 * after setProfileInfos. A tap closes the dialog and hands the profile and the consult type to the
 * listener.
 */
public class DialogSelectAccount extends Dialog {

    public interface OnSelectAccountListener {
        void onSelected(ProfileInfo2 profileInfo, int consultType);
    }

    private final Context context;
    private final OnSelectAccountListener listener;
    private final int consultType;
    private final LinearLayout listLayout;
    /**
     * false until setProfileInfos is called; once true it stays true for the life of the dialog.
     */
    private boolean childrenOnly;

    public DialogSelectAccount(Context context, Activity activity, FragmentManager fragmentManager,
                               OnSelectAccountListener listener, int consultType) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.consultType = consultType;
        AppDialog.setupWindow(this, R.layout.dialog_list);
        AppDialog.setText(findViewById(R.id.lblTitle), context.getString(R.string.dialogs_select_account));
        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
        listLayout = findViewById(R.id.listLayout);
        updateNewProfile();
    }

    /**
     * Replaces the list; later refreshes by updateNewProfile keep to the children.
     */
    public void setProfileInfos(List<ProfileInfo2> profileInfos) {
        childrenOnly = true;
        fillList(profileInfos);
    }

    /**
     * Rebuilds the list from the stored profile, for instance after a child was added.
     */
    public void updateNewProfile() {
        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        List<ProfileInfo2> profiles = new ArrayList<>();
        // A missing stored profile gives an empty list, which clears any rows already shown.
        if (profile != null) {
            if (!childrenOnly) {
                // Example: a user with two children gives three rows, the user first; with
                // childrenOnly set, the same user gives two rows.
                profiles.add(profile);
            }
            if (profile.getChilds() != null) {
                profiles.addAll(profile.getChilds());
            }
        }
        fillList(profiles);
    }

    private void fillList(List<ProfileInfo2> profiles) {
        // Clearing first makes repeated calls replace the rows instead of appending duplicates.
        listLayout.removeAllViews();
        // A null list passed to setProfileInfos leaves the list empty.
        if (profiles == null) {
            return;
        }
        // Converts 48 dp to pixels; at density 2.0 each row is 96 px tall.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (ProfileInfo2 profile : profiles) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setTextColor(context.getResources().getColor(R.color.blue));
            row.setText(profile.getFullName());
            // Each row's lambda captures that iteration's profile, so a tap reports the row's own
            // profile.
            row.setOnClickListener(v -> {
                dismiss();
                // The listener must not be null; it is called after the dialog is dismissed.
                listener.onSelected(profile, consultType);
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
