/*
 * Wires BaseContainerActivity's annotated fields to views under a given root and attaches their
 * click handlers, and unbind undoes both. The one-argument constructor uses the window's decor
 * view as the root. Each required lookup throws an exception naming the field when the id is
 * missing from the layout. The three clickable views are kept in private fields so that unbind can
 * detach their listeners after clearing the target's fields.
 */
package com.project.WhiteCoat.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class BaseContainerActivity_ViewBinding implements Unbinder {
  private BaseContainerActivity target;

  /**
   * Kept only so unbind can remove the click listeners once the target's own fields are cleared.
   */
  private View btnBackView;
  private View btnRightView;
  private View tvRightView;

  @UiThread
  public BaseContainerActivity_ViewBinding(BaseContainerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseContainerActivity_ViewBinding(final BaseContainerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", AppCompatImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps triggers
    // onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.appBar_btnRight, "field 'btnRight' and method 'onButtonRightClick'");
    target.btnRight = Utils.castView(view, R.id.appBar_btnRight, "field 'btnRight'", ImageView.class);
    btnRightView = view;
    // The icon and the text label below both call onButtonRightClick and pass the view that was
    // clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appBar_tvRight, "field 'tvRight' and method 'onButtonRightClick'");
    target.tvRight = Utils.castView(view, R.id.appBar_tvRight, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRightClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAppBarDesc = Utils.findRequiredViewAsType(source, R.id.tv_appbar_desc, "field 'tvAppBarDesc'", TextView.class);
    target.appBar = Utils.findRequiredView(source, R.id.app_bar, "field 'appBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseContainerActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnRight = null;
    target.tvRight = null;
    target.tvTitle = null;
    target.tvAppBarDesc = null;
    target.appBar = null;

    // Removing the listeners stops the views from holding the anonymous handlers, which reference
    // the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
