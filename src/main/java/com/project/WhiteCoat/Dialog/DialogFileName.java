package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.project.WhiteCoat.R;

/**
 * Asks for a file's name, starting from a suggested one. OK hands the name to the listener; an
 * emptied field keeps the suggestion.
 */
public class DialogFileName extends DialogFragment {

    private static final String ARG_NAME = "name";

    public interface OnFileNameListener {
        void onFileName(String name);
    }

    private OnFileNameListener listener;

    public static DialogFileName newInstance(String name) {
        DialogFileName dialog = new DialogFileName();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Kept only in this instance, not in the arguments, so it is lost if the system recreates the
     * dialog.
     */
    public void setListener(OnFileNameListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // newInstance always stores the name. It is also the fallback when the field is left
        // empty.
        String defaultName = requireArguments().getString(ARG_NAME);
        Dialog dialog = new Dialog(requireContext());
        AppDialog.setupWindow(dialog, R.layout.dialog_input);
        ((TextView) dialog.findViewById(R.id.lblTitle)).setText(R.string.dialogs_file_name);

        EditText edtInput = dialog.findViewById(R.id.edtInput);
        edtInput.setText(defaultName);
        // Puts the cursor after the suggested name, so typing continues it.
        edtInput.setSelection(edtInput.length());

        dialog.findViewById(R.id.lblOK).setOnClickListener(v -> {
            // Trimmed before the check: "  report " becomes "report", and all-spaces counts as
            // empty, which gives back the suggestion.
            String name = edtInput.getText().toString().trim();
            // Closes before notifying, so the listener runs with the dialog already gone.
            dismiss();
            // After a system recreation the listener is null, and OK then only closes the dialog.
            if (listener != null) {
                listener.onFileName(name.isEmpty() ? defaultName : name);
            }
        });
        dialog.findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
        return dialog;
    }
}
