/*
 * Binds the RecyclerView field of SelectSpecialist: the constructor finds rcv_specialist in the
 * given root view and assigns it, and unbind clears it again.
 */
package com.project.WhiteCoat.Fragment.select_specialist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectSpecialist_ViewBinding implements Unbinder {
  private SelectSpecialist target;

  @UiThread
  public SelectSpecialist_ViewBinding(SelectSpecialist target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView, naming the field in the
    // message.
    target.rcvSpecialist = Utils.findRequiredViewAsType(source, R.id.rcv_specialist, "field 'rcvSpecialist'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSpecialist target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvSpecialist = null;
  }
}
