package com.project.WhiteCoat.base;

/**
 * Basic MVP view
 */
public interface BaseView {

    /**
     * process show/hide loading
     */
    default void onToggleLoading(boolean show) {
    }

    /**
     * Empty by default, so views that do not override it show nothing.
     */
    default void onShowDialogOK(String title, String content) {

    }
}
