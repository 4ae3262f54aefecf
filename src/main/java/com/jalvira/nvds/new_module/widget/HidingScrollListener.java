package com.jalvira.nvds.new_module.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Moves a bar of the given height out of sight as the list scrolls up and back as it scrolls
 * down. While scrolling, onMoved reports how far (0 to the bar's height) the bar should be moved
 * up. When the scroll stops, the bar snaps: onHide if it was more than partly hidden, onShow
 * otherwise; at the top of the list it always shows.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {

    private final int barHeight;
    // How far the bar is moved up now, 0 .. barHeight.
    private int offset = 0;

    public HidingScrollListener(int barHeight) {
        this.barHeight = Math.max(barHeight, 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0) {
            return;
        }
        int moved = Math.max(0, Math.min(barHeight, offset + dy));
        if (moved != offset) {
            offset = moved;
            onMoved(offset);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        boolean atTop = !recyclerView.canScrollVertically(-1);
        if (atTop || offset * 2 < barHeight) {
            offset = 0;
            onShow();
        } else {
            offset = barHeight;
            onHide();
        }
    }

    public abstract void onMoved(int distance);

    public abstract void onShow();

    public abstract void onHide();
}
