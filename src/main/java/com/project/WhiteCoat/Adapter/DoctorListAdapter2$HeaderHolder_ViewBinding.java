/*
 * Binds the header row's views to the fields of DoctorListAdapter2.HeaderHolder, and later
 * releases them as a ButterKnife Unbinder. The constructor looks up each view by id in the given
 * root view and stores it on the holder. unbind clears those same fields and may run only once.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class DoctorListAdapter2$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DoctorListAdapter2.HeaderHolder target;

  @UiThread
  public DoctorListAdapter2$HeaderHolder_ViewBinding(DoctorListAdapter2.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the layout lacks the id or the
    // view has another type, so the header layout must contain all eight views.
    target.rlSeeDoctor = Utils.findRequiredViewAsType(source, R.id.rl_see_a_doctor, "field 'rlSeeDoctor'", RelativeLayout.class);
    target.tvChoiceNote = Utils.findRequiredViewAsType(source, R.id.tv_choice_note, "field 'tvChoiceNote'", PrimaryText2.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.edvSearchDoctor = Utils.findRequiredViewAsType(source, R.id.edv_search_doctor, "field 'edvSearchDoctor'", CustomEditView.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.imv_icon, "field 'imvIcon'", ImageView.class);
    target.lnLine = Utils.findRequiredViewAsType(source, R.id.ln_line, "field 'lnLine'", LinearLayout.class);
    target.lineBelowSearch = Utils.findRequiredView(source, R.id.line_below_search, "field 'lineBelowSearch'");
    target.vSearch = Utils.findRequiredView(source, R.id.view_extra_search, "field 'vSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListAdapter2.HeaderHolder target = this.target;
    // A repeated call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSeeDoctor = null;
    target.tvChoiceNote = null;
    target.rlSearch = null;
    target.edvSearchDoctor = null;
    target.imvIcon = null;
    target.lnLine = null;
    target.lineBelowSearch = null;
    target.vSearch = null;
  }
}
