/*
 * Lists share options by name and hands the chosen option's watermark setting to a callback. The
 * activity passes itself, the options and an OnClickListener1. A tap on a row calls OnItemClick
 * with the option's getWithwatermark value turned into text by String.valueOf, and the listener
 * decides what to do with it.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.ShareOption;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;

import java.util.List;

public class ShareOptionAdapter extends RecyclerView.Adapter<ShareOptionAdapter.Viewholder> {
    ShareMultipleImageActivity shareMultipleImageActivity;
    OnClickListener1 onClickListener1;
    List<ShareOption.Datum> list;

    public ShareOptionAdapter(ShareMultipleImageActivity shareMultipleImageActivity, List<ShareOption.Datum> list, OnClickListener1 onClickListener1) {
        this.shareMultipleImageActivity = shareMultipleImageActivity;
        this.list = list;
        this.onClickListener1 = onClickListener1;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Viewholder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.share_option_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        viewholder.txt_share_without_watermark.setText(list.get(position).getName());

        // A new listener is set on each bind and captures the bind-time position, so a tap reports
        // the option that was at that index when the row was last bound.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener1.OnItemClick(String.valueOf(list.get(position).getWithwatermark()));
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView txt_share_without_watermark;

        public Viewholder(View itemView) {
            super(itemView);
            txt_share_without_watermark = itemView.findViewById(R.id.txt_share_without_watermark);


        }
    }

    /**
     * Receives the tapped option's watermark value as text, so a boolean true arrives as "true".
     */
    public interface OnClickListener1 {
        void OnItemClick(String withWatermark);
    }
}
