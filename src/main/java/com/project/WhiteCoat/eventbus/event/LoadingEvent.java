package com.project.WhiteCoat.eventbus.event;

/**
 * Shows (visible) or hides the loading dialog.
 */
public class LoadingEvent {
    /**
     * true shows the dialog, false hides it; one event per change.
     */
    public boolean visible;

    public LoadingEvent(boolean visible) {
        this.visible = visible;
    }
}
