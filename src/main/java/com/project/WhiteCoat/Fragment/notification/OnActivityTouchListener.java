package com.project.WhiteCoat.Fragment.notification;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when the covered Activity has been touched.
 */
public interface OnActivityTouchListener  {
    /**
     * Called when the covered Activity has been touched.
     */
    void getTouchCoordinates(MotionEvent ev);
}
