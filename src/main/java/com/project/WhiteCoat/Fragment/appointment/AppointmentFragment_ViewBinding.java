/*
 * Assigns the fragment's four view fields from the inflated layout by id, failing if a view is
 * missing or of the wrong type, and nulls them again on unbind.
 */
package com.project.WhiteCoat.Fragment.appointment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.R;

public class AppointmentFragment_ViewBinding implements Unbinder {
  private AppointmentFragment target;

  public AppointmentFragment_ViewBinding(AppointmentFragment target, View source) {
    this.target = target;

    // Each lookup uses the field name in its failure message, so a layout that lacks the id or has
    // the wrong view type names the field that failed.
    target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
    target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    AppointmentFragment target = this.target;
    // A second unbind throws. target is cleared first, so this binder holds no reference to the
    // fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblNoRecord = null;
    target.rcvHistory = null;
    target.pullToRefreshView = null;
    target.segmentControl = null;
  }
}
