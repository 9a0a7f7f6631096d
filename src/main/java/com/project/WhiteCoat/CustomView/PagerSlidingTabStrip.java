/*
 * Builds a row of equal-width text tabs from the pager adapter's page titles inside one horizontal
 * LinearLayout, and keeps their colours in step with the pager. setViewPager must come first,
 * because updateTabs reads the stored pager. It rebuilds the tabs, ties each tap to setCurrentItem
 * and registers a page listener that repaints. A tab's index in the container is the page it
 * stands for.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.project.WhiteCoat.R;

/**
 * Tab row for a ViewPager: one tab per page title, the current page's tab in the main colour; a
 * tap on a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the weighted tabs share that width even
        // when their text would be narrower.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        // The pager must already have its adapter; a count of 0 leaves the strip empty.
        int count = pager.getAdapter().getCount();
        // Converts 10dp to pixels: at density 2.5 this gives 25.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share; for example, 3 tabs on 1080px
            // get 360px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    private void updateTabs() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == current;
            tab.setTextColor(getResources().getColor(selected ? R.color.blue : R.color.gray5));
            tab.setSelected(selected);
        }
    }
}
