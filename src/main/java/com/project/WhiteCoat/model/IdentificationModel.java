package com.project.WhiteCoat.model;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * What the identification view shows for a profile: the document type, whether the patient is a
 * child (which changes the document choices) and the stored photos. When the stored photos are
 * marked invalid, or a new child is being registered, no stored photo is shown so new ones must be
 * taken.
 */
public class IdentificationModel {
    private ProfileInfo2 profileInfo;
    private boolean isBlueLayout;
    private boolean isChild;
    private boolean isInvalidPhoto;

    /**
     * isChild is taken as given, even when it differs from profileInfo.isChild().
     */
    public IdentificationModel(ProfileInfo2 profileInfo, boolean isBlueLayout, boolean isChild,
                               boolean isInvalidPhoto) {
        this.profileInfo = profileInfo;
        this.isBlueLayout = isBlueLayout;
        this.isChild = isChild;
        this.isInvalidPhoto = isInvalidPhoto;
    }

    public IdentificationModel(ProfileInfo2 profileInfo, boolean isBlueLayout, boolean isInvalidPhoto) {
        // A null profile counts as not a child.
        this(profileInfo, isBlueLayout, profileInfo != null && profileInfo.isChild(), isInvalidPhoto);
    }

    public boolean isChild() {
        return isChild;
    }

    /**
     * null when there is no profile; the photo getters likewise return null then.
     */
    public String getTypeId() {
        return profileInfo != null ? profileInfo.getTypeId() : null;
    }

    public String getFrontIdentificationCardPhoto() {
        return photo(profileInfo != null ? profileInfo.getFrontOfGeneralCardPhoto() : null);
    }

    public String getBackIdentificationCardPhoto() {
        return photo(profileInfo != null ? profileInfo.getBackOfGeneralCardPhoto() : null);
    }

    public String getPassportPhoto() {
        return photo(profileInfo != null ? profileInfo.getPassportPhoto() : null);
    }

    public String getBirthCertificatePhoto() {
        return photo(profileInfo != null ? profileInfo.getBirthCertificatePhoto() : null);
    }

    public String getFrontOfDrivingLicensePhoto() {
        return photo(profileInfo != null ? profileInfo.getFrontOfDrivingLicensePhoto() : null);
    }

    public String getBackOfDrivingLicensePhoto() {
        return photo(profileInfo != null ? profileInfo.getBackOfDrivingLicensePhoto() : null);
    }

    /**
     * Invalid photos give the empty string, even when a photo is stored; without a profile the
     * result is null.
     */
    private String photo(String url) {
        return isInvalidPhoto ? "" : url;
    }
}
