/*
 * Shows a list of Asign_new_group.DataVo records as rows, each with a product image, commercial
 * name, original-image text and total quantity. Callers fill the adapter's own list through
 * setAllItems, which replaces it, or setItems, which appends to it. Both then redraw every row
 * with notifyDataSetChanged. onBindViewHolder reads that list by position and loads the image
 * through GlideApp with full disk caching.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.architect_login.Model.Asign_new_group;

import java.util.ArrayList;
import java.util.List;

//this class is useful  for adapter for Architect save and store image in Group Model
public class Customer_gallery_adapter extends RecyclerView.Adapter<Customer_gallery_adapter.ViewHolder> {
    /**
     * The only data source: getItemCount reports its size and onBindViewHolder indexes it. It is
     * final, so the setters change its contents rather than replace it.
     */
    final List<Asign_new_group.DataVo> mList = new ArrayList<>();
    private Context context;

    public Customer_gallery_adapter(Context context, Fragment architectstoreproduct) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row use its layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_architect_assign_new_group, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.productName.setText(mList.get(position).getCommercial_name());
        holder.groupName.setText(mList.get(position).getImage_original());
        // Quantity is shown with a text prefix; for example, a total quantity of 5 displays "Qty :
        // 5".
        holder.groupId.setText("Qty : " + mList.get(position).getTotal_qty());

        // DiskCacheStrategy.ALL keeps the image on disk, so a row bound again while scrolling can
        // reload it without a fresh download.
        GlideApp.with(context).load(mList.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivProduct);


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    //this method is useful to set allItems data in mList Array
    public void setAllItems(List<Asign_new_group.DataVo> list) {
        // Clearing first makes this a full replace; an empty list leaves the adapter with no rows.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //this method is useful to set  Items data in mList Array
    public void setItems(List<Asign_new_group.DataVo> list) {
        // Appends after the current rows without removing duplicates, so passing the same items
        // twice shows them twice.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //this class is useful to  the assign architect new product list row items
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProduct;
        private TextView productName;
        private TextView groupId, groupName;
        private TextView tv_placementName, tv_viewSize;

        public ViewHolder(View view) {
            super(view);
            // Rows are mapped as follows: groupName shows the image_original text and groupId
            // shows the quantity.
            ivProduct = view.findViewById(R.id.agi_ivProductImage);
            productName = view.findViewById(R.id.tv_name);
            groupName = view.findViewById(R.id.tv_imageOriginal);
            groupId = view.findViewById(R.id.agi_tvGroupId);
            tv_placementName = view.findViewById(R.id.agi_tvGroupName);
        }
    }


}
