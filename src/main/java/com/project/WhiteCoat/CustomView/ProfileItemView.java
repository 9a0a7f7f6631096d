/*
 * Shows a profile row by inflating the item_profile layout into this LinearLayout and putting a
 * title into its tv_title label. The title comes from the title attribute at construction, or from
 * setTitle later.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class ProfileItemView extends LinearLayout {
    String title;

    @BindView(R.id.tv_title)
    PrimaryText tvTitle;

    public ProfileItemView(Context context) {
        super(context);
        initView();
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView so the title exists when the label is filled; the
        // one-argument constructor leaves it null and the label empty.
        getAttreibute(attrs);
        initView();
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
        initView();
    }

    private void getAttreibute(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            title = ta.getString(R.styleable.MCustomView_title);
        } finally {
            ta.recycle();
        }
    }

    public void initView(){
        View view = inflate(getContext(), R.layout.item_profile, this);
        // inflate with this view as parent returns this view, so binding fills tvTitle through the
        // generated binding class.
        ButterKnife.bind(view);

        tvTitle.setText(title);
    }

    public void setTitle(String strTitle){
        tvTitle.setText(strTitle);
    }
}
