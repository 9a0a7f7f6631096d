/*
 * As a DialogFragment, the dialog builds its content in onCreateDialog from the GuideResponse
 * handed to newInstance. Each guide becomes one inflated row, holding an image, a title and a
 * description, added to the list layout in response order. The Close button dismisses the
 * fragment.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.guide.Guides;
import com.project.WhiteCoat.R;

/**
 * Lists the on-boarding guide pages (image, title, description) of the guide response.
 */
public class DialogOnBoardingGuide extends DialogFragment {

    /**
     * Set only through newInstance; it is null when the fragment is created any other way.
     */
    private GuideResponse guideResponse;

    /**
     * The response is kept only in this instance, not in the arguments, so a dialog recreated by
     * the system shows an empty list.
     */
    public static DialogOnBoardingGuide newInstance(GuideResponse guideResponse) {
        DialogOnBoardingGuide dialog = new DialogOnBoardingGuide();
        dialog.guideResponse = guideResponse;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // A plain Dialog is returned, and the fragment controls when it is shown and dismissed.
        Dialog dialog = new Dialog(context);
        AppDialog.setupWindow(dialog, R.layout.dialog_list);
        AppDialog.setText(dialog.findViewById(R.id.lblTitle), context.getString(R.string.dialogs_guide_title));
        TextView lblClose = dialog.findViewById(R.id.lblCancel);
        // The shared list layout's cancel label is reused as the Close button.
        lblClose.setText(R.string.dialogs_close);
        // This is the fragment's dismiss, which removes the fragment as well as closing its
        // dialog.
        lblClose.setOnClickListener(v -> dismiss());

        LinearLayout listLayout = dialog.findViewById(R.id.listLayout);
        // A null response or a null guide list leaves the list empty instead of failing.
        if (guideResponse != null && guideResponse.getGuides() != null) {
            for (Guides guide : guideResponse.getGuides()) {
                // Passing the parent with attachToRoot false gives the row LinearLayout params;
                // the row is then added explicitly at the end of the loop.
                View page = LayoutInflater.from(context).inflate(R.layout.item_dialog_guide, listLayout, false);
                ImageView imgGuide = page.findViewById(R.id.imgGuide);
                // A guide with a null or empty image URL hides the image view instead of loading
                // nothing into it.
                if (TextUtils.isEmpty(guide.getImage())) {
                    imgGuide.setVisibility(View.GONE);
                } else {
                    Glide.with(context).load(guide.getImage()).into(imgGuide);
                }
                AppDialog.setText(page.findViewById(R.id.lblTitle), guide.getTitle());
                AppDialog.setText(page.findViewById(R.id.lblMessage), guide.getDescription());
                listLayout.addView(page);
            }
        }
        return dialog;
    }
}
