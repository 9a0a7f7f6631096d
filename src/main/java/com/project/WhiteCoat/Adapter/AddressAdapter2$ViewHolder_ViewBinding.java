/*
 * Wires an AddressAdapter2.ViewHolder to its row views. The constructor looks up each of the eight
 * views by id inside the given source view and stores it in the matching field of the holder.
 * unbind clears those fields and the stored holder again, so the two must run in that order, and
 * unbind only once.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AddressAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter2.ViewHolder target;

  @UiThread
  public AddressAdapter2$ViewHolder_ViewBinding(AddressAdapter2.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type;
    // the quoted field name only goes into that error's message.
    target.lblDeli = Utils.findRequiredViewAsType(source, R.id.lblDeli, "field 'lblDeli'", TextView.class);
    target.addressLayoutLayout = Utils.findRequiredViewAsType(source, R.id.addressLayoutLayout, "field 'addressLayoutLayout'", LinearLayout.class);
    target.lblAddress = Utils.findRequiredViewAsType(source, R.id.lblAddress, "field 'lblAddress'", TextView.class);
    target.lblSetDefault = Utils.findRequiredViewAsType(source, R.id.lblSetDefault, "field 'lblSetDefault'", TextView.class);
    target.lblEdit = Utils.findRequiredViewAsType(source, R.id.lblEdit, "field 'lblEdit'", TextView.class);
    target.lblDelete = Utils.findRequiredViewAsType(source, R.id.lblDelete, "field 'lblDelete'", TextView.class);
    // line_top is fetched without a type check because its field is a plain View.
    target.line_top = Utils.findRequiredView(source, R.id.line_top, "field 'line_top'");
    target.imgTick = Utils.findRequiredViewAsType(source, R.id.imgTick, "field 'imgTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter2.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblDeli = null;
    target.addressLayoutLayout = null;
    target.lblAddress = null;
    target.lblSetDefault = null;
    target.lblEdit = null;
    target.lblDelete = null;
    target.line_top = null;
    target.imgTick = null;
  }
}
