/*
 * Binds a time slot row's holder to its text view and background container by id, and clears both
 * on unbind. A missing or mistyped view makes the constructor fail, and a second unbind throws
 * because the holder reference is cleared first.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class TimeSlotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeSlotAdapter.ViewHolder target;

  public TimeSlotAdapter$ViewHolder_ViewBinding(TimeSlotAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_time_slot, "field 'tvTimeSlot'", PrimaryText.class);
    target.lnGroup = Utils.findRequiredViewAsType(source, R.id.ln_group, "field 'lnGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeSlotAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimeSlot = null;
    target.lnGroup = null;
  }
}
