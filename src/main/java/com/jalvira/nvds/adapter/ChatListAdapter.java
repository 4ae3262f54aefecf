/*
 * Shows a chat thread in which every message uses one layout holding both a sent and a received
 * bubble, and the bind shows only one of them. A message counts as sent when its creator matches
 * the user id stored at construction. Messages can be appended in bulk, prepended as a block with
 * range notifications (e.g. older history), or appended with range notifications.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.vo.ChatVo;

import java.util.List;

public class ChatListAdapter extends RecyclerViewAdapter<ChatVo.DataVo> {

    private final static String TAG = ChatListAdapter.class.getName();
    private Context mContext;
    private String profileChar, mChatName;
    private String userId;

    /**
     * profileChar is the first character of chatName, so an empty name throws
     * StringIndexOutOfBoundsException and a null name throws NullPointerException.
     */
    public ChatListAdapter(Context context, String chatName) {
        this.mContext = context;
        this.mChatName = chatName;
        this.profileChar = mChatName.substring(0, 1);
        userId = AppSetting.getString(mContext, "user_id", "");
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_item, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        ChatVo.DataVo data = items.get(position);
        String date = Util.getChatDate(data.getCreatedAt());
        // Creator and stored user id are compared ignoring case; a match shows the sender bubble
        // and hides the receiver bubble, otherwise the reverse.
        if (data.getCreatedBy().equalsIgnoreCase(userId)) {
            chatViewHolder.llRcv.setVisibility(View.GONE);
            chatViewHolder.llSender.setVisibility(View.VISIBLE);
            chatViewHolder.tvSendMsg.setText(data.getChatText());
            chatViewHolder.tvSendMsgTime.setText(date);
        } else {
            chatViewHolder.llSender.setVisibility(View.GONE);
            chatViewHolder.llRcv.setVisibility(View.VISIBLE);
            chatViewHolder.tvRcvMsg.setText(data.getChatText());
            chatViewHolder.tvRcvMsgTime.setText(date);
        }
    }

    /**
     * Appends to the current items rather than replacing them, then redraws everything.
     */
    public void setAllItems(List<ChatVo.DataVo> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top and notifies only that range, so existing rows shift down, e.g. 5 added
     * to 10 moves the old rows to indexes 5 to 14.
     */
    public void addItemFirst(List<ChatVo.DataVo> data) {
        this.items.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }


    public void addItemsLast(List<ChatVo.DataVo> data) {
        // Start is read before adding, e.g. 8 existing items plus 3 new notifies the range
        // starting at 8 with count 3.
        int start = this.items.size();
        this.items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public class ChatViewHolder extends ItemViewHolder {
        private TextView tvRcvMsg, tvRcvMsgTime, tvSendMsg, tvSendMsgTime;
        private LinearLayout llRcv, llSender;

        public ChatViewHolder(View view) {
            super(view);
            tvRcvMsg = (TextView) view.findViewById(R.id.adi_tvRcvMsg);
            tvRcvMsgTime = (TextView) view.findViewById(R.id.adi_tvRcvMsgTime);
            tvSendMsg = (TextView) view.findViewById(R.id.adi_tvSendMsg);
            tvSendMsgTime = (TextView) view.findViewById(R.id.adi_tvSndMsgTime);
            llRcv = (LinearLayout) view.findViewById(R.id.adi_llReciverMsg);
            llSender = (LinearLayout) view.findViewById(R.id.adi_llSenderMsg);
        }
    }
}
