/*
 * Shows the product-group images of a presentation. Each row has a thumbnail, name, placement,
 * category, process names, two optional labels, a like icon, and a quantity line that can be
 * swapped for a per-size breakdown. The list passed to the constructor is kept by reference and is
 * never replaced here. Tapping the image opens a zoom screen. The remove action asks for
 * confirmation and then reports the row position and product group id through
 * OnItemSelectListener. isFrom_Master controls whether that action is shown.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.MasterPresentationDetail;

import java.util.List;

public class MasterDetailAdapter extends RecyclerView.Adapter<MasterDetailAdapter.ViewHolder> {
    List<MasterPresentationDetail.ProductGroupImage> array_detail_main;
    Context context;

    OnItemSelectListener onItemSelectListener;
    /**
     * When false, bindData hides the remove action.
     */
    boolean isFrom_Master;

    public MasterDetailAdapter(Context context, List<MasterPresentationDetail.ProductGroupImage> master_detail, OnItemSelectListener onItemSelectListener, boolean isFrom_Master) {
        this.array_detail_main = master_detail;
        this.context = context;
        this.onItemSelectListener = onItemSelectListener;
        this.isFrom_Master = isFrom_Master;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_presentation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        holder.bindData(array_detail_main.get(i));
    }

    @Override
    public int getItemCount() {
        return array_detail_main.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_placementName,  tv_processName, tv_imageOriginal, tv_remove_item, label1, label2;
        private ImageView img_thumb,is_like;

        private TextView tv_viewSize, tv_quantity,tv_category_name;
        private LinearLayout ll_viewSize;


        public ViewHolder(View itemView) {
            super(itemView);


            img_thumb = itemView.findViewById(R.id.img_thumb);
            ll_viewSize = itemView.findViewById(R.id.ll_viewSize);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_placementName = itemView.findViewById(R.id.tv_placementName);
            tv_processName = itemView.findViewById(R.id.tv_processName);
            tv_imageOriginal = itemView.findViewById(R.id.tv_imageOriginal);
            tv_remove_item = itemView.findViewById(R.id.tv_remove_item);
            tv_viewSize = itemView.findViewById(R.id.tv_viewSize);
            label1 = itemView.findViewById(R.id.tv_label1);
            label2 = itemView.findViewById(R.id.tv_label2);
            is_like = itemView.findViewById(R.id.cb_selectItem);

            // The item is looked up by getAdapterPosition when the click happens, so a recycled
            // holder opens the image of the row it currently shows.
            img_thumb.setOnClickListener(view -> {
                Intent intent = new Intent(context, ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", array_detail_main.get(getAdapterPosition()).getImageBig());
                context.startActivity(intent);
            });


            tv_remove_item.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                    .setTitle("Delete")
                    .setMessage("Are you sure you want to delete item from collection?")
                    .setPositiveButton("Yes", (dialogInterface, i) -> {
                        // The adapter does not remove the row itself. It only passes the position
                        // and the product group id to the listener.
                        onItemSelectListener.onItemSelect(getAdapterPosition(), array_detail_main.get(getAdapterPosition()).getProductGroupId());
                    }).setNegativeButton("No", (dialog, which) -> dialog.dismiss()).show());


        }

        public void bindData(MasterPresentationDetail.ProductGroupImage model) {
            GlideApp.with(img_thumb.getContext())
                    .load(model.getImage())
                    .placeholder(R.drawable.placeholder_logo)
                    .into(img_thumb);


            if (!isFrom_Master)
                tv_remove_item.setVisibility(View.GONE);


            // Each bind collapses the size breakdown and shows the quantity line again, because
            // the holder may have been expanded while showing another item.
            if(ll_viewSize.getVisibility() == View.VISIBLE)
                ll_viewSize.setVisibility(View.GONE);

            if(tv_quantity.getVisibility() == View.GONE)
                tv_quantity.setVisibility(View.VISIBLE);

            // Each label is shown only when its text is non-empty and hidden when it is empty.
            if(model.getLabel1()!=null){
                if(!model.getLabel1().isEmpty()){
                    label1.setVisibility(View.VISIBLE);
                    label1.setText(model.getLabel1());
                }
                else
                  label1.setVisibility(View.GONE);
            }

            if(model.getLabel2()!=null){
                if(!model.getLabel2().isEmpty()){
                    label2.setVisibility(View.VISIBLE);
                    label2.setText(model.getLabel2());
                }
                else
                    label2.setVisibility(View.GONE);
            }


            String qty = "";

            // "Out of Stock" is shown as it is; any other value gets a prefix, so "12" becomes
            // "Qty: 12". getTotalQty must not be null, because equals is called on it.
            if(model.getTotalQty().equals("Out of Stock")){
                qty = model.getTotalQty();
            }else{
                qty="Qty: "+model.getTotalQty();
            }


            if(model.getCharactersName() !=null){
                // Joins the names with a bare comma, so ["Dyed", "Brushed"] becomes
                // "Dyed,Brushed".
                String process = TextUtils.join(",", model.getCharactersName());
                if (process != null) {
                    tv_processName.setText(process);
                }
            }


            // The same control toggles both ways. If the breakdown is open, it closes and the
            // quantity line returns. Otherwise the breakdown is rebuilt from the current item's
            // sizes.
            tv_viewSize.setOnClickListener(view -> {
                if(ll_viewSize.getVisibility() == View.VISIBLE){
                    ll_viewSize.setVisibility(View.GONE);
                    tv_quantity.setVisibility(View.VISIBLE);
                }
                else{
                    // Old size rows are removed before adding, so opening the breakdown again does
                    // not duplicate entries.
                    ll_viewSize.removeAllViews();
                    ll_viewSize.setVisibility(View.VISIBLE);
                    tv_quantity.setVisibility(View.GONE);

                    for(MasterPresentationDetail.SizesQuantity sizeQuantity: array_detail_main.get(getAdapterPosition()).getSizesQuantity()){
                        View view1 = LayoutInflater.from(itemView.getContext()).inflate(R.layout.rv_group_list_view_size_item, null);
                        // Each size row reads as the name, two spaces, then the quantity, for
                        // example "8x4  10".
                        String str = sizeQuantity.getSizeName() + "  " + sizeQuantity.getQuantity();
                        TextView textView = view1.findViewById(R.id.textView);
                        textView.setText(str);
                        ll_viewSize.addView(view1);
                    }
                }
            });


            if(model.isLike()){
                is_like.setImageResource(R.mipmap.favorite_fill);
            }
            else{
                is_like.setImageResource(R.mipmap.favorite);
            }


            tv_quantity.setText(qty);
            tv_name.setText(model.getCommercialName());
            // String.valueOf prints a null placement or category as the text "null" instead of
            // throwing.
            tv_placementName.setText(String.valueOf(model.getPlacementName()));
            tv_imageOriginal.setText(model.getImageOriginal());
            tv_category_name.setText(String.valueOf(model.getPlywoodCategoryName()));

        }
    }
}
