/*
 * Connects AddAddressFragment's address label, detail field and postal-code field to views in the
 * inflated layout, and routes taps on the save button to onSaveClick. Each lookup is required, so
 * a layout without one of these IDs fails at binding time. unbind clears those fields and the
 * click listener and may run only once.
 */
package com.project.WhiteCoat.Fragment.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class AddAddressFragment_ViewBinding implements Unbinder {
    private AddAddressFragment target;

    /**
     * The save view is kept so unbind can remove its listener.
     */
    private View textSaveView;

    @UiThread
    public AddAddressFragment_ViewBinding(AddAddressFragment target, View source) {
        this.target = target;

        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.edtDetailAddress = Utils.findRequiredViewAsType(source, R.id.text_detail_address, "field 'edtDetailAddress'", CustomEditView.class);
        target.inputPostalCode = Utils.findRequiredViewAsType(source, R.id.input_detail_post_code, "field 'inputPostalCode'", CustomEditView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.text_save, "method 'onSaveClick'");
        textSaveView = view;
        // A debouncing listener drops rapid repeat taps, so a double tap does not start two save
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressFragment target = this.target;
        // The target is set to null by the first unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textAddress = null;
        target.edtDetailAddress = null;
        target.inputPostalCode = null;

        textSaveView.setOnClickListener(null);
        textSaveView = null;
    }
}
