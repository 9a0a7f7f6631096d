/*
 * Feeds a RecyclerView from one mixed list in which String entries become title rows and
 * ConsultProfile entries become expandable profile cards. The adapter keeps one expandedPosition
 * that all cards share. Binding uses it to open or close each card. A card's header click closes
 * the card that was open, records the new position and expands the tapped card. The RecyclerView
 * reference exists only between attach and detach, and is used to find the open card and scroll to
 * it.
 */
package com.project.WhiteCoat.Adapter.consult_profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ConsultProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries must be either ConsultProfile or String, because every entry that is not a profile
     * is cast to String when bound.
     */
    private final List<Object> profiles = new ArrayList<>();
    private OnSelectConsultProfileListener listener;
    /**
     * Adapter position of the card shown open, or -1 when none is. It is read by binding, by the
     * header click and by the scroll-on-expand callback.
     */
    private int expandedPosition = -1;

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any type
     * other than ADAPTER_BODY gets a title row.
     */
    private final int ADAPTER_BODY = 1;
    private final int ADAPTER_HEADER = 2;

    private final boolean isBlueUI;
    private final boolean isRemovingProfiles;
    private final boolean isFromMoreSubscription;
    private final FragmentManager fragmentManager;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach; the click and expansion handlers use
     * it to reach other cards and to scroll.
     */
    private RecyclerView recyclerView;

    public ConsultProfileAdapter(boolean isBlueUI, boolean isRemovingProfiles, FragmentManager fragmentManager) {
        this(isBlueUI, isRemovingProfiles, false, fragmentManager);
    }

    public ConsultProfileAdapter(boolean isBlueUI, boolean isRemovingProfiles, boolean isFromMoreSubscription, FragmentManager fragmentManager) {
        this.isBlueUI = isBlueUI;
        this.isRemovingProfiles = isRemovingProfiles;
        this.isFromMoreSubscription = isFromMoreSubscription;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Copies the given entries in place of the old ones but calls no notify method, so the shown
     * rows change only once the adapter is notified.
     */
    public void setData(List<Object> profiles) {
        this.profiles.clear();
        this.profiles.addAll(profiles);
    }

    /**
     * The listener is handed to each card holder when the holder is created, so a listener set
     * after holders exist does not reach them.
     */
    public void setListener(OnSelectConsultProfileListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the position; cards pick it up the next time they are bound.
     */
    public void setExpandedPosition(int expandedPosition) {
        this.expandedPosition = expandedPosition;
    }

    /**
     * Scans from the end for the profile with the same id, swaps in the new object and refreshes
     * only that row. Title entries are skipped by the instanceof check, and nothing happens when
     * no id matches.
     */
    public void updateItem(ConsultProfile profile) {
        for (int i = profiles.size()-1; i >= 0; i--) {
            if ((profiles.get(i) instanceof ConsultProfile) && ((ConsultProfile) profiles.get(i)).id.equals(profile.id)) {
                profiles.set(i, profile);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Profile cards get a holder carrying the adapter's flags, listener and fragment manager;
        // title rows get a plain title holder.
        if (viewType == ADAPTER_BODY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_card, parent, false);
            ConsultProfileVH vh = new ConsultProfileVH(v, fragmentManager, listener, isBlueUI, isRemovingProfiles, isFromMoreSubscription);
            vh.groupContent.setOnExpansionUpdateListener((fraction, state) -> {
                // Once a card finishes expanding, the list scrolls to the stored open position; a
                // stored position of 0 or -1 makes no scroll.
                if (expandedPosition > 0 && state == ExpandableLayout.State.EXPANDED) {
                    recyclerView.smoothScrollToPosition(expandedPosition);
                }
            });
            return vh;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            return new ConsultProfileTitleVH(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (profiles.get(position) instanceof ConsultProfile) {
            return ADAPTER_BODY;
        } else {
            return ADAPTER_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type follows getItemViewType, so a card holder is always paired with a
        // ConsultProfile entry.
        if (holder instanceof ConsultProfileVH) {
            ConsultProfile profile = (ConsultProfile) profiles.get(position);
            ConsultProfileVH vh = (ConsultProfileVH) holder;
            // The card opens without animation when position equals expandedPosition and closes
            // otherwise.
            vh.onBind(profile, position, expandedPosition);
            onBindEvent(vh, profile, position);
        } else {
            ((ConsultProfileTitleVH) holder).onBind((String) profiles.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared before the super call so the handlers no longer reach a list this adapter has
        // left.
        this.recyclerView = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Installs the header click that toggles this card, using the position given at bind time.
     */
    public void onBindEvent(ConsultProfileVH vh, ConsultProfile profile, int position) {
        vh.groupCondense.setOnClickListener(v -> {
            // Tapping an open card only closes it; expandedPosition keeps its old value.
            if (vh.groupContent.isExpanded()) {
                vh.groupContent.collapse();
            } else {
                // Closes the previously open card if its holder is laid out. An off-screen card
                // gives null here, and it closes on its next bind because expandedPosition no
                // longer matches it.
                if (expandedPosition != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(expandedPosition);
                    if (holder instanceof ConsultProfileVH) {
                        ((ConsultProfileVH) holder).groupContent.collapse();
                    }
                }
                // The position is stored before expanding so the expansion callback can scroll to
                // it; tapping the card at position 4 stores 4, and the list scrolls to 4 when
                // expansion completes.
                expandedPosition = position;
                vh.groupContent.expand();
            }
            vh.ivArrow.setImageResource(vh.groupContent.isExpanded() ? R.drawable.ic_arrow_up_white : R.drawable.ic_arrow_down_white);
        });
    }

    /**
     * Only the select callback must be implemented. The dependant callbacks do nothing by default,
     * and in that case the remove listener is never called.
     */
    public interface OnSelectConsultProfileListener {
        void onSelectConsultProfile(ConsultProfile profile);

        default void onAddDependantSubscription(ConsultProfile profile) {

        }

        default void onRemoveSubscriptionDependant(ConsultProfile profile, String id, OnDependantRemoveListener removeListener) {

        }

        default void onRevertSubscriptionDependant(ConsultProfile profile, String id, OnDependantRemoveListener removeListener) {

        }
    }

    /**
     * Called by the listener implementation once a remove or revert has gone through, so the card
     * can update the dependant and re-check the add row.
     */
    public interface OnDependantRemoveListener {
        void onUpdateState();
    }
}
