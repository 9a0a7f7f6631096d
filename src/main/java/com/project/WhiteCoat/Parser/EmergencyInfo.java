package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The emergency notice from the master data. When it is on, the app shows only the emergency
 * page with its message and a link.
 */
public class EmergencyInfo implements Serializable {
    private boolean needToShowEmergencyPage;
    private String message;
    private String redirect;

    /**
     * All three values are set only here and the class has no setters. Being Serializable, any
     * added field must be serializable too.
     */
    public EmergencyInfo(boolean needToShowEmergencyPage, String message, String redirect) {
        this.needToShowEmergencyPage = needToShowEmergencyPage;
        this.message = message;
        this.redirect = redirect;
    }

    public boolean isNeedToShowEmergencyPage() {
        return needToShowEmergencyPage;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }
}
