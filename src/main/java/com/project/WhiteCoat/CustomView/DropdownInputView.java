package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import android.widget.ListPopupWindow;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker field: a tap opens a list of the items under it (at most visibleRows rows high), and the
 * item picked is shown as the text and reported to the listener with its position.
 */
public class DropdownInputView extends PrimaryText {

    private final List<String> items = new ArrayList<>();
    private int visibleRows;
    private OnDropdownInputListener listener;

    public interface OnDropdownInputListener {
        void onItemSelected(String item, int position);
    }

    public DropdownInputView(Context context) {
        super(context);
        initView();
    }

    public DropdownInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DropdownInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnClickListener(v -> showDropdown());
    }

    /**
     * Replaces the items; with selectFirst the first item is shown as chosen, without telling the
     * listener.
     */
    public void setData(List<String> data, int visibleRows, boolean selectFirst) {
        items.clear();
        items.addAll(data);
        this.visibleRows = visibleRows;
        if (selectFirst && !items.isEmpty()) {
            // Without selectFirst the shown text is left as it was, even if it is no longer among
            // the items.
            selectItemAtIndex(0);
        }
    }

    /**
     * Shows the item at index as chosen, without telling the listener.
     */
    public void selectItemAtIndex(int index) {
        // index must lie within the items; items.get throws otherwise.
        setTextOnly(items.get(index));
    }

    /**
     * Shows the text alone; the list and the listener are left as they are.
     */
    public void setTextOnly(String text) {
        setText(text);
        // A new value clears any error shown.
        setError(null);
    }

    public void setDropdownInputListener(OnDropdownInputListener listener) {
        this.listener = listener;
    }

    public void showError(String error) {
        setError(error);
    }

    public void setDisable() {
        setEnabled(false);
        setClickable(false);
        // Grey text marks the locked state; nothing in this view re-enables it.
        setTextColor(getResources().getColor(R.color.gray1));
    }

    private void showDropdown() {
        if (items.isEmpty()) {
            // With no items a tap does nothing.
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(this);
        popup.setModal(true);
        if (visibleRows > 0 && items.size() > visibleRows) {
            // Height is capped only when items outnumber visibleRows; 5 rows of 48 px gives 240 px
            // for 8 items. Zero or less leaves the default height.
            popup.setHeight(visibleRows * (int) getResources().getDimension(R.dimen.row_size));
        }
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The text changes before the listener runs, so the listener sees the new text.
            selectItemAtIndex(position);
            popup.dismiss();
            if (listener != null) {
                listener.onItemSelected(items.get(position), position);
            }
        });
        popup.show();
    }
}
