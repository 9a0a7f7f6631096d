/*
 * Binds ConfirmOrder3rdFragment's list view to rcv_content in the given root view. unbind clears
 * both that field and the stored target.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ConfirmOrder3rdFragment_ViewBinding implements Unbinder {
    private ConfirmOrder3rdFragment target;

    @UiThread
    public ConfirmOrder3rdFragment_ViewBinding(ConfirmOrder3rdFragment target, View source) {
        this.target = target;

        target.rcvContent = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'rcvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConfirmOrder3rdFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws here instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvContent = null;
    }
}
