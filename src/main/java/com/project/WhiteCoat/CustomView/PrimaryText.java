/*
 * Provides a read-only text label styled by integer codes from XML: a font code maps to one of
 * three font resources and a size code maps to a size in scaled pixels, plus optional HTML text.
 * The constructors only store the attributes. init applies the typeface, the size and the HTML
 * each time the view is attached to a window. The onLayout, onPreDraw and onDraw overrides only
 * defer to the superclass.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;

public class PrimaryText extends AppCompatTextView {

    /**
     * Font code: 5 selects regular, 6 selects regular italic, and any other value, including the
     * XML fallback 1, selects semibold.
     */
    int textFont = SFUIDisplay_Semibold;
    /**
     * A size code, not a size; getPrimarySize turns it into scaled pixels.
     */
    int textSize = SIZE_NORMAL;
    String htmlText = "";

    //SIZE_NORMAL: 14, SIZE_SMALL: 12, SIZE_MEDIUM: 18, SIZE_LARGE: 22, SIZE_XLARGE: 26, SIZE_XSMALL: 11, SIZE_XXSMALL: 10;
    public static final int
            TEXT_SIZE_NORMAL = 14, TEXT_SIZE_SMALL = 12, TEXT_SIZE_MEDIUM = 18, TEXT_SIZE_LARGE = 22, TEXT_SIZE_XLARGE = 26,TEXT_SIZE_XSMALL = 11,TEXT_SIZE_XXSMALL = 10;
    public static final int
            SFUIDisplay_Semibold = 4, SFUIDisplay_Regular = 5, SFUIDisplay_Regular_Italic = 6;
    public static final int
            STYLE_REGULAR_SMALL = 0, STYLE_REGULAR_NORMAL = 1, STYLE_REGULAR_MEDIUM = 2, STYLE_REGULAR_XX_MEDIUM = 3;
    public static final int
            SIZE_SMALL = 0, SIZE_NORMAL = 1, SIZE_MEDIUM = 2, SIZE_LARGE = 3,
            SIZE_XLARGE = 4, SIZE_XSMALL = 5, SIZE_XXSMALL = 6;

    /**
     * With no attributes, attaching applies the field defaults: semibold font at 14 sp and no HTML
     * text.
     */
    public PrimaryText(Context context) {
        super(context);
    }

    public PrimaryText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
    }

    //Get attributes: font, size, html text
    private void getAttreibute(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            textFont = ta.getInteger(R.styleable.MCustomView_text_font, 1);
            // The fallback is the size 14 rather than a code; 14 matches no SIZE_ case, so it
            // still ends at 14 sp through the default branch.
            textSize = ta.getInteger(R.styleable.MCustomView_text_size, TEXT_SIZE_NORMAL);
            // Null when html_text is absent, replacing the empty default.
            htmlText = ta.getString(R.styleable.MCustomView_html_text);
        } finally {
            ta.recycle();
        }
    }

    protected void init(){
        setTypeface(ResourcesCompat.getFont(WCApp.getContext(),getFontID()));
        // This runs on attach, after inflation, so it overrides any text size given in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, getPrimarySize());
        // Reapplied on each attach, replacing any text set in the meantime with the stored HTML.
        if(Utility.isNotEmpty(htmlText)) setHtmlText(htmlText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onPreDraw() {
        return super.onPreDraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int getFontID() {
        int fontResID;
        switch (textFont) {
            case SFUIDisplay_Regular:
                fontResID = R.font.sf_ui_text_regular;
                break;
            case SFUIDisplay_Regular_Italic:
                fontResID = R.font.sf_ui_text_regular_italic;
                break;
            case SFUIDisplay_Semibold:
            default:
                fontResID = R.font.sf_ui_text_semibold;
                break;
        }
        return fontResID;
    }

    /**
     * For example, SIZE_XSMALL (5) gives 11 and SIZE_XLARGE (4) gives 26; unknown codes give 14.
     */
    public int getPrimarySize() {
        int priSize;
        switch (textSize) {
            case SIZE_SMALL:
                priSize = TEXT_SIZE_SMALL;
                break;
            case SIZE_MEDIUM:
                priSize = TEXT_SIZE_MEDIUM;
                break;
            case SIZE_LARGE:
                priSize = TEXT_SIZE_LARGE;
                break;
            case SIZE_XLARGE:
                priSize = TEXT_SIZE_XLARGE;
                break;
            case SIZE_XSMALL:
                priSize = TEXT_SIZE_XSMALL;
                break;
            case SIZE_XXSMALL:
                priSize = TEXT_SIZE_XXSMALL;
                break;
            case SIZE_NORMAL:
            default:
                priSize = TEXT_SIZE_NORMAL;
                break;
        }
        return priSize;
    }

    /**
     * Expects a color resource id and resolves it to a color first.
     */
    public void setPrimaryTextColor(int colorCode){
        this.setTextColor(getContext().getResources().getColor(colorCode));
    }

    public void setHtmlText(String htmlString){
        setText(Html.fromHtml(htmlString));
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }
}
