/*
 * Shows a short row of status choices in which at most one is marked selected, and reports a tap
 * to the hosting fragment. setItem loads the first three statuses, and onBindViewHolder mirrors
 * each entry's selected flag onto its TextView. A tap clears every flag, sets the tapped one and
 * calls back through OnStatusItemClickListener.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.StatusSynVo;

import java.util.List;

public class StatusAdapter extends RecyclerViewAdapter<StatusSynVo.DataVo> {

    private Context mContext;
    private OnStatusItemClickListener onItemClickListener;
    private Fragment mFragment;

    public StatusAdapter(Context context, Fragment fragment) {
        super();
        this.mContext = context;
        this.mFragment = fragment;
        // The fragment must implement OnStatusItemClickListener; otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.onItemClickListener = (OnStatusItemClickListener) fragment;
    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_status, parent, false);
        return new StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ItemViewHolder holder, final int position) {
        final StatusViewHolder viewHolder = (StatusViewHolder) holder;

        viewHolder.tvStatus.setText(items.get(position).getStatusName());

        // Selection state lives in the data entries, not in the views, so recycled rows show the
        // right state after rebinding.
        if (items.get(position).isSelected()) {
            viewHolder.tvStatus.setSelected(true);
        } else {
            viewHolder.tvStatus.setSelected(false);
        }


        viewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves only the tapped status selected. unSelectAll
                // also rebinds all rows, so the previously selected one loses its highlight.
                unSelectAll(items);
                items.get(position).setSelected(true);
                viewHolder.tvStatus.setSelected(true);
                onItemClickListener.onStatusItemClick(items.get(position));
            }
        });

    }

    /**
     * Replaces the current entries with the first three of the given list. The list must hold at
     * least three entries, or get throws IndexOutOfBoundsException.
     */
    public void setItem(List<StatusSynVo.DataVo> items) {
        this.items.clear();
        for (int i = 0; i < 3; i++) {
            this.items.add(items.get(i));
        }

        notifyDataSetChanged();
    }

    private void unSelectAll(List<StatusSynVo.DataVo> items) {

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }

        notifyDataSetChanged();
    }

    static class StatusViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        private TextView tvStatus;

        public StatusViewHolder(View itemView) {
            super(itemView);
            tvStatus = (TextView) itemView.findViewById(R.id.as_tvStatusName);
        }

    }

    public interface OnStatusItemClickListener{
        void onStatusItemClick(StatusSynVo.DataVo model);
    }
}
