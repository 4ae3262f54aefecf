/*
 * Lists invoices with date, number and invoice id per row and passes taps to the constructor's
 * listener. updateData either restarts the list when totalRows is zero or appends a further page,
 * announcing only the added range.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.vo.InvoiceListVo;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceAdapter2 extends RecyclerView.Adapter<MyInvoiceAdapter2.MyInvoiceHolder> {

    private List<InvoiceListVo.DataVo> mList = new ArrayList<>();
    private OnItemSelectListener<InvoiceListVo.DataVo> onItemSelectListener;

    public MyInvoiceAdapter2(OnItemSelectListener<InvoiceListVo.DataVo> onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public MyInvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyInvoiceHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_my_invoices_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyInvoiceHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyInvoiceHolder extends RecyclerView.ViewHolder {

        private TextView tv_date;
        private TextView tv_invoiceNo;
        private TextView tv_amount;

        private MyInvoiceHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_invoiceNo = itemView.findViewById(R.id.tv_invoiceNo);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            // getAdapterPosition is called at tap time, so a recycled holder reports the row it
            // currently shows; the same index picks the item handed to the listener.
            itemView.setOnClickListener(view -> onItemSelectListener.onItemSelect(getAdapterPosition(), mList.get(getAdapterPosition())));
        }

        private void bindData(InvoiceListVo.DataVo dataVo) {
            tv_date.setText(dataVo.getInvoiceDate());
            tv_invoiceNo.setText(String.valueOf(dataVo.getInvoiceNo()));
            // The third view is filled with the invoice id; String.valueOf keeps setText on its
            // text overload instead of the resource-id one.
            tv_amount.setText(String.valueOf(dataVo.getInvoiceId()));
        }
    }

    public void updateData(int totalRows, List<InvoiceListVo.DataVo> dataVos) {
        // Zero totalRows means a fresh first page: the list is cleared and everything redrawn.
        if (totalRows == 0) {
            mList.clear();
            mList.addAll(dataVos);
            notifyDataSetChanged();
        } else {
            // The old size marks where the page starts; holding 15 rows and receiving 5 notifies
            // an insert of 5 at index 15.
            int scrollPosition = mList.size();
            mList.addAll(dataVos);
            notifyItemRangeInserted(scrollPosition, dataVos.size());

        }
    }
}
