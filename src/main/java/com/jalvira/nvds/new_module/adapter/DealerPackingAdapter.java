/*
 * Lists packing slips as invoice rows showing the date, the invoice number and a third field. A
 * tapped slip is reported with its position through the generic OnItemSelectListener. Data arrives
 * in pages through updateData: offset 0 replaces the whole list, and any other offset appends to
 * it. The holder reads the adapter's list directly, so a click resolves against the current
 * contents.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.vo.PackingSlipListVo;

import java.util.ArrayList;
import java.util.List;

public class DealerPackingAdapter extends RecyclerView.Adapter<DealerPackingAdapter.MyInvoiceHolder> {
    private List<PackingSlipListVo> mList;
    private OnItemSelectListener<PackingSlipListVo> onItemSelectListener;

    public DealerPackingAdapter(OnItemSelectListener<PackingSlipListVo> onItemSelectListener) {
        this.mList = new ArrayList<>();
        this.onItemSelectListener = onItemSelectListener;
    }

    @NonNull
    @Override
    public MyInvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyInvoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_invoices_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyInvoiceHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Offset 0 means a fresh first page, so the old rows are dropped and everything is redrawn.
     * Otherwise only the new range is announced. For example, with 20 rows and 10 more, positions
     * 20–29 are inserted. The offset value itself is never used as an index.
     */
    public void updateData(int offset, List<PackingSlipListVo> data) {
        if (offset == 0) {
            mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        } else {
            int lastPosition = mList.size();
            this.mList.addAll(data);
            notifyItemRangeInserted(lastPosition, data.size());
        }
    }

    public class MyInvoiceHolder extends RecyclerView.ViewHolder {
        private TextView tv_date, tv_invoiceNo, tv_amount;

        private MyInvoiceHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_invoiceNo = itemView.findViewById(R.id.tv_invoiceNo);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            // The listener is set once per holder and reads getAdapterPosition() at click time. A
            // recycled holder therefore reports the item it currently shows.
            itemView.setOnClickListener(v -> onItemSelectListener.onItemSelect(getAdapterPosition(), mList.get(getAdapterPosition())));
        }

        private void bindData(PackingSlipListVo packingSlipListVo) {
            tv_date.setText(packingSlipListVo.getCreatedOn());
            // Converted with String.valueOf so that whatever type getInvoiceNo returns is
            // displayed in its text form.
            tv_invoiceNo.setText(String.valueOf(packingSlipListVo.getInvoiceNo()));
            tv_amount.setText(packingSlipListVo.getInvoiceId());
        }
    }
}
