/*
 * Fills a ListView-style view with the items of a presentation detail, one row per detail_model
 * showing the product image, product name, original image name and quantity. Tapping a row opens a
 * single-item detail screen. The caller supplies the row layout id, and that layout must contain
 * the agi_ views looked up here. Row views are reused through a holder object kept in each view's
 * tag. The list passed to the constructor is stored as given and read on every call.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.architect_login.Fragment.Single_image_item_detail;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.presentation.presentation_model.detail_model;

import java.util.ArrayList;

public class Architect_detail_presentation_adpter extends BaseAdapter {
    private final Context context;
    private ArrayList<detail_model> array_detail;
    private int layout;

    public Architect_detail_presentation_adpter(Context context, ArrayList<detail_model> array_detail, int layout) {
        this.context = context;
        this.array_detail = array_detail;
        this.layout = layout;


    }

    @Override
    public int getCount() {
        return array_detail.size();
    }

    @Override
    public Object getItem(int position) {
        return array_detail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id matches the same item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        setTextView holder ;holder=new setTextView();
        // A new row has its child views looked up once and stored as its tag. A recycled row takes
        // the holder back from its tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            holder.ivProduct = (ImageView) convertView.findViewById(R.id.agi_ivProductImage);
            holder.productName = (TextView) convertView.findViewById(R.id.agi_tvProductName);
            holder.groupName = (TextView) convertView.findViewById(R.id.agi_tvGroupName);
            holder.groupId = (TextView) convertView.findViewById(R.id.agi_tvGroupId);
            convertView.setTag(holder);

        } else {
            holder = (setTextView) convertView.getTag();
        }
        holder.productName.setText(array_detail.get(position).getProductname());
        // A null or empty image path shows the placeholder. Clearing Glide first stops an earlier
        // load on this reused ImageView from replacing it.
        if (array_detail.get(position).getImage_path() == null || array_detail.get(position).getImage_path().equalsIgnoreCase("")) {
            GlideApp.with(context).clear(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.placeholder_image);
        } else {
            // ALL disk caching keeps both the downloaded image and its resized form for rows shown
            // later.
            GlideApp.with(context)
                    .load(array_detail.get(position).getImage_path())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivProduct);
        }
        holder.groupName.setText(array_detail.get(position).getImage_original());
        // The quantity is prefixed, so a quantity of 3 reads "Qty: 3".
        holder.groupId.setText("Qty: " + array_detail.get(position).getQuantity());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = null;
                fragment = new Single_image_item_detail();
                Bundle data = new Bundle();//create bundle instance
                // Only the row index is passed, not the item itself, under the "position" key.
                data.putInt("position", position);
                fragment.setArguments(data);
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                // The context must be an activity with an output container. The fragment replaces
                // that container's content and is added to the back stack, so back returns here.
                ft.replace(R.id.output, fragment);
                ft.addToBackStack(null);
                ft.commit();


            }
        });
        return convertView;
    }


    public class setTextView {
        private ImageView ivProduct;
        private TextView productName;
        private TextView groupName;
        private TextView groupId;


    }
}
