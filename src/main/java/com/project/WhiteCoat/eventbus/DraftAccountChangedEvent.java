package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * The draft account (a sign-up not yet finished) was saved on the server.
 */
public class DraftAccountChangedEvent {
    /**
     * The profile as the server saved it; subscribers read it directly.
     */
    public ProfileInfo2 profileInfo;

    public DraftAccountChangedEvent(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
    }
}
