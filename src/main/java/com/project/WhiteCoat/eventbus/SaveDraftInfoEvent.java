package com.project.WhiteCoat.eventbus;

import java.util.Map;

/**
 * Sign-up fields to keep on the server as a draft account.
 */
public class SaveDraftInfoEvent {
    /**
     * The poster's map is kept by reference, not copied.
     */
    public Map<String, Object> data;

    public SaveDraftInfoEvent(Map<String, Object> data) {
        this.data = data;
    }
}
