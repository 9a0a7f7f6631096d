// Stand-in for eu.davidea.flexibleadapter (common.FlexibleItemDecoration): equal spacing around the rows of chosen view types.
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FlexibleItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final SparseIntArray offsets = new SparseIntArray();

    public FlexibleItemDecoration(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rows whose view type (the item layout) is viewType get offset dp on every side.
     */
    public FlexibleItemDecoration addItemViewType(int viewType, int offset) {
        offsets.put(viewType, (int) (offset * density));
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            outRect.setEmpty();
            return;
        }
        int offset = offsets.get(adapter.getItemViewType(position), 0);
        outRect.set(offset, offset, offset, offset);
    }
}
