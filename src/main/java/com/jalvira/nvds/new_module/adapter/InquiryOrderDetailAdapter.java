/*
 * Shows each inquiry line as a card with the product image, name, remarks, the first entry of four
 * option lists, a horizontal list of value-added processes and a nested size and quantity list.
 * addData fills the outer list: page 0 replaces it and later pages are appended. Each bind builds
 * a new ToppingAdapter and SizeQuantityAdapter for the row. The nested size adapter reports back
 * through this class's OnItemSelectListener methods, which pass the events on to the
 * InquiryOrderAdapterListener given at construction. Deletes and topping removals also go to that
 * listener, and updateItem, updateSize or addData bring changed rows back in.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.adapter.SizeQuantityAdapter;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.model.InquiryOrderDetail;
import com.jalvira.nvds.new_module.model.Toppings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InquiryOrderDetailAdapter extends RecyclerView.Adapter<InquiryOrderDetailAdapter.ViewHolder>
        implements SizeQuantityAdapter.OnItemSelectListener {

    /**
     * Backing rows for the outer list. It starts empty, so getItemCount is 0 until addData runs,
     * and it is cleared and refilled in place rather than reassigned.
     */
    private List<InquiryOrderDetail.Data> mList = new ArrayList<>();
    private boolean canEdit;
    private InquiryOrderAdapterListener adapterListener;
    int pos;
    /**
     * Overwritten on every bind, so it only holds the nested adapter of the row bound most
     * recently, not the one at any particular position.
     */
    SizeQuantityAdapter sizeQuantityAdapter;
    Context activity;

    public InquiryOrderDetailAdapter(Context activity, boolean canEdit, InquiryOrderAdapterListener onItemSelectListener) {
        this.canEdit = canEdit;
        this.adapterListener = onItemSelectListener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_inquiry_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Records only the last position bound. RecyclerView binds rows in any order, so this
        // value does not identify a visible or clicked row.
        pos = position;

        holder.bindData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        //blink
        Animation animation = AnimationUtils.loadAnimation(holder.tv_editSizeQty.getContext(), R.anim.blink_anim);
        holder.tv_editSizeQty.startAnimation(animation);
    }

    /**
     * Page 0 replaces every row and redraws everything. Any other page appends and reports only
     * the new range. For example, 10 existing rows plus a page of 5 report an insert at 10 with
     * count 5, which covers indices 10 to 14.
     */
    public void addData(int cPage, List<InquiryOrderDetail.Data> array_product_main) {
        if (cPage == 0) {
            mList.clear();
            mList.addAll(array_product_main);
            notifyDataSetChanged();
        } else {
            int size = mList.size();
            mList.addAll(array_product_main);
            notifyItemRangeInserted(size, array_product_main.size());
        }
    }

    /**
     * Replaces the row and redraws only that position. The position must be within 0 to size minus
     * 1, or List.set throws.
     */
    public void updateItem(int position, InquiryOrderDetail.Data sizeQty) {
        mList.set(position,sizeQty);
        notifyItemChanged(position);
    }

    /**
     * Does the same as updateItem: it replaces one row and redraws it.
     */
    public void updateSize(int position, InquiryOrderDetail.Data sizeQty) {
        mList.set(position,sizeQty);
        notifyItemChanged(position);
    }

    public void deleteSize(int position, InquiryOrderDetail.Data sizeQty) {
        notifyItemChanged(position);
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Called by SizeQuantityAdapter. It passes all five values on unchanged to onAddSize.
     */
    @Override
    public void onItemSelect(int position, Object modellist, String powCode, String condition, int pos) {
        adapterListener.onAddSize(position, modellist, powCode, condition, pos);
    }

    @Override
    public void onSizeSelect(int position, String qty, List<InquiryOrderDetail.SizesQuantity> modellist,String inquiryId,int postion) {
         adapterListener.onQtyEdit(postion, qty, modellist,inquiryId,position);
    }

    @Override
    public void onDeleteItem(int position, String qty, String  inquiryId,int mpos) {
        adapterListener.onDeleteSize(position, qty,inquiryId,mpos);
    }

    @Override
    public void onUpdateItem(int position, String modellist, List<InquiryOrderDetail.SizesQuantity> array_sizes_quantity,String tag) {
        adapterListener.onUpdateItem(position, modellist, array_sizes_quantity,tag);
    }

    /**
     * Finds its views once and sets up the layout managers of both nested lists. bindData then
     * refills everything for whichever row the holder is reused for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_editSizeQty;
        private final TextView tv_comment;
        private final ImageView img_thumb;
        private final ImageView img_delete;
        private final TextView textView8;
        private final TextView tv_total_amount;
        private final TextView tv_img_original;
        private final TextView spn_plywood_category;
        private final TextView spn_grain_direction;
        private final TextView spn_veneer_thickness;
        private final TextView spn_plywood_thickness;
        private final LinearLayout ll_sizeQty;
        private RecyclerView rv_size_qty;
        private RecyclerView rv_process;
        private final TextView tv_addProcess;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            rv_process = itemView.findViewById(R.id.rv_process);
            tv_editSizeQty = itemView.findViewById(R.id.tv_editSizeQty);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_img_original = itemView.findViewById(R.id.tv_img_original);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            img_delete = itemView.findViewById(R.id.img_delete);
            textView8 = itemView.findViewById(R.id.textView8);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            ll_sizeQty = itemView.findViewById(R.id.ll_sizeQty);
            rv_size_qty = itemView.findViewById(R.id.rv_size_qty);
            tv_addProcess = itemView.findViewById(R.id.tv_addProcess);
            spn_veneer_thickness = itemView.findViewById(R.id.spn_thickness);
            spn_plywood_category = itemView.findViewById(R.id.spn_plywood_category);
            spn_grain_direction = itemView.findViewById(R.id.spn_grain_direction);
            spn_plywood_thickness = itemView.findViewById(R.id.spn_plywood_thickness);

            //rv_process layout
            rv_process.setLayoutManager(new LinearLayoutManager(rv_process.getContext(), LinearLayoutManager.HORIZONTAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_process.getContext(), LinearLayout.HORIZONTAL);
            // requireNonNull throws at holder creation if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(rv_process.getContext(), R.drawable.divider_transparent_width_8dp)));
            rv_process.addItemDecoration(dividerItemDecoration);

            // The size and quantity list is a plain vertical list inside the card.
            rv_size_qty.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        /**
         * Every view and listener is set again here because holders are recycled. The lambdas
         * capture currentItem, so a click acts on the item this holder was last bound to.
         */
        private void bindData(InquiryOrderDetail.Data currentItem, int position) {
            GlideApp.with(img_thumb.getContext())
                    .load(currentItem.getImage())
                    .into(img_thumb);
            img_thumb.setOnClickListener(view -> {
                // Opens the zoom screen with the large image URL and sharing switched off.
                Intent intent = new Intent(itemView.getContext(), ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", currentItem.getImageBig());
                itemView.getContext().startActivity(intent);
            });
            tv_img_original.setText(currentItem.getImageOriginal());
            img_delete.setOnClickListener(view -> {
                adapterListener.onInquiryDelete(currentItem.getInquiryId());
            });

            // Both totals views are always hidden in this list.
            tv_total_amount.setVisibility(View.GONE);
            textView8.setVisibility(View.GONE);

            tv_name.setText(currentItem.getProductName());

            // Null or empty remarks show "-" and hide the icon that opens the full comment.
            // Otherwise the icon is shown and the text is filled in.
            if (currentItem.getRemarks() == null || currentItem.getRemarks().equals("")) {
                tv_editSizeQty.setVisibility(View.GONE);
                tv_comment.setText("-");
            } else {
                tv_editSizeQty.setVisibility(View.VISIBLE);
                tv_comment.setText(currentItem.getRemarks());
            }

            // The dialog shows the full remarks. The icon is only visible when remarks exist.
            tv_editSizeQty.setOnClickListener(v -> new AlertDialog.Builder(itemView.getContext())
                    .setTitle("Comment")
                    .setMessage(currentItem.getRemarks())
                    .setPositiveButton("OK", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    }).show());

            ll_sizeQty.removeAllViews();
            // Each option list shows only the name of its first entry, or blank text when the list
            // is empty, so a recycled row never keeps the previous item's value. These four
            // getters must return non-null lists. The plywood-thickness view is filled from
            // getMakeQuality.
            if (currentItem.getVeneersThickness().size() > 0) {
                spn_veneer_thickness.setText(currentItem.getVeneersThickness().get(0).getName());
            } else spn_veneer_thickness.setText("");

            if (currentItem.getGrainDirection().size() > 0) {
                spn_grain_direction.setText(currentItem.getGrainDirection().get(0).getName());
            } else spn_grain_direction.setText("");

            if (currentItem.getPlywoodCategory().size() > 0) {
                spn_plywood_category.setText(currentItem.getPlywoodCategory().get(0).getName());
            } else spn_plywood_category.setText("");

            if (currentItem.getMakeQuality().size() > 0) {
                spn_plywood_thickness.setText(currentItem.getMakeQuality().get(0).getName());
            } else spn_plywood_thickness.setText("");

            // The removal callback first removes the topping from this item's own list. It then
            // sends the holder's current adapter position and the already shortened list to
            // onToppingRemove.
            rv_process.setAdapter(new ToppingAdapter(false, currentItem.getValueAddedProcess(), (adapterPosition, topping) -> {
                currentItem.getValueAddedProcess().remove(adapterPosition);
                adapterListener.onToppingRemove(getAdapterPosition(), currentItem.getInquiryId(), currentItem.getValueAddedProcess());
            }));

            // The sizes list and the bound position are passed in so that nested callbacks can
            // report which outer row they belong to. This class is the callback target.
            sizeQuantityAdapter = new SizeQuantityAdapter(
                    itemView.getContext(),
                    mList.get(position).getSizesQuantity(),
                    InquiryOrderDetailAdapter.this,
                    currentItem,
                    position);
            rv_size_qty.setAdapter(sizeQuantityAdapter);
        }
    }

    /**
     * Callbacks to the screen that hosts the list. Within this adapter, onToppingRemove,
     * onInquiryDelete, onAddSize, onQtyEdit, onDeleteSize and onUpdateItem are called.
     */
    public interface InquiryOrderAdapterListener {
        void onItemSelect(String inquiryId, String commercialName, int adapterPosition, String which, String type);

        void onToppingAdd(int adapterPosition, int id, String toppingId, List<Toppings> modellist);

        void onToppingRemove(int children, String inquiryId, List<Toppings> valueAddedProcess);

        void onInquiryDelete(String inquiryId);

        void onAddSize(int qty, Object array_sizes_quantity, String select_sizes, String productGroupId, int i);

        void onQtyEdit(int rv_position, String qty, List<InquiryOrderDetail.SizesQuantity> modellist, String inquiryId, int pos);

        void onDeleteSize(int rv_position, String inquiryId, String inquiryId1, int pos);

        void onUpdateItem(int rv_position, String adapterPosition, List<InquiryOrderDetail.SizesQuantity> modellist, String inquiryId);
    }

    /**
     * Fills the spinner with the strings, using spn_sizes_layout for both the closed view and the
     * drop-down, and selects the first entry. On each later selection the listener selects that
     * entry again and shows a short toast.
     */
    public void setSpinnerAdapter(Context context,Spinner spinner, List<String> categoriesList, String type, int itemsize, int position) {

        ArrayAdapter spn_category_adapter;

        spn_category_adapter = new ArrayAdapter(context, R.layout.spn_sizes_layout, categoriesList);
        spn_category_adapter.setDropDownViewResource(R.layout.spn_sizes_layout);

        spinner.setAdapter(spn_category_adapter);
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                spinner.setSelection(pos);
                Toast.makeText(context,"Spinner Called",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
