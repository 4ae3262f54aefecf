/*
 * Lists the options of one filter group as checkboxes and reports each selection change to an
 * OnFilterAddRemoveListener, passing both the group and the option. updateData swaps in a group
 * and keeps it in mMainData so every callback can name its parent. Selection state lives on the
 * option objects, and onBindViewHolder copies it onto the checkbox. With setSingleChoice(true) a
 * click clears the first selected option found before selecting the clicked one; otherwise a click
 * toggles the clicked option.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.Filters;

import java.util.ArrayList;
import java.util.List;

public class QuotationFilterAdapter extends RecyclerView.Adapter<QuotationFilterAdapter.FilterViewHolder> {

    private List<Filters.MainData.Data> mList = new ArrayList<>();
    private OnFilterAddRemoveListener onFilterAddRemoveListener;
    private Filters.MainData mMainData;
    private boolean singleChoice = false;

    public QuotationFilterAdapter(OnFilterAddRemoveListener onFilterAddRemoveListener) {
        this.onFilterAddRemoveListener = onFilterAddRemoveListener;
    }

    /**
     * Read on every click rather than at bind time, so a change takes effect from the next click.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_sub_filter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder filterViewHolder, int i) {
        filterViewHolder.cb_quotation.setChecked(mList.get(i).isSelected());
        filterViewHolder.cb_quotation.setText(mList.get(i).getName().trim());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(Filters.MainData mainData) {
        // mList holds the same option objects as the group, so setSelected calls made here change
        // the caller's data as well.
        mMainData = mainData;
        mList.clear();
        mList.addAll(mainData.getData());
        notifyDataSetChanged();
    }


    private void changeSelectedView(int position, CheckBox checkBox) {

        // In single-choice mode, clicking the option that is already selected fires onFilterRemove
        // and then onFilterAdd for that same option, and it ends up selected.
        if (singleChoice) {
            // deselect the previously selected item before selecting the clicked one
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelected()) {
                    mList.get(i).setSelected(false);
                    checkBox.setChecked(false);
                    notifyItemChanged(i);
                    onFilterAddRemoveListener.onFilterRemove(mMainData, mList.get(i));
                    break;
                }
            }
            mList.get(position).setSelected(true);
            notifyItemChanged(position);
            onFilterAddRemoveListener.onFilterAdd(mMainData, mList.get(position));
        } else {
            // The checkbox has already toggled itself on click; setChecked brings it back in line
            // with the stored flag before the listener is told.
            if (mList.get(position).isSelected()) {
                mList.get(position).setSelected(false);
                checkBox.setChecked(false);
                onFilterAddRemoveListener.onFilterRemove(mMainData, mList.get(position));
            } else {
                mList.get(position).setSelected(true);
                checkBox.setChecked(true);
                onFilterAddRemoveListener.onFilterAdd(mMainData, mList.get(position));
            }
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_quotation;

        private FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            cb_quotation = itemView.findViewById(R.id.cb_quotation);
            cb_quotation.setOnClickListener(v -> {
                // Reads the holder's position at click time, so a click follows the row this
                // holder currently shows.
                changeSelectedView(getAdapterPosition(), cb_quotation);
            });
        }

        private void bindData(Filters.MainData.Data data) {
        }
    }

    /**
     * Called once per change; a single-choice switch produces a remove for the old option followed
     * by an add for the new one.
     */
    public interface OnFilterAddRemoveListener {
        void onFilterAdd(Filters.MainData parent, Filters.MainData.Data item);

        void onFilterRemove(Filters.MainData parent, Filters.MainData.Data item);
    }
}
