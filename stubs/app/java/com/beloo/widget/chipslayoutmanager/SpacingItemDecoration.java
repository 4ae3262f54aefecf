/*
 * Replacement for the layout library com.beloo.widget.chipslayoutmanager, written for this app from
 * its callers: the gaps between chips.
 */
package com.beloo.widget.chipslayoutmanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts horizontalSpacing pixels between chips side by side and verticalSpacing pixels between
 * rows: half of each on either side of every chip.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = horizontalSpacing / 2;
        int top = verticalSpacing / 2;
        outRect.set(left, top, horizontalSpacing - left, verticalSpacing - top);
    }
}
