package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * The profile's phone must be verified with a one-time code.
 */
public class ShowOTPScreenEvent {
    /**
     * The profile whose phone number the one-time code verifies.
     */
    public ProfileInfo2 profileInfo;

    public ShowOTPScreenEvent(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }
}
