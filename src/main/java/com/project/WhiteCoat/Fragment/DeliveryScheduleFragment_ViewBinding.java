package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * View binding for DeliveryScheduleFragment. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class DeliveryScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private DeliveryScheduleFragment target;

  public DeliveryScheduleFragment_ViewBinding(DeliveryScheduleFragment target, View source) {
    this.target = target;

    // A missing id or the wrong view type makes binding throw, naming the field.
    target.tvDeliveryContent = Utils.findRequiredViewAsType(source, R.id.tv_delivery_content, "field 'tvDeliveryContent'", TextView.class);
    target.deliveryTimeLayout = Utils.findRequiredViewAsType(source, R.id.deliveryTimeLayout, "field 'deliveryTimeLayout'", LinearLayout.class);
    target.deliveryScheduleLayout = Utils.findRequiredViewAsType(source, R.id.deliveryScheduleLayout, "field 'deliveryScheduleLayout'", RelativeLayout.class);
    target.lblCountDownTime = Utils.findRequiredViewAsType(source, R.id.lblCountDownTime, "field 'lblCountDownTime'", TextView.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.countDownlayout = Utils.findRequiredViewAsType(source, R.id.countDownlayout, "field 'countDownlayout'", RelativeLayout.class);
    target.addNewAddressLayout = Utils.findRequiredViewAsType(source, R.id.addNewAddressLayout, "field 'addNewAddressLayout'", RelativeLayout.class);
    target.rcvAddress = Utils.findRequiredViewAsType(source, R.id.rcv_address, "field 'rcvAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target has been nulled.
    DeliveryScheduleFragment target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references frees the old hierarchy while the fragment stays alive.
    target.tvDeliveryContent = null;
    target.deliveryTimeLayout = null;
    target.deliveryScheduleLayout = null;
    target.lblCountDownTime = null;
    target.lblNext = null;
    target.countDownlayout = null;
    target.addNewAddressLayout = null;
    target.rcvAddress = null;
  }
}
