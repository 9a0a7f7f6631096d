/*
 * Holds a single title row: the constructor binds tvTitle from the inflated item view, and onBind
 * writes the given text into it.
 */
package com.project.WhiteCoat.Adapter.consult_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;

public class ConsultProfileTitleVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public ConsultProfileTitleVH(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(String title) {
        tvTitle.setText(title);
    }
}
