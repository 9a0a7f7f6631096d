/*
 * Finds the main screen's views by id and stores them in MainActivity's fields, then sets every
 * one of them back to null on unbind. These cover the navigation and close buttons, the push
 * badge, the filter, four tabs, the content frame, the menu bar and the reminder labels. The
 * one-argument constructor searches the whole window, so it has to run after the activity has set
 * its content view. The binding keeps its target only until unbind, which therefore works once.
 */
package com.project.WhiteCoat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * View binding for MainActivity. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; while set, the binding keeps the activity reachable.
   */
  private MainActivity target;

  /**
   * Marked for the main thread, since it reads the activity's window and views.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every id in the content view is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup checks the found view's class against the field's type; the quoted text names
    // the field in the error raised when the id is missing or the class differs.
    target.back1Layout = Utils.findRequiredViewAsType(source, R.id.back1Layout, "field 'back1Layout'", RelativeLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
    target.close2Layout = Utils.findRequiredViewAsType(source, R.id.close2Layout, "field 'close2Layout'", RelativeLayout.class);
    target.closeVerifyOTPLayout = Utils.findRequiredViewAsType(source, R.id.closeVerifyOTPLayout, "field 'closeVerifyOTPLayout'", RelativeLayout.class);
    target.closeLayout = Utils.findRequiredViewAsType(source, R.id.closeLayout, "field 'closeLayout'", RelativeLayout.class);
    target.closePaymentTypeLayout = Utils.findRequiredViewAsType(source, R.id.closePaymentTypeLayout, "field 'closePaymentTypeLayout'", RelativeLayout.class);
    target.noOfPushLayout = Utils.findRequiredViewAsType(source, R.id.noOfPushLayout, "field 'noOfPushLayout'", RelativeLayout.class);
    target.pushLayout = Utils.findRequiredViewAsType(source, R.id.pushLayout, "field 'pushLayout'", RelativeLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", RelativeLayout.class);
    target.close1Layout = Utils.findRequiredViewAsType(source, R.id.close1Layout, "field 'close1Layout'", RelativeLayout.class);
    // Each tab is bound as three separate fields: its container here, its title and its icon
    // further down.
    target.tab1Layout = Utils.findRequiredViewAsType(source, R.id.tab1Layout, "field 'tab1Layout'", RelativeLayout.class);
    target.tab2Layout = Utils.findRequiredViewAsType(source, R.id.tab2Layout, "field 'tab2Layout'", RelativeLayout.class);
    target.tab3Layout = Utils.findRequiredViewAsType(source, R.id.tab3Layout, "field 'tab3Layout'", RelativeLayout.class);
    target.tab4Layout = Utils.findRequiredViewAsType(source, R.id.tab4Layout, "field 'tab4Layout'", RelativeLayout.class);
    target.addAddressLayout = Utils.findRequiredViewAsType(source, R.id.addAddressLayout, "field 'addAddressLayout'", RelativeLayout.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblNoOfPush = Utils.findRequiredViewAsType(source, R.id.lblNoOfPush, "field 'lblNoOfPush'", TextView.class);
    target.lblTab1Title = Utils.findRequiredViewAsType(source, R.id.lblTab1Title, "field 'lblTab1Title'", TextView.class);
    target.lblTab2Title = Utils.findRequiredViewAsType(source, R.id.lblTab2Title, "field 'lblTab2Title'", TextView.class);
    target.lblTab3Title = Utils.findRequiredViewAsType(source, R.id.lblTab3Title, "field 'lblTab3Title'", TextView.class);
    target.lblTab4Title = Utils.findRequiredViewAsType(source, R.id.lblTab4Title, "field 'lblTab4Title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", LinearLayout.class);
    target.mainFragment = Utils.findRequiredViewAsType(source, R.id.mainFragment, "field 'mainFragment'", FrameLayout.class);
    target.menuBarlayout = Utils.findRequiredViewAsType(source, R.id.menuBarlayout, "field 'menuBarlayout'", RelativeLayout.class);
    target.imgtab1 = Utils.findRequiredViewAsType(source, R.id.imgtab1, "field 'imgtab1'", ImageView.class);
    target.imgtab2 = Utils.findRequiredViewAsType(source, R.id.imgtab2, "field 'imgtab2'", ImageView.class);
    target.imgtab3 = Utils.findRequiredViewAsType(source, R.id.imgtab3, "field 'imgtab3'", ImageView.class);
    target.imgtab4 = Utils.findRequiredViewAsType(source, R.id.imgtab4, "field 'imgtab4'", ImageView.class);
    target.lblActiveReminder = Utils.findRequiredViewAsType(source, R.id.lblActiveReminder, "field 'lblActiveReminder'", TextView.class);
    target.lblActiveRebuyMeds = Utils.findRequiredViewAsType(source, R.id.lblActiveRebuyMeds, "field 'lblActiveRebuyMeds'", TextView.class);
    target.addMedicationReminderLayout = Utils.findRequiredViewAsType(source, R.id.addMedicationReminderLayout, "field 'addMedicationReminderLayout'", RelativeLayout.class);
    // findRequiredView does no cast, since view1 is typed as a plain View.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Reached on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops the activity whatever follows.
    this.target = null;

    // This list must stay in step with the constructor: a field bound there but not nulled here
    // keeps its view, and with it the activity's layout, alive after unbind.
    target.back1Layout = null;
    target.backLayout = null;
    target.close2Layout = null;
    target.closeVerifyOTPLayout = null;
    target.closeLayout = null;
    target.closePaymentTypeLayout = null;
    target.noOfPushLayout = null;
    target.pushLayout = null;
    target.filterLayout = null;
    target.close1Layout = null;
    target.tab1Layout = null;
    target.tab2Layout = null;
    target.tab3Layout = null;
    target.tab4Layout = null;
    target.addAddressLayout = null;
    target.lblTitle = null;
    target.lblNoOfPush = null;
    target.lblTab1Title = null;
    target.lblTab2Title = null;
    target.lblTab3Title = null;
    target.lblTab4Title = null;
    target.tabLayout = null;
    target.mainFragment = null;
    target.menuBarlayout = null;
    target.imgtab1 = null;
    target.imgtab2 = null;
    target.imgtab3 = null;
    target.imgtab4 = null;
    target.lblActiveReminder = null;
    target.lblActiveRebuyMeds = null;
    target.addMedicationReminderLayout = null;
    target.view1 = null;
  }
}
