/*
 * Binds five views of SelectDoctorIndoFragment by id and clears them again on unbind. With no
 * parent binding, it implements Unbinder directly.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.R;

public class SelectDoctorIndoFragment_ViewBinding implements Unbinder {
  private SelectDoctorIndoFragment target;

  public SelectDoctorIndoFragment_ViewBinding(SelectDoctorIndoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view id is missing from the layout or has another type,
    // so the layout must contain all five.
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.rcvDoctors = Utils.findRequiredViewAsType(source, R.id.select_doctor_rvDoctors, "field 'rcvDoctors'", RecyclerView.class);
    target.tvNoteSingapore = Utils.findRequiredViewAsType(source, R.id.tv_note_singapore, "field 'tvNoteSingapore'", TextView.class);
    target.tvRateValue = Utils.findRequiredViewAsType(source, R.id.tv_rate_value, "field 'tvRateValue'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectDoctorIndoFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks on pullToRefreshView skip work after the
    // view is gone.
    target.segmentControl = null;
    target.pullToRefreshView = null;
    target.rcvDoctors = null;
    target.tvNoteSingapore = null;
    target.tvRateValue = null;
  }
}
