package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * The profile's identity was verified; booking the consult of the given type may go on.
 */
public class IdentificationVerifiedEvent {
    public ProfileInfo2 profileInfo;
    /**
     * Carried so the subscriber goes on booking the same consult type that was asked for.
     */
    public int consultType;

    public IdentificationVerifiedEvent(ProfileInfo2 profileInfo, int consultType) {
        this.profileInfo = profileInfo;
        this.consultType = consultType;
    }
}
