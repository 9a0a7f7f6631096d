/*
 * Links BookingStatusFragment's view fields to the views of its layout. The constructor looks up
 * each id under the given root and stores the view in the fragment, and unbind clears the fields
 * again. One binding object serves exactly one bind-unbind cycle.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.project.WhiteCoat.CustomView.ShimmerFrameLayout;
import com.project.WhiteCoat.R;

/**
 * View binding for BookingStatusFragment. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class BookingStatusFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which marks the binding as cleared.
   */
  private BookingStatusFragment target;

  public BookingStatusFragment_ViewBinding(BookingStatusFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the stated class. The quoted field text names the field in that message.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.drAnimationView = Utils.findRequiredViewAsType(source, R.id.drAnimationView, "field 'drAnimationView'", LottieAnimationView.class);
    target.lblDoctorName = Utils.findRequiredViewAsType(source, R.id.lblDoctorName, "field 'lblDoctorName'", TextView.class);
    target.lblWaitingTimeNote = Utils.findRequiredViewAsType(source, R.id.lblWaitingTimeNote, "field 'lblWaitingTimeNote'", TextView.class);
    target.imgDoctor = Utils.findRequiredViewAsType(source, R.id.imgDoctor, "field 'imgDoctor'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.connectDrLayout = Utils.findRequiredViewAsType(source, R.id.connectDrLayout, "field 'connectDrLayout'", LinearLayout.class);
    target.waitingProgressBarLayout = Utils.findRequiredViewAsType(source, R.id.waitingProgressBarLayout, "field 'waitingProgressBarLayout'", RelativeLayout.class);
    target.imgAdvertisement = Utils.findRequiredViewAsType(source, R.id.imgAdvertisement, "field 'imgAdvertisement'", ImageView.class);
    target.lblPatientNote = Utils.findRequiredViewAsType(source, R.id.lblPatientNote, "field 'lblPatientNote'", TextView.class);
    target.lblCancelConsult = Utils.findRequiredViewAsType(source, R.id.lblCancelConsult, "field 'lblCancelConsult'", TextView.class);
    // ShimmerFrameLayout here is the app's own CustomView class, not a library one.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmerFrameLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    BookingStatusFragment target = this.target;
    // A second unbind reaches this throw, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, these fields are null, which is how the fragment stops holding references to
    // these views. Any later read of them yields null.
    target.animationView = null;
    target.drAnimationView = null;
    target.lblDoctorName = null;
    target.lblWaitingTimeNote = null;
    target.imgDoctor = null;
    target.mainLayout = null;
    target.connectDrLayout = null;
    target.waitingProgressBarLayout = null;
    target.imgAdvertisement = null;
    target.lblPatientNote = null;
    target.lblCancelConsult = null;
    target.shimmerFrameLayout = null;
  }
}
