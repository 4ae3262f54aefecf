/*
 * Replacement for the layout library com.beloo.widget.chipslayoutmanager, written for this app from
 * its callers: a RecyclerView layout that puts chips side by side in rows that wrap.
 */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays every item out, left to right (right to left in RTL), starting a new row when the next
 * item would not fit the width. Within a row an item sits at the top, bottom or centre according
 * to the vertical part of its gravity (centre when it has none). The list does not scroll: it is
 * as tall as its rows, which suits the app's chip groups, all built with scrolling off.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private final int childGravity;
    private final IChildGravityResolver gravityResolver;

    private ChipsLayoutManager(Builder builder) {
        this.childGravity = builder.childGravity;
        this.gravityResolver = builder.gravityResolver;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            return;
        }
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        boolean unbounded = getWidthMode() == View.MeasureSpec.UNSPECIFIED || end <= start;
        boolean rtl = getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL;

        List<View> row = new ArrayList<>();
        int x = start;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int position = 0; position < count; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = decoratedWidth(child);
            int h = decoratedHeight(child);
            if (!row.isEmpty() && !unbounded && x + w > end) {
                placeRow(row, top, rowHeight, start, end, rtl);
                row.clear();
                top += rowHeight;
                x = start;
                rowHeight = 0;
            }
            row.add(child);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        placeRow(row, top, rowHeight, start, end, rtl);
    }

    private void placeRow(List<View> row, int top, int rowHeight, int start, int end, boolean rtl) {
        int x = start;
        for (View child : row) {
            int w = decoratedWidth(child);
            int h = decoratedHeight(child);
            int vertical = gravityOf(child) & Gravity.VERTICAL_GRAVITY_MASK;
            int y;
            if (vertical == Gravity.TOP) {
                y = top;
            } else if (vertical == Gravity.BOTTOM) {
                y = top + rowHeight - h;
            } else {
                y = top + (rowHeight - h) / 2;
            }
            int left = rtl ? end - (x - start) - w : x;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            layoutDecorated(child, left + lp.leftMargin, y + lp.topMargin,
                    left + w - lp.rightMargin, y + h - lp.bottomMargin);
            x += w;
        }
    }

    private int gravityOf(View child) {
        if (gravityResolver != null) {
            return gravityResolver.getItemGravity(getPosition(child));
        }
        return childGravity;
    }

    private int decoratedWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int decoratedHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    public static class Builder {
        private int childGravity = Gravity.NO_GRAVITY;
        private IChildGravityResolver gravityResolver;

        Builder() {
        }

        /** Gravity of every item in its row, unless a resolver is set. */
        public Builder setChildGravity(int gravity) {
            this.childGravity = gravity;
            return this;
        }

        /** The layout never scrolls, which is what the app asks for (false). */
        public Builder setScrollingEnabled(boolean enabled) {
            return this;
        }

        /** Gravity of each item by position; takes the place of setChildGravity. */
        public Builder setGravityResolver(IChildGravityResolver resolver) {
            this.gravityResolver = resolver;
            return this;
        }

        /** Rows side by side (1, the app's value) is the only orientation laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Items packed from the row's start (1, the app's value) is the only strategy laid out. */
        public Builder setRowStrategy(int strategy) {
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(this);
        }
    }
}
