/*
 * Assigns AddressBookFragment's annotated view fields from the inflated layout and clears them
 * again. The constructor looks up each id in source and fails, naming the field, if a view is
 * missing or has the wrong type. unbind nulls the same fields and may run only once: a second call
 * finds target null and throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
    private AddressBookFragment target;

    public AddressBookFragment_ViewBinding(AddressBookFragment target, View source) {
        this.target = target;

        target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
        target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
        target.rcvAddress = Utils.findRequiredViewAsType(source, R.id.rcv_address, "field 'rcvAddress'", RecyclerView.class);
        // No type check is needed here because backLayout is declared as a plain View.
        target.backLayout = Utils.findRequiredView(source, R.id.backLayout, "field 'backLayout'");
        target.rlAddAddress = Utils.findRequiredViewAsType(source, R.id.rl_add_address, "field 'rlAddAddress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AddressBookFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pullToRefreshView = null;
        target.lblNoRecord = null;
        target.rcvAddress = null;
        target.backLayout = null;
        target.rlAddAddress = null;
    }
}
