/*
 * Shows a list of comment records in a RecyclerView, one row each with product name, comment text,
 * comment date and an image loaded through Glide. Rows are inflated from row_comments_presentation
 * and bound from the items list inherited from RecyclerViewAdapter. Tapping a row's image opens
 * ProductImageZoomActivity with that image path and sharing turned off. setAllItems replaces the
 * whole list and setItems appends to it, and both redraw every row.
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
import com.jalvira.nvds.presentation.presentation_model.Comments_model;

import java.util.List;

public class Comments_presentation_adpter extends RecyclerViewAdapter<Comments_model.DataVo> {
    Context context;

    public Comments_presentation_adpter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(context).inflate(R.layout.row_comments_presentation, parent, false);
        return new MyViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // The cast works because onCreateViewHolder returns a MyViewHolder for every view type.
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        Log.e("TAG","com.jalvira.nvds.presentation is this-->"+items.toString());

        myViewHolder.txt_item_name.setText(items.get(position).getProduct_name());
        myViewHolder.txt_comments.setText(items.get(position).getComment());
        myViewHolder.txt_time.setText(items.get(position).getComment_date());
        // The launcher icon shows until the load finishes, and DiskCacheStrategy.ALL keeps both
        // the source and the resized image on disk.
        GlideApp.with(context)
                .load(items.get(position).getImage_path())
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(myViewHolder.img_comment);
        myViewHolder.img_comment.setOnClickListener(view -> {
            Intent intent = new Intent(context, ProductImageZoomActivity.class);
            intent.putExtra("share", false);
            intent.putExtra("product_image_url", items.get(position).getImage_path());
            context.startActivity(intent);
        });

    }


    public class MyViewHolder extends ItemViewHolder{

        TextView txt_item_name;
        TextView txt_comments;
        TextView txt_time;
        ImageView img_comment;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_item_name = itemView.findViewById(R.id.txt_item_name);
            txt_comments = itemView.findViewById(R.id.txt_comments);
            txt_time = itemView.findViewById(R.id.txt_time);
            img_comment = itemView.findViewById(R.id.img_comment);
        }
    }
    /**
     * Clears and refills the same inherited list, so the base adapter keeps its reference, then
     * rebinds every row.
     */
    public void setAllItems(List<Comments_model.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Appends without clearing, so 20 rows already shown plus 20 new ones gives 40 rows.
     */
    public void setItems(List<Comments_model.DataVo> additems) {
        Log.e("TAG", "before clear------setItems after 20--------->" + additems.size());
        this.items.addAll(additems);
        notifyDataSetChanged();

    }
}
