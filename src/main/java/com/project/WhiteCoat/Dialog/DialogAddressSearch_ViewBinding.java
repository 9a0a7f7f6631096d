/*
 * Looks up DialogAddressSearch's back button, title, divider, empty placeholder and note views
 * under a root view and assigns them to its fields. It routes taps on the back button and the
 * proceed-anyway label to the dialog's handlers through debouncing click listeners. unbind clears
 * those fields and listeners and may run only once.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class DialogAddressSearch_ViewBinding implements Unbinder {
  private DialogAddressSearch target;

  private View btnBackView;

  private View proceedAnywayView;

  /**
   * Uses the dialog window's decor view as the root for every lookup.
   */
  public DialogAddressSearch_ViewBinding(DialogAddressSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogAddressSearch_ViewBinding(final DialogAddressSearch target, View source) {
    this.target = target;

    View view;
    // The description text goes into the exception thrown when a required view is missing.
    view = Utils.findRequiredView(source, R.id.appBar_btnBack, "field 'btnBack' and method 'onCloseClick'");
    target.btnBack = Utils.castView(view, R.id.appBar_btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.appBar_tvTitle, "field 'tvTitle'", TextView.class);
    target.appBarDivider = Utils.findRequiredView(source, R.id.appBar_divider, "field 'appBarDivider'");
    target.emptyPlaceholderView = Utils.findRequiredView(source, R.id.noSearchResultLayout, "field 'emptyPlaceholderView'");
    target.tvNoteArea = Utils.findRequiredViewAsType(source, R.id.tv_note_area, "field 'tvNoteArea'", PrimaryText2.class);
    // Kept only so unbind can detach its listener; no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.lblProceedAnyway, "method 'onProceedAnywayClick'");
    proceedAnywayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedAnywayClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogAddressSearch target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.appBarDivider = null;
    target.emptyPlaceholderView = null;
    target.tvNoteArea = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    proceedAnywayView.setOnClickListener(null);
    proceedAnywayView = null;
  }
}
