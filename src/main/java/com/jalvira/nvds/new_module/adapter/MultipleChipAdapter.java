/*
 * Shows a list of product parameters, one name per row, in a RecyclerView. addData swaps in a new
 * list and redraws everything, clearData empties it, and getSelectedIds reads the id of every item
 * currently held, in row order.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.ProductParam;

import java.util.ArrayList;
import java.util.List;

public class MultipleChipAdapter extends RecyclerView.Adapter<MultipleChipAdapter.ViewHolder> {

    private List<ProductParam> mList = new ArrayList<>();
    private LayoutInflater layoutInflater;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        return new ViewHolder(layoutInflater.inflate(R.layout.rv_product_info_param_item, parent, false));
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

        private ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        private void bindData(ProductParam product) {
            tv_name.setText(product.getName());
        }
    }

    /**
     * Replaces the whole list rather than appending; an empty argument leaves no rows.
     */
    public void addData(List<ProductParam> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so edits made through it change the rows without any notify
     * call.
     */
    public List<ProductParam> getData() {
        return mList;
    }

    /**
     * An empty adapter yields an empty list.
     */
    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (ProductParam productParam : mList) {
            ids.add(productParam.getId());
        }
        return ids;
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }
}
