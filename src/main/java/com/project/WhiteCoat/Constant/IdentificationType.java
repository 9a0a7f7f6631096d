/*
 * Lists the accepted identity document types, each with a numeric id, an English name, a display
 * label and a lowercase param key. The static lookups map a string key to a type and fall back to
 * NRIC_FIN for a null, empty or unmatched key.
 */
package com.project.WhiteCoat.Constant;

import android.content.Context;
import android.text.TextUtils;

import com.project.WhiteCoat.R;

public enum IdentificationType {
    NRIC_FIN(1, "NRIC/FIN", "Identification card", "nric_fin"),
    PASSPORT(2, "Passport", "Passport", "passport"),
    DRIVING_LICENCE(3, "Driving Licence", "Other identification document", "driving_licence"),
    BIRTH_CERTIFICATE(4, "Birth Certificate", "Other identification document", "birth_certificate");

    private int id;
    private String name;
    private String displayName;
    private String param;

    IdentificationType(int id, String name, String displayName, String param) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.param = param;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Chooses a localized string resource by param, so the result follows the device language
     * rather than the stored English label.
     */
    public String getDisplayName(Context context) {
        switch (this.param) {
            case "nric_fin":
                return context.getResources().getString(R.string.identification_card);
            case "passport":
                return context.getResources().getString(R.string.passport);
            case "birth_certificate":
            case "driving_licence":
                return context.getResources().getString(R.string.other_identification_document);
        }
        // Reached only for a param missing from the switch; every param of the four constants
        // shown is listed.
        return displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getParam() {
        return param;
    }

    /**
     * Driving licence and birth certificate share the display label, so the key "Other
     * identification document" matches DRIVING_LICENCE, which comes first in values().
     */
    public static IdentificationType getIdentificationType(String key) {
        if(!TextUtils.isEmpty(key)){
            for(IdentificationType type : values()){
                if(key.equals(type.getName()) || key.equals(type.getDisplayName()) || key.equals(type.getParam())){
                    return type;
                }
            }
        }
        return NRIC_FIN;
    }

    /**
     * Display labels are not compared here, so the shared label falls through to NRIC_FIN instead.
     */
    public static IdentificationType getIdentificationType2(String key) {
        if(!TextUtils.isEmpty(key)){
            for(IdentificationType type : values()){
                if(key.equals(type.getName()) || key.equals(type.getParam())){
                    return type;
                }
            }
        }
        return NRIC_FIN;
    }

    /**
     * Matches the param key only, for example "passport" gives PASSPORT.
     */
    public static IdentificationType fromParam(String param){
        if(!TextUtils.isEmpty(param)){
            for(IdentificationType type : values()){
                if(param.equals(type.getParam())){
                    return type;
                }
            }
        }
        return IdentificationType.NRIC_FIN;
    }
}
