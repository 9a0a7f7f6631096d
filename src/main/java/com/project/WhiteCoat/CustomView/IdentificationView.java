/*
 * Lets the user pick an identity document type and attach photos of it. onSetupIdentification must
 * run first: it fills the type list from the model and selects a type, and selectType then resets
 * the picked photos and loads the model's stored photo URLs for that type. Taps on a slot go
 * through the listener's permission check, then open a review dialog for an existing photo or a
 * camera/gallery choice for an empty one; the host hands photos back through onSetFront and
 * onSetBack. The form reads back the type, the newly picked photos as Base64 and a validation
 * prompt.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.IdentificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Identity document picker with front and back photo slots (the back one only for two-sided
 * documents). The form without the NRIC field of IdentificationView2, used when registering a
 * child. Request codes: 1000 front photo, 1001 back photo.
 */
public class IdentificationView extends FrameLayout {

    @BindView(R.id.tvIdentification)
    AutoCompleteTextView tvIdentification;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tv_front)
    PrimaryText tvFront;
    @BindView(R.id.tv_back)
    PrimaryText tvBack;
    @BindView(R.id.imv_front)
    ImageView imvFront;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.rl_front)
    RelativeLayout rlFront;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.text_hint)
    TextView tvHint;

    /**
     * Holds the display names in the same order as identificationTypes, so a dropdown position
     * indexes both.
     */
    private ArrayAdapter<String> identificationAdapter;
    private final List<IdentificationType> identificationTypes = new ArrayList<>();
    private IdentificationType identificationType;
    private IdentificationModel identificationModel;
    private OnIdentificationListener listener;
    /**
     * Photos picked in this session; they take precedence over the stored URLs when shown and are
     * the only ones encoded for upload.
     */
    private Uri frontUri, backUri;
    /**
     * Stored photo addresses from the model for the current type; empty means nothing is stored.
     */
    private String frontUrl, backUrl;
    /**
     * Context given to onSetupIdentification and used only for the photo review dialog.
     */
    private Context mainActivity;

    public interface OnIdentificationListener {
        void onTakePhoto(int typePick);

        void onLoadGallery(int pickType);

        boolean onCheckPermission();
    }

    public IdentificationView(Context context) {
        super(context);
        init(context);
    }

    public IdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_identification, this);
        ButterKnife.bind(this);
        identificationAdapter = new ArrayAdapter<>(context, R.layout.string_list_detail, R.id.lblText);
        tvIdentification.setAdapter(identificationAdapter);
        // Not focusable, so the field acts as a picker that opens its list on click instead of
        // taking typed text.
        tvIdentification.setFocusable(false);
        // Threshold 0 together with filtering on null below lets the dropdown show every type
        // without any text typed.
        tvIdentification.setThreshold(0);
        View.OnClickListener openList = v -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before the list drops down.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            identificationAdapter.getFilter().filter(null);
            tvIdentification.showDropDown();
        };
        tvIdentification.setOnClickListener(openList);
        ivArrow.setOnClickListener(openList);
        tvIdentification.setOnItemClickListener((parent, view, position, id) -> selectType(position));
        rlFront.setOnClickListener(v -> onSlotClick(true));
        rlBack.setOnClickListener(v -> onSlotClick(false));
    }

    /**
     * Lists the document types (a child starts with the passport, an adult with the NRIC/FIN) and
     * selects the model's type, or the first one.
     */
    public void onSetupIdentification(Context mainActivity, IdentificationModel identificationModel) {
        this.mainActivity = mainActivity;
        this.identificationModel = identificationModel;
        identificationTypes.clear();
        if (identificationModel.isChild()) {
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.BIRTH_CERTIFICATE);
            identificationTypes.add(IdentificationType.NRIC_FIN);
        } else {
            identificationTypes.add(IdentificationType.NRIC_FIN);
            identificationTypes.add(IdentificationType.PASSPORT);
            identificationTypes.add(IdentificationType.DRIVING_LICENCE);
        }
        identificationAdapter.clear();
        int position = 0;
        for (int i = 0; i < identificationTypes.size(); i++) {
            IdentificationType type = identificationTypes.get(i);
            identificationAdapter.add(type.getDisplayName(getContext()));
            // A type matches the model's stored id by name or by param; the last match wins, and
            // with no match the first type is selected.
            if (type.getName().equals(identificationModel.getTypeId()) || type.getParam().equals(identificationModel.getTypeId())) {
                position = i;
            }
        }
        int rowHeight = (int) getResources().getDimension(R.dimen.row_size);
        // Sized to show every type without scrolling, plus 20 pixels: with a row size of 48 pixels
        // and three types this is 164.
        tvIdentification.setDropDownHeight(rowHeight * identificationTypes.size() + 20);
        selectType(position);
    }

    /**
     * Switching type drops photos picked but not saved and shows the stored ones of the new type.
     */
    private void selectType(int position) {
        identificationType = identificationTypes.get(position);
        tvIdentification.setText(identificationType.getDisplayName(getContext()), false);
        // Picked photos belong to the previous type, so they are dropped before the stored ones
        // for the new type are looked up.
        frontUri = null;
        backUri = null;
        frontUrl = getUrl(true);
        backUrl = getUrl(false);
        boolean twoSided = !isSinglePage();
        // The back slot and both side labels show only for two-sided types (NRIC/FIN and driving
        // licence); a single page shows just the front slot without a label.
        rlBack.setVisibility(twoSided ? VISIBLE : GONE);
        tvFront.setVisibility(twoSided ? VISIBLE : GONE);
        tvBack.setVisibility(twoSided ? VISIBLE : GONE);
        setImage(imvFront, frontUri, frontUrl);
        setImage(imvBack, backUri, backUrl);
        updateHint();
    }

    private boolean isSinglePage() {
        return identificationType == IdentificationType.PASSPORT || identificationType == IdentificationType.BIRTH_CERTIFICATE;
    }

    private String getUrl(boolean front) {
        switch (identificationType) {
            case NRIC_FIN:
                return front ? identificationModel.getFrontIdentificationCardPhoto() : identificationModel.getBackIdentificationCardPhoto();
            case PASSPORT:
                return identificationModel.getPassportPhoto();
            case BIRTH_CERTIFICATE:
                return identificationModel.getBirthCertificatePhoto();
            default:
                // Any type other than the three above, here the driving licence, uses the
                // licence's front and back photos.
                return front ? identificationModel.getFrontOfDrivingLicensePhoto() : identificationModel.getBackOfDrivingLicensePhoto();
        }
    }

    private void setImage(ImageView imageView, Uri uri, String url) {
        // A picked photo wins over a stored URL; with neither, the slot is cleared so a previous
        // type's image is not left showing.
        if (uri != null) {
            Utility.loadImage(getContext(), uri, imageView);
        } else if (Utility.isNotEmpty(url)) {
            Utility.loadImage(getContext(), url, imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * A slot with a photo opens its review; an empty one offers camera (id 2) or gallery.
     */
    private void onSlotClick(boolean front) {
        // The listener is asked first, so setListener has to be called before slots are tapped; a
        // false answer ends the tap.
        if (!listener.onCheckPermission()) {
            return;
        }
        final int requestCode = front ? 1000 : 1001;
        Uri uri = front ? frontUri : backUri;
        String url = front ? frontUrl : backUrl;
        if (uri != null || Utility.isNotEmpty(url)) {
            // The review dialog may return a replacement Uri, which is stored like a freshly
            // picked photo; a null result keeps the current one.
            new DialogNRICPhotoReview(mainActivity, (data, flag, id, item) -> {
                if (data != null) {
                    if (front) {
                        onSetFront((Uri) data);
                    } else {
                        onSetBack((Uri) data);
                    }
                }
            }, requestCode, uri, url).show();
        } else {
            new DialogUploadPhoto(getContext(), (data, flag, id, item) -> {
                if (id == 2) {
                    listener.onTakePhoto(requestCode);
                } else {
                    listener.onLoadGallery(requestCode);
                }
            }, APIConstants.POPUP_PHOTO, requestCode).show();
        }
    }

    public void setListener(OnIdentificationListener listener) {
        this.listener = listener;
    }

    public void onSetFront(Uri uri) {
        // Stores the photo so validation, encoding and later taps treat the front slot as filled.
        frontUri = uri;
        Utility.loadImage(getContext(), uri, imvFront);
    }

    public void onSetBack(Uri uri) {
        backUri = uri;
        Utility.loadImage(getContext(), uri, imvBack);
    }

    /**
     * Base64 of the newly picked front photo when param is the current type, else null.
     */
    public String getFrontIC(String param) {
        return encode(param, frontUri);
    }

    public String getBackIC(String param) {
        return encode(param, backUri);
    }

    private String encode(String param, Uri uri) {
        // Only newly picked photos of the current type are sent: after switching from NRIC/FIN to
        // passport, asking with the NRIC/FIN param returns null, as does a stored URL with no Uri
        // or a bitmap that fails to load.
        if (param.equals(identificationType.getParam()) && uri != null) {
            Bitmap bitmap = Utility.getBitmap(getContext(), uri);
            if (bitmap != null) {
                return Utility.getBase64(bitmap);
            }
        }
        return null;
    }

    public String getTypeId() {
        // Returns the param, not the display name; it is one of the two forms matched against the
        // model's type id in onSetupIdentification.
        return identificationType.getParam();
    }

    /**
     * The prompt for the first missing photo, or "" when none is missing; only the NRIC/FIN needs
     * a back photo.
     */
    public String isValidPhoto(Context context) {
        boolean child = identificationModel.isChild();
        // Either a picked photo or a stored URL fills a slot; two-sided types get the
        // front-specific prompt.
        if (frontUri == null && Utility.isEmpty(frontUrl)) {
            if (isSinglePage()) {
                return context.getString(child ? R.string.add_child_document_image_prompt : R.string.add_document_image_prompt);
            }
            return context.getString(child ? R.string.add_child_document_image_front_prompt : R.string.add_document_image_front_prompt);
        }
        // A driving licence passes without a back photo.
        if (identificationType == IdentificationType.NRIC_FIN && backUri == null && Utility.isEmpty(backUrl)) {
            return context.getString(child ? R.string.add_child_document_image_back_prompt : R.string.add_document_image_back_prompt);
        }
        return "";
    }

    public void setHintAble(boolean isEnable) {
        tvHint.setVisibility(isEnable ? VISIBLE : GONE);
        // Before onSetupIdentification there is no type or model to build the hint from, so only
        // the visibility changes.
        if (identificationType != null) {
            updateHint();
        }
    }

    private void updateHint() {
        boolean child = identificationModel.isChild();
        int hint;
        switch (identificationType) {
            case NRIC_FIN:
                hint = child ? R.string.upload_identification_card_child : R.string.upload_identification_card;
                break;
            case PASSPORT:
                hint = child ? R.string.upload_passport_child : R.string.upload_passport;
                break;
            // Birth certificate and driving licence share the general document hint.
            default:
                hint = child ? R.string.upload_identification_document_child : R.string.upload_identification_document;
                break;
        }
        tvHint.setText(hint);
    }
}
