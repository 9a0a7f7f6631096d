/*
 * Holds plain package-private fields that the Builder writes and ToolTipView.apply reads. Every
 * field starts at zero or false, so an option that is never set keeps that value. A zero
 * textAppearance and a zero maxWidth are skipped by apply, but withText is needed, because apply
 * looks up textResId without checking it.
 */
package com.project.WhiteCoat.CustomView.tooltip;

/**
 * Content and look of a tooltip bubble (text, colours, corners, padding, width); shown by
 * ToolTipView.
 */
public class ToolTip {

    int textResId;
    float cornerRadius;
    int textAppearance;
    int textColor;
    int backgroundColor;
    boolean htmlText;
    int textGravity;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * In pixels; zero or less means no limit.
     */
    float maxWidth;

    public static class Builder {
        private final ToolTip toolTip = new ToolTip();

        public Builder withText(int textResId) {
            toolTip.textResId = textResId;
            return this;
        }

        public Builder withCornerRadius(float cornerRadius) {
            toolTip.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Stores a style resource that apply passes to setTextAppearance.
         */
        public Builder withTypefaceStyle(int textAppearance) {
            toolTip.textAppearance = textAppearance;
            return this;
        }

        public Builder withTextColor(int textColor) {
            toolTip.textColor = textColor;
            return this;
        }

        public Builder withBackgroundColor(int backgroundColor) {
            toolTip.backgroundColor = backgroundColor;
            return this;
        }

        public Builder htmlText(boolean htmlText) {
            toolTip.htmlText = htmlText;
            return this;
        }

        public Builder withTextGravity(int textGravity) {
            toolTip.textGravity = textGravity;
            return this;
        }

        public Builder withPadding(int left, int top, int right, int bottom) {
            toolTip.paddingLeft = left;
            toolTip.paddingTop = top;
            toolTip.paddingRight = right;
            toolTip.paddingBottom = bottom;
            return this;
        }

        public Builder setMaxWidth(float maxWidth) {
            toolTip.maxWidth = maxWidth;
            return this;
        }

        /**
         * Returns the one instance the setters wrote into, so further calls on this builder change
         * a tooltip that is already built.
         */
        public ToolTip build() {
            return toolTip;
        }
    }
}
