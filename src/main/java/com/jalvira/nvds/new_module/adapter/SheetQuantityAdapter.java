/*
 * Shows one row per sheet size, with its name and quantity. Data arrives only through addData,
 * which replaces the whole list and redraws every row. getData exposes the same list the rows are
 * drawn from.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.SizesQuantity;

import java.util.ArrayList;
import java.util.List;

public class SheetQuantityAdapter extends RecyclerView.Adapter<SheetQuantityAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never swapped for another list, so a list obtained from getData
     * keeps reflecting later addData calls.
     */
    private List<SizesQuantity> mList = new ArrayList<>();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_product_info_sheet_quantity, parent, false));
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
        private TextView tv_sheets, tv_quantity;

        private ViewHolder(View view) {
            super(view);
            tv_sheets = view.findViewById(R.id.tv_sheets);
            tv_quantity = view.findViewById(R.id.tv_quantity);
        }

        private void bindData(SizesQuantity data) {
            tv_sheets.setText(data.getSizeName());
            tv_quantity.setText(data.getQuantity());
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * reach the rows; an empty list clears the display.
     */
    public void addData(List<SizesQuantity> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list, and editing it changes the rows without notifying
     * RecyclerView.
     */
    public List<SizesQuantity> getData() {
        return mList;
    }

}
