/*
 * Feeds detail_model rows to an AdapterView with a layout id the caller chooses, and shows product
 * name, image, original image text and quantity. Rows follow the view-holder pattern: a new row is
 * inflated once, its child views are cached in a SetItemView tag, and a recycled row reuses it.
 * Each row that getView handles is also stored in the public static v1, which is shared by every
 * instance of this class. Tapping a row opens ProductImageZoomActivity with that row's image path.
 */
package com.jalvira.nvds.presentation.adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

public class Share_presentation_detail_adpter extends BaseAdapter {
    /**
     * Replaced by the constructor argument and held by reference, so the caller's later changes
     * show up through getCount and getView.
     */
    ArrayList<detail_model> ary_galleryitem_list = new ArrayList<>();
    Context context;
    private int layout;

    /**
     * Holds whichever row getView handled last.
     */
    public static View v1;

    public Share_presentation_detail_adpter(Context context, ArrayList<detail_model> ary_sharepresentationlist, int layout) {
        this.context = context;
        ary_galleryitem_list = ary_sharepresentationlist;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return ary_galleryitem_list.size();
    }

    @Override
    public Object getItem(int position) {
        return ary_galleryitem_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow slots and not items.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        SetItemView holder = null;

        // The recycled view goes into the static field first; null means a new row must be built.
        v1 = view;

        if (v1 == null) {
            // Inflate the row layout and cache its views in a holder.
            LayoutInflater vi = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout must contain the agi_ ids looked up below.
            v1 = vi.inflate(layout, null);
            holder = new SetItemView();

            holder.ivProduct = v1.findViewById(R.id.agi_ivProductImage);
            holder.productName = v1.findViewById(R.id.agi_tvProductName);
            holder.groupName = v1.findViewById(R.id.agi_tvGroupName);
            holder.groupId = v1.findViewById(R.id.agi_tvGroupId);


            // The holder is stored in the tag so a later recycled call can skip the lookups.
            v1.setTag(holder);

        } else
            holder = (SetItemView) v1.getTag();

        holder.productName.setText(ary_galleryitem_list.get(position).getProductname());

        // A null or empty path skips the load and shows the placeholder instead of the recycled drawable.
        if (ary_galleryitem_list.get(position).getImage_path() != null && !ary_galleryitem_list.get(position).getImage_path().equalsIgnoreCase("")) {
            GlideApp.with(context)
                    .load(ary_galleryitem_list.get(position).getImage_path())
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivProduct);
        } else {
            // Clearing cancels a Glide request left from the row's earlier use, so a late load
            // can't replace the placeholder.
            GlideApp.with(context).clear(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.placeholder_image);
        }

        Log.e("TAG", "getQuantity-->" + ary_galleryitem_list.get(position).getQuantity());
        holder.groupName.setText(ary_galleryitem_list.get(position).getImage_original());
        // Quantity 5, for example, is shown as "Qty: 5".
        holder.groupId.setText("Qty: " + ary_galleryitem_list.get(position).getQuantity());

        // Set again on every call, so a recycled row opens the image of the position it now shows.
        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", ary_galleryitem_list.get(position).getImage_path());
                context.startActivity(intent);
            }
        });

        return v1;

    }


    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    public class SetItemView {
        ImageView ivProduct;
        TextView productName, groupName, groupId;

    }
}
