/*
 * Provides a text label that can take HTML markup from the html_text attribute and render it as
 * its text during construction. It also offers helpers to set HTML text, or a color by resource
 * id. It sets no font or size of its own.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

public class PrimaryText2 extends AppCompatTextView {
    String htmlText = "";

    public PrimaryText2(Context context) {
        super(context);
    }

    public PrimaryText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryText2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
    }

    //Get attributes: html text
    private void getAttreibute(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            htmlText = ta.getString(R.styleable.MCustomView_html_text);
        } finally {
            ta.recycle();
        }

        // HTML is applied during construction, not on attach, so text set later in code replaces
        // it and is not overwritten again.
        init();
    }

    /**
     * Called only from getAttreibute, so only the attribute-reading constructors apply stored
     * HTML.
     */
    protected void init(){
        if(Utility.isNotEmpty(htmlText)) setHtmlText(htmlText);
    }

    public void setHtmlText(String htmlString){
        setText(Html.fromHtml(htmlString));
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setPrimaryTextColor(int colorCode){
        this.setTextColor(getContext().getResources().getColor(colorCode));
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }
}
