/*
 * Base for several AutoCompleteTextView drop-downs. A subclass supplies only a row label (getName)
 * and a pick action (onPicked); this class handles counting, row views, bolding and the tap
 * sequence. The items and search text are fixed at construction and have no setter. The field is
 * held so that each row's tap can write into it and close it.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The common part of the suggestion lists shown under an AutoCompleteTextView. The caller has
 * already narrowed the list, so the filter keeps every entry; the typed text is shown in bold
 * inside each name. Picking a row puts its name in the field, reports the pick, then closes the
 * list (last, so the list stays closed even if the field's own watchers reopen it).
 */
abstract class DropDownListAdapter<T> extends BaseAdapter implements Filterable {
    protected final Context context;
    protected final AutoCompleteTextView textView;
    private final List<T> items;
    private final String searchText;

    DropDownListAdapter(Context context, List<T> items, String searchText, AutoCompleteTextView textView) {
        this.context = context;
        // A null list becomes an empty one so getCount returns 0 instead of throwing; a non-null
        // list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        this.searchText = searchText;
        this.textView = textView;
    }

    abstract String getName(T item);

    abstract void onPicked(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, otherwise inflates string_list_detail, which
        // must contain lblText.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.string_list_detail, parent, false);
        T item = items.get(position);
        TextView lblText = view.findViewById(R.id.lblText);
        lblText.setText(highlight(getName(item)));
        // The click listener is replaced on every call, so a reused row always acts for its
        // current item.
        view.setOnClickListener(v -> {
            // The false argument sets the text without running the field's filter, so writing the
            // picked name does not start a new round of suggestions.
            textView.setText(getName(item), false);
            onPicked(item);
            textView.dismissDropDown();
        });
        return view;
    }

    private CharSequence highlight(String name) {
        SpannableString text = new SpannableString(name == null ? "" : name);
        if (searchText != null && !searchText.isEmpty()) {
            // Matches without regard to case and only at the first occurrence, using Locale.ROOT
            // so lowercasing does not depend on the device language. Example: name "Singapore" and
            // search "pore" give start 5, so characters 5 to 8 become bold.
            int start = text.toString().toLowerCase(Locale.ROOT).indexOf(searchText.toLowerCase(Locale.ROOT));
            if (start >= 0) {
                // If there is no match, start is -1 and the name stays plain.
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The constraint is ignored; these results only mark that filtering ran, and
                // publishResults does not read them.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws straight from items, which is why the results object goes unused.
                notifyDataSetChanged();
            }

            @SuppressWarnings("unchecked")
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text the field shows for a result value, which is the same label the row
                // displays.
                return getName((T) resultValue);
            }
        };
    }
}
