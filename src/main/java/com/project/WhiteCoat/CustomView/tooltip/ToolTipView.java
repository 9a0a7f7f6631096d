/*
 * A TextView that can be created only through its Builder. withToolTip copies the text, colours,
 * padding and rounded background into the view at once, and withAnchor and withGravity set the
 * placement. show then wraps the view in a PopupWindow placed from the anchor's position in its
 * window. The anchor must be set and already laid out before show, since its size and location
 * decide where the bubble appears.
 */
package com.project.WhiteCoat.CustomView.tooltip;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tooltip bubble shown in a popup above (Gravity.TOP) or below its anchor view; a tap on it or
 * outside closes it.
 */
public class ToolTipView extends AppCompatTextView {

    private View anchor;
    private int gravity = Gravity.TOP;
    private PopupWindow popupWindow;

    private ToolTipView(Context context) {
        super(context);
    }

    private void apply(ToolTip toolTip) {
        if (toolTip.textAppearance != 0) {
            setTextAppearance(getContext(), toolTip.textAppearance);
        }
        String text = getContext().getString(toolTip.textResId);
        setText(toolTip.htmlText ? Html.fromHtml(text) : text);
        setTextColor(toolTip.textColor);
        setGravity(toolTip.textGravity);
        setPadding(toolTip.paddingLeft, toolTip.paddingTop, toolTip.paddingRight, toolTip.paddingBottom);
        if (toolTip.maxWidth > 0) {
            setMaxWidth((int) toolTip.maxWidth);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.backgroundColor);
        background.setCornerRadius(toolTip.cornerRadius);
        setBackground(background);
    }

    public void show() {
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        setOnClickListener(v -> popupWindow.dismiss());
        // Measures the text at its natural size, still capped by any max width, so the offsets
        // below know the bubble's size before it is shown.
        measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the bubble on the anchor: an anchor at x 100 that is 200 wide, with a bubble 120
        // wide, gives x = 100 + 40 = 140.
        int x = location[0] + (anchor.getWidth() - getMeasuredWidth()) / 2;
        // Any gravity other than TOP places the bubble below. For an anchor at y 500 that is 60
        // tall, with a bubble 80 tall, this gives 420 above or 560 below.
        int y = gravity == Gravity.TOP ? location[1] - getMeasuredHeight() : location[1] + anchor.getHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public static class Builder {
        private final ToolTipView view;

        public Builder(Context context) {
            view = new ToolTipView(context);
        }

        public Builder withAnchor(View anchor) {
            view.anchor = anchor;
            return this;
        }

        public Builder withToolTip(ToolTip toolTip) {
            view.apply(toolTip);
            return this;
        }

        public Builder withGravity(int gravity) {
            view.gravity = gravity;
            return this;
        }

        public ToolTipView build() {
            return view;
        }
    }
}
