/*
 * Lists the product lines of a cancellation order. Each row shows the product image loaded through
 * GlideApp, the name, the remarks (or "-" when there are none), the rate, the first plywood
 * category name, and a horizontal list of value-added processes drawn by a ToppingAdapter. Rows
 * arrive through addData, which either replaces the list or, given a page other than 0, appends to
 * it with a range-insert notification. resetData empties the list.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.model.CancellationOrderDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CancellationOrderDetailAdapter extends RecyclerView.Adapter<CancellationOrderDetailAdapter.ViewHolder> {
    private List<CancellationOrderDetail.Data> mList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_cancellation_order_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void addData(List<CancellationOrderDetail.Data> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only page 0 matters: it replaces the list, and any other page appends. For example, 10 rows
     * plus a page of 10 more calls notifyItemRangeInserted(10, 10), so only the new rows are laid
     * out.
     */
    public void addData(int page, List<CancellationOrderDetail.Data> data) {
        if (page == 0) {
            mList.clear();
            mList.addAll(data);
            notifyDataSetChanged();
        } else {
            int startIndex = mList.size();
            mList.addAll(data);
            notifyItemRangeInserted(startIndex, data.size());
        }
    }

    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_thumb;
        private TextView tv_name,
                tv_comment,
                tv_rate, tv_plywoodName;
        private LinearLayout ll_sizeQty;
        private RecyclerView rv_process;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_rate = itemView.findViewById(R.id.tv_rate);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            ll_sizeQty = itemView.findViewById(R.id.ll_sizeQty);
            rv_process = itemView.findViewById(R.id.rv_process);
            // The layout manager and divider are set once per holder, so rebinding a recycled row
            // does not add a second decoration.
            rv_process.setLayoutManager(new LinearLayoutManager(rv_process.getContext(), LinearLayoutManager.HORIZONTAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv_process.getContext(), LinearLayoutManager.HORIZONTAL);
            // requireNonNull makes a missing divider drawable throw when the holder is built,
            // rather than leaving an unusable decoration.
            dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(rv_process.getContext(), R.drawable.divider_transparent_width_8dp)));
            rv_process.addItemDecoration(dividerItemDecoration);
            tv_plywoodName = itemView.findViewById(R.id.tv_plywoodName);
        }

        private void bindData(CancellationOrderDetail.Data data) {
            GlideApp.with(img_thumb.getContext()).load(data.getImage()).into(img_thumb);
            tv_name.setText(data.getProductName());

            // Both null and empty remarks show "-".
            if (data.getRemarks() != null && !data.getRemarks().equals(""))
                tv_comment.setText(data.getRemarks());
            else
                tv_comment.setText("-");

            tv_rate.setText(data.getRatePrice());
            // The size and quantity container is emptied on every bind, so a recycled row shows
            // none of its previous contents there.
            ll_sizeQty.removeAllViews();
            // A new ToppingAdapter is created on every bind, so the process list always matches
            // the bound product.
            rv_process.setAdapter(new ToppingAdapter(false, data.getValueAddedProcess()));
            // Only the first plywood category is shown, and an empty category list shows blank
            // text.
            tv_plywoodName.setText(data.getPlywoodCategory().size() > 0 ? data.getPlywoodCategory().get(0).getName() : "");
        }
    }
}
