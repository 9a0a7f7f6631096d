/*
 * Draws its children first, then paints a gradient band over them whose horizontal position
 * follows the animator's value from 0 to 1. The animator's update listener stores that value in
 * progress and invalidates, which makes dispatchDraw run again. setDuration and setRepeatMode tune
 * the animator before startShimmerAnimation.
 */
package com.project.WhiteCoat.CustomView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Hosts its children and, once started, sweeps a light band across them again and again.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    /**
     * Stays below zero until the animator first ticks, which keeps the band from being drawn
     * before the start.
     */
    private float progress = -1f;

    public ShimmerFrameLayout(Context context) {
        super(context);
        initView();
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setRepeatMode(int repeatMode) {
        animator.setRepeatMode(repeatMode);
    }

    public void startShimmerAnimation() {
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress < 0f || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The band is a third of the width wide and travels from fully left of the view to fully
        // right. At width 300 it is 100 wide, and left goes from -100 at progress 0, through 100
        // at 0.5, to 300 at 1.
        float left = -band + progress * (getWidth() + band);
        bandPaint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{0x00FFFFFF, 0x80FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), bandPaint);
    }
}
