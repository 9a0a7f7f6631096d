/*
 * Puts the views of an AddressMapFragment layout into the fragment's fields and attaches its click
 * handlers, then undoes both on unbind. The constructor finds each view by id under the given
 * root; the Utils lookups throw if a required view is absent. Clicks on the search image and the
 * select text go to onSearchClick and onSelectLocationClick. Two views are also kept here, so
 * unbind can remove their listeners after the fragment fields are nulled.
 */
package com.project.WhiteCoat.Fragment.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class AddressMapFragment_ViewBinding implements Unbinder {
    private AddressMapFragment target;

    /**
     * Kept apart from target.viewSearch, because unbind nulls that field before it removes this
     * listener.
     */
    private View viewSearch;
    private View viewSelect;

    @UiThread
    public AddressMapFragment_ViewBinding(final AddressMapFragment target, View source) {
        this.target = target;

        target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
        target.textSubAddress = Utils.findRequiredViewAsType(source, R.id.text_sub_address, "field 'textSubAddress'", TextView.class);
        target.inputDetailAddress = Utils.findRequiredViewAsType(source, R.id.input_detail_address, "field 'inputDetailAddress'", EditText.class);
        target.inputPostalCode = Utils.findRequiredViewAsType(source,R.id.input_detail_post_code,"field 'inputPostalCode'", CustomEditView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.image_search, "field 'viewSearch' and method 'onSearchClick'");
        target.viewSearch = view;
        viewSearch = view;
        // The debouncing listener ignores a tap that arrives while an earlier one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });

        // text_select has no field on the fragment, so viewSelect is the only reference that lets
        // unbind clear its listener.
        view = Utils.findRequiredView(source, R.id.text_select, "method 'onSelectLocationClick'");
        viewSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectLocationClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddressMapFragment target = this.target;
        // Because target is nulled on the first call, unbind works only once; a second call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textAddress = null;
        target.textSubAddress = null;
        target.inputDetailAddress = null;
        target.inputPostalCode = null;
        target.viewSearch = null;

        // Listeners are removed through the binding's own references, since the fragment fields
        // were already cleared above.
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSelect.setOnClickListener(null);
        viewSelect = null;
    }
}
