/*
 * Shows the values of one filter group as checkboxes and reports each selection change together
 * with that group. updateData loads a group, copying its values and remembering the group so every
 * callback can name it. Taps toggle a value's selected flag, while removeSelection and
 * setSelection let the host force a state. Every change goes through the values' own selected
 * flags, which bindData reads back.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.Filters;

import java.util.ArrayList;
import java.util.List;

public class SubFilterAdapter extends RecyclerView.Adapter<SubFilterAdapter.FilterViewHolder> {

    private List<Filters.MainData.Data> mList = new ArrayList<>();
    private OnFilterAddRemoveListener onFilterAddRemoveListener;
    /**
     * The group last loaded by updateData, passed with every callback; it is null before the first
     * load.
     */
    private Filters.MainData mMainData;

    public SubFilterAdapter(OnFilterAddRemoveListener onFilterAddRemoveListener) {
        this.onFilterAddRemoveListener = onFilterAddRemoveListener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sub_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the group's values into the adapter's own list, so mainData.getData() must not be
     * null.
     */
    public void updateData(Filters.MainData mainData) {
        mMainData = mainData;
        mList.clear();
        mList.addAll(mainData.getData());
        notifyDataSetChanged();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_quotation;

        private FilterViewHolder(View view) {
            super(view);
            cb_quotation = view.findViewById(R.id.cb_quotation);
            cb_quotation.setOnClickListener(v -> changeSelectedView(getAdapterPosition(), cb_quotation));
        }

        private void bindData(Filters.MainData.Data data) {
            // The name is trimmed for display only; the stored name is unchanged.
            cb_quotation.setText(data.getName().trim());
            cb_quotation.setChecked(data.isSelected());
        }
    }

    /**
     * Sets both the checkbox and the model so they agree without a rebind, then calls
     * onFilterRemove or onFilterAdd to match the new state.
     */
    private void changeSelectedView(int position, CheckBox checkBox) {
        if (mList.get(position).isSelected()) {
            checkBox.setChecked(false);
            mList.get(position).setSelected(false);
            onFilterAddRemoveListener.onFilterRemove(mMainData, mList.get(position));
        } else {
            checkBox.setChecked(true);
            mList.get(position).setSelected(true);
            onFilterAddRemoveListener.onFilterAdd(mMainData, mList.get(position));
        }
    }

    /**
     * Calls onFilterRemove only if the value was selected, so clearing a value that is already
     * clear just refreshes its row.
     */
    public void removeSelection(int position) {
        if (mList.get(position).isSelected()) {
            mList.get(position).setSelected(false);
            onFilterAddRemoveListener.onFilterRemove(mMainData, mList.get(position));
        }
        notifyItemChanged(position);
    }

    /**
     * Mirrors removeSelection: onFilterAdd fires only on a real change, and the row is always
     * refreshed.
     */
    public void setSelection(int position) {
        if (!mList.get(position).isSelected()) {
            mList.get(position).setSelected(true);
            onFilterAddRemoveListener.onFilterAdd(mMainData, mList.get(position));
        }
        notifyItemChanged(position);
    }

    /**
     * Keeps mMainData; only updateData loads a new group.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<Filters.MainData.Data> getList() {
        return mList;
    }

    public interface OnFilterAddRemoveListener {
        void onFilterAdd(Filters.MainData mainData, Filters.MainData.Data filterModel);

        void onFilterRemove(Filters.MainData mainData, Filters.MainData.Data filterModel);
    }

}
