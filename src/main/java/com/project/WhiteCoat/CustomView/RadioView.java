/*
 * Draws a custom radio mark from two rounded backgrounds, an outer RelativeLayout and a center
 * view, both found after inflating layout_radio_view. isSelectState tracks the state. Clicks flip
 * it and report it to the listener, while select(boolean) sets it and redraws without reporting. A
 * click never redraws by itself, so the look changes only through select(boolean) calls.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class RadioView extends LinearLayout {

    /**
     * Starts false, matching the unselected look drawn in initView.
     */
    boolean isSelectState = false;
    OnRadioListener listener;
    @BindView(R.id.rl_background)
    RelativeLayout rcvBackground;

    @BindView(R.id.v_center)
    View viewCenter;

    public RadioView(Context context) {
        super(context);
        initView();
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
        initView();
    }

    public RadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
        initView();
    }

    private void getAttreibute(AttributeSet attrs) {
        getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MHomeItem, 0, 0);
    }

    public void initView(){
        View view = inflate(getContext(), R.layout.layout_radio_view, this);
        ButterKnife.bind(view);
        // Draws the unselected look before any state is set, so every new view starts white with a
        // gray border.
        unSelect();
        setOnClickListener(v -> {
            // Without a listener a click changes nothing; with one, a state of false flips to true
            // and onSelect(true) is called.
            if (listener != null) {
                isSelectState = !isSelectState;
                listener.onSelect(isSelectState);
            }
        });
    }

    public void setListener(OnRadioListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state and the look together but doesn't call the listener.
     */
    public void select(boolean status){
        if (status) {
            select();
            isSelectState = true;
        } else {
            unSelect();
            isSelectState = false;
        }
    }

    private void unSelect(){
        int whiteColor = getContext().getResources().getColor(R.color.white);
        int borderColor = getContext().getResources().getColor(R.color.gray6);
        setRadiaBackground(rcvBackground, whiteColor, borderColor);
        setRadiaBackground(viewCenter, whiteColor, whiteColor);
    }

    /**
     * Selected means a blue2 fill with the same gray border; the center stays white in both
     * states.
     */
    private void select(){
        int blueColor = getContext().getResources().getColor(R.color.blue2);
        int whiteColor = getContext().getResources().getColor(R.color.white);
        int borderColor = getContext().getResources().getColor(R.color.gray6);
        setRadiaBackground(rcvBackground, blueColor, borderColor);
        setRadiaBackground(viewCenter, whiteColor, whiteColor);
    }

    private void setRadiaBackground(View view, int background, int border) {
        GradientDrawable background1 = new GradientDrawable();
        background1.setColor(background);
        background1.setCornerRadius(Utility.convertDpToPixel(10, getContext()));
        // The border stroke is 1 pixel wide.
        background1.setStroke(1, border);
        view.setBackground(background1);
    }

    public interface OnRadioListener {
        void onSelect(boolean status);
    }
}
