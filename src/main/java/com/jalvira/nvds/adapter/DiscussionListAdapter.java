/*
 * Lists chat conversations, one row per dealer with its name, a one-letter badge and an unread
 * count. Tapping a row opens ChatListActivity for that dealer. Rows live in the base adapter's
 * items list: setAllItems replaces them and setItems appends to them, and both redraw the whole
 * list.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ChatListActivity;
import com.jalvira.nvds.vo.DiscussionVo;

import java.util.List;

public class DiscussionListAdapter extends RecyclerViewAdapter<DiscussionVo.DataVo> {

    private Context mContext;


    public DiscussionListAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public DiscussionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_discussion_item, parent, false);
        return new DiscussionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // onCreateViewHolder only returns DiscussionViewHolder, so this cast holds for holders
        // made here.
        DiscussionViewHolder discussionHolder = (DiscussionViewHolder) holder;

        discussionHolder.tvDealerName.setText(items.get(position).getDealerName());
        String unreadMsgCount = items.get(position).getUnreadMsg();
        // The badge shows only for a non-null count other than "0": "3" shows "3", while null or
        // "0" hides it. Both branches set visibility because holders are recycled between rows.
        if (unreadMsgCount != null && !unreadMsgCount.equalsIgnoreCase("0")) {
            discussionHolder.tvUnReadCount.setVisibility(View.VISIBLE);
            discussionHolder.tvUnReadCount.setText(items.get(position).getUnreadMsg());
        } else {
            discussionHolder.tvUnReadCount.setVisibility(View.GONE);
        }

        discussionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChatListActivity receives the dealer id under "chat_user_id" and the name under
                // "chat_user_name".
                Intent intent = new Intent(mContext, ChatListActivity.class);
                intent.putExtra("chat_user_id", items.get(position).getDealerId());
                intent.putExtra("chat_user_name", items.get(position).getDealerName());
                mContext.startActivity(intent);
            }
        });

        String name = items.get(position).getDealerName();
        // A null or empty name skips the badge; otherwise its first character is shown, e.g.
        // "delta" gives "d".
        if (name != null && name.length() > 0) {
            String firstLetter = name.substring(0, 1);
            discussionHolder.tvDealerProfile.setText(firstLetter);
        }

    }

    /**
     * Refills the list in place and rebinds every row.
     */
    public void setAllItems(List<DiscussionVo.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so a repeated page appears twice.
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
