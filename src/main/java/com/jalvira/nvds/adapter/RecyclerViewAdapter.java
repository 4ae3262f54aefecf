/*
 * Base adapter whose item count follows the public items list; subclasses create and bind the
 * views and must call a notify method after changing items.
 */
package com.jalvira.nvds.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

public abstract class RecyclerViewAdapter<ITEM_T> extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {
    public ArrayList<ITEM_T> items = new ArrayList<ITEM_T>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View view) {
            super(view);
        }

    }
}
