/*
 * Connects NotificationFragment's annotated view fields to views inside a given root view and
 * later clears them. The constructor looks up each of the four ids and fails if one is missing or
 * has the wrong type; unbind nulls the same four fields once.
 */
package com.project.WhiteCoat.Fragment.notification;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null while the bindings are live; unbind sets it to null.
   */
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    target.rcvNotification = Utils.findRequiredViewAsType(source, R.id.rcv_notification, "field 'rcvNotification'", RecyclerView.class);
    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.noRecordLayout, "field 'noRecordLayout'", LinearLayout.class);
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshView = null;
    target.rcvNotification = null;
    target.noRecordLayout = null;
    target.segmentControl = null;
  }
}
