/*
 * Shows each quotation line item as a card in a RecyclerView and turns user actions on it into
 * calls on a QuotationDetailAdapterListener supplied by the host. The host loads rows through
 * addData and replaces single rows through updateItem or updateSize once a change comes back. Each
 * bind builds a nested SizeQuantityAdapter2 for the size rows and a ToppingAdapter for the
 * value-added processes. The outer adapter is itself the size adapter's OnItemSelectListener, so
 * size add, edit, delete and update events pass through the four forwarding methods here to the
 * host listener.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.adapter.SizeQuantityAdapter2;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;
import com.jalvira.nvds.new_module.model.Toppings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuotationDetailAdapter extends RecyclerView.Adapter<QuotationDetailAdapter.ViewHolder> implements SizeQuantityAdapter2.OnItemSelectListener {

    private List<QuotationOrderDetail.Data> mList = new ArrayList<>();
    /**
     * Reassigned on every bind, so it holds the size adapter of whichever row was bound last, not
     * the one for any particular row.
     */
    SizeQuantityAdapter2 sizeQuantityAdapter;
    private QuotationDetailAdapterListener adapterListener;
    private boolean canEdit;

    /**
     * For the topping callbacks the first int is the holder's adapter position at click time,
     * while onItemSelect gets the position the row was bound at.
     */
    public interface QuotationDetailAdapterListener {
        void onAddSize(int identifier, Object object, String message, String inquiry_id, int position);

        void onQtyEdit(int identifier, String message, List<QuotationOrderDetail.SizesQuantity> lists, String inquiry_id, int position);

        void onDeleteSize(int identifier, String message, String inquiry_id, int position);

        void onUpdateItem(int identifier, String message, List<QuotationOrderDetail.SizesQuantity> lists, String inquiry_id);

        void onToppingAdd(int identifier, int productId, String inquiry_id, List<Toppings> toppings);

        void onToppingRemove(int identifier, String inquiry_id, List<Toppings> toppings);

        void onInquiryDelete(String inquiry_id);

        void onItemSelect(String inquiry_id, String type, int pos, String title, String id);
    }

    public QuotationDetailAdapter(boolean canEdit, QuotationDetailAdapterListener adapterListener) {
        this.canEdit = canEdit;
        this.adapterListener = adapterListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_inquiry_order_detail_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bindData(mList.get(i), i);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Restarts the blink on the comment button each time a card is attached to the window, for
        // example when it scrolls back into view; while the button is GONE the animation still
        // runs but cannot be seen.
        Animation anim = AnimationUtils.loadAnimation(holder.tv_editSizeQty.getContext(), R.anim.blink_anim);
        holder.tv_editSizeQty.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addData(int i, List<QuotationOrderDetail.Data> data) {
        // A first argument of 0 replaces the whole list; any other value appends, so 10 existing
        // rows plus a page of 5 notifies an insertion of 5 items starting at index 10.
        if (i == 0) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        } else {
            int size = mList.size();
            mList.addAll(data);
            notifyItemRangeInserted(size, data.size());
        }
    }

    public void resetData() {
        this.mList.clear();
        notifyDataSetChanged();
    }


    public void updateItem(int pos, QuotationOrderDetail.Data response) {
        // Replaces the row at pos and rebinds only that card; pos must already be a valid index or
        // List.set throws.
        mList.set(pos, response);
        notifyItemChanged(pos);
    }

    public void updateSize(int pos, QuotationOrderDetail.Data response) {
        // Does the same as updateItem: swaps in the response and rebinds that card.
        mList.set(pos, response);
        notifyItemChanged(pos);

    }

    public List<QuotationOrderDetail.Data> getData() {
        // Returns the live backing list, so changes the caller makes through it are not followed
        // by any notify call.
        return mList;
    }

    @Override
    public void onItemSelect(int identifier, Object object, String message, String inquiry_id, int position) {
        // Size-add events from the nested adapter go to onAddSize with their arguments unchanged.
        adapterListener.onAddSize(identifier, object, message, inquiry_id, position);
    }

    @Override
    public void onSizeSelect(int identifier, String message, List<QuotationOrderDetail.SizesQuantity> list, String inquiry_id, int position) {
        // the listener expects the first and last arguments in swapped order
        adapterListener.onQtyEdit(position, message, list, inquiry_id, identifier);
    }

    @Override
    public void onDeleteItem(int identifier, String message, String inquiry_id, int position) {
        // Delete and update events from the nested adapter are passed on with their arguments in
        // the same order.
        adapterListener.onDeleteSize(identifier, message, inquiry_id, position);
    }

    @Override
    public void onUpdateItem(int identifier, String message, List<QuotationOrderDetail.SizesQuantity> lists, String inquiry_id) {
        adapterListener.onUpdateItem(identifier, message, lists, inquiry_id);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img_thumb;
        private final ImageView img_delete;
        private final TextView tv_name;
        private final TextView tv_comment;
        private final TextView tv_total_amount;
        private final TextView tv_img_original;
        private final TextView tv_editSizeQty;
        private final LinearLayout ll_sizeQty;
        private final TextView spn_veneer_thickness;
        private final TextView spn_plywood_category;
        private final TextView spn_grain_direction;
        private final TextView spn_plywood_thickness;
        private final TextView tv_addProcess;
        private RecyclerView rv_size_qty, rv_process;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            rv_process = itemView.findViewById(R.id.rv_process);
            tv_editSizeQty = itemView.findViewById(R.id.tv_editSizeQty);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            img_delete = itemView.findViewById(R.id.img_delete);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            tv_img_original = itemView.findViewById(R.id.tv_img_original);
            ll_sizeQty = itemView.findViewById(R.id.ll_sizeQty);
            rv_size_qty = itemView.findViewById(R.id.rv_size_qty);
            tv_addProcess = itemView.findViewById(R.id.tv_addProcess);
            spn_veneer_thickness = itemView.findViewById(R.id.spn_thickness);
            spn_plywood_category = itemView.findViewById(R.id.spn_plywood_category);
            spn_grain_direction = itemView.findViewById(R.id.spn_grain_direction);
            spn_plywood_thickness = itemView.findViewById(R.id.spn_plywood_thickness);
            // Layout managers and the 8dp transparent divider are set up once per holder rather
            // than per bind, so recycling a holder does not stack extra decorations;
            // requireNonNull throws if the divider drawable cannot be loaded.
            rv_process.setLayoutManager(new LinearLayoutManager(rv_process.getContext(), LinearLayoutManager.HORIZONTAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_process.getContext(), DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(rv_process.getContext(), R.drawable.divider_transparent_width_8dp)));
            rv_process.addItemDecoration(dividerItemDecoration);
            rv_size_qty.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }

        private void bindData(QuotationOrderDetail.Data data, int pos) {

            GlideApp.with(img_thumb.getContext())
                    .load(data.getImage())
                    .into(img_thumb);

            img_thumb.setOnClickListener(view -> {
                // Opens the zoom screen with the large image URL rather than the thumbnail loaded
                // above, with sharing turned off.
                Intent intent = new Intent(itemView.getContext(), ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", data.getImageBig());
                itemView.getContext().startActivity(intent);
            });
            tv_img_original.setText(data.getImageOriginal());
            img_delete.setOnClickListener(view -> adapterListener.onInquiryDelete(data.getInquiryId()));
            tv_name.setText(data.getProductName());

            // Null and empty remarks are treated alike: both show a dash and hide the button that
            // opens the full comment.
            if (data.getRemarks() == null || data.getRemarks().equals("")) {
                tv_editSizeQty.setVisibility(View.GONE);
                tv_comment.setText("-");
            } else {
                // recycled holders may have hidden it for an earlier item
                tv_editSizeQty.setVisibility(View.VISIBLE);
                tv_comment.setText(data.getRemarks());
            }

            tv_total_amount.setText(data.getRatePrice());

            tv_editSizeQty.setOnClickListener(view -> new AlertDialog.Builder(itemView.getContext())
                    .setTitle("Comment")
                    .setMessage(data.getRemarks())
                    .setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss())
                    .show());

            // Removes any child views left in the size container by an earlier item this holder
            // showed.
            ll_sizeQty.removeAllViews();

            spn_grain_direction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            spn_veneer_thickness.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            spn_plywood_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            spn_plywood_thickness.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);

            // Each selector shows the name of the first entry in its list, or blank text when the
            // list is empty; the plywood thickness field reads the make-quality list.
            spn_veneer_thickness.setText(data.getVeneersThickness().size() > 0 ? data.getVeneersThickness().get(0).getName() : "");
            spn_grain_direction.setText(data.getGrainDirection().size() > 0 ? data.getGrainDirection().get(0).getName() : "");
            spn_plywood_category.setText(data.getPlywoodCategory().size() > 0 ? data.getPlywoodCategory().get(0).getName() : "");
            spn_plywood_thickness.setText(data.getMakeQuality().size() > 0 ? data.getMakeQuality().get(0).getName() : "");
            // These listeners read mList at the bind-time position when clicked, not the captured
            // data, so they see whatever updateItem or updateSize stored there; each passes the
            // server key for its field plus the first entry's id, or an empty id when the list is
            // empty.
            spn_veneer_thickness.setOnClickListener(view -> adapterListener.onItemSelect(mList.get(pos).getInquiryId(), "veneers_thickness", pos, "Veneer Thickness", mList.get(pos).getVeneersThickness().size() > 0 ? mList.get(pos).getVeneersThickness().get(0).getId() : ""));
            spn_grain_direction.setOnClickListener(view -> adapterListener.onItemSelect(mList.get(pos).getInquiryId(), "grain_direction", pos, "Grain Direction", mList.get(pos).getGrainDirection().size() > 0 ? mList.get(pos).getGrainDirection().get(0).getId() : ""));
            spn_plywood_category.setOnClickListener(view -> adapterListener.onItemSelect(mList.get(pos).getInquiryId(), "plywood_category", pos, "Plywood Category", mList.get(pos).getPlywoodCategory().size() > 0 ? mList.get(pos).getPlywoodCategory().get(0).getId() : ""));
            spn_plywood_thickness.setOnClickListener(view -> adapterListener.onItemSelect(mList.get(pos).getInquiryId(), "make_quality", pos, "Plywood Thickness", mList.get(pos).getMakeQuality().size() > 0 ? mList.get(pos).getMakeQuality().get(0).getId() : ""));

            // Removing a process deletes it from this row's own list first, then hands the
            // shortened list to the host together with the holder's current adapter position.
            rv_process.setAdapter(new ToppingAdapter(true, data.getValueAddedProcess(), ((position, toppings) -> {
                data.getValueAddedProcess().remove(position);
                adapterListener.onToppingRemove(getAdapterPosition(), data.getInquiryId(), data.getValueAddedProcess());
            })));

            tv_addProcess.setVisibility(View.VISIBLE);
            tv_addProcess.setOnClickListener(view ->
                    adapterListener.onToppingAdd(getAdapterPosition(), 0, data.getInquiryId(), data.getValueAddedProcess())
            );

            // The nested adapter gets this outer adapter as its listener, together with the row
            // data and the bind position, which is how size events reach the forwarding methods
            // above.
            sizeQuantityAdapter = new SizeQuantityAdapter2(itemView.getContext(), mList.get(pos).getSizesQuantity(),
                    QuotationDetailAdapter.this, data, pos);

            rv_size_qty.setAdapter(sizeQuantityAdapter);

        }

    }

}
