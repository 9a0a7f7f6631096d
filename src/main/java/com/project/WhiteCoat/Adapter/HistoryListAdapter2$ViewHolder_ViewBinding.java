/*
 * Attaches the eleven TextViews of an item_history card to HistoryListAdapter2.ViewHolder and
 * releases them on unbind. The constructor and unbind touch the same fields in the same order, so
 * a field added to the holder needs a line in both.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

/**
 * Binds the history card's views in item_history and clears them on unbind.
 */
public class HistoryListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private HistoryListAdapter2.ViewHolder target;

  public HistoryListAdapter2$ViewHolder_ViewBinding(HistoryListAdapter2.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if its id is missing or its view is
    // not a TextView, so a layout that lacks any of these links fails as soon as the holder is
    // created.
    target.tvHistoryType = Utils.findRequiredViewAsType(source, R.id.tv_history_type, "field 'tvHistoryType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'tvDate'", TextView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_history_doctor, "field 'tvDoctorName'", TextView.class);
    target.tvPrescription = Utils.findRequiredViewAsType(source, R.id.tv_history_prescription, "field 'tvPrescription'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tv_history_memo, "field 'tvMemo'", TextView.class);
    target.tvCertificate = Utils.findRequiredViewAsType(source, R.id.tv_history_certificate, "field 'tvCertificate'", TextView.class);
    target.tvReferral = Utils.findRequiredViewAsType(source, R.id.tv_history_referral, "field 'tvReferral'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_history_receipt, "field 'tvReceipt'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_history_delivery, "field 'tvDelivery'", TextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tv_history_services, "field 'tvServices'", TextView.class);
    // tvRebuy is bound like the other links; the adapter shows or hides it for each booking.
    target.tvRebuy = Utils.findRequiredViewAsType(source, R.id.tv_history_rebuy, "field 'tvRebuy'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryListAdapter2.ViewHolder target = this.target;
    // Guards against a second unbind: after the first one, target is null, and this throws instead
    // of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHistoryType = null;
    target.tvDate = null;
    target.tvDoctorName = null;
    target.tvPrescription = null;
    target.tvMemo = null;
    target.tvCertificate = null;
    target.tvReferral = null;
    target.tvReceipt = null;
    target.tvDelivery = null;
    target.tvServices = null;
    // After this the holder's fields are all null, so the holder must not be bound to data again.
    target.tvRebuy = null;
  }
}
