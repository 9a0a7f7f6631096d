package com.project.WhiteCoat.CustomView.JazzyView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the sign-up steps; swiping between pages can be switched off so that only code
 * moves to the next step.
 */
public class JazzyViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both methods are blocked, since blocking interception alone would still let a touch on
        // the pager itself change page; children still get their touches.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // False leaves the touch unconsumed; setCurrentItem still changes the page while swiping
        // is off.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
