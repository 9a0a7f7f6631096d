/*
 * Binds the 23 view fields of SelectSymptoms from its layout and releases them. The constructor
 * assigns ten symptom views, ten frame layouts, the greeting label, the Next button and the Skip
 * label. unbind sets the same 23 fields back to null and can run only once.
 */
package com.project.WhiteCoat.Fragment.select_symptoms;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SymptomItemView;
import com.project.WhiteCoat.R;

/**
 * One instance exists per binding of a SelectSymptoms view; calling unbind ends its use.
 */
public class SelectSymptoms_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards means the bindings are already
   * cleared.
   */
  private SelectSymptoms target;

  /**
   * Must run on the main thread because it reads views from the inflated hierarchy.
   */
  @UiThread
  public SelectSymptoms_ViewBinding(SelectSymptoms target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the description
    // string names the field in that error.
    target.svSymptom1 = Utils.findRequiredViewAsType(source, R.id.sv_symptom1, "field 'svSymptom1'", SymptomItemView.class);
    target.svSymptom2 = Utils.findRequiredViewAsType(source, R.id.sv_symptom2, "field 'svSymptom2'", SymptomItemView.class);
    target.svSymptom3 = Utils.findRequiredViewAsType(source, R.id.sv_symptom3, "field 'svSymptom3'", SymptomItemView.class);
    target.svSymptom4 = Utils.findRequiredViewAsType(source, R.id.sv_symptom4, "field 'svSymptom4'", SymptomItemView.class);
    target.svSymptom5 = Utils.findRequiredViewAsType(source, R.id.sv_symptom5, "field 'svSymptom5'", SymptomItemView.class);
    target.svSymptom6 = Utils.findRequiredViewAsType(source, R.id.sv_symptom6, "field 'svSymptom6'", SymptomItemView.class);
    target.svSymptom7 = Utils.findRequiredViewAsType(source, R.id.sv_symptom7, "field 'svSymptom7'", SymptomItemView.class);
    target.svSymptom8 = Utils.findRequiredViewAsType(source, R.id.sv_symptom8, "field 'svSymptom8'", SymptomItemView.class);
    target.svSymptom9 = Utils.findRequiredViewAsType(source, R.id.sv_symptom9, "field 'svSymptom9'", SymptomItemView.class);
    target.svSymptom10 = Utils.findRequiredViewAsType(source, R.id.sv_symptom10, "field 'svSymptom10'", SymptomItemView.class);
    // Frames are bound in the same numeric order, and onSetupUI pairs rlFrameN with svSymptomN.
    target.rlFrame1 = Utils.findRequiredViewAsType(source, R.id.rl_frame1, "field 'rlFrame1'", RelativeLayout.class);
    target.rlFrame2 = Utils.findRequiredViewAsType(source, R.id.rl_frame2, "field 'rlFrame2'", RelativeLayout.class);
    target.rlFrame3 = Utils.findRequiredViewAsType(source, R.id.rl_frame3, "field 'rlFrame3'", RelativeLayout.class);
    target.rlFrame4 = Utils.findRequiredViewAsType(source, R.id.rl_frame4, "field 'rlFrame4'", RelativeLayout.class);
    target.rlFrame5 = Utils.findRequiredViewAsType(source, R.id.rl_frame5, "field 'rlFrame5'", RelativeLayout.class);
    target.rlFrame6 = Utils.findRequiredViewAsType(source, R.id.rl_frame6, "field 'rlFrame6'", RelativeLayout.class);
    target.rlFrame7 = Utils.findRequiredViewAsType(source, R.id.rl_frame7, "field 'rlFrame7'", RelativeLayout.class);
    target.rlFrame8 = Utils.findRequiredViewAsType(source, R.id.rl_frame8, "field 'rlFrame8'", RelativeLayout.class);
    target.rlFrame9 = Utils.findRequiredViewAsType(source, R.id.rl_frame9, "field 'rlFrame9'", RelativeLayout.class);
    target.rlFrame10 = Utils.findRequiredViewAsType(source, R.id.rl_frame10, "field 'rlFrame10'", RelativeLayout.class);
    target.lblHello = Utils.findRequiredViewAsType(source, R.id.lblHello, "field 'lblHello'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    // The field tvSkip is bound to the id lblSkip; the message uses the field name, not the id.
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'tvSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and the field nulled before the views are cleared, so a
    // repeated call reaches the throw rather than clearing twice.
    SelectSymptoms target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to these views, and any later access to
    // them raises NullPointerException.
    target.svSymptom1 = null;
    target.svSymptom2 = null;
    target.svSymptom3 = null;
    target.svSymptom4 = null;
    target.svSymptom5 = null;
    target.svSymptom6 = null;
    target.svSymptom7 = null;
    target.svSymptom8 = null;
    target.svSymptom9 = null;
    target.svSymptom10 = null;
    target.rlFrame1 = null;
    target.rlFrame2 = null;
    target.rlFrame3 = null;
    target.rlFrame4 = null;
    target.rlFrame5 = null;
    target.rlFrame6 = null;
    target.rlFrame7 = null;
    target.rlFrame8 = null;
    target.rlFrame9 = null;
    target.rlFrame10 = null;
    target.lblHello = null;
    target.btnNext = null;
    target.tvSkip = null;
  }
}
