/*
 * Sets up a RecyclerView adapter with two holder kinds chosen by row position, both inflated from
 * the same layout. It reports zero rows, so RecyclerView never asks it to create or bind a holder.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvira.nvds.R;

public class NewGroupListAdapter extends RecyclerView.Adapter {

    /**
     * The two codes only need to differ from each other and from -1, the fallback of
     * getItemViewType.
     */
    private static int TYPE_SIMILAR = 2;
    private static int TYPE_NORMAL = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_NORMAL gets NormalViewHolder; every other code, including -1 from
        // getItemViewType, falls through to SimilarViewHolder.
        if (viewType == TYPE_NORMAL) {
            return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_group_item, parent, false));
        } else {
            return new SimilarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_group_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to TYPE_NORMAL and position 1 to TYPE_SIMILAR; any later position
        // returns -1.
        switch (position) {
            case 0:
                return TYPE_NORMAL;
            case 1:
                return TYPE_SIMILAR;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {

        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SimilarViewHolder extends RecyclerView.ViewHolder {

        public SimilarViewHolder(View itemView) {
            super(itemView);
        }
    }
}
