/*
 * Keeps its title and message as string resource ids in the fragment arguments, so a dialog the
 * system recreates shows the same texts. newInstance fills them with the insurance texts.
 * withTexts lets classes in the package give a subclass its own texts, and returns the same
 * instance with its type kept.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;

/**
 * Explains the corporate insurance profile shown next to its tooltip icon.
 */
public class DialogAIATooltip extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    public static DialogAIATooltip newInstance() {
        return withTexts(new DialogAIATooltip(), R.string.dialogs_aia_tooltip_title, R.string.dialogs_aia_tooltip_message);
    }

    static <T extends DialogAIATooltip> T withTexts(T dialog, int titleRes, int messageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, titleRes);
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Because the arguments are read with requireArguments, an instance made without
        // newInstance or withTexts fails here.
        Dialog dialog = new Dialog(requireContext());
        AppDialog.setupWindow(dialog, R.layout.dialog_message);
        ((TextView) dialog.findViewById(R.id.lblTitle)).setText(requireArguments().getInt(ARG_TITLE));
        ((TextView) dialog.findViewById(R.id.lblMessage)).setText(requireArguments().getInt(ARG_MESSAGE));
        dialog.findViewById(R.id.lblOK).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
