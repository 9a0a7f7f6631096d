/*
 * Inflates a fixed notice layout into this LinearLayout and binds its description text; every
 * constructor does the same, and no method here changes the text, so the wording comes from the
 * layout alone.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

/**
 * Notice block saying that the item is not covered by the insurance.
 */
public class InsuranceNotCoveredView extends LinearLayout {

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public InsuranceNotCoveredView(Context context) {
        super(context);
        initView();
    }

    public InsuranceNotCoveredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InsuranceNotCoveredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_insurance_not_covered, this);
        // Binding must follow the inflate, since tvDesc only exists once the layout is attached.
        ButterKnife.bind(this);
    }
}
