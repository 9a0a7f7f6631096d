/*
 * Holds a profile parsed by Gson, with the children in childs as further ProfileInfo2 objects.
 * Beyond plain getters it derives getChildId and isParent from isChild, and getAge from the age
 * text. It also runs two identification checks chosen by typeId. typeId passes through
 * IdentificationType.getIdentificationType2 in both isSelectedIdentificationPhotosEmpty and
 * checkPhotoHighResolution, so a new document type must be handled in both switches.
 * checkPhotoHighResolution answers through OnCheckResultPhotoListener rather than a return value,
 * because its result may come only after Glide has loaded the image.
 */
package com.project.WhiteCoat.Parser.response.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Constant.IdentificationType;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Utils.ConvertUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a user's profile, or of one of the user's children. A booking's child is built by
 * hand from a few fields. Children carry is_child; getChildId gives their id for the requests
 * that take a child id and "" for the user.
 */
public class ProfileInfo2 implements Serializable {

    /**
     * Receives whether the identification photo is sharp enough.
     */
    public interface OnCheckResultPhotoListener {
        /**
         * Receives true only when a loaded photo's shorter side reaches MIN_PHOTO_SIDE. An empty
         * URL or a failed load gives false.
         */
        void OnCheckResult(boolean isHighResolution);
    }

    /**
     * The shorter side, in pixels, an identification photo needs to count as high resolution.
     */
    private static final int MIN_PHOTO_SIDE = 400;

    @SerializedName("id")
    private String id;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("mem_id")
    private String memId;
    @SerializedName("code")
    private String code;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("phone_country_id")
    private int phoneCountryId;
    @SerializedName("country_id")
    private int countryId;
    @SerializedName("language_code")
    private String languageCode;
    @SerializedName("gender")
    private String gender;
    /**
     * Stored as raw text; getAge parses it and setAge stores new text.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("reg_date")
    private String regDate;
    @SerializedName("home_address")
    private String homeAddress;
    @SerializedName("consult_address")
    private LocationAddress consultAddress;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("nric_fin")
    private String nricFin;
    /**
     * IdentificationType.getIdentificationType2 maps this value to the case that decides which
     * photo fields the two checks read.
     */
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("front_of_general_card_photo")
    private String frontOfGeneralCardPhoto;
    @SerializedName("back_of_general_card_photo")
    private String backOfGeneralCardPhoto;
    @SerializedName("passport_photo")
    private String passportPhoto;
    @SerializedName("birth_certificate_photo")
    private String birthCertificatePhoto;
    @SerializedName("front_of_driving_license_photo")
    private String frontOfDrivingLicensePhoto;
    @SerializedName("back_of_driving_license_photo")
    private String backOfDrivingLicensePhoto;
    @SerializedName("singpass_uuid")
    private String singpassUuid;
    @SerializedName("g6pd")
    private boolean g6pd;
    @SerializedName("pregnant")
    private boolean pregnant;
    @SerializedName("allergies")
    private List<MedicineInfo> allergies;
    @SerializedName("medication_reactions")
    private List<MedicineInfo> medicationReactions;
    /**
     * False for the user and for any profile built by the no-argument constructor; the
     * four-argument constructor sets it true.
     */
    @SerializedName("is_child")
    private boolean isChild;
    /**
     * Null when the key is missing; each child is a full ProfileInfo2 read by the same rules.
     */
    @SerializedName("childs")
    private List<ProfileInfo2> childs;
    @SerializedName("corporate")
    private PaymentCorporateInfo corporate;
    @SerializedName("subscription")
    private PaymentSubscription subscription;
    @SerializedName("reminder")
    private ProfileReminderStatistic reminder;
    @SerializedName("rebuy_count")
    private int rebuyCount;
    @SerializedName("show_prompt_aia_for_child")
    private boolean showPromptAIAForChild;

    /**
     * Leaves every field at its default, so isChild is false, the profile counts as the user and
     * getChildId gives "".
     */
    public ProfileInfo2() {
    }

    /**
     * The child of a booking.
     */
    public ProfileInfo2(String firstName, String lastName, String id, String nricFin) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
        this.nricFin = nricFin;
        // Marks the profile as a child, so getChildId returns the given id. Every field not passed
        // stays null, false or 0.
        this.isChild = true;
    }

    public String getId() {
        return id;
    }

    /**
     * The id to send as child id: this profile's id for a child, "" for the user.
     */
    public String getChildId() {
        // A child with id "42" gives "42". The user gives "" even when id holds a value.
        return isChild ? id : "";
    }

    public boolean isChild() {
        return isChild;
    }

    /**
     * The negation of isChild, so a hand-built child is never a parent.
     */
    public boolean isParent() {
        return !isChild;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemId() {
        return memId;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // First null and last "Lim" gives " Lim", trimmed to "Lim"; both null gives "".
        String first = firstName != null ? firstName : "";
        String last = lastName != null ? lastName : "";
        return (first + " " + last).trim();
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The age in years; 0 when it is missing or not a number.
     */
    public int getAge() {
        // Parses on every call rather than caching, so a setAge takes effect on the next read.
        return ConvertUtils.getInstance().parseStringToInt(age);
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public LocationAddress getConsultAddress() {
        return consultAddress;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getNricFin() {
        return nricFin;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getFrontOfGeneralCardPhoto() {
        return frontOfGeneralCardPhoto;
    }

    public String getBackOfGeneralCardPhoto() {
        return backOfGeneralCardPhoto;
    }

    public String getPassportPhoto() {
        return passportPhoto;
    }

    public String getBirthCertificatePhoto() {
        return birthCertificatePhoto;
    }

    public String getFrontOfDrivingLicensePhoto() {
        return frontOfDrivingLicensePhoto;
    }

    public String getBackOfDrivingLicensePhoto() {
        return backOfDrivingLicensePhoto;
    }

    public String getSingpassUuid() {
        return singpassUuid;
    }

    public boolean isG6pd() {
        return g6pd;
    }

    public boolean isPregnant() {
        return pregnant;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<MedicineInfo> getMedicationReactions() {
        return medicationReactions;
    }

    public List<ProfileInfo2> getChilds() {
        return childs;
    }

    public PaymentCorporateInfo getCorporate() {
        return corporate;
    }

    public void setCorporate(PaymentCorporateInfo corporate) {
        this.corporate = corporate;
    }

    public PaymentSubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(PaymentSubscription subscription) {
        this.subscription = subscription;
    }

    public ProfileReminderStatistic getReminder() {
        return reminder;
    }

    public int getRebuyCount() {
        return rebuyCount;
    }

    public boolean showPrompAIAForChild() {
        return showPromptAIAForChild;
    }

    /**
     * True when a photo the chosen identification document needs is missing: both sides of an
     * identification card or driving licence, the passport page or the birth certificate.
     */
    public boolean isSelectedIdentificationPhotosEmpty() {
        // getIdentificationType2 must not return null here, because a switch on a null enum throws
        // NullPointerException. A type without its own case falls to default, which needs both
        // sides of the general card.
        switch (IdentificationType.getIdentificationType2(typeId)) {
            case PASSPORT:
                // TextUtils.isEmpty treats null and "" alike, so a key missing from the JSON
                // counts as no photo.
                return TextUtils.isEmpty(passportPhoto);
            case BIRTH_CERTIFICATE:
                return TextUtils.isEmpty(birthCertificatePhoto);
            case DRIVING_LICENCE:
                // Either side missing is enough: a front photo with a null back gives true.
                return TextUtils.isEmpty(frontOfDrivingLicensePhoto) || TextUtils.isEmpty(backOfDrivingLicensePhoto);
            default:
                return TextUtils.isEmpty(frontOfGeneralCardPhoto) || TextUtils.isEmpty(backOfGeneralCardPhoto);
        }
    }

    /**
     * Loads the front photo of the chosen identification document and reports whether its shorter
     * side has at least MIN_PHOTO_SIDE pixels. A missing or unloadable photo reports false. The
     * answer arrives on the main thread.
     */
    public void checkPhotoHighResolution(Context context, OnCheckResultPhotoListener listener) {
        String url;
        // Uses the same mapping as isSelectedIdentificationPhotosEmpty, but picks only the front
        // or single page. The back of a card or licence is never loaded here.
        switch (IdentificationType.getIdentificationType2(typeId)) {
            case PASSPORT:
                url = passportPhoto;
                break;
            case BIRTH_CERTIFICATE:
                url = birthCertificatePhoto;
                break;
            case DRIVING_LICENCE:
                url = frontOfDrivingLicensePhoto;
                break;
            default:
                url = frontOfGeneralCardPhoto;
                break;
        }
        // This path answers at once on the caller's thread, without starting Glide.
        if (TextUtils.isEmpty(url)) {
            listener.OnCheckResult(false);
            return;
        }
        // Glide.with(context) ties the load to that context's lifecycle. If the context ends
        // first, the load may be cleared and neither result callback may fire, leaving the
        // listener without an answer.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A 1200x800 photo gives min 800, which is at least 400, so true; a 640x360 photo
                // gives 360, so false. Only the shorter side counts, so portrait and landscape
                // shots are judged alike.
                listener.OnCheckResult(Math.min(resource.getWidth(), resource.getHeight()) >= MIN_PHOTO_SIDE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Reports false, as an empty URL does, so a caller cannot tell a failed load from
                // a low-resolution photo.
                listener.OnCheckResult(false);
            }

            // The bitmap is only measured, never kept, so clearing has nothing to release.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * The same check for a child's identification photo.
     */
    public void checkPhotoHighResolutionChild(Context context, OnCheckResultPhotoListener listener) {
        // Delegates unchanged and uses this object's own typeId and photo fields, so it must be
        // called on the child's ProfileInfo2.
        checkPhotoHighResolution(context, listener);
    }
}
