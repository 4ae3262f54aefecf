/*
 * Binds invoice summaries to rows showing date, number and total, and reports taps to the listener
 * given at construction. Rows arrive page by page through updateData: a zero totalRows starts the
 * list over, and any other value appends after the rows already held.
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

public class MyInvoiceAdapter extends RecyclerView.Adapter<MyInvoiceAdapter.MyInvoiceHolder> {

    private List<InvoiceListVo.DataVo> mList = new ArrayList<>();
    private OnItemSelectListener<InvoiceListVo.DataVo> onItemSelectListener;

    public MyInvoiceAdapter(OnItemSelectListener<InvoiceListVo.DataVo> onItemSelectListener) {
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
            // The position is read when the tap happens, not when the holder is built, because one
            // holder is reused for many rows.
            itemView.setOnClickListener(view -> onItemSelectListener.onItemSelect(getAdapterPosition(), mList.get(getAdapterPosition())));
        }

        private void bindData(InvoiceListVo.DataVo dataVo) {
            tv_date.setText(dataVo.getInvoiceDate());
            // String.valueOf makes setText take its text overload, so a number is shown as digits
            // and never read as a string resource id.
            tv_invoiceNo.setText(String.valueOf(dataVo.getInvoiceNo()));
            tv_amount.setText(String.valueOf(dataVo.getTotalAmount()));
        }
    }

    public void updateData(int totalRows, List<InvoiceListVo.DataVo> dataVos) {
        if (totalRows == 0) {
            mList.clear();
            mList.addAll(dataVos);
            notifyDataSetChanged();
        } else {
            // The old size is the index of the first new row; with 20 rows held and a page of 10,
            // rows 20 to 29 are announced as inserted, so existing rows are not rebound.
            int scrollPosition = mList.size();
            mList.addAll(dataVos);
            notifyItemRangeInserted(scrollPosition, dataVos.size());

        }
    }
}
