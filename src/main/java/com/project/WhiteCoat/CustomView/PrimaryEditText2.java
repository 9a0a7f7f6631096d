/*
 * Provides an editable text field that reads an html_text attribute and offers helpers to set
 * HTML-formatted text and to disable the field. The attribute is only stored in htmlText; text
 * appears only through setHtmlText.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.project.WhiteCoat.R;

public class PrimaryEditText2 extends AppCompatEditText {
    String htmlText = "";

    public PrimaryEditText2(Context context) {
        super(context);
    }

    public PrimaryEditText2(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryEditText2(Context context, AttributeSet attrs, int defStyleAttr) {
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
    }

    /**
     * Replaces the current text with the rendered markup, using the single-argument Html.fromHtml.
     */
    public void setHtmlText(String htmlString){
        setText(Html.fromHtml(htmlString));
    }

    /**
     * Disabling also stops clicks and grays the text; no method here reverses it.
     */
    public void setDisable(){
        this.setEnabled(false);
        this.setClickable(false);
        this.setTextColor(getResources().getColor(R.color.gray1));
    }
}
