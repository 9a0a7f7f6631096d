/*
 * Binds the two consult groups of BookingIndoFragment after the parent binding has run, and clears
 * them on unbind before the parent clears its own fields.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class BookingIndoFragment_ViewBinding extends BookingFragment_ViewBinding {
    private BookingIndoFragment target;

    public BookingIndoFragment_ViewBinding(BookingIndoFragment target, View source) {
        super(target, source);

        this.target = target;

        target.selfConsult = Utils.findRequiredViewAsType(source, R.id.group_consult_self, "field 'selfConsult'", LinearLayout.class);
        target.childConsult = Utils.findRequiredViewAsType(source, R.id.group_consult_child, "field 'childConsult'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BookingIndoFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing
        // anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selfConsult = null;
        target.childConsult = null;

        super.unbind();
    }
}
