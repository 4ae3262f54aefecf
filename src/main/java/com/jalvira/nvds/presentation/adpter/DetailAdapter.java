/*
 * Feeds detail_model rows to an AdapterView, using a layout id the caller chooses, and shows
 * product name, image, the original image text and the quantity. getView follows the view-holder
 * pattern: a new row is inflated once, its child views are cached in a Holder stored as the row's
 * tag, and a recycled row reuses that Holder. The list passed in is kept by reference, so getCount
 * and getView read the caller's current contents. Tapping a row opens ProductImageZoomActivity
 * with that row's image path.
 */
package com.jalvira.nvds.presentation.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.presentation.presentation_model.detail_model;

import java.util.ArrayList;

public class DetailAdapter extends BaseAdapter {

    /**
     * Layout inflated for each new row; it must contain the agi_ view ids that getView looks up.
     */
    private int layout;
    private final Context context;
    private ArrayList<detail_model> details;

    public DetailAdapter(Context context, ArrayList<detail_model> details, int layout) {
        this.context = context;
        this.details = details;
        this.layout = layout;

    }

    @Override
    public int getCount() {
        return details.size();
    }
    @Override
    public Object getItem(int i) {
        return details.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows the slot and not the item when the list
        // changes.
        return i;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        final Holder holder;
        // A null view means nothing can be recycled, so a row is built; otherwise its cached
        // Holder is taken from the tag.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(viewgroup.getContext()).inflate(layout, null);
            holder.ivProduct = view.findViewById(R.id.agi_ivProductImage);
            holder.productName = view.findViewById(R.id.agi_tvProductName);
            holder.groupName = view.findViewById(R.id.agi_tvGroupName);
            holder.groupId = view.findViewById(R.id.agi_tvGroupId);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.productName.setText(details.get(position).getProductname());
        // A null or empty path skips the load, and the ImageView is cleared back to the
        // placeholder.
        if (details.get(position).getImage_path() != null && !details.get(position).getImage_path().equalsIgnoreCase("")) {
            GlideApp.with(context)
                    .load(details.get(position).getImage_path())
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivProduct);
        } else {
            // Clearing cancels any Glide request left from the row's earlier use, so a late load
            // can't replace the placeholder.
            GlideApp.with(context).clear(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.placeholder_image);
        }
        holder.groupName.setText(details.get(position).getImage_original());
        // Quantity 3, for example, is shown as "Qty: 3".
        holder.groupId.setText("Qty: "+ details.get(position).getQuantity());
        // The listener is set again on every call, so a recycled row opens the image of the
        // position it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", details.get(position).getImage_path());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        private ImageView ivProduct;
        private TextView productName, groupName, groupId;
    }
}
