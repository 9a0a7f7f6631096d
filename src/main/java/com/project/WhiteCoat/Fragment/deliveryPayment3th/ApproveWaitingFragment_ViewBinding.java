/*
 * Butter Knife binding that assigns the fragment's five view fields from the inflated layout and
 * nulls them on unbind.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CircleLoading;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class ApproveWaitingFragment_ViewBinding implements Unbinder {
  private ApproveWaitingFragment target;

  public ApproveWaitingFragment_ViewBinding(ApproveWaitingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has the wrong type, naming the
    // field.
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", PrimaryText.class);
    target.circleLoading = Utils.findRequiredViewAsType(source, R.id.circle_loading, "field 'circleLoading'", CircleLoading.class);
    // findRequiredView needs no type here because the field is a plain View.
    target.viewCircle = Utils.findRequiredView(source, R.id.view_circle, "field 'viewCircle'");
    target.rcvAds = Utils.findRequiredViewAsType(source, R.id.rcv_ads, "field 'rcvAds'", RecyclerView.class);
    target.rcvIndicator = Utils.findRequiredViewAsType(source, R.id.rcv_indicator, "field 'rcvIndicator'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ApproveWaitingFragment target = this.target;
    // Unbinding twice throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment keeps no views after unbinding.
    target.tvPercent = null;
    target.circleLoading = null;
    target.viewCircle = null;
    target.rcvAds = null;
    target.rcvIndicator = null;
  }
}
