/*
 * Converts the gap to whole pixels once, then splits each gap between the cells on its two sides
 * so that every column loses the same width.
 */
package com.ObviVex.MinimalWallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid by a number of dp, between cells only: none at the grid's edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int column = position % columns;
        outRect.left = column * spacing / columns;
        // With 4 columns and 8 px, columns 0 to 3 get left/right 0/6, 2/4, 4/2 and 6/0: each cell
        // loses 6 px, and facing sides add up to 8.
        outRect.right = spacing - (column + 1) * spacing / columns;
        outRect.top = position < columns ? 0 : spacing;
    }
}
