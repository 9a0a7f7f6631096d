/*
 * Lists cancellation reasons as single-choice rows and reports choices and edits to an
 * OnCancellationReasonListener. Selecting a row clears every item's selected flag through
 * resetAll, marks the chosen item and rebinds the whole list, so only one radio stays on. Option
 * type 1 adds a description and a call-clinic link. Option type 2, when selected, shows a text
 * field whose trimmed content is stored on the item. The selection and typed text live on the
 * items themselves, so they survive view recycling.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.CustomView.RadioView;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.R;

import java.util.List;

public class CancellationReasonAdapter extends RecyclerView.Adapter<CancellationReasonAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller, not copied; selections and typed reasons are written into these
     * objects.
     */
    private List<CancellationReason> items;

    public CancellationReasonAdapter(Context mContext, List<CancellationReason> items) {
        this.mContext = mContext;
        this.items = items;
    }

    public void setItems(List<CancellationReason> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnCancellationReasonListener {
        void onSelect(CancellationReason item);

        void onCallClinic();

        void onCancelUpdate();
    }

    /**
     * The radio, call-clinic and text callbacks call it without a null check, so it must be set
     * before the user can interact.
     */
    private OnCancellationReasonListener listener;

    public void setListener(OnCancellationReasonListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.cancellation_reason_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.onBind(items.get(i));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rd_item) RadioView radio;
        @BindView(R.id.tv_content) PrimaryText2 tvContent;
        @BindView(R.id.tv_description) PrimaryText2 tvDescription;
        @BindView(R.id.tv_label_call_clinic) PrimaryText2 tvCallClinic;
        @BindView(R.id.edt_other) EditText edtOther;
        @BindView(R.id.ln_edt_other) LinearLayout lnEdtOther;


        Resources mResource;

        /**
         * Kept so a later bind can detach it. Without that, a recycled field would keep writing
         * into the item it showed earlier.
         */
        TextWatcher otherWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mResource = itemView.getContext().getResources();
        }

        /**
         * Every bind registers new listeners. The EditText's previous TextWatcher is removed
         * first, since addTextChangedListener adds and never replaces.
         */
        public void onBind(CancellationReason item) {
            radio.select(item.isSelected());
            tvContent.setText(item.getReasonText());
            // Order matters here. Clearing all flags before setting this one keeps a single
            // selection, and the full notify rebinds every row so old radios turn off and the
            // other-text field shows or hides.
            radio.setListener(isSelected -> {
                resetAll();
                item.setSelected(isSelected);
                listener.onSelect(item);
                listener.onCancelUpdate();
                notifyDataSetChanged();
            });
            tvContent.setText(item.getReasonText());
            // Hides all optional parts first, so recycled rows start plain.
            tvDescription.setVisibility(View.GONE);
            lnEdtOther.setVisibility(View.GONE);
            tvCallClinic.setVisibility(View.GONE);
            if (item.getOptionType() == 1) {
                tvCallClinic.setVisibility(View.VISIBLE);
                tvDescription.setVisibility(View.VISIBLE);
                // The description is inserted into the italic string resource and rendered as
                // HTML.
                tvDescription.setHtmlText(itemView.getContext().getString(R.string.italic, item.getDescription()));
                tvCallClinic.setOnClickListener(view -> {
                    listener.onCallClinic();
                });

            }
            if (otherWatcher != null) {
                edtOther.removeTextChangedListener(otherWatcher);
                otherWatcher = null;
            }
            if (item.isSelected() && item.getOptionType() == 2) {
                lnEdtOther.setVisibility(View.VISIBLE);
                // Filled while no watcher is attached, so restoring saved text does not fire
                // afterTextChanged or onCancelUpdate.
                edtOther.setText(item.getReasonCancel());
                otherWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Stores the trimmed text, so input made only of spaces is saved as an
                        // empty reason.
                        item.setReasonCancel(editable.toString().trim());
                        listener.onCancelUpdate();
                    }
                };
                edtOther.addTextChangedListener(otherWatcher);

            }

        }

        /**
         * Only clears the flags and sends no notification; the radio listener notifies after
         * marking the new choice.
         */
        public void resetAll() {
            for (CancellationReason item : items) {
                item.setSelected(false);
            }


        }

    }

}
