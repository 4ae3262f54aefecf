/*
 * Shows the groups a user has picked as cards, each with a remove action and a size breakdown, and
 * keeps shared selection state in step when a card is removed. The adapter holds the list it was
 * given, not a copy, so removals here also shrink the caller's list. Removing a card edits static
 * state on VeneerGalleryFragment and on whichever home screen's selection badge is present, then
 * stores the remaining selection in AppSetting as JSON. Each ViewHolder sets its click listeners
 * once in its constructor and finds its current row through getAdapterPosition, so the listeners
 * follow the holder as it is recycled.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.model.GalleryModelData;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;

import java.util.List;

public class SelectedItemsAdapter extends RecyclerView.Adapter<SelectedItemsAdapter.ViewHolder> {

    /**
     * Backing rows; this is the caller's own list, so the remove handler's mList.remove edits it
     * in place.
     */
    List<GroupList.Data> mList;

    public SelectedItemsAdapter(List<GroupList.Data> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_presentation, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb, cb_selectItem;
        TextView tv_label1, tv_label2, tv_label3, tv_processName, tv_viewSize, tv_name, tv_placementName, tv_imageOriginal, tv_quantity, tv_remove_item, tv_category_name;
        LinearLayout ll_viewSize;

        public ViewHolder(final View view) {
            super(view);
            img_thumb = view.findViewById(R.id.img_thumb);
            tv_label1 = view.findViewById(R.id.tv_label1);
            tv_label2 = view.findViewById(R.id.tv_label2);
            tv_label3 = view.findViewById(R.id.tv_label3);
            tv_name = view.findViewById(R.id.tv_name);
            tv_processName = view.findViewById(R.id.tv_processName);
            tv_placementName = view.findViewById(R.id.tv_placementName);
            tv_imageOriginal = view.findViewById(R.id.tv_imageOriginal);
            tv_viewSize = view.findViewById(R.id.tv_viewSize);
            tv_remove_item = view.findViewById(R.id.tv_remove_item);
            cb_selectItem = view.findViewById(R.id.cb_selectItem);
            ll_viewSize = view.findViewById(R.id.ll_viewSize);
            tv_quantity = view.findViewById(R.id.tv_quantity);
            tv_category_name = view.findViewById(R.id.tv_category_name);

            ///*** Click on Remove Item ***///
            tv_remove_item.setOnClickListener(v -> {
                // Walks mSelectedList2 from the end so that removing index i never shifts an entry
                // not yet visited. Every entry sharing the row's product group id is dropped:
                // three entries with two in group 12 leave one.
                for (int i = VeneerGalleryFragment.mSelectedList2.size() - 1; i >= 0; i--) {
                    if (VeneerGalleryFragment.mSelectedList2.get(i).getProductGroupId().equals(mList.get(
                            getAdapterPosition()).getProductGroupId()))
                        VeneerGalleryFragment.mSelectedList2.remove(i);
                }
                // The group id is parsed to an int first, so a non-numeric id throws
                // NumberFormatException here, after mSelectedList2 has already been trimmed.
                VeneerGalleryFragment.mSelectedList.remove(Integer.parseInt(mList.get(getAdapterPosition()).getProductGroupId()));

                // Stores what remains of mSelectedList2 under "selected_gallery"; an empty
                // selection is written as "[]".
                String json = new Gson().toJson(VeneerGalleryFragment.mSelectedList2);
                AppSetting.setString(tv_remove_item.getContext(), "selected_gallery", json);

                // The row leaves the backing list before the notification, so the count
                // RecyclerView sees matches getItemCount.
                mList.remove(getAdapterPosition());
                notifyItemRemoved(getAdapterPosition());

                // Only one badge is updated, and HomeActivity's wins when both statics are set.
                // The badge shows the new count and is hidden once it reaches zero.
                if (HomeActivity.tv_selection_count != null) {
                    HomeActivity.tv_selection_count.setText(String.valueOf(VeneerGalleryFragment.mSelectedList2.size()));
                    HomeActivity.tv_selection_count.setVisibility(View.VISIBLE);
                    if (VeneerGalleryFragment.mSelectedList2.size() == 0) {
                        HomeActivity.tv_selection_count.setVisibility(View.GONE);
                    }
                } else if (ArchitectHomepageActivity.tv_selection_count != null) {
                    ArchitectHomepageActivity.tv_selection_count.setText(String.valueOf(VeneerGalleryFragment.mSelectedList2.size()));
                    ArchitectHomepageActivity.tv_selection_count.setVisibility(View.VISIBLE);
                    if (VeneerGalleryFragment.mSelectedList2.size() == 0) {
                        ArchitectHomepageActivity.tv_selection_count.setVisibility(View.GONE);
                    }
                }
            });

            ///*** Click on Size ***///
            tv_viewSize.setOnClickListener(v -> {
                // Toggles between the size panel and the quantity line. Opening shows the sizes
                // and hides the quantity, and closing does the reverse.
                if (ll_viewSize.getVisibility() == View.VISIBLE) {
                    ll_viewSize.setVisibility(View.GONE);
                    tv_quantity.setVisibility(View.VISIBLE);
                } else {
                    // The panel is rebuilt on every opening, so clearing it first stops rows from
                    // piling up when it is opened again.
                    ll_viewSize.removeAllViews();
                    ll_viewSize.setVisibility(View.VISIBLE);
                    tv_quantity.setVisibility(View.GONE);
                    List<GalleryModelData.SizesQuantity> sizes = mList.get(getAdapterPosition()).getSizesQuantity();
                    for (GalleryModelData.SizesQuantity size : sizes) {
                        View itemView = LayoutInflater.from(view.getContext())
                                .inflate(R.layout.rv_group_list_view_size_item, null);
                        // Each size row reads name, two spaces, then quantity, such as "8x4  12".
                        String quantity = size.getSizeName() + "  " + size.getQuantity();
                        ((TextView) itemView.findViewById(R.id.textView)).setText(quantity);
                        ll_viewSize.addView(itemView);
                    }
                }
            });
        }

        /**
         * Runs on every bind, including when a recycled holder is reused, so it first closes any
         * size panel left open by the earlier row and shows the quantity line again.
         */
        public void bindData(GroupList.Data data) {
            cb_selectItem.setVisibility(View.GONE);
            GlideApp.with(img_thumb.getContext()).load(data.getImage())
                    .placeholder(R.drawable.placeholder_logo).into(img_thumb);
            if (ll_viewSize.getVisibility() == View.VISIBLE)
                ll_viewSize.setVisibility(View.GONE);
            if (tv_quantity.getVisibility() == View.GONE)
                tv_quantity.setVisibility(View.VISIBLE);

            // A null label leaves the view as the previous bind left it; only an empty label hides
            // it.
            if (data.getLabel1() != null) {
                if (!data.getLabel1().isEmpty()) {
                    tv_label1.setVisibility(View.VISIBLE);
                    tv_label1.setText(data.getLabel1());
                } else
                    tv_label1.setVisibility(View.GONE);
            }
            if (data.getLabel2() != null) {
                if (!data.getLabel2().isEmpty()) {
                    tv_label2.setVisibility(View.VISIBLE);
                    tv_label2.setText(data.getLabel2());
                } else
                    tv_label2.setVisibility(View.GONE);
            }
            if (data.getLabel3() != null) {
                if (!data.getLabel3().isEmpty()) {
                    tv_label3.setVisibility(View.VISIBLE);
                    tv_label3.setText(data.getLabel3());
                } else
                    tv_label3.setVisibility(View.GONE);
            }

            // getTotalQty must not be null. "Out of Stock" is shown as it is, and any other value
            // gets a prefix, so "25" becomes "Qty: 25".
            String qty = data.getTotalQty().equals("Out of Stock") ? data.getTotalQty() : "Qty: " + data.getTotalQty();
            // Names are joined with commas and no spaces, so Matt and Gloss give "Matt,Gloss".
            // When the list is null, the previous row's text stays.
            if (data.getCharactersName() != null) {
                String characters = TextUtils.join(",", data.getCharactersName());
                if (characters != null)
                    tv_processName.setText(characters);
            }
            tv_quantity.setText(qty);
            tv_name.setText(data.getCommercialName());
            tv_placementName.setText(data.getPlacementName());
            tv_imageOriginal.setText(data.getImageOriginal());
            tv_category_name.setText(data.getPlywoodCategoryName());
        }
    }
}
