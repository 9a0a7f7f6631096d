package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.PhotoModel;

import java.util.List;

/**
 * The uploaded referral letter files, each with a remove button. The list is the caller's own:
 * the caller adds to and removes from it, and this adapter only shows it.
 */
public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference and the caller edits it, so each change must be followed by a
     * notify on this adapter.
     */
    private final List<PhotoModel> photoModels;
    private OnFileListener listener;

    public interface OnFileListener {
        /**
         * The remove button of the row was tapped; nothing is removed yet.
         */
        void onRemove(int position, PhotoModel photoModel);
    }

    public FileItemAdapter(Context context, List<PhotoModel> photoModels) {
        this.context = context;
        this.photoModels = photoModels;
    }

    public void setListener(OnFileListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the list that the caller is removing the row at position from its list.
     */
    public void removePhoto(int position) {
        // This only notifies. The entry must already be gone from the shared list, so the item
        // count drops by one along with the notice and RecyclerView sees matching counts.
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PhotoModel photoModel = photoModels.get(position);
        holder.tvFileName.setText(photoModel.getName());
        holder.imvRemove.setOnClickListener(v -> {
            // The position is read at tap time, since earlier rows may have been removed after
            // this one was bound. NO_POSITION means the row itself is going, so the tap is
            // ignored.
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onRemove(current, photoModels.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.imv_remove)
        ImageView imvRemove;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
