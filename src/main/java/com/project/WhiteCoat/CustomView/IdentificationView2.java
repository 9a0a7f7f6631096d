/*
 * Provides a form section where the user picks an identity document type from a drop-down, types
 * the document number, and attaches front and back photos. onSetupIdentification stores the model
 * and, in a runnable posted to the type field, builds the type list, selects the entry matching
 * the model's type id and calls onSwitchIdentification, which loads that type's stored photo URLs
 * and shows or hides the back slot. Photo taps go through OnIdentificationListener for permission,
 * camera or gallery, and the host returns chosen images through onSetFront and onSetBack. Callers
 * then read the number, the type param, base64 photos and validation prompts. setListener has to
 * be called before any photo slot is tapped, because the click handlers call the listener
 * directly.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.IdentificationType;
import com.project.WhiteCoat.Dialog.DialogNRICPhotoReview;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.AnimationUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.model.IdentificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself both as the drop-down's item click listener and as the type field's click
 * listener, so one instance handles opening the list and committing a choice.
 */
public class IdentificationView2 extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Param strings that the switch statements compare with IdentificationType.getParam(); a param
     * equal to none of them falls through to each switch's default or no-op path.
     */
    public static final String NRIC_FIN = "nric_fin";
    public static final String PASSPORT = "passport";
    public static final String BIRTH_CERTIFICATE = "birth_certificate";
    public static final String DRIVING_LICENSE = "driving_licence";

    /**
     * Filled by IdentificationView2_ViewBinding, which assigns these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.tvIdentification)    AutoCompleteTextView tvIdentification;
    @BindView(R.id.edt_nric)            CustomEditView inputNric;
    @BindView(R.id.ivArrow)             ImageView ivArrow;
    @BindView(R.id.imv_front)           ImageView imvFront;
    @BindView(R.id.imv_back)            ImageView imvBack;
    @BindView(R.id.rl_front)            RelativeLayout rlFront;
    @BindView(R.id.rl_back)             RelativeLayout rlBack;
    @BindView(R.id.text_hint)           TextView tvHint;
    @BindView(R.id.tv_back_label)       PrimaryText tvBackLabel;
    @BindView(R.id.tv_front_lable)      PrimaryText tvFrontLabel;
    @BindView(R.id.tv_name)             PrimaryText tvName;

    /**
     * Holds display names in the same order as identificationTypes, so a row index in the
     * drop-down is also an index into that list.
     */
    private ArrayAdapter<String> identificationAdapter;
    private List<IdentificationType> identificationTypes;
    /**
     * Currently selected type; it stays null until the posted setup runs, and every method that
     * reads its param throws NullPointerException before then.
     */
    private IdentificationType identificationType;
    private IdentificationModel identificationModel;

    private OnIdentificationListener listener;
    /**
     * Photos picked in this session; setImage prefers them over the stored URLs, and
     * onSwitchIdentification clears both whenever the type changes.
     */
    private Uri frontNRICBitmapUri, backNricBitmapUri;
    /**
     * Stored photo URLs from the model for the current type, refreshed on every type switch.
     */
    private String frontNRICBitmapUrl, backNricBitmapUrl;

    /**
     * Context passed to the review dialog, set by onSetupIdentification; the upload dialog uses
     * getContext() instead.
     */
    private Context mainActivity;

    /**
     * Host callbacks: the int arguments receive request code 1000 for the front slot or 1001 for
     * the back, onCheckPermission must return true before any dialog opens, and onNRICChange
     * defaults to doing nothing.
     */
    public interface OnIdentificationListener {
        void onTakePhoto(int typePick);
        void onLoadGallery(int pickType);
        boolean onCheckPermission();
        default void onNRICChange(String nric) {
        }
    }


    public IdentificationView2(Context context) {
        super(context);
        init(context);
    }

    public IdentificationView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * ViewGroup.setEnabled does not cascade to children, so the type field is disabled explicitly;
     * the number field and photo slots keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvIdentification.setEnabled(enabled);
    }


    /**
     * Maps the clicked label back to a type by row index, and a label the adapter does not contain
     * (-1) is ignored. Example: in the adult list NRIC_FIN, PASSPORT, DRIVING_LICENCE, tapping row
     * 1 selects PASSPORT, and onSwitchIdentification then hides the back slot.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selection = (String) parent.getItemAtPosition(position);
        int pos = identificationAdapter.getPosition(selection);
        if (pos == -1) {
            return;
        }
        identificationType = identificationTypes.get(position);
        tvIdentification.setSelection(position);
        onSwitchIdentification();
    }

    /**
     * Opens the full type list on tap after hiding the keyboard; filter(null) resets the adapter's
     * filter so the label already in the text box does not narrow the list to matching entries.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvIdentification) {
            hideKeyboard(getContext());
            if (!tvIdentification.getText().toString().trim().equals("")) {
                identificationAdapter.getFilter().filter(null);
            }
            tvIdentification.showDropDown();
        }

    }

    /**
     * Inflates without attaching and then adds the view, so ButterKnife.bind can find every bound
     * ID among the children. The adapter starts empty and is filled by onSetupUI.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_identification2, this, false);
        addView(view);
        ButterKnife.bind(this);
        identificationAdapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText);
    }

    /**
     * Entry point for hosts. The work is posted to the type field so it runs later on the UI
     * thread rather than inside this call. The model's type id is matched against each type's name
     * or param; with no match, position stays 0, which is NRIC_FIN for adults and PASSPORT for
     * children.
     */
    public void onSetupIdentification(Context mainActivity, IdentificationModel identificationModel) {
        this.mainActivity = mainActivity;
        this.identificationModel = identificationModel;
        tvIdentification.post(() -> {
            setBaseViewColor();
            onSetupUI();
            onSetupEvent();
            int position = 0;
            for (int i = 0; i < identificationTypes.size(); i++) {
                if (identificationTypes.get(i).getName().equals(this.identificationModel.getTypeId()) ||
                        identificationTypes.get(i).getParam().equals(this.identificationModel.getTypeId())) {
                    position = i;
                    break;
                }
            }
            identificationType = identificationTypes.get(position);
            tvIdentification.setText(identificationType.getDisplayName(getContext()));
            // Showing the list, setting the list selection and calling performCompletion commits
            // the row through the widget's completion path as if it were tapped, and the list is
            // then closed; onSwitchIdentification is called directly afterwards so the photo slots
            // and hint match the selection.
            tvIdentification.showDropDown();
            tvIdentification.setListSelection(position);
            tvIdentification.performCompletion();
            tvIdentification.dismissDropDown();
            tvIdentification.setSelection(position);
            onSwitchIdentification();
        });
    }

    /**
     * Uses this view's window token, so it closes a soft keyboard open in the same window.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
    }

    /**
     * Rebuilds the adapter from scratch on each call, so repeated setup does not duplicate
     * entries. Children get passport, birth certificate, NRIC/FIN; adults get NRIC/FIN, passport,
     * driving licence.
     */
    private void onSetupUI() {
        identificationAdapter.clear();
        identificationTypes = new ArrayList<>();
        if (identificationModel.isChild()) {
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.BIRTH_CERTIFICATE);
            identificationTypes.add(IdentificationType.NRIC_FIN);
        } else {
            identificationTypes.add(IdentificationType.NRIC_FIN);
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.DRIVING_LICENCE);
        }

        for (int i = 0; i < identificationTypes.size(); i++) {
            identificationAdapter.addAll(identificationTypes.get(i).getDisplayName(getContext()));
        }

        identificationAdapter.notifyDataSetChanged();
        tvIdentification.setAdapter(identificationAdapter);
        // With focus disabled, a tap reaches onClick instead of opening a keyboard to edit the
        // type text.
        tvIdentification.setFocusable(false);
        tvIdentification.setFocusableInTouchMode(false);
        tvIdentification.setThreshold(0);
        tvIdentification.setOnClickListener(this);
        tvIdentification.setOnItemClickListener(this);
        // Sizes the list to fit every entry plus 20 px: if row_size resolved to 100 px, three
        // types give 320 px.
        int rowheight = (int) getResources().getDimension(R.dimen.row_size);
        tvIdentification.setDropDownHeight((rowheight * identificationAdapter.getCount()) + 20);

        // Replaces the number field's input filters with one that upper-cases typed letters.
        inputNric.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Applies the selected type to the photo area. Picked URIs are dropped so a photo chosen for
     * one type is not carried into another. All slots and labels are made visible first, so
     * switching from passport to NRIC/FIN restores the back slot; passport and birth certificate,
     * which use a single photo, then hide the back slot and both labels.
     */
    private void onSwitchIdentification() {
        frontNRICBitmapUrl = getFrontUrl();
        backNricBitmapUrl = getBackUrl();

        backNricBitmapUri = null;
        frontNRICBitmapUri = null;

        imvFront.setVisibility(View.VISIBLE);
        imvBack.setVisibility(View.VISIBLE);
        rlBack.setVisibility(View.VISIBLE);
        tvBackLabel.setVisibility(View.VISIBLE);
        tvFrontLabel.setVisibility(View.VISIBLE);

        switch (identificationType.getParam()) {
            case PASSPORT:
            case BIRTH_CERTIFICATE:
                rlBack.setVisibility(View.GONE);
                tvBackLabel.setVisibility(View.GONE);
                tvFrontLabel.setVisibility(View.GONE);
                break;
        }

        // With the URIs just cleared, each slot shows its stored URL or is blanked.
        setImage(frontNRICBitmapUri, frontNRICBitmapUrl, true);
        setImage(backNricBitmapUri, backNricBitmapUrl, false);
        onSwitchHint();

    }

    /**
     * Wires both photo slots. A tap does nothing unless the listener grants permission. If the
     * slot already has a picked or stored photo, a review dialog shows it and any Uri it returns
     * replaces that slot's image; otherwise an upload dialog offers camera or gallery with the
     * slot's request code.
     */
    public void onSetupEvent() {

        // 1000 is the request code for the front photo, 1001 for the back photo
        rlFront.setOnClickListener(v -> {
            if (listener.onCheckPermission()) {
                if (frontNRICBitmapUri != null || Utility.isNotEmpty(frontNRICBitmapUrl)) {
                    new DialogNRICPhotoReview(mainActivity, (data, flag, id, item) -> {
                        Uri uri = (Uri) data;
                        if (uri != null) {
                            onSetFront(uri);
                        }
                    }, 1000, frontNRICBitmapUri, frontNRICBitmapUrl).show();
                } else {
                    new DialogUploadPhoto(getContext(), (data, flag, id, item) -> {
                        // Choice id 2 takes a photo; any other id opens the gallery.
                        if (id == 2) {
                            listener.onTakePhoto(1000);
                        } else {
                            listener.onLoadGallery(1000);
                        }
                    }, APIConstants.POPUP_PHOTO, 1000).show();
                }
            }
        });

        // Same flow as the front slot, using the back fields and onSetBack.
        rlBack.setOnClickListener(v -> {
            if (listener.onCheckPermission()) {
                if (backNricBitmapUri != null || Utility.isNotEmpty(backNricBitmapUrl)) {
                    new DialogNRICPhotoReview(mainActivity, (data, flag, id, item) -> {
                        Uri uri = (Uri) data;
                        if (uri != null) {
                            onSetBack(uri);
                        }
                    }, 1001, backNricBitmapUri, backNricBitmapUrl).show();
                } else {
                    new DialogUploadPhoto(getContext(), (data, flag, id, item) -> {
                        if (id == 2) {
                            listener.onTakePhoto(1001);
                        } else {
                            listener.onLoadGallery(1001);
                        }
                    }, APIConstants.POPUP_PHOTO, 1001).show();
                }
            }
        });


    }

    /**
     * Looks up the model's stored front photo for the current type; passport and birth certificate
     * have one photo that serves as the front, and an unknown param gives an empty string.
     */
    public String getFrontUrl() {
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                return identificationModel.getFrontIdentificationCardPhoto();
            case PASSPORT:
                return identificationModel.getPassportPhoto();
            case BIRTH_CERTIFICATE:
                return identificationModel.getBirthCertificatePhoto();
            case DRIVING_LICENSE:
                return identificationModel.getFrontOfDrivingLicensePhoto();
            default:
                return "";
        }
    }

    /**
     * Mirrors getFrontUrl for the back slot; passport and birth certificate return the same single
     * photo as the front, though their back slot is hidden.
     */
    public String getBackUrl() {
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                return identificationModel.getBackIdentificationCardPhoto();
            case PASSPORT:
                return identificationModel.getPassportPhoto();
            case BIRTH_CERTIFICATE:
                return identificationModel.getBirthCertificatePhoto();
            case DRIVING_LICENSE:
                return identificationModel.getBackOfDrivingLicensePhoto();
            default:
                return "";
        }
    }

    /**
     * Chooses the image source in order: a picked Uri, then a non-empty URL, else the slot is
     * cleared.
     */
    public void setImage(Uri uriImage, String url, boolean isFront) {
        ImageView imageView = isFront ? imvFront : imvBack;
        if (uriImage != null) {
            Utility.loadImage(getContext(), uriImage, imageView);
        } else if (Utility.isNotEmpty(url)) {
            Utility.loadImage(getContext(), url, imageView);
        } else {
            setBaseImage(imageView);
        }
    }

    /**
     * Stores the listener and adds a watcher that reports each change of the number text,
     * including text set through setNRIC. Each call adds another watcher bound to the listener
     * passed in that call, and watchers from earlier calls stay attached.
     */
    public void setListener(OnIdentificationListener listener) {
        this.listener = listener;
        inputNric.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onNRICChange(s.toString());
                }
                super.afterTextChanged(s);
            }
        });
    }

    /**
     * For the host to call with the result for request code 1000; the stored Uri takes precedence
     * over the stored URL and is what getFrontIC encodes.
     */
    public void onSetFront(Uri bitmapFront) {
        frontNRICBitmapUri = bitmapFront;
        Utility.loadImage(getContext(), bitmapFront, imvFront);
    }


    /**
     * Back-slot counterpart of onSetFront, for request code 1001.
     */
    public void onSetBack(Uri bitmapBack) {
        backNricBitmapUri = bitmapBack;
        Utility.loadImage(getContext(), bitmapBack, imvBack);
    }

    /**
     * Returns the newly picked front photo as base64 only when param equals the current type's
     * param. It returns null for another type, when only a stored URL exists, or when the bitmap
     * cannot be decoded. Example: getFrontIC(PASSPORT) while NRIC_FIN is selected gives null.
     */
    public String getFrontIC(String param) {
        if (param.equals(identificationType.getParam())) {
            if (frontNRICBitmapUri != null) {
                Bitmap bitmap = Utility.getBitmap(getContext(), frontNRICBitmapUri);
                if (bitmap != null) {
                    return Utility.getBase64(bitmap);
                }
            }
        }
        return null;
    }

    /**
     * Same rules as getFrontIC, applied to the back photo.
     */
    public String getBackIC(String param) {
        if (param.equals(identificationType.getParam())) {
            if (backNricBitmapUri != null) {
                Bitmap bitmap = Utility.getBitmap(getContext(), backNricBitmapUri);
                if (bitmap != null) {
                    return Utility.getBase64(bitmap);
                }
            }
        }
        return null;

    }

    /**
     * Returns the param string compared in the switches, not the localized display name.
     */
    public String getTypeId() {
        return identificationType.getParam();
    }


    /**
     * Clears the drawable so the slot shows no photo.
     */
    public void setBaseImage(ImageView imageView) {
        imageView.setImageDrawable(null);
    }

    public void setBaseViewColor() {
    }

    /**
     * Returns an empty string when the current type has the photos it needs, otherwise a localized
     * prompt, with child wording when the model is a child. A slot counts as filled if it has a
     * picked Uri or a non-empty stored URL. NRIC/FIN needs both and reports a missing front before
     * a missing back; passport, birth certificate and driving licence check only the front; any
     * other param passes.
     */
    public String isValidPhoto(Context context) {
        boolean front, back;
        switch (identificationType.getParam()) {
            case NRIC_FIN:
                front = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                back = backNricBitmapUri == null && Utility.isEmpty(backNricBitmapUrl);
                if (front) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_front_prompt);
                    }
                    return context.getResources().getString(R.string.add_document_image_front_prompt);
                } else if (back) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_back_prompt);
                    }
                    return context.getResources().getString(R.string.add_document_image_back_prompt);
                } else {
                    return "";
                }
            case PASSPORT:
            case BIRTH_CERTIFICATE:
                front = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                if (front) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_prompt);
                    }
                    return context.getResources().getString(R.string.add_document_image_prompt);
                } else {
                    return "";
                }
            case DRIVING_LICENSE:
                front = frontNRICBitmapUri == null && Utility.isEmpty(frontNRICBitmapUrl);
                if (front) {
                    if (identificationModel.isChild()) {
                        return context.getResources().getString(R.string.add_child_document_image_front_prompt);
                    }
                    return context.getResources().getString(R.string.add_document_image_front_prompt);
                } else {
                    return "";
                }
            default:
                return "";
        }

    }

    /**
     * Sets the hint text for the current type, only while the hint is visible. Birth certificate
     * and driving licence share the generic document text; an unrecognized param leaves the
     * previous text.
     */
    private void onSwitchHint() {
        if (tvHint.getVisibility() == View.VISIBLE) {
            switch (identificationType.getParam()) {
                case NRIC_FIN:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_card_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_card));
                    }
                    break;
                case BIRTH_CERTIFICATE:
                case DRIVING_LICENSE:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_document_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_identification_document));
                    }
                    break;
                case PASSPORT:
                    if (identificationModel.isChild()) {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_passport_child));
                    } else {
                        tvHint.setText(getContext().getResources().getString(R.string.upload_passport));
                    }
                    break;
            }
        }
    }

    /**
     * Makes the hint visible so onSwitchHint fills it on the next type switch.
     */
    public void setHintAble(boolean isEnable) {
        tvHint.setVisibility(VISIBLE);
    }

    /**
     * Always shows the profile's full name. The number is set only when non-empty, with the cursor
     * at its end, and the field is disabled when the profile also has a non-empty singpass uuid.
     */
    public void setNRIC(ProfileInfo2 profileInfo) {
        tvName.setText(profileInfo.getFullName());
        if (!TextUtils.isEmpty(profileInfo.getNricFin())) {
            inputNric.setText(profileInfo.getNricFin());
            inputNric.setSelection(profileInfo.getNricFin().length() );
            if (Utility.isNotEmpty(profileInfo.getSingpassUuid())) {
                inputNric.setDisable();
            }
        }
    }

    /**
     * Like the profile overload, but each value is applied only when non-empty, so an empty
     * argument keeps the current text.
     */
    public void setNRIC(String name, String nric) {
        if (!TextUtils.isEmpty(nric)) {
            inputNric.setText(nric);
            inputNric.setSelection(nric.length());
        }

        if (Utility.isNotEmpty(name)) {
            tvName.setText(name);
        }
    }

    /**
     * Treats a blank or whitespace-only number as missing: the field shakes, shows a red required
     * hint and takes focus, and false is returned.
     */
    public boolean checkIsValidNRIC(Context context) {
        if (inputNric.getText().toString().trim().equals("")) {
            inputNric.startAnimation(AnimationUtils.getInstance(getContext()).getAniShake());
            inputNric.setHintTextColor(context.getResources().getColor(R.color.red_color));
            inputNric.setHint(context.getResources().getString(R.string.required));
            inputNric.getEditText().requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the text untrimmed, unlike the blank check in checkIsValidNRIC.
     */
    public String getNRIC() {
        return inputNric.getText().toString();
    }

}
