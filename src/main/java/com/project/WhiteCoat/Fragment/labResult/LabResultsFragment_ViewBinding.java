/*
 * Binds the fragment's segment control and results list from an inflated view by id, and unbind
 * sets them back to null.
 */
package com.project.WhiteCoat.Fragment.labResult;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LabResultsFragment_ViewBinding implements Unbinder {
    private LabResultsFragment target;

    public LabResultsFragment_ViewBinding(LabResultsFragment target, View source) {
        this.target = target;

        // These are required lookups, so a missing or wrongly typed view fails here instead of
        // leaving a null field.
        target.segmentControl = Utils.findRequiredViewAsType(source, R.id.lab_result_segmentControl, "field 'segmentControl'", RadioGroup.class);
        target.rvLabResults = Utils.findRequiredViewAsType(source, R.id.lab_result_rvLabResults, "field 'rvLabResults'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LabResultsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind call throw.
        this.target = null;

        target.segmentControl = null;
        target.rvLabResults = null;
    }
}
