/*
 * Wires a notification row's holder fields to the views found by id in the inflated row, and later
 * clears them again. The constructor looks up each view and fails if one is missing or has the
 * wrong type. unbind drops the holder reference and nulls each field so the row's views can be
 * released.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imvCircle = Utils.findRequiredViewAsType(source, R.id.imv_circle, "field 'imvCircle'", ImageView.class);
    target.tvNotificationTitle = Utils.findRequiredViewAsType(source, R.id.tv_notification_title, "field 'tvNotificationTitle'", PrimaryText2.class);
    target.tvNotficationContent = Utils.findRequiredViewAsType(source, R.id.tv_notification_content, "field 'tvNotficationContent'", PrimaryText2.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", PrimaryText2.class);
    target.viewNotify = Utils.findRequiredView(source, R.id.cns_notify, "field 'viewNotify'");
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // Because the first call nulls target, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvCircle = null;
    target.tvNotificationTitle = null;
    target.tvNotficationContent = null;
    target.tvTime = null;
    target.viewNotify = null;
  }
}
