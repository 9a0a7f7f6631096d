/*
 * Carries the updated ProfileInfo2 in a public field the constructor sets; subscribers read it
 * directly.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * The signed-in user's profile was updated.
 */
public class ProfileInfoUpdatedEvent {
    public ProfileInfo2 profileInfo;

    public ProfileInfoUpdatedEvent(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }
}
