/*
 * Connects ConfirmProfileTypeFragment's annotated fields and click method to views found under a
 * given root view, and undoes this in unbind. The constructor looks up each required view by id,
 * casts it and wires the confirm button to onConfirmClick; unbind clears every field and the
 * listener, and may run only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class ConfirmProfileTypeFragment_ViewBinding implements Unbinder {
  private ConfirmProfileTypeFragment target;

  private View btnConfirmView;

  public ConfirmProfileTypeFragment_ViewBinding(final ConfirmProfileTypeFragment target,
      View source) {
    this.target = target;

    View view;
    target.etNRIC = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_etNRIC, "field 'etNRIC'", CustomEditView.class);
    target.tvIdentifierTitle = Utils.findRequiredViewAsType(source, R.id.profile_type_tvIdentifierTitle, "field 'tvIdentifierTitle'", TextView.class);
    // Kept in btnConfirmView so unbind can remove the listener; the description names both the
    // field and the method for lookup error messages.
    view = Utils.findRequiredView(source, R.id.profile_type_confirm_btnConfirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.profile_type_confirm_btnConfirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate confirm
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_tvDesc, "field 'tvDesc'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.profile_type_confirm_tvDesc2, "field 'tvDesc2'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmProfileTypeFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNRIC = null;
    target.tvIdentifierTitle = null;
    target.btnConfirm = null;
    target.tvDesc = null;
    target.tvDesc2 = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
