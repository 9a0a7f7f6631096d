/*
 * Fills the two text fields of a ConsultProfileTypeAdapter.ViewHolder from its row view, and on
 * unbind drops those references so the views can be released; unbind may run only once per
 * binding.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Binds the profile type card's views in item_consult_profile_type and clears them on unbind.
 */
public class ConsultProfileTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConsultProfileTypeAdapter.ViewHolder target;

  public ConsultProfileTypeAdapter$ViewHolder_ViewBinding(ConsultProfileTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a layout
    // change fails when the holder is built rather than later with a null.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_profile_type_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_profile_type_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ConsultProfileTypeAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of passing quietly, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDescription = null;
  }
}
