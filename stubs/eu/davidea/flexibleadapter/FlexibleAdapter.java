// Stand-in for eu.davidea.flexibleadapter (FlexibleAdapter): a RecyclerView adapter over a list of flexible items, with the members the app calls.
package eu.davidea.flexibleadapter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each item names its own layout; the layout id is the view type, and the first item seen with a
 * layout creates the view holders for it. Items are bound by the item itself.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FlexibleAdapter<T extends AbstractFlexibleItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        /**
         * @return true if the click changed the row's state (not used here)
         */
        boolean onItemClick(View view, int position);
    }

    public interface EndlessScrollListener {
        /**
         * Called when no more items will be loaded: the last page was shorter than the page size.
         */
        void noMoreLoad(int newItemsSize);

        /**
         * Called when the last item is shown; the progress item is already at the end of the list.
         */
        void onLoadMore(int lastPosition, int currentPage);
    }

    private final List<T> items;
    private final SparseArray<T> typeInstances = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    public OnItemClickListener mItemClickListener;

    private EndlessScrollListener endlessScrollListener;
    private T progressItem;
    private int endlessPageSize;
    private boolean endlessLoading;

    public FlexibleAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    // Only an item click listener is kept; the real FlexibleAdapter also takes long-click, move,
    // swipe and update listeners here.
    public FlexibleAdapter<T> addListener(Object listener) {
        if (listener instanceof OnItemClickListener) {
            mItemClickListener = (OnItemClickListener) listener;
        }
        return this;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        int type = item.getLayoutRes();
        if (typeInstances.get(type) == null) {
            typeInstances.put(type, item);
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeInstances.get(viewType).createViewHolder(view, (FlexibleAdapter) this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        T item = items.get(position);
        item.bindViewHolder((FlexibleAdapter) this, holder, position, payloads);
        if (position == items.size() - 1 && item != progressItem) {
            triggerLoadMore();
        }
    }

    /**
     * Positions past the end add at the end.
     */
    public boolean addItem(T item) {
        return addItem(items.size(), item);
    }

    private boolean addItem(int position, T item) {
        if (item == null) {
            return false;
        }
        int at = Math.max(0, Math.min(position, items.size()));
        items.add(at, item);
        notifyItemInserted(at);
        return true;
    }

    public boolean addItems(int position, List<T> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return false;
        }
        int at = Math.max(0, Math.min(position, items.size()));
        items.addAll(at, newItems);
        notifyItemRangeInserted(at, newItems.size());
        return true;
    }

    public void clear() {
        int count = items.size();
        items.clear();
        endlessLoading = false;
        notifyItemRangeRemoved(0, count);
    }

    /**
     * A section is its header row; the rows of the section follow it.
     */
    public void addSection(T header) {
        addItem(header);
    }

    /**
     * Places the item at index within the header's section: header position + 1 + index, or the
     * end of the list when that is past it.
     */
    public void addItemToSection(T item, T header, int index) {
        addItem(items.indexOf(header) + 1 + index, item);
    }

    public FlexibleAdapter<T> setEndlessScrollListener(EndlessScrollListener listener, T progressItem) {
        this.endlessScrollListener = listener;
        return setEndlessProgressItem(progressItem);
    }

    /**
     * A null item turns endless loading off.
     */
    public FlexibleAdapter<T> setEndlessProgressItem(T progressItem) {
        this.progressItem = progressItem;
        return this;
    }

    public FlexibleAdapter<T> setEndlessPageSize(int pageSize) {
        this.endlessPageSize = pageSize;
        return this;
    }

    /**
     * Loading starts only when the last row is shown; loading at start-up is not offered, so only
     * false is meaningful.
     */
    public FlexibleAdapter<T> setLoadingMoreAtStartUp(boolean enable) {
        // The flag is ignored in this stub; in the real FlexibleAdapter, true makes it load more
        // at start-up.
        return this;
    }

    /**
     * Removes the progress item and appends the new page. A page shorter than the page size (or
     * none) ends endless loading.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        int newItemsSize = newItems == null ? 0 : newItems.size();
        if (progressItem != null) {
            int progressPosition = items.indexOf(progressItem);
            if (progressPosition >= 0) {
                items.remove(progressPosition);
                notifyItemRemoved(progressPosition);
            }
        }
        boolean noMore = newItemsSize == 0 || (endlessPageSize > 0 && newItemsSize < endlessPageSize);
        if (noMore) {
            progressItem = null;
        }
        if (newItemsSize > 0) {
            addItems(items.size(), newItems);
        }
        endlessLoading = false;
        if (noMore && endlessScrollListener != null) {
            endlessScrollListener.noMoreLoad(newItemsSize);
        }
    }

    private void triggerLoadMore() {
        if (endlessScrollListener == null || progressItem == null || endlessLoading) {
            return;
        }
        endlessLoading = true;
        // The list must not change while RecyclerView is binding, so the progress row and the
        // callback wait for the next loop pass.
        handler.post(() -> {
            if (progressItem == null) {
                endlessLoading = false;
                return;
            }
            int lastPosition = items.size();
            int currentPage = endlessPageSize > 0 ? (int) Math.ceil((double) lastPosition / endlessPageSize) : 0;
            addItem(progressItem);
            endlessScrollListener.onLoadMore(lastPosition, currentPage);
        });
    }
}
