/*
 * Shows one fee row built from an inflated layout holding two title and amount pairs. The
 * constructors inflate it and keep the four text views; callers then fill the labels with
 * setContentTitle and the amounts with setContent, left then right in each call.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * One fee row of a doctor card: two labelled amounts side by side.
 */
public class ConsultFeeView extends LinearLayout {

    private TextView tvLeftTitle, tvLeft, tvRightTitle, tvRight;

    public ConsultFeeView(Context context) {
        super(context);
        initView();
    }

    public ConsultFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is attached to this view, so the lookups below only find the rows after this
        // call.
        inflate(getContext(), R.layout.view_consult_fee, this);
        tvLeftTitle = findViewById(R.id.tv_fee_left_title);
        tvLeft = findViewById(R.id.tv_fee_left);
        tvRightTitle = findViewById(R.id.tv_fee_right_title);
        tvRight = findViewById(R.id.tv_fee_right);
    }

    public void setContent(String left, String right) {
        tvLeft.setText(left);
        tvRight.setText(right);
    }

    public void setContentTitle(String leftTitle, String rightTitle) {
        tvLeftTitle.setText(leftTitle);
        tvRightTitle.setText(rightTitle);
    }
}
