/*
 * Shows the products of one notification as cards, each with an image and a title. Every card
 * shares the notification's id and link passed at construction, so a tap on any card leads to the
 * same place: the gallery fragment when the link is empty, otherwise the link opened through
 * ACTION_VIEW. Images load through Glide, and each card's progress bar is hidden once loading
 * ends, whether it succeeds or fails.
 */
package com.jalvira.nvds.new_module.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvira.nvds.R;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.model.NotificationList;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;

import java.util.List;

public class NotificationProductAdapter extends RecyclerView.Adapter<NotificationProductAdapter.Viewholder>
{
    /**
     * id and link belong to the whole notification, not to a single product.
     */
    List<NotificationList.Product> products;
    Context context;
    String id,link;
    public NotificationProductAdapter(Context context,List<NotificationList.Product> products,String id,String link){
        this.context = context;
        this.products = products;
        this.id = id;
        this.link = link;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's; that context is also
        // cast to FragmentActivity on tap.
        return new Viewholder(LayoutInflater.from(context).inflate(R.layout.new_products_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        // Calling into on a reused ImageView replaces Glide's earlier request for that view; both
        // listener callbacks hide the spinner and return false so Glide still applies its default
        // handling.
        Glide.with(context).load(products.get(position).getImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                viewholder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                viewholder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(viewholder.imageView);
        viewholder.title.setText(products.get(position).getTitle());

        // The listener is set again on each bind, replacing the one from the row this card showed
        // before.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link the notification id goes to Constant.NOTIFICATION_ID and
                // VeneerGalleryFragment replaces notification_layout_main with a back-stack entry.
                if (link.equals("")) {
                    Constant.NOTIFICATION_ID = id;

                    Fragment fragment = new VeneerGalleryFragment();
                    FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .replace(R.id.notification_layout_main, fragment, "assignGroup")
                            .addToBackStack(null)
                            .commit();
                }else {
                    // This branch opens the link without touching Constant.NOTIFICATION_ID.
                    Intent in = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
                    context.startActivity(in);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title;
        ProgressBar progressBar;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.img_thumb_nf);
            title = (TextView)itemView.findViewById(R.id.tv_name_nf);
            progressBar = (ProgressBar)itemView.findViewById(R.id.noti_progressbar);
        }
    }
}
