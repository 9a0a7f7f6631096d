/*
 * Binds CancellationReasonAdapter's ViewHolder fields to the views of one reason row by resource
 * id, and nulls them on unbind. Each lookup throws, naming the field, if the id is absent or the
 * view has another type. unbind may run once; a second call throws because the stored holder is
 * already null.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.CustomView.RadioView;
import com.project.WhiteCoat.R;

public class CancellationReasonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CancellationReasonAdapter.ViewHolder target;

  public CancellationReasonAdapter$ViewHolder_ViewBinding(
      CancellationReasonAdapter.ViewHolder target, View source) {
    this.target = target;

    // The selector is the custom RadioView, whose select and setListener the holder uses on every
    // bind.
    target.radio = Utils.findRequiredViewAsType(source, R.id.rd_item, "field 'radio'", RadioView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", PrimaryText2.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", PrimaryText2.class);
    target.tvCallClinic = Utils.findRequiredViewAsType(source, R.id.tv_label_call_clinic, "field 'tvCallClinic'", PrimaryText2.class);
    target.edtOther = Utils.findRequiredViewAsType(source, R.id.edt_other, "field 'edtOther'", EditText.class);
    target.lnEdtOther = Utils.findRequiredViewAsType(source, R.id.ln_edt_other, "field 'lnEdtOther'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CancellationReasonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call throws instead of clearing them again.
    this.target = null;

    target.radio = null;
    target.tvContent = null;
    target.tvDescription = null;
    target.tvCallClinic = null;
    target.edtOther = null;
    target.lnEdtOther = null;
  }
}
