/*
 * Binds the title holder's tvTitle to the tv_title view through findRequiredViewAsType, which
 * fails if that view is absent, and unbind clears the field again. A binding can be released only
 * once: a second unbind throws IllegalStateException, because target is already null.
 */
package com.project.WhiteCoat.Adapter.consult_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ConsultProfileTitleVH_ViewBinding implements Unbinder {
  private ConsultProfileTitleVH target;

  @UiThread
  public ConsultProfileTitleVH_ViewBinding(ConsultProfileTitleVH target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultProfileTitleVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
