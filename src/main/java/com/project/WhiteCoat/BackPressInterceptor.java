package com.project.WhiteCoat;

/**
 * A screen that may take the back press for itself; returning true means it handled it and the
 * activity does nothing more.
 */
public interface BackPressInterceptor {
    /**
     * Returning false leaves the press to the activity.
     */
    boolean onBackPressedIntercept();
}
