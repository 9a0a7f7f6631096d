/*
 * Draws a single anti-aliased filled circle, white until setColor changes the paint and asks for a
 * redraw.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One round dot of a page indicator, filled with the colour last set.
 */
public class DotIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotIndicator(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, so the dot fits the view: a 20 by 12 view gets a
        // radius of 6 centred at (10, 6).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
