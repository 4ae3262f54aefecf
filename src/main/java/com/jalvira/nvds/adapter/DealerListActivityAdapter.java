/*
 * Displays dealer names in a RecyclerView with a one-letter badge, built on the
 * RecyclerViewAdapter base whose items list holds the DiscussionVo.DataVo rows. Callers either
 * replace the whole list with setAllItems or append a page with setItems, and both redraw every
 * row. Rows show no unread count, and their click listener does nothing.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.DiscussionVo;

import java.util.List;

public class DealerListActivityAdapter extends RecyclerViewAdapter<DiscussionVo.DataVo> {

    private Context mContext;

    public DealerListActivityAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_dealer_item, parent, false);
        return new DiscussionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns DiscussionViewHolder, so this cast holds for every
        // holder this adapter creates.
        DiscussionViewHolder discussionHolder = (DiscussionViewHolder) holder;

        discussionHolder.tvDealerName.setText(items.get(position).getDealerName());
         // The unread badge is hidden on every row, whatever the item holds.
         discussionHolder.tvUnReadCount.setVisibility(View.GONE);

        discussionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A null or empty name skips the badge; otherwise the first character is shown as is, e.g.
        // "delta" gives "d", with no upper-casing.
        String name = items.get(position).getDealerName();
        if (name != null && name.length() > 0) {
            String firstLetter = name.substring(0,1);
            discussionHolder.tvDealerProfile.setText(firstLetter);
        }

    }

    /**
     * Refills the existing list in place rather than swapping the reference; notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void setAllItems(List<DiscussionVo.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so passing the same page twice shows each dealer twice.
     */
    public void setItems(List<DiscussionVo.DataVo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class DiscussionViewHolder extends ItemViewHolder {

        private TextView tvDealerName;
        private final TextView tvDealerProfile;
        private TextView tvUnReadCount;

        public DiscussionViewHolder(View itemView) {
            super(itemView);
            tvDealerName = (TextView) itemView.findViewById(R.id.adi_tvDealerName);
            tvDealerProfile = (TextView) itemView.findViewById(R.id.adi_ivDealerProfilePhoto);
            tvUnReadCount = (TextView) itemView.findViewById(R.id.adi_tvUnReadCount);
        }
    }
}
