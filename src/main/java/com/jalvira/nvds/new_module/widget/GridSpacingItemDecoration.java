/*
 * Gives each grid cell its share of the gaps, so the gaps come out equal even though every cell
 * pads only its own sides. The column, span width and first-row flag come from GridLayoutManager's
 * span data when it is available, and from position arithmetic otherwise.
 */
package com.jalvira.nvds.new_module.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: `spacing` pixels between columns and rows, and, with
 * includeEdge, also along the outer edges. A cell's column is its span index, so rows that span
 * the full width (headers) do not shift the cells after them.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offsets set here, so outRect keeps the values it
        // came in with.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column;
        int spanSize = 1;
        boolean firstRow;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager && view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            GridLayoutManager glm = (GridLayoutManager) lm;
            column = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
            firstRow = glm.getSpanSizeLookup().getSpanGroupIndex(position, glm.getSpanCount()) == 0;
        } else {
            // This fallback treats every item as one column wide, so the column and the first row
            // follow from the position alone.
            column = position % spanCount;
            firstRow = position < spanCount;
        }
        if (column < 0) {
            column = 0;
        }
        int endColumn = Math.min(column + spanSize, spanCount);

        if (includeEdge) {
            // With spanCount 3 and spacing 12, columns 0, 1 and 2 get left 12, 8, 4 and right 4,
            // 8, 12. Each inner gap is then 4 + 8 = 12, and both outer edges get 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = endColumn * spacing / spanCount;
            if (firstRow) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // In the same example without edges, the columns get left 0, 4, 8 and right 8, 4, 0.
            // The inner gaps stay 12 and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - endColumn * spacing / spanCount;
            if (!firstRow) {
                outRect.top = spacing;
            }
        }
    }
}
