/*
 * Binds ForgetPasswordFragment's lblSubmit and txtEmail fields to views looked up by id under a
 * source view, and clears them in unbind. Each lookup requires the view to exist and to have the
 * stated type. A null target marks the bindings as already cleared.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
    private ForgetPasswordFragment target;

    public ForgetPasswordFragment_ViewBinding(ForgetPasswordFragment target, View source) {
        this.target = target;

        // The quoted names appear in the failure message when a required view is missing or has
        // the wrong type.
        target.lblSubmit = Utils.findRequiredViewAsType(source, R.id.lblSubmit, "field 'lblSubmit'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    }

    @Override
    public void unbind() {
        ForgetPasswordFragment target = this.target;
        // Calling unbind twice throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the view references so the fragment no longer holds its views.
        target.lblSubmit = null;
        target.txtEmail = null;
    }
}
