/*
 * Shows each order line of a detail screen in a RecyclerView row: the product image, name,
 * remarks, four attribute names, the rate, and nested lists of sizes and value-added processes.
 * Data arrives through addData, which either replaces the list or appends a page, and
 * onBindViewHolder passes each element to ViewHolder.bindData to fill its row. When the adapter is
 * built with canEdit, the delete icon reports the row's current adapter position and item to the
 * OnItemSelectListener; otherwise the icon is hidden. The remarks button blinks whenever a row is
 * attached to the window and opens a dialog showing the full remark.
 */
package com.jalvira.nvds.new_module.adapter;

import android.app.AlertDialog;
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
import com.jalvira.nvds.adapter.SizeQuantityAdapter3;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.OrderDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    /**
     * Backing list owned by the adapter. getData hands out this same object, so changes made
     * through it need a notify call before they reach the view.
     */
    private List<OrderDetail.Data> mList = new ArrayList<>();
    private boolean canEdit;
    private OnItemSelectListener<OrderDetail.Data> onItemSelectListener;
    /**
     * Reassigned on every bind, so it only refers to the size adapter of the row bound most
     * recently.
     */
    SizeQuantityAdapter3 sizeQuantityAdapter;

    public OrderDetailAdapter(boolean canEdit, OnItemSelectListener<OrderDetail.Data> onItemSelectListener) {
        this.canEdit = canEdit;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_inquiry_order_detail_item3, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Runs on every attach, so a recycled row that scrolls back into view starts blinking
        // again.
        Animation animation = AnimationUtils.loadAnimation(holder.tv_editSizeQty.getContext(), R.anim.blink_anim);
        holder.tv_editSizeQty.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addData(List<OrderDetail.Data> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Position 0 means a fresh first page: the list is replaced and every row is redrawn. Any
     * other value appends the page. For example, 20 items plus a page of 10 announces an insert of
     * 10 rows at index 20, and the existing rows stay in place.
     */
    public void addData(int position, List<OrderDetail.Data> list) {
        if (position == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int sizeBeforeLoadMore = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(sizeBeforeLoadMore, list.size());
        }
    }

    public List<OrderDetail.Data> getData() {
        return mList;
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_comment;
        private TextView tv_rate;
        private ImageView img_thumb;
        private TextView tv_img_original;
        private RecyclerView rv_size_qty;
        private TextView tv_total_amount;
        private RecyclerView rv_process;
        private TextView tv_addProcess;
        private TextView tv_plywoodName;
        private TextView tv_editSizeQty;
        private ImageView img_delete;
        private final TextView spn_veneer_thickness;
        private final TextView spn_plywood_category;
        private final TextView spn_grain_direction;
        private final TextView spn_plywood_thickness;
        private LinearLayout ll_sizeQty;

        private ViewHolder(View item) {
            super(item);
            tv_name = item.findViewById(R.id.tv_name);
            tv_comment = item.findViewById(R.id.tv_comment);
            tv_rate = item.findViewById(R.id.tv_rate);
            img_thumb = item.findViewById(R.id.img_thumb);
            img_delete = item.findViewById(R.id.img_delete);
            tv_img_original = item.findViewById(R.id.tv_img_original);
            rv_size_qty = item.findViewById(R.id.rv_size_qty);
            tv_total_amount = item.findViewById(R.id.tv_total_amount);
            ll_sizeQty = item.findViewById(R.id.ll_sizeQty);

            tv_addProcess = item.findViewById(R.id.tv_addProcess);
            tv_editSizeQty = item.findViewById(R.id.tv_editSizeQty);

            spn_veneer_thickness = item.findViewById(R.id.spn_thickness);
            spn_plywood_category = item.findViewById(R.id.spn_plywood_category);
            spn_grain_direction = item.findViewById(R.id.spn_grain_direction);
            spn_plywood_thickness = item.findViewById(R.id.spn_plywood_thickness);

            rv_process = item.findViewById(R.id.rv_process);
            // The layout manager and the 8dp transparent divider are set once per holder, not on
            // each bind, so rebinding a row does not stack decorations.
            rv_process.setLayoutManager(new LinearLayoutManager(rv_process.getContext(), LinearLayoutManager.HORIZONTAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_process.getContext(), DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(rv_process.getContext(), R.drawable.divider_transparent_width_8dp)));
            rv_process.addItemDecoration(dividerItemDecoration);

            tv_plywoodName = item.findViewById(R.id.tv_plywoodName);
            rv_size_qty.setLayoutManager(new LinearLayoutManager(item.getContext()));
        }

        private void bindData(OrderDetail.Data data, int position) {
            GlideApp.with(img_thumb.getContext())
                    .load(data.getImage())
                    .into(img_thumb);

            if (canEdit) {
                // getAdapterPosition is read when the click happens, so the reported index stays
                // current even after earlier rows are inserted or removed.
                img_delete.setOnClickListener(v -> onItemSelectListener.onItemSelect(getAdapterPosition(), data));
            } else {
                img_delete.setVisibility(View.GONE);
            }
            tv_name.setText(data.getProductName());

            // A null or empty remark hides the comment button and shows "-" instead. Any other
            // remark shows the button, and its dialog displays the same text.
            if (data.getRemarks() == null || data.getRemarks().equals("")) {
                tv_editSizeQty.setVisibility(View.GONE);
                tv_comment.setText("-");
            } else {
                tv_editSizeQty.setVisibility(View.VISIBLE);
                tv_comment.setText(data.getRemarks());
            }
            tv_img_original.setText(data.getImageOriginal());
            tv_addProcess.setVisibility(View.GONE);

            tv_editSizeQty.setOnClickListener(view1 -> {
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle("Comment")
                        .setMessage(data.getRemarks())
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            });

            // Each attribute is a list, and the name of its first entry is shown; an empty list
            // shows an empty string. The plywood thickness field is filled from the make-quality
            // list.
            spn_veneer_thickness.setText(data.getVeneersThickness().size() > 0 ? data.getVeneersThickness().get(0).getName() : "");
            spn_grain_direction.setText(data.getGrainDirection().size() > 0 ? data.getGrainDirection().get(0).getName() : "");
            spn_plywood_category.setText(data.getPlywoodCategory().size() > 0 ? data.getPlywoodCategory().get(0).getName() : "");
            spn_plywood_thickness.setText(data.getMakeQuality().size() > 0 ? data.getMakeQuality().get(0).getName() : "");

            tv_total_amount.setText(data.getRatePrice());

            // Clears any views added earlier to this container, so a recycled row starts empty.
            ll_sizeQty.removeAllViews();
            // mList.get(position) is the same element as data, because onBindViewHolder passes
            // both from one index. The nested adapter also receives the item and its index.
            sizeQuantityAdapter = new SizeQuantityAdapter3(itemView.getContext(), mList.get(position).getSizesQuantity(), data, position);
            rv_size_qty.setAdapter(sizeQuantityAdapter);
            // Process entries are shown read-only (false) in the horizontal list set up in the
            // constructor.
            rv_process.setAdapter(new ToppingAdapter(false, data.getValueAddedProcess()));

        }

    }


}
