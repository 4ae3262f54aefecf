/*
 * A single-selection list of top-level filters. Tapping a row marks it selected, clears the
 * previously selected row and reports the choice to the listener. previousPos holds the selected
 * index and is reset to -1 whenever the list is replaced or cleared, so an old index is never
 * applied to new data.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.Filters;

import java.util.ArrayList;
import java.util.List;

public class MainFilterAdapter extends RecyclerView.Adapter<MainFilterAdapter.FilterViewHolder> {

    private List<Filters.MainData> mList = new ArrayList<>();
    /**
     * -1 means no row has been selected since the last fill or clear.
     */
    private int previousPos = -1;
    private OnItemSelectListener<Filters.MainData> onItemSelectListener;

    public MainFilterAdapter(OnItemSelectListener<Filters.MainData> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_main_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are not redrawn until a
     * notify call is made.
     */
    public List<Filters.MainData> getList() {
        return mList;
    }

    public void updateData(List<Filters.MainData> newList) {
        mList.clear();
        previousPos = -1;
        mList.addAll(newList);
        notifyDataSetChanged();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;

        private FilterViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(view -> changeSelectedView(getAdapterPosition()));
        }

        private void bindData(Filters.MainData mainData) {
            tv_name.setText(mainData.getName());
            // The selector state comes from the model's flag, so a recycled row shows whether its
            // own item is selected.
            itemView.setSelected(mainData.isSelected());
        }
    }

    /**
     * Example: tapping row 3 after row 1 unsets row 1 and redraws it, sets row 3 and redraws it,
     * stores 3 and reports position 3. Tapping the same row again unsets and resets it, and still
     * reports it.
     */
    public void changeSelectedView(int pos) {
        if (previousPos != -1) {
            mList.get(previousPos).setSelected(false);
            notifyItemChanged(previousPos);
        }
        mList.get(pos).setSelected(true);
        notifyItemChanged(pos);
        previousPos = pos;
        onItemSelectListener.onItemSelect(pos, mList.get(pos));
    }

    public void clearData() {
        mList.clear();
        previousPos = -1;
        notifyDataSetChanged();
    }
}
