/*
 * Shows gallery categories in a RecyclerView, each row with a Glide-loaded image, the category
 * name and its item count, and opens a per-category gallery when a row is tapped. Row data lives
 * in the items list inherited from RecyclerViewAdapter: setAllItems replaces it and setItems adds
 * to it, and both redraw the whole list. On a tap, the saved "user_type" setting decides which
 * container gets the fragment. The context passed to the constructor must be a FragmentActivity
 * for that transaction to run.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.Glide;
import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.CategoryWiseGalleryFragment;
import com.jalvira.nvds.architect_login.Model.ApplicationGalleyModel;

import java.util.List;

public class ApplicationGalleryAdapter extends RecyclerViewAdapter<ApplicationGalleyModel.DataVo> {

    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;
    public Dialog dialog;
    Context context;
    Activity activity;
    String from;


    public ApplicationGalleryAdapter(Context context, Activity activity) {

        this.context = context;
        this.activity = activity;

    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_application_gallery, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ItemViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever builds a MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) holder1;

        Glide.with(context).load(items.get(position).getImage_path()).into(holder.iv_category_image);
        holder.tv_category_name.setText(items.get(position).getCategory_name());
        // The count is wrapped in brackets, so a total of 12 shows as "(12)".
        holder.tv_total_item.setText("("+items.get(position).getTotal()+")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Dealer and dealer_sub_user logins, matched without regard to case, put the
                // fragment into ch_flMainContainer. An architect_user login uses the output
                // container instead. Any other or missing user type ignores the tap.
                if (AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    CategoryWiseGalleryFragment fragobj = new CategoryWiseGalleryFragment();
                    Bundle bundle = new Bundle();
                    // The fragment gets the category id and name as string arguments, read from
                    // the item at the position bound here.
                    bundle.putString("category_id", items.get(position).getCategory_id());
                    bundle.putString("category_name", items.get(position).getCategory_name());
                   fragobj.setArguments(bundle);
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.ch_flMainContainer, fragobj);
                    // Adding to the back stack lets the back button return to this category list.
                    ft.addToBackStack(null);
                    ft.commit();
                } else if (AppSetting.getString(context, "user_type", "").equalsIgnoreCase("architect_user")) {

                    CategoryWiseGalleryFragment fragobj = new CategoryWiseGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("category_id", items.get(position).getCategory_id());
                    bundle.putString("category_name", items.get(position).getCategory_name());
                    fragobj.setArguments(bundle);
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.output, fragobj);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
    }

    /**
     * Clears the current rows before adding, so the list then shows exactly all_items.
     */
    public void setAllItems(List<ApplicationGalleyModel.DataVo> all_items) {
        this.items.clear();
        this.items.addAll(all_items);
        notifyDataSetChanged();
    }

    /**
     * Appends to the rows already shown instead of clearing them, so each call grows the list, as
     * when further pages arrive.
     */
    public void setItems(List<ApplicationGalleyModel.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        TextView tv_category_name, tv_total_item;
        ImageView iv_category_image;

        public MyViewHolder(View itemview) {
            super(itemview);
            iv_category_image = (ImageView) itemView.findViewById(R.id.iv_category_image);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            tv_total_item = (TextView) itemView.findViewById(R.id.tv_total_item);
        }
    }
    /**
     * Callback shape for a row tap, taking the tapped view and its position.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
