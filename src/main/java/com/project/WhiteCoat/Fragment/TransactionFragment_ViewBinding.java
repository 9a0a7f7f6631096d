/*
 * Binds TransactionFragment's no-record label, list view, recommend label and search box to views
 * found by id under a source view. Utils fails if an id is missing or has the wrong type. unbind
 * nulls the four fields and works only once.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class TransactionFragment_ViewBinding implements Unbinder {
  private TransactionFragment target;

  public TransactionFragment_ViewBinding(TransactionFragment target, View source) {
    this.target = target;

    target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
    target.transactionListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'transactionListView'", ListView.class);
    target.lblRecommendDoctor = Utils.findRequiredViewAsType(source, R.id.lblRecommendDoctor, "field 'lblRecommendDoctor'", TextView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    TransactionFragment target = this.target;
    // Because this.target is nulled before the fields, any second unbind throws
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblNoRecord = null;
    target.transactionListView = null;
    target.lblRecommendDoctor = null;
    target.txtSearch = null;
  }
}
