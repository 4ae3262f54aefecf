package com.jalvira.nvds.new_module.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to within visibleThreshold items of its end.
 * The caller loads page 0 itself; the first callback passes page 1, then 2, and so on. A new page
 * is asked for only after the previous one has grown the list, so one scroll never asks twice.
 * The threshold counts items, also in a grid.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int STARTING_PAGE_INDEX = 0;

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;

    private int currentPage = STARTING_PAGE_INDEX;
    private int previousTotalItemCount = 0;
    // True while the page asked for last has not arrived yet (and before page 0 arrives).
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager, int visibleThreshold) {
        this((LinearLayoutManager) layoutManager, visibleThreshold);
    }

    /**
     * Also called with dx = dy = 0 after a layout, so a first page too short to scroll still leads
     * to the next one.
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            // Rows were removed. An emptied list is being reloaded from page 0.
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                currentPage = STARTING_PAGE_INDEX;
                loading = true;
            }
        }

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && lastVisibleItemPosition != RecyclerView.NO_POSITION
                && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Starts over, for a list that is emptied and loaded again from page 0.
     */
    public void resetState() {
        currentPage = STARTING_PAGE_INDEX;
        previousTotalItemCount = 0;
        loading = true;
    }

    /**
     * Loads the given page (1, 2, ...); totalItemsCount is the number of rows shown now.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
