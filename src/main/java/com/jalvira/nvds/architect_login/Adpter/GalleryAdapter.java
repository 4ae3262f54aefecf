/*
 * Binds gallery entries, each a category with a list of photos, into rows. Each row shows the
 * first photo large, up to three more as thumbnails, and a count badge when there are more than
 * four photos. Callers load entries through setAllItems, which replaces the inherited items list,
 * or setItems, which appends to it. Tapping the main image or a thumbnail writes the entry and the
 * photo index into static fields of Share, then opens CategoryDetailsFragment in a container
 * chosen by the stored user_type. A tap elsewhere on a row goes to one click listener held in a
 * static field.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.Glide;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.CategoryDetailsFragment;
import com.jalvira.nvds.architect_login.Model.GalleryModel;

import java.util.List;

public class GalleryAdapter extends RecyclerViewAdapter<GalleryModel.DataVo> {
    Context context;
    /**
     * Because this field is static, setOnItemClickListener on any instance replaces the listener
     * for every instance. Its type is ApplicationGalleryAdapter's listener interface, so callers
     * must pass that type.
     */
    private static ApplicationGalleryAdapter.onRecyclerViewItemClickListener mItemClickListener;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    //This method is useful to clear the list and add new list
    public void setAllItems(List<GalleryModel.DataVo> list) {
        // Clearing first makes this a full replace; an empty list leaves the adapter with no rows.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    //This method is useful to add new list without clear the list
    public void setItems(List<GalleryModel.DataVo> list) {
        Log.e("TAG","before clear------setItems after 20--------->"+list.size());
        // Appends after the existing rows without removing duplicates. notifyDataSetChanged then
        // rebinds every row, not only the new ones.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final ApplicationGalleryAdapter.onRecyclerViewItemClickListener mItemClickListener) {
        GalleryAdapter.mItemClickListener = mItemClickListener;
    }

    //This method is useful to Open the row_gallery
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_gallery, parent, false);
        // The holder must be a MyViewHolder, because onBindViewHolder casts every holder to that
        // type.
        return new GalleryAdapter.MyViewHolder(view);
    }

    //This method is useful to Binds the data of the row_gallery
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        //reset views a recycled row may have made visible
        myViewHolder.iv_gallery_image1.setVisibility(View.GONE);
        myViewHolder.iv_gallery_image2.setVisibility(View.GONE);
        myViewHolder.iv_gallery_image3.setVisibility(View.GONE);
        myViewHolder.ll_image_count.setVisibility(View.GONE);
        // Clearing cancels any load still pending from the item this recycled row showed before.
        // Without it, that old photo could land over the placeholder.
        Glide.with(context).clear(myViewHolder.iv_category_image);
        myViewHolder.iv_category_image.setImageResource(R.drawable.placeholder_image);
        // getAry_photos must not return null, since both toString and isEmpty are called on its
        // result.
        Log.e("TAG","Gallery image is- "+items.get(position).getAry_photos().toString());
        // With no photos, the main image keeps the placeholder, and the thumbnails and badge stay
        // hidden from the reset above.
        if (!items.get(position).getAry_photos().isEmpty()) {
            Log.e("TAG","Gallery image array size is- "+items.get(position).getAry_photos().size());
            Glide.with(context).load(items.get(position).getAry_photos().get(0).getImage_path()).into(myViewHolder.iv_category_image);

            // A thumbnail is shown only when its photo index exists. Two photos show one
            // thumbnail, three photos show two, and four or more show all three.
            if (items.get(position).getAry_photos().size() >= 2) {
                myViewHolder.iv_gallery_image1.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(position).getAry_photos().get(1).getImage_path()).into(myViewHolder.iv_gallery_image1);

            }
            if (items.get(position).getAry_photos().size() >= 3) {
                myViewHolder.iv_gallery_image2.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(position).getAry_photos().get(2).getImage_path()).into(myViewHolder.iv_gallery_image2);

            }

            if (items.get(position).getAry_photos().size() >= 4) {
                myViewHolder.iv_gallery_image3.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(position).getAry_photos().get(3).getImage_path()).into(myViewHolder.iv_gallery_image3);
                // The badge appears only past four photos and shows the size minus 3. For example,
                // 7 photos give "4".
                if (items.get(position).getAry_photos().size() > 4) {
                    //show image count
                    myViewHolder.ll_image_count.setVisibility(View.VISIBLE);
                    // Appending "" turns the number into a String. An int passed to setText would
                    // be read as a string resource id.
                    myViewHolder.tv_image_count.setText(items.get(position).getAry_photos().size() - 3 + "");
                }
            }
        }
        myViewHolder.tv_category_name.setText(items.get(position).getCategory_name());
        myViewHolder.tv_date.setText(items.get(position).getCreated_at());

        //Application Thumnail image is click
        myViewHolder.iv_category_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","image o is click");
                // The Share fields are written before the transaction commits. Index 0 means the
                // main photo, the one loaded from getAry_photos().get(0).
                Share.shareGalleryModel=items.get(position);
                Share.Gallery_multi_position=0;
                // The main image accepts "dealer" and "dealer_sub_user", ignoring case. For any
                // user_type other than these and "architect_user", the Share fields are set but no
                // fragment opens.
                if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("dealer") || AppSetting.getString(context,"user_type","").equalsIgnoreCase("dealer_sub_user")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    // context must be a FragmentActivity; any other Context makes this cast throw
                    // ClassCastException on tap.
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.ch_flMainContainer, categoryDetailsFragment);
                    // Adding to the back stack lets Back return to this gallery instead of leaving
                    // the container.
                    ft.addToBackStack(null);
                    ft.commit();
                }else if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("architect_user")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    // Architect users get the details fragment in the R.id.output container
                    // instead of ch_flMainContainer.
                    ft.replace(R.id.output, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        //Gallery image one is  click
        myViewHolder.iv_gallery_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Log.e("TAG","iv_gallery_image1 o is click");
                Share.shareGalleryModel=items.get(position);
                // Index 1 matches the photo loaded into iv_gallery_image1 from
                // getAry_photos().get(1).
                Share.Gallery_multi_position=1;
                // Unlike the main image, thumbnails accept only "dealer", so a "dealer_sub_user"
                // tap here opens nothing.
                if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("dealer")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.ch_flMainContainer, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();

                }else if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("architect_user")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.output, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        //Gallery image two is  click
        myViewHolder.iv_gallery_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","iv_gallery_image2 o is click");
                Share.shareGalleryModel=items.get(position);
                // Index 2 matches the photo loaded into iv_gallery_image2. The thumbnail is
                // visible, and so tappable, only when at least three photos exist.
                Share.Gallery_multi_position=2;
                if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("dealer")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.ch_flMainContainer, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();

                }else if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("architect_user")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.output, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });

        //Gallery image three is  click
        myViewHolder.iv_gallery_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","iv_gallery_image3 o is click");
                Share.shareGalleryModel=items.get(position);
                // Index 3 matches the fourth photo, loaded into iv_gallery_image3 only when four
                // or more photos exist.
                Share.Gallery_multi_position=3;
                if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("dealer")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.ch_flMainContainer, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }else if (AppSetting.getString(context,"user_type","").equalsIgnoreCase("architect_user")){
                    CategoryDetailsFragment categoryDetailsFragment = new CategoryDetailsFragment();
                    final FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.output, categoryDetailsFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }
        });
    }

    //This is used to get the layout and pass the data from .xml
    public class MyViewHolder extends GalleryAdapter.ItemViewHolder {
        /**
         * These views are looked up once per holder and reused each time the row is bound to
         * another entry.
         */
        ImageView iv_category_image, iv_gallery_image1, iv_gallery_image2, iv_gallery_image3;
        TextView tv_date, tv_category_name, tv_image_count;
        LinearLayout ll_image_count;
        public MyViewHolder(View view) {
            super(view);
            // Views with their own click listeners take their taps, so this fires only for taps
            // elsewhere on the row. getAdapterPosition is read at click time, and it can be
            // RecyclerView.NO_POSITION while the row is being removed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClickListener(view, getAdapterPosition());
                    }
                }
            });
            iv_category_image = view.findViewById(R.id.iv_category_image);
            tv_category_name = view.findViewById(R.id.tv_category_name);
            tv_date = view.findViewById(R.id.tv_date);
            iv_gallery_image1 = view.findViewById(R.id.iv_gallery_image1);
            iv_gallery_image2 = view.findViewById(R.id.iv_gallery_image2);
            iv_gallery_image3 = view.findViewById(R.id.iv_gallery_image3);
            ll_image_count = view.findViewById(R.id.ll_image_count);
            // tv_image_count lives inside ll_image_count, so its text shows only when the badge is
            // made visible.
            tv_image_count = view.findViewById(R.id.tv_image_count);
        }
    }

    //interface to get the row click
    public interface onRecyclerViewItemClickListener {
        public void onItemClickListener(View view, int position);
    }
}
