/*
 * Binds a SimpleSignUpFragment's app-bar and pager fields to views found by id under a source
 * view, and sends clicks on the back and right buttons to the fragment's onBackClick and
 * onCloseClick. The constructor does every lookup at once, and Utils fails at that point if a
 * required id is missing or has the wrong type. unbind clears the fields and both click listeners,
 * and it works only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStrip;
import com.project.WhiteCoat.R;

public class SimpleSignUpFragment_ViewBinding implements Unbinder {
  private SimpleSignUpFragment target;

  /**
   * The two clickable views are held here so unbind can still remove their listeners after it has
   * nulled the matching fields on the target.
   */
  private View btnBackView;
  private View btnRightView;

  public SimpleSignUpFragment_ViewBinding(final SimpleSignUpFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes only into the error Utils raises when the id is absent, and it
    // names both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Butter Knife's DebouncingOnClickListener merges rapid repeat taps, so a double tap calls
    // onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.appBar_btnRight, "field 'btnRight' and method 'onCloseClick'");
    target.btnRight = Utils.castView(view, R.id.appBar_btnRight, "field 'btnRight'", ImageView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    // The divider is bound as a plain View, so no cast is checked for it.
    target.appBarDivider = Utils.findRequiredView(source, R.id.appBar_divider, "field 'appBarDivider'");
    target.tabIndicator = Utils.findRequiredViewAsType(source, R.id.tab_indicator, "field 'tabIndicator'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", JazzyViewPager.class);
  }

  @Override
  public void unbind() {
    SimpleSignUpFragment target = this.target;
    // A second unbind finds target already null and throws, because this.target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnRight = null;
    target.tvTitle = null;
    target.appBarDivider = null;
    target.tabIndicator = null;
    target.viewPager = null;

    // The listeners are removed through the saved views, because target.btnBack and
    // target.btnRight are already null at this point.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
