/*
 * Lists orders as single text rows, each built from the inquiry code, the sheet count and the
 * creation time. The list is filled by addData, which replaces or appends. A tap on a row passes
 * its position and item to the OnItemSelectListener. The status id given at construction decides
 * whether an order code is added to the text.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.OrdersList;

import java.util.ArrayList;
import java.util.List;

public class OrdersListAdapter extends RecyclerView.Adapter<OrdersListAdapter.ViewHolder> {
    private List<OrdersList.Data> mList = new ArrayList<>();
    private OnItemSelectListener<OrdersList.Data> onItemSelectListener;
    private String mStatusId;

    public OrdersListAdapter(OnItemSelectListener<OrdersList.Data> onItemSelectListener, String statusId) {
        this.onItemSelectListener = onItemSelectListener;
        mStatusId = statusId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addData(List<OrdersList.Data> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Position 0 replaces the list and redraws all rows. Any other value appends the page and
     * announces only the new range.
     */
    public void addData(int position, List<OrdersList.Data> list) {
        if (position == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int sizeBeforeLoadMore = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(sizeBeforeLoadMore, list.size());
        }
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        private ViewHolder(View item) {
            super(item);
            textView = item.findViewById(R.id.textView);
            // The listener is attached once per holder and reads the position at click time.
            // NO_POSITION (a row being removed or not yet laid out) is ignored, so mList is never
            // indexed with it.
            item.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) onItemSelectListener.onItemSelect(pos, mList.get(pos));
            });
        }

        private void bindData(OrdersList.Data data) {
            String inquiryValue = "";
            // The order code is inserted only for status "53" with a non-null order code. For
            // example, code A1, order code B2 and 5 sheets give "A1 (B2) (5 Sheets) | " followed
            // by the creation time. Every other case gives "A1 (5 Sheets) | " followed by the
            // time.
            if (mStatusId.equals("53")) {
                inquiryValue = data.getInquiry_order_code() != null ? data.getInquiryCode() + " (" + data.getInquiry_order_code() + ") (" + data.getSheets() + " Sheets) | " + data.getCreatedAt()
                        : data.getInquiryCode() + " (" + data.getSheets() + " Sheets) | " + data.getCreatedAt();
            } else {
                inquiryValue = data.getInquiryCode() + " (" + data.getSheets() + " Sheets) | " + data.getCreatedAt();
            }

            textView.setText(inquiryValue);
        }
    }

}
