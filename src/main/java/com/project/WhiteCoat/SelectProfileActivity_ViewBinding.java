/*
 * Assigns SelectProfileActivity's toolbar, close button and title fields from views found by id
 * under a root view. Close-button clicks reach onCloseClick through a DebouncingOnClickListener,
 * and unbind undoes all of this once.
 */
package com.project.WhiteCoat;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;

public class SelectProfileActivity_ViewBinding implements Unbinder {
  private SelectProfileActivity target;

  private View view7f0a067c;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public SelectProfileActivity_ViewBinding(SelectProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectProfileActivity_ViewBinding(final SelectProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws if the id is absent under source. The view is kept in view7f0a067c so unbind can
    // detach its listener.
    View view = Utils.findRequiredView(source, R.id.select_profile_btnClose, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.select_profile_btnClose, "field 'btnClose'", ImageView.class);
    view7f0a067c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", PrimaryText.class);
  }

  @Override public void unbind() {
    SelectProfileActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btnClose = null;
    target.tvTitle = null;

    view7f0a067c.setOnClickListener(null);
    view7f0a067c = null;
  }
}
