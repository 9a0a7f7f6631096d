/*
 * Binds LabResultDetailsFragment's pdfView and loadingView to views found by id, and routes clicks
 * on the consult button to onConsultClick. unbind releases these references and detaches the click
 * listener. A null target marks the bindings as already cleared.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.project.WhiteCoat.R;

public class LabResultDetailsFragment_ViewBinding implements Unbinder {
    private LabResultDetailsFragment target;

    /**
     * Kept so unbind can remove the listener it set on the button.
     */
    private View btnConsultView;

    public LabResultDetailsFragment_ViewBinding(final LabResultDetailsFragment target, View source) {
        this.target = target;

        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");

        btnConsultView = Utils.findRequiredView(source, R.id.lab_result_details_btnConsult, "method 'onConsultClick'");
        // The debouncing listener filters rapid repeated clicks, so a double tap does not run
        // onConsultClick twice.
        btnConsultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConsultClick();
            }
        });
    }

    @Override
    public void unbind() {
        LabResultDetailsFragment target = this.target;
        // A second call to unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.loadingView = null;

        // Removing the listener stops the button from keeping a reference to the fragment.
        btnConsultView.setOnClickListener(null);
        btnConsultView = null;
    }
}
