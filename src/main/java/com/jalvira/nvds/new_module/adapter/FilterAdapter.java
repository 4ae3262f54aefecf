/*
 * Shows filter options as rows that can be toggled, and tells an OnFilterAddRemoveListener each
 * time one is switched on or off. The selected flag lives on each Filter item. A tap flips it in
 * changeSelectedView, reports the change, and rebinds that row so tv_name's selected state follows
 * the flag. updateData swaps in a new set of filters, and clearData empties the list.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.GroupList;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private List<GroupList.AvailableFilters.Filter> mList;
    private OnFilterAddRemoveListener onFilterAddRemoveListener;

    public FilterAdapter(OnFilterAddRemoveListener onFilterAddRemoveListener) {
        this.mList = new ArrayList<>();
        this.onFilterAddRemoveListener = onFilterAddRemoveListener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<GroupList.AvailableFilters.Filter> filters) {
        mList.clear();
        mList.addAll(filters);
        notifyDataSetChanged();
    }

    /**
     * Writes the flag as the string "1" or "0" and reads it back through isSelected(). The
     * listener is called after the flag changes, so it sees the item's new state.
     * notifyItemChanged then redraws just this row.
     */
    private void changeSelectedView(int position) {
        if (mList.get(position).isSelected()) {
            mList.get(position).setSelected("0");
            onFilterAddRemoveListener.onFilterRemove(mList.get(position));
        } else {
            mList.get(position).setSelected("1");
            onFilterAddRemoveListener.onFilterAdd(mList.get(position));
        }

        notifyItemChanged(position);
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        private FilterHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // A tap can arrive while the row is being removed or laid out. NO_POSITION is
                // skipped so that -1 is never used as a list index.
                if (position != RecyclerView.NO_POSITION) {
                    changeSelectedView(position);
                }
            });
        }

        private void bindData(GroupList.AvailableFilters.Filter filter) {
            // The name is trimmed for display only; the stored filter keeps its original text.
            tv_name.setText(filter.getName().trim());
            // Copies the item's flag into the view's selected state on every bind, so a recycled
            // row does not keep another filter's highlight.
            tv_name.setSelected(filter.isSelected());
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives a filter when a tap turns it on (onFilterAdd) or off (onFilterRemove).
     */
    public interface OnFilterAddRemoveListener {
        void onFilterAdd(GroupList.AvailableFilters.Filter filter);

        void onFilterRemove(GroupList.AvailableFilters.Filter filter);
    }
}
