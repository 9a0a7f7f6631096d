/*
 * Connects and clears the fragment's two ButterKnife views. The constructor finds the refresh
 * layout and the recycler view in the inflated source, assigns them to the target's fields, and
 * fails if either is missing or has the wrong type. unbind sets both fields back to null.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectDoctorFragment_ViewBinding implements Unbinder {
  private SelectDoctorFragment target;

  @UiThread
  public SelectDoctorFragment_ViewBinding(SelectDoctorFragment target, View source) {
    this.target = target;

    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.rcvDoctors = Utils.findRequiredViewAsType(source, R.id.rcv_doctors, "field 'rcvDoctors'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDoctorFragment target = this.target;
    // A second unbind call throws, since the first call has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshView = null;
    target.rcvDoctors = null;
  }
}
