/*
 * Asks for a number and its country, and hands both to popupCallback on OK. The country starts
 * from phoneCountryId, looked up in the stored master data. Tapping the phone row opens the
 * country picker screen. The chosen country returns as a SelectedCountryEvent on EventBus, which
 * this dialog receives only between onStart and onStop. The picked id replaces phoneCountryId, so
 * OK sends the latest choice.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Asks for the mobile number that should receive a new one-time password, with its country. OK
 * hands popupCallback a String[] {country id, number} with processId.
 */
public class DialogRequestPhoneno extends Dialog {

    /** The request code Navigator.showCountryPickerScreen uses; the pick comes back as an event. */
    private static final int REQUEST_CODE_PICK_COUNTRY = 5;

    private final ImageView imgCountryFlag;
    private final TextView lblCountryCode;
    /**
     * Not final, because onSelectedCountryEvent updates it; OK reads it when building the result.
     */
    private int phoneCountryId;

    public DialogRequestPhoneno(Context context, PopupCallback popupCallback, int processId, String phone, int phoneCountryId) {
        super(context);
        this.phoneCountryId = phoneCountryId;
        AppDialog.setupWindow(this, R.layout.dialog_input);
        AppDialog.setText(findViewById(R.id.lblTitle), context.getString(R.string.dialogs_request_phone_title));
        AppDialog.setText(findViewById(R.id.lblMessage), context.getString(R.string.dialogs_request_phone_message));

        imgCountryFlag = findViewById(R.id.imgCountryFlag);
        lblCountryCode = findViewById(R.id.lblCountryCode);
        // If the id is not found in master data, showCountry does nothing. The layout's default
        // flag and code then stay on screen, while phoneCountryId still holds the unmatched id.
        showCountry(findCountry(context, phoneCountryId));
        findViewById(R.id.phoneLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.phoneLayout).setOnClickListener(v -> {
            // Only an Activity context can open the picker; with any other context the tap does
            // nothing.
            if (context instanceof Activity) {
                Navigator.showCountryPickerScreen((Activity) context);
            }
        });

        EditText edtPhone = findViewById(R.id.edtInput);
        edtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        edtPhone.setHint(R.string.dialogs_phone_hint);
        if (phone != null) {
            edtPhone.setText(phone);
        }

        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.lblOK).setOnClickListener(v -> {
            String number = edtPhone.getText().toString().trim();
            // A blank or whitespace-only number shows the required error and keeps the dialog
            // open; no format check is made.
            if (number.isEmpty()) {
                edtPhone.setError(context.getString(R.string.required));
                return;
            }
            dismiss();
            // this.phoneCountryId reads the field, not the constructor parameter of the same name,
            // so a country picked after construction is the one sent. Example: id 65 and input "
            // 91234567 " give {"65", "91234567"}. popupCallback must not be null.
            popupCallback.callBackPopup(new String[]{String.valueOf(this.phoneCountryId), number}, processId, 0, null);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart pairs with unregistering in onStop, so country events arrive only
        // while the dialog is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // Events with any other request code are ignored.
        if (event.requestCode == REQUEST_CODE_PICK_COUNTRY) {
            phoneCountryId = event.country.id;
            showCountry(event.country);
        }
    }

    /**
     * Does a linear search of the master data countries. It returns null when the master data, its
     * country list or a matching id is missing.
     */
    private static Country findCountry(Context context, int countryId) {
        SettingInfo settingInfo = SharePreferenceData.getMasterData(context);
        if (settingInfo != null && settingInfo.countries != null) {
            for (Country country : settingInfo.countries) {
                if (country.id == countryId) {
                    return country;
                }
            }
        }
        return null;
    }

    private void showCountry(Country country) {
        if (country == null) {
            return;
        }
        lblCountryCode.setText(country.dial);
        int flag = Utility.getCountryFlag(getContext(), country.iso);
        // 0 means no flag resource exists for that ISO code. The image is then cleared instead of
        // keeping the previous country's flag.
        if (flag != 0) {
            imgCountryFlag.setImageResource(flag);
        } else {
            imgCountryFlag.setImageBitmap(null);
        }
    }
}
