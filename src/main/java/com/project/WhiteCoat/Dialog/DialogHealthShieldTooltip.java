package com.project.WhiteCoat.Dialog;

import com.project.WhiteCoat.R;

/**
 * The tooltip dialog of DialogAIATooltip, explaining the integrated health plan profile.
 */
public class DialogHealthShieldTooltip extends DialogAIATooltip {

    /**
     * Same dialog as DialogAIATooltip, with this plan's own title and message strings.
     */
    public static DialogHealthShieldTooltip newInstance() {
        return withTexts(new DialogHealthShieldTooltip(),
                R.string.dialogs_health_shield_tooltip_title, R.string.dialogs_health_shield_tooltip_message);
    }
}
