/*
 * Shows a list of push notifications in a RecyclerView, one row each, with an unread dot, an
 * optional title, the message and an italic time. The adapter keeps the caller's list and changes
 * it in place when replacing, appending or removing, then tells RecyclerView about the matching
 * change. On bind, each row's holder fills its views. When a row is tapped, the holder reports the
 * notification to the listener, marks it read and asks for that row to be redrawn so the dot is
 * hidden. setListener must be called before any row is tapped, since the click handler calls the
 * listener directly.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    OnNotificationListener listener;
    private List<PushNotification> notifications;
    Context context;

    public NotificationAdapter(Context context, List<PushNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public void setNotifications(List<PushNotification> notifications) {
        // The constructor's list is cleared and refilled rather than replaced, so it must be
        // mutable and the caller's reference sees the new contents.
        this.notifications.clear();
        this.notifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public void onInsertNotification(List<PushNotification> notifications) {
        // Appended rows start at the old size: with 5 items and 3 new ones, rows 5 to 7 are
        // reported as inserted.
        int lastIndex = this.notifications.size();
        this.notifications.addAll(notifications);
        notifyItemRangeInserted(lastIndex, notifications.size());
    }

    public void removeItem(int id) {
        // The argument is a list position, not a notification id, and remove(int) shifts every
        // later item up by one.
        notifications.remove(id);
        notifyItemRemoved(id);
    }

    public PushNotification getItem(int id) {
        return notifications.get(id);
    }

    public void setListener(OnNotificationListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.noti_list_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBindView(notifications.get(position), position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }


    public interface OnNotificationListener {
        void onClick(PushNotification notification);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notification_content)
        PrimaryText2 tvNotficationContent;
        @BindView(R.id.tv_notification_title)
        PrimaryText2 tvNotificationTitle;
        @BindView(R.id.imv_circle)
        ImageView imvCircle;
        @BindView(R.id.cns_notify)
        View viewNotify;
        @BindView(R.id.tv_time)
        PrimaryText2 tvTime;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void onBindView(PushNotification notification, int position) {
            // INVISIBLE rather than GONE keeps the dot's space in the layout for read rows.
            imvCircle.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            if (Utility.isNotEmpty(notification.getTitle())) {
                tvNotificationTitle.setText(notification.getTitle());
                tvNotificationTitle.setVisibility(View.VISIBLE);
            } else {
                tvNotificationTitle.setVisibility(View.GONE);
            }
            tvNotficationContent.setText(notification.getMessage());
            // The push time is placed into the italic string resource and rendered as HTML.
            tvTime.setHtmlText(itemView.getContext().getString(R.string.italic, notification.getPushOn()));

            viewNotify.setOnClickListener(v -> {
                listener.onClick(notification);
                notification.setRead(true);
                notifyItemChanged(position);
            });
        }


    }

}
