/*
 * Lists toppings by name, each with an optional remove icon that reports the tapped topping to a
 * listener. The adapter holds the list given to its constructor, not a copy, so addData clears and
 * fills that same list. canDelete and the listener are read when each holder is built. Without
 * canDelete the icon is hidden, and with canDelete but no listener the icon shows yet does
 * nothing.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.Toppings;

import java.util.ArrayList;
import java.util.List;

public class ToppingAdapter extends RecyclerView.Adapter<ToppingAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, so the ArrayList created here is never used.
     */
    private List<Toppings> mList = new ArrayList<>();
    private boolean canDelete = true;
    private OnItemSelectListener<Toppings> onItemSelectListener;

    public ToppingAdapter(boolean canDelete, List<Toppings> mList) {
        this.canDelete = canDelete;
        this.mList = mList;
    }

    public ToppingAdapter(boolean canDelete, List<Toppings> mList, OnItemSelectListener<Toppings> onItemSelectListener) {
        this.canDelete = canDelete;
        this.mList = mList;
        this.onItemSelectListener = onItemSelectListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_topping_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView img_remove;

        private ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            img_remove = view.findViewById(R.id.img_remove);
            // Read once, when the holder is built, so the icon's visibility and click handling
            // stay fixed for the holder's life.
            if (canDelete) {
                if (onItemSelectListener != null) {
                    img_remove.setOnClickListener(v -> {
                        // The row may be mid-removal or not yet laid out, in which case
                        // getAdapterPosition returns NO_POSITION and the tap is ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        // The adapter does not remove the row itself; the listener gets the
                        // position and the topping and handles removal.
                        onItemSelectListener.onItemSelect(position, mList.get(position));
                    });
                }
            } else {
                img_remove.setVisibility(View.GONE);
            }
        }

        private void bindData(Toppings data) {
            tv_name.setText(data.getName());
        }
    }

    /**
     * Replaces the whole contents and redraws every row.
     */
    public void addData(List<Toppings> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Page 0 replaces the list. Later pages append, and only the new range is announced, so 10
     * rows plus 5 more gives notifyItemRangeInserted(10, 5).
     */
    public void addData(int page, List<Toppings> list) {
        if (page == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int size = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }
}
