/*
 * Shows one row per dealer with its name and total, and opens Inquiry_Dealer_data_detail when a
 * row is tapped. The status and header given to the constructor are passed on with every tap,
 * together with that row's dealer id. setAllItems replaces the inherited items list and setItems
 * appends to it, and both redraw the whole list.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.user_inquiry.Inquiry_Dealer_data_detail;
import com.jalvira.nvds.vo.Dealer_datavo;

import java.util.List;

public class Inquiry_dealer_detail_adpter extends RecyclerViewAdapter<Dealer_datavo.DataVo> {

    private Context mContext;
    private String status,header;


    public Inquiry_dealer_detail_adpter(Context context,String status,String header) {
        mContext = context;
        this.status = status;
        this.header = header;
    }

    @Override
    public InquioryAdminViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.inquiry_dealer_detail_row, viewGroup, false);
        return new InquioryAdminViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates InquioryAdminViewHolder
        // instances.
        InquioryAdminViewHolder itemViewHolder = (InquioryAdminViewHolder) viewHolder;

        itemViewHolder.txt_dealer_name.setText(items.get(position).getDealer_name());

        itemViewHolder.txt_dealer_total.setText(items.get(position).getTotalrecord());

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The position was captured when the row was bound, so the dealer id is read from
               // whatever item sits at that index when the tap happens.
               Intent mIntent = new Intent(mContext,Inquiry_Dealer_data_detail.class);
               mIntent.putExtra("status",status);
               mIntent.putExtra("header",header);
               mIntent.putExtra("dealer_id",items.get(position).getDealer_id());
               mContext.startActivity(mIntent);
               notifyDataSetChanged();

            }
        });
    }


    /**
     * Clears first, so rows from the earlier load do not survive a refresh.
     */
    public void setAllItems(List<Dealer_datavo.DataVo> nItems) {
        items.clear();
        items.addAll(nItems);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows, for example a further page of dealers, and then redraws
     * every row.
     */
    public void setItems(List<Dealer_datavo.DataVo> nItems) {
        items.addAll(nItems);
        notifyDataSetChanged();
    }

    public class InquioryAdminViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        private TextView txt_dealer_name;
        private TextView txt_dealer_total;


        public InquioryAdminViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once here so that each bind only sets their text.
            txt_dealer_name = (TextView) itemView.findViewById(R.id.txt_dealer_name);
            txt_dealer_total = (TextView) itemView.findViewById(R.id.txt_dealer_total);
        }
    }
}
