/*
 * Binds HistoryFragment's three view fields from a root view by id and type, and unbind sets them
 * back to null.
 */
package com.project.WhiteCoat.Fragment.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class HistoryFragment_ViewBinding implements Unbinder {
    private HistoryFragment target;

    public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or its view is of the wrong type.
        target.lblNoRecord = Utils.findRequiredViewAsType(source, R.id.lblNoRecord, "field 'lblNoRecord'", TextView.class);
        target.rcvHistory = Utils.findRequiredViewAsType(source, R.id.rcv_history, "field 'rcvHistory'", RecyclerView.class);
        target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'pullToRefreshView'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        HistoryFragment target = this.target;
        // Unbinding twice throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblNoRecord = null;
        target.rcvHistory = null;
        target.pullToRefreshView = null;
    }
}
