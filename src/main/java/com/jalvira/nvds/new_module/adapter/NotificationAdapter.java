/*
 * Builds a feed of notification entries, each drawn by one of three holders picked from the
 * entry's type string: "big" becomes an image pager with tab indicators, "multiple" a horizontal
 * list of product cards, and "single" one Glide-loaded image. getItemViewType turns the string
 * into a code, onCreateViewHolder inflates the matching layout and onBindViewHolder casts the
 * holder back and fills it. Taps on a single image store the entry id in Constant.NOTIFICATION_ID
 * and then either open VeneerGalleryFragment inside the activity or hand the entry's link to
 * another app. RetrieveBitmap offers a separate background download of a bitmap into an ImageView.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.jalvira.nvds.new_module.ui.fragment.NotificationFragment;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;
import com.jalvira.nvds.new_module.utils.WrapContentViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is kept by reference, so addData and resetData
     * also change the caller's list.
     */
    List<NotificationList.Datum> mList = new ArrayList<>();
    public NotificationAdapter(List<NotificationList.Datum> mList){
        this.mList = mList;
    }

    public class Viewholder extends RecyclerView.ViewHolder{
        public Viewholder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These codes must match getItemViewType. An unrecognised type string yields -1 and
        // gets an empty placeholder holder.
        if (viewType == 0){
            return new ViewpagerView(LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_viewpager_layout,parent,false));
        }else if (viewType == 1){
            return new Recyclerview(LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_recyclerview_layout,parent,false));
        }else if(viewType == 2) {
            return new SingleImageview(LayoutInflater.from(parent.getContext()).inflate(R.layout.nf_single_image_layout,parent,false));
        }
        return new Viewholder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The code comes from the holder itself, which matches how it was created; a -1
        // placeholder hits no case and is left blank.
        int viewType = holder.getItemViewType();
        switch (viewType){
            case 0:
                ((ViewpagerView) holder).bindData(mList.get(position));
                break;
            case 1:
                ((Recyclerview) holder).bindData(mList.get(position));
                break;
            case 2:
                ((SingleImageview) holder).bindData(mList.get(position));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Codes 0, 1 and 2 must stay in step with onCreateViewHolder and the switch in
        // onBindViewHolder; an entry typed "single" yields 2 and gets the single-image holder.
        if (mList.get(position).getType().equals("multiple")){
            return 1;
        }else if (mList.get(position).getType().equals("single")){
            return 2;
        }else if (mList.get(position).getType().equals("big")){
            return 0;
        }else {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ViewpagerView extends RecyclerView.ViewHolder{
        Timer timer;
        int currentPage = 0;
        NotificationFragment.ViewpagerAdapter viewpagerAdapter;
        TabLayout tabLayout;
        WrapContentViewPager viewPager;
        private TextView tv_date_time,tv_title;
        public ViewpagerView(View itemView) {
            super(itemView);
            tv_date_time = (TextView)itemView.findViewById(R.id.tv_date_time);
            tv_title = (TextView)itemView.findViewById(R.id.tv_latest_update);
            viewPager = (WrapContentViewPager)itemView.findViewById(R.id.nf_viewpager);
            tabLayout = (TabLayout)itemView.findViewById(R.id.tab_layout);
        }

        public void bindData(final NotificationList.Datum data){
            tv_date_time.setText(data.getDate());
            tv_title.setText(data.getTitle());
            // A new pager adapter is made on every bind so a reused holder shows the current
            // entry's images, link, id and image type.
            viewpagerAdapter = new NotificationFragment.ViewpagerAdapter(itemView.getContext(),data.getImages(),data.getLink(),data.getId(),data.getImage_type());
            viewPager.setAdapter(viewpagerAdapter);
            // The true argument asks TabLayout to rebuild its tabs whenever the pager's adapter
            // changes, keeping the dots in step with the image count.
            tabLayout.setupWithViewPager(viewPager, true);
        }
    }
    private class Recyclerview extends RecyclerView.ViewHolder{
        private TextView tv_title,tv_date_time;
        RecyclerView recyclerView;
        NotificationProductAdapter productAdapter;
        public Recyclerview(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_new_products);
            tv_date_time = (TextView)itemView.findViewById(R.id.tv_date_time_2);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.rv_new_products);
        }
        public void bindData(final NotificationList.Datum data){
            tv_date_time.setText(data.getDate());
            tv_title.setText(data.getTitle());
            // Layout manager and adapter are both replaced on each bind; the nested list then
            // handles its own card taps with this entry's id and link.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            productAdapter = new NotificationProductAdapter(itemView.getContext(),data.getProducts(),data.getId(),data.getLink());
            recyclerView.setAdapter(productAdapter);
        }
    }
    private class SingleImageview extends RecyclerView.ViewHolder{
        private TextView tv_date_time,tv_title;
        ImageView singleImage;
        ProgressBar progressBar;
        public SingleImageview(View itemView) {
            super(itemView);
            tv_date_time = (TextView)itemView.findViewById(R.id.tv_date_time_3);
            tv_title = (TextView)itemView.findViewById(R.id.tv_new_products_2);
            singleImage = itemView.findViewById(R.id.nf_single_image);
            progressBar = (ProgressBar)itemView.findViewById(R.id.noti_progressbar);
        }
        public void bindData(final NotificationList.Datum data){
            tv_date_time.setText(data.getDate());
            tv_title.setText(data.getTitle());

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)itemView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width= displaymetrics.widthPixels;
            // Limits follow screen width: at 1080 px a vertical image may be 2160 px tall, a
            // horizontal one 540 px and a square one 1080 px. Any other type sets no limits, so a
            // reused holder keeps whatever an earlier bind left.
            if (data.getImage_type().equals("vertical")) {
                singleImage.setAdjustViewBounds(true);
                singleImage.setMaxHeight(width*2);
                singleImage.setMaxWidth(width);
            }else if(data.getImage_type().equals("horizontal")){
                singleImage.setAdjustViewBounds(true);
                singleImage.setMaxHeight(width/2);
                singleImage.setMaxWidth(width);
            }else if(data.getImage_type().equals("square")){
                singleImage.setAdjustViewBounds(true);
                singleImage.setMaxHeight(width);
                singleImage.setMaxWidth(width);
            }

            // Both callbacks hide the spinner; returning false lets Glide go on with its normal
            // handling of the result or failure.
            Glide.with(itemView.getContext()).load(data.getImage()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(singleImage);
            singleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link means the entry has no outside target: its id is stored in
                    // Constant.NOTIFICATION_ID, then the gallery fragment replaces the content of
                    // notification_layout_main and goes on the back stack so Back returns here;
                    // this needs a FragmentActivity holding that container.
                    if (data.getLink().equals("")) {
                        Constant.NOTIFICATION_ID = data.getId();
                        Fragment fragment = new VeneerGalleryFragment();
                        FragmentManager fragmentManager = ((FragmentActivity)itemView.getContext()).getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.notification_layout_main, fragment, "assignGroup")
                                .addToBackStack(null)
                                .commit();


                    }else {
                        // Otherwise the id is still stored, and the link is parsed as a URI and
                        // handed to whichever app handles ACTION_VIEW for it.
                        Constant.NOTIFICATION_ID = data.getId();
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getLink()));
                        itemView.getContext().startActivity(in);
                    }
                }
            });

        }

    }

    /**
     * Clears first, then copies in the argument; if the argument is this adapter's own list,
     * clearing empties it and no rows remain.
     */
    public void addData(List<NotificationList.Datum> mList) {
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    /**
     * Empties the held list and redraws, leaving zero rows.
     */
    public void resetData(){
        this.mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Hands out the live list, not a copy.
     */
    public List<NotificationList.Datum> getDataList() {
        return mList;
    }

    public Bitmap bitmap;
    /**
     * Fetches one image URL off the main thread and shows it in the given ImageView, sized like a
     * vertical single image.
     */
    public class RetrieveBitmap extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        Context context;
        public RetrieveBitmap(ImageView imageView, Context context){
            this.imageView = imageView;
            this.context = context;
        }
        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    // The stream is closed in finally whether decoding succeeds or throws.
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int height = displaymetrics.heightPixels;
            int width= displaymetrics.widthPixels;
            imageView.setAdjustViewBounds(true);
            imageView.setMaxHeight(width*2);
            imageView.setMaxWidth(width);
            imageView.setImageBitmap(result);
        }
    }

}
