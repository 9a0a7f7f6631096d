/*
 * Draws a three-quarter arc and spins the whole view with an ObjectAnimator on its rotation, which
 * is cancelled when the view leaves the window.
 */
package com.project.WhiteCoat.CustomView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.project.WhiteCoat.R;

/**
 * Spinning arc shown while waiting; start() turns it once a second until the view goes away.
 */
public class CircleLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ObjectAnimator rotation;

    public CircleLoading(Context context) {
        super(context);
        initPaint();
    }

    public CircleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        // The stroke is 4 dp: with density 2 it is 8 px wide.
        paint.setColor(getResources().getColor(R.color.blue));
    }

    public void start() {
        // The animator is created once and reused, so calling start again restarts the same
        // animation instead of stacking a second one.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            rotation.setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            // Linear timing with infinite repeats gives a steady one-turn-per-second spin with no
            // easing at each loop.
            rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotation != null) {
            // The animator repeats forever, so it has to be stopped here or it keeps running after
            // the view is gone.
            rotation.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps it inside the view; an 8 px stroke is inset 4 px on
        // each side.
        float inset = paint.getStrokeWidth() / 2f;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The 90° gap left by the 270° sweep is what makes the rotation visible.
        canvas.drawArc(oval, 0f, 270f, false, paint);
    }
}
