/*
 * Binds CourierFragment's two lists, the empty-state button, the empty layout and the courier
 * chooser layout by id from the root view. unbind nulls all five fields and the stored target, so
 * calling unbind a second time throws IllegalStateException instead of clearing again.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class CourierFragment_ViewBinding implements Unbinder {
    private CourierFragment target;

    @UiThread
    public CourierFragment_ViewBinding(CourierFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has another
        // type. The error message uses the given field description.
        target.rcvPharmacy = Utils.findRequiredViewAsType(source, R.id.rcv_pharmacy, "field 'rcvPharmacy'", RecyclerView.class);
        target.rcvCourier = Utils.findRequiredViewAsType(source, R.id.rcv_courier, "field 'rcvCourier'", RecyclerView.class);
        target.btnEmptyNext = Utils.findRequiredViewAsType(source, R.id.btn_courier_empty_next, "field 'btnEmptyNext'", PrimaryButton.class);
        target.rlCourierEmpty = Utils.findRequiredViewAsType(source, R.id.rl_courier_empty, "field 'rlCourierEmpty'", LinearLayout.class);
        target.lnChooseCourier = Utils.findRequiredViewAsType(source, R.id.ln_choose_courier, "field 'lnChooseCourier'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CourierFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvPharmacy = null;
        target.rcvCourier = null;
        target.btnEmptyNext = null;
        target.rlCourierEmpty = null;
        target.lnChooseCourier = null;
    }
}
