/*
 * Connects a dependant row's holder fields to the views found by id in the inflated row, and
 * releases them again. Each lookup fails if the view is missing or has another type. unbind nulls
 * the stored holder first, so a repeated call throws, and then clears every field.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class SubsDependantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubsDependantAdapter.ViewHolder target;

  public SubsDependantAdapter$ViewHolder_ViewBinding(SubsDependantAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDependant = Utils.findRequiredViewAsType(source, R.id.tv_dependant, "field 'tvDependant'", PrimaryText2.class);
    target.tvVisitCount = Utils.findRequiredViewAsType(source, R.id.tv_visit_count, "field 'tvVisitCount'", PrimaryText2.class);
    target.tvTitleVisit = Utils.findRequiredViewAsType(source, R.id.tv_title_visit, "field 'tvTitleVisit'", PrimaryText2.class);
    target.imvTrash = Utils.findRequiredViewAsType(source, R.id.imv_trash, "field 'imvTrash'", ImageView.class);
    // The divider is kept as a plain View because the adapter only changes its visibility.
    target.divider = Utils.findRequiredView(source, R.id.v_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    SubsDependantAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDependant = null;
    target.tvVisitCount = null;
    target.tvTitleVisit = null;
    target.imvTrash = null;
    target.divider = null;
  }
}
