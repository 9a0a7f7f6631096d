/*
 * Backs an adapter-based list with TransactionInfo rows. getCount, getItem and getView read
 * straight from the held list, so the list that is current at draw time is the one that appears.
 * setTransactionInfoList only swaps the reference and triggers no redraw.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.TransactionInfo;
import com.project.WhiteCoat.R;

import java.util.List;

/**
 * The payment transactions: name and amount, with the description and date under them.
 */
public class TransactionListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Not final because setTransactionInfoList replaces it; if it is null, getCount throws.
     */
    private List<TransactionInfo> transactionInfoList;

    public TransactionListAdapter(Context context, List<TransactionInfo> transactionInfoList) {
        this.context = context;
        this.transactionInfoList = transactionInfoList;
    }

    /**
     * Takes the list by reference; the caller notifies afterwards.
     */
    public void setTransactionInfoList(List<TransactionInfo> transactionInfoList) {
        this.transactionInfoList = transactionInfoList;
    }

    @Override
    public int getCount() {
        return transactionInfoList.size();
    }

    @Override
    public TransactionInfo getItem(int position) {
        return transactionInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they do not stay with a transaction when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; all four text fields are set below, so
        // nothing from its previous transaction remains.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false);
        // Name, amount, description and date are shown as TransactionInfo returns them, with no
        // formatting here.
        TransactionInfo info = transactionInfoList.get(position);
        ((TextView) view.findViewById(R.id.tv_transaction_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.tv_transaction_amount)).setText(info.getAmount());
        ((TextView) view.findViewById(R.id.tv_transaction_description)).setText(info.getDescription());
        ((TextView) view.findViewById(R.id.tv_transaction_date)).setText(info.getDate());
        return view;
    }
}
