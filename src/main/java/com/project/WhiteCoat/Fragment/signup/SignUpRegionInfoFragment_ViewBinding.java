/*
 * Binds the fragment's annotated fields to views in the inflated layout and routes clicks on
 * phoneLayout and lblNext to onPhoneClick and onNextClick. The constructor does every lookup at
 * once and fails on any required id the layout lacks. It keeps the two clickable views so unbind
 * can later detach their listeners; unbind clears all fields and listeners and may run only once
 * per binding.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.R;

public class SignUpRegionInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; that null is how a second unbind is detected.
     */
    private SignUpRegionInfoFragment target;

    /**
     * Kept only so unbind can remove the phoneLayout click listener.
     */
    private View view7f0a058a;
    /**
     * Kept only so unbind can remove the lblNext click listener.
     */
    private View view7f0a03d8;

    public SignUpRegionInfoFragment_ViewBinding(final SignUpRegionInfoFragment target, View source) {
        this.target = target;

        View view;
        // phoneLayout is both a field and a click source, so it is found as a plain View, cast for
        // the field, then given a listener.
        view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout' and method 'onPhoneClick'");
        target.phoneLayout = Utils.castView(view, R.id.phoneLayout, "field 'phoneLayout'", ViewGroup.class);
        view7f0a058a = view;
        // DebouncingOnClickListener ignores a second click arriving in the same frame, so a double
        // tap opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPhoneClick();
            }
        });
        target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", DropdownInputView.class);
        // Bound as a plain View because the fragment only changes its visibility.
        target.phoneContainer = Utils.findRequiredView(source, R.id.phone_container, "field 'phoneContainer'");
        target.lblCountryCode = Utils.findRequiredViewAsType(source, R.id.lblCountryCode, "field 'lblCountryCode'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", CustomEditView.class);
        target.ckbTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ckbTermsAndConditions, "field 'ckbTermsAndConditions'", CheckBox.class);
        target.ckbNewsLetter = Utils.findRequiredViewAsType(source, R.id.ckbNewsLetter, "field 'ckbNewsLetter'", CheckBox.class);
        // lblNext follows the same pattern as phoneLayout, with its listener ending in
        // onNextClick.
        view = Utils.findRequiredView(source, R.id.lblNext, "field 'lblNext' and method 'onNextClick'");
        target.lblNext = Utils.castView(view, R.id.lblNext, "field 'lblNext'", TextView.class);
        view7f0a03d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", DropdownInputView.class);
    }

    @Override
    public void unbind() {
        SignUpRegionInfoFragment target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneLayout = null;
        target.imgCountryFlag = null;
        target.scrollView = null;
        target.countryPicker = null;
        target.phoneContainer = null;
        target.lblCountryCode = null;
        target.txtPhone = null;
        target.ckbTermsAndConditions = null;
        target.ckbNewsLetter = null;
        target.lblNext = null;
        target.languagePicker = null;

        // Removing the listeners drops their references to target before the stored views are
        // nulled.
        view7f0a058a.setOnClickListener(null);
        view7f0a058a = null;
        view7f0a03d8.setOnClickListener(null);
        view7f0a03d8 = null;
    }
}
