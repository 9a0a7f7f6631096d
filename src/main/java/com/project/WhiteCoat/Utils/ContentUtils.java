/*
 * Holds one lazily created shared instance whose only method resolves the delivery-address prompt
 * text through the caller's Context.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;

import com.project.WhiteCoat.R;

/**
 * Texts shown by more than one screen.
 */
public class ContentUtils {
    private static volatile ContentUtils instance;

    public static ContentUtils getInstance() {
        if (instance == null) {
            synchronized (ContentUtils.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new ContentUtils();
                }
            }
        }
        return instance;
    }

    public String getDeliveryAddressPrompt(Context context) {
        return context.getString(R.string.select_your_delivery_address_);
    }
}
