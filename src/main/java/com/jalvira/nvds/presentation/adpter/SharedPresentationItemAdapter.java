/*
 * Shows the product-group images of a shared presentation detail in a recycler list, one row per
 * image with a thumbnail and text fields. Rows reuse a layout whose selection checkbox is hidden
 * here. Each holder owns a toggle: tapping the view-size label swaps the quantity field for
 * per-size rows, built on demand from the item at the holder's current adapter position. bindData
 * resets that toggle to the quantity state whenever a holder is rebound, so an expanded breakdown
 * never carries over to another item.
 */
package com.jalvira.nvds.presentation.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.presentation.presentation_model.SharedPresentationDetail;

import java.util.List;

public class SharedPresentationItemAdapter extends RecyclerView.Adapter<SharedPresentationItemAdapter.ViewHolder> {
    /**
     * Stored by reference from the constructor, so the row count and the size toggle both read the
     * caller's list directly.
     */
    private List<SharedPresentationDetail.Data.ProductGroupImage> mList;

    public SharedPresentationItemAdapter(List<SharedPresentationDetail.Data.ProductGroupImage> list) {
        this.mList = list;
    }

    @Override
    public SharedPresentationItemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Attach is false because the recycler view adds the inflated row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_assign_new_group_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SharedPresentationItemAdapter.ViewHolder holder, int i) {
        holder.bindData(mList.get(i));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_thumb;
        private TextView tv_name,tv_placementName,tv_processName, tv_imageOriginal, tv_viewSize,tv_quantity;
        private LinearLayout ll_viewSize;
        private CheckBox cb_selectItem;

        private ViewHolder(View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            ll_viewSize = itemView.findViewById(R.id.ll_viewSize);
            cb_selectItem = itemView.findViewById(R.id.cb_selectItem);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_placementName = itemView.findViewById(R.id.tv_placementName);
            tv_processName = itemView.findViewById(R.id.tv_processName);
            tv_imageOriginal = itemView.findViewById(R.id.tv_imageOriginal);
            tv_viewSize = itemView.findViewById(R.id.tv_viewSize);

            // The checkbox is hidden once per holder here rather than on every bind. It is never
            // shown again in this adapter.
            cb_selectItem.setVisibility(View.GONE);
            // Toggle between the quantity and the per-size breakdown
            tv_viewSize.setOnClickListener(view -> {
                if (ll_viewSize.getVisibility() == View.VISIBLE) {
                    ll_viewSize.setVisibility(View.GONE);
                    tv_quantity.setVisibility(View.VISIBLE);
                } else {
                    // Old size rows are removed before rebuilding, so repeated expansions do not
                    // stack duplicate lines.
                    ll_viewSize.removeAllViews();
                    ll_viewSize.setVisibility(View.VISIBLE);
                    tv_quantity.setVisibility(View.GONE);

                    // The position is read at tap time rather than captured at bind, so the
                    // breakdown follows whichever item the holder currently shows.
                    List<SharedPresentationDetail.Data.ProductGroupImage.ProductGroupSize> productGroupSizeList = mList.get(getAdapterPosition()).getProductGroupSizes();
                    for (SharedPresentationDetail.Data.ProductGroupImage.ProductGroupSize productGroupSize : productGroupSizeList) {
                        // Inflated without a parent and then added to the container. Each size
                        // becomes one line, such as a size M with quantity 4 showing as M, two
                        // spaces, then 4.
                        View view1 = LayoutInflater.from(itemView.getContext()).inflate(R.layout.rv_group_list_view_size_item, null);
                        String size = productGroupSize.getSizeName() + "  " + productGroupSize.getQuantity();

                        TextView textView = view1.findViewById(R.id.textView);
                        textView.setText(size);

                        ll_viewSize.addView(view1);
                    }
                }
            });
        }

        /**
         * Glide shows the placeholder logo until the image arrives, and the load is tied to the
         * thumbnail's context.
         */
        private void bindData(SharedPresentationDetail.Data.ProductGroupImage productGroupImage) {
            GlideApp.with(img_thumb.getContext())
                    .load(productGroupImage.getImage())
                    .placeholder(R.drawable.placeholder_logo)
                    .into(img_thumb);

            // A previous item may have left this recycled holder expanded, so the breakdown is
            // collapsed and the quantity shown again before the new text is set.
            if (ll_viewSize.getVisibility() == View.VISIBLE) {
                ll_viewSize.setVisibility(View.GONE);
            }

            if (tv_quantity.getVisibility() == View.GONE) {
                tv_quantity.setVisibility(View.VISIBLE);
            }

            tv_name.setText(productGroupImage.getProductName());
            // The placement label shows the category name and the process label shows the series
            // name.
            tv_placementName.setText(productGroupImage.getCategoryName());
            tv_processName.setText(productGroupImage.getSeriesName());
            tv_imageOriginal.setText(productGroupImage.getImageOriginal());
        }
    }
}
