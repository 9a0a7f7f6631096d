package com.project.WhiteCoat.Adapter.decorator;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space below each item of a vertical list, and above the first one when includeEdge is set.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Space is added in pixels, as Rect offsets are.
     */
    private final int space;
    private final boolean includeEdge;

    public SpacesItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        // RecyclerView clears outRect before each call, so only adapter position 0 gets a top gap.
        // Every other gap comes from the bottom offset of the item above, so items never get
        // double spacing. A row whose position is no longer known gets no top gap.
        if (includeEdge && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
