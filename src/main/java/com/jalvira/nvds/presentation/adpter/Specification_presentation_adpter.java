/*
 * Lists a presentation's specification entries in a recycler list. Each row shows product, party,
 * site, address, quantity, comment text and date next to an image. Rows come from one layout and
 * are bound by position from the inherited items list. Glide loads the image with full disk
 * caching, and tapping the image opens a zoom screen for that image's path. setAllItems replaces
 * the content and setItems extends it.
 */
package com.jalvira.nvds.presentation.adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.presentation.presentation_model.Specification_model;

import java.util.List;

public class Specification_presentation_adpter extends RecyclerViewAdapter<Specification_model.DataVo> {
    /**
     * Used to inflate rows, to scope Glide loads and to start the zoom activity.
     */
    Context context;

    public class MyViewHolder extends ItemViewHolder {
        ImageView img_comment;
        TextView txt_Address;
        TextView txt_comment;
        TextView txt_date_and_time;
        TextView txt_item_name;
        TextView txt_party_name;
        TextView txt_qty;
        TextView txt_site_name;

        public MyViewHolder(View view) {
            super(view);
            this.txt_item_name = (TextView) view.findViewById(R.id.txt_item_name);
            this.txt_party_name = (TextView) view.findViewById(R.id.txt_party_name);
            this.txt_site_name = (TextView) view.findViewById(R.id.txt_site_name);
            this.txt_Address = (TextView) view.findViewById(R.id.txt_Address);
            this.txt_qty = (TextView) view.findViewById(R.id.txt_qty);
            this.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            this.txt_date_and_time = (TextView) view.findViewById(R.id.txt_date_and_time);
            this.img_comment = (ImageView) view.findViewById(R.id.img_comment);
        }
    }

    public Specification_presentation_adpter(Context context) {
        this.context = context;
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the stored context rather than the parent's. Attach is false so the
        // recycler view adds the row.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_specification_presentation, viewGroup, false));
    }

    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int i) {
        MyViewHolder myViewHolder = (MyViewHolder)itemViewHolder;
        Log.e("TAG", "com.jalvira.nvds.presentation is this-->" + this.items.toString());
        // Every value gets a leading colon and space to follow a label in the layout. Because
        // string concatenation is used, a null field prints as a colon, a space and the word null.
        myViewHolder.txt_item_name.setText(": " + this.items.get(i).getProduct_name());
        myViewHolder.txt_party_name.setText(": " + this.items.get(i).getParty_name());
        myViewHolder.txt_site_name.setText(": " + this.items.get(i).getSite_name());
        myViewHolder.txt_Address.setText(": " + this.items.get(i).getAddress());
        myViewHolder.txt_qty.setText(": " + this.items.get(i).getQty());
        myViewHolder.txt_comment.setText(": " + this.items.get(i).getComment());
        myViewHolder.txt_date_and_time.setText(": " + this.items.get(i).getComment_date());
        // DiskCacheStrategy.ALL keeps both source and transformed images on disk, so a rebound row
        // can reload without fetching again. The launcher icon shows while loading.
        GlideApp.with(this.context).load(this.items.get(i).getImage_path()).placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHolder.img_comment);
        // Sends share as false and the image path under product_image_url, reading the record
        // again at tap time through the bind-time position i.
        myViewHolder.img_comment.setOnClickListener(view -> {
            Intent intent = new Intent(Specification_presentation_adpter.this.context, ProductImageZoomActivity.class);
            intent.putExtra("share", false);
            intent.putExtra("product_image_url", Specification_presentation_adpter.this.items.get(i).getImage_path());
            Specification_presentation_adpter.this.context.startActivity(intent);
        });
    }

    /**
     * Clears before adding, so the adapter ends up holding exactly the given list, then redraws
     * everything.
     */
    public void setAllItems(List<Specification_model.DataVo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Nothing is cleared here, so a page of 20 added after 20 existing rows leaves 40. The log
     * records only the incoming page size.
     */
    public void setItems(List<Specification_model.DataVo> list) {
        Log.e("TAG", "before clear------setItems after 20--------->" + list.size());
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
