/*
 * Shows the product lines of a cancelled order, one row per entry in its own mList. Each row shows
 * the product image, name, remarks, four attribute labels, rate price, a nested vertical list of
 * sizes and quantities, and a horizontal list of value-added processes. The remarks label blinks
 * each time a row is attached to the window, and tapping it opens a dialog with the full remarks.
 * addData either replaces the list or, for later pages, appends to it and notifies only the
 * inserted range.
 */
package com.jalvira.nvds.adapter;

import android.app.AlertDialog;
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
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.adapter.ToppingAdapter;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.CancellationOrderDetail;
import com.jalvira.nvds.new_module.model.OrderDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderCancelDetailAdapter extends RecyclerView.Adapter<OrderCancelDetailAdapter.ViewHolder> {
    /**
     * Shared by all rows, so after a scroll it holds only the adapter of the row bound most
     * recently.
     */
    SizeQuantityCancelAdapter sizeQuantityAdapter;
    private OnItemSelectListener<OrderDetail.Data> onItemSelectListener;
    private boolean canEdit;
    private List<CancellationOrderDetail.Data> mList = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        return new OrderCancelDetailAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_inquiry_order_detail_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderCancelDetailAdapter.ViewHolder holder, int i) {
        holder.bindData(mList.get(i), i);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The animation restarts every time a row scrolls back into view. On rows where the label
        // is GONE it runs but cannot be seen.
        Animation animation = AnimationUtils.loadAnimation(holder.tv_editSizeQty.getContext(), R.anim.blink_anim);
        holder.tv_editSizeQty.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces everything regardless of paging and redraws the full list.
     */
    public void addData(List<CancellationOrderDetail.Data> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Page 0 replaces the list. Any other page is appended, and only the new range is announced.
     * For example, 10 existing rows plus 5 new ones gives notifyItemRangeInserted(10, 5), so
     * existing rows are not rebound.
     */
    public void addData(int page, List<CancellationOrderDetail.Data> data) {
        if (page == 0) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        } else {
            int sizebefore = mList.size();
            mList.addAll(data);
            notifyItemRangeInserted(sizebefore, data.size());
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it must notify the
     * adapter itself.
     */
    public List<CancellationOrderDetail.Data> getData() {
        return mList;
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_name, tv_comment, tv_rate;
        private ImageView img_thumb, img_delete;
        private RecyclerView rv_size_qty;
        private TextView tv_total_amount, tv_addProcess;
        private LinearLayout ll_sizeQty;
        private TextView tv_editSizeQty;

        private RecyclerView rv_process;

        private final TextView spn_plywood_category;
        private final TextView spn_veneer_thickness;
        private final TextView spn_grain_direction;
        private final TextView spn_plywood_thickness;
        private TextView tv_plywoodName;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            img_delete = itemView.findViewById(R.id.img_delete);
            rv_size_qty = itemView.findViewById(R.id.rv_size_qty);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            ll_sizeQty = itemView.findViewById(R.id.ll_sizeQty);
            tv_addProcess = itemView.findViewById(R.id.tv_addProcess);
            tv_editSizeQty = itemView.findViewById(R.id.tv_editSizeQty);
            spn_veneer_thickness = itemView.findViewById(R.id.spn_thickness);
            spn_plywood_category = itemView.findViewById(R.id.spn_plywood_category);
            spn_grain_direction = itemView.findViewById(R.id.spn_grain_direction);
            spn_plywood_thickness = itemView.findViewById(R.id.spn_plywood_thickness);

            rv_process = itemView.findViewById(R.id.rv_process);
            // Process items scroll sideways, with a divider drawable between them. requireNonNull
            // makes a missing drawable fail here rather than later inside the decoration.
            rv_process.setLayoutManager(new LinearLayoutManager(rv_process.getContext(), RecyclerView.HORIZONTAL, false));
            DividerItemDecoration itemDecorator = new DividerItemDecoration(rv_process.getContext(), DividerItemDecoration.HORIZONTAL);
            itemDecorator.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(rv_process.getContext(), R.drawable.divider_transparent_width_8dp)));
            rv_process.addItemDecoration(itemDecorator);

            tv_plywoodName = itemView.findViewById(R.id.tv_plywoodName);
            // The nested size and quantity list is vertical. Its adapter is replaced on every
            // bind.
            rv_size_qty.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

        }

        /**
         * i is the adapter position, and data is always mList.get(i), because onBindViewHolder
         * passes both.
         */
        private void bindData(CancellationOrderDetail.Data data, int i) {
            GlideApp.with(img_thumb.getContext()).load(data.getImage()).into(img_thumb);

            tv_name.setText(data.getProductName());
            // Only non-empty remarks are shown, together with the tappable label. A null or empty
            // remark shows "-" and hides the label, so the dialog cannot open without text.
            if (data.getRemarks() != null && !data.getRemarks().equals("")) {
                tv_comment.setText(data.getRemarks());
                tv_editSizeQty.setVisibility(View.VISIBLE);
            } else {
                tv_editSizeQty.setVisibility(View.GONE);
                tv_comment.setText("-");
            }
            // The add-process control is hidden on every row.
            tv_addProcess.setVisibility(View.GONE);
            // The dialog reads the remarks of the item this row was bound to, at the moment of the
            // tap.
            tv_editSizeQty.setOnClickListener(view -> {
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle("Comment")
                        .setMessage(data.getRemarks())
                        .setPositiveButton("OK", (dialogInterface, i1) -> dialogInterface.dismiss())
                        .show();
            });

            // Each attribute shows only the name of the first entry in its list, or empty text
            // when the list is empty. A null list throws here.
            if (data.getVeneersThickness().size() > 0) {
                spn_veneer_thickness.setText(data.getVeneersThickness().get(0).getName());
            } else
                spn_veneer_thickness.setText("");

            if (data.getGrainDirection().size() > 0)
                spn_grain_direction.setText(data.getGrainDirection().get(0).getName());
            else
                spn_grain_direction.setText("");

            if (data.getPlywoodCategory().size() > 0)
                spn_plywood_category.setText(data.getPlywoodCategory().get(0).getName());
            else
                spn_plywood_category.setText("");

            // The make-quality value is written into the view stored as spn_plywood_thickness.
            if (data.getMakeQuality().size() > 0)
                spn_plywood_thickness.setText(data.getMakeQuality().get(0).getName());
            else
                spn_plywood_thickness.setText("");

            tv_total_amount.setText(data.getRatePrice());

            // Any child views are removed from ll_sizeQty; the sizes are shown through rv_size_qty
            // instead.
            ll_sizeQty.removeAllViews();
            // A fresh adapter is built for each bind from this row's sizes, the row data and its
            // position.
            sizeQuantityAdapter = new SizeQuantityCancelAdapter(itemView.getContext(), mList.get(i).getSizesQuantity(), data, i);
            rv_size_qty.setAdapter(sizeQuantityAdapter);

            // The process list gets a new ToppingAdapter on each bind, built from this row's
            // value-added processes with false as its first argument.
            rv_process.setAdapter(new ToppingAdapter(false, data.getValueAddedProcess()));
        }
    }
}
