/*
 * Inflates a title above a CustomEditView and reads the title from the theme-styled XML
 * attributes; getText, setText and setError pass straight through to the inner field, so
 * validation errors show on the field, not the title.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

/**
 * A titled input: the title comes from the XML title attribute, the field below takes the text.
 */
public class InputView extends LinearLayout {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_input)
    CustomEditView textInput;

    public InputView(Context context) {
        super(context);
        initView(null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_input, this);
        ButterKnife.bind(this);
        // In the one-argument constructor attrs is null, so no title is found and setText(null)
        // leaves the title empty.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            textTitle.setText(ta.getString(R.styleable.MCustomView_title));
        } finally {
            // Recycled in finally so the TypedArray is returned even if setting the text throws.
            ta.recycle();
        }
    }

    public Editable getText() {
        return textInput.getText();
    }

    public void setText(String text) {
        textInput.setText(text);
    }

    public void setError(String error) {
        textInput.setError(error);
    }
}
