/*
 * Lists invoices, showing for each one its date, time, number and total amount. The stored invoice
 * date is split on "T" into separate date and time text. The download icon opens the invoice path
 * with an ACTION_VIEW intent, or shows a toast when there is no path. The inherited items list is
 * replaced by setAllItems or extended by setItems, and either call redraws the whole list.
 */
package com.jalvira.nvds.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.GroupListVo;
import com.jalvira.nvds.vo.InvoiceListVo;

import java.util.List;

public class InvoiceListAdapter extends RecyclerViewAdapter<InvoiceListVo.DataVo> {
    private static final String TAG = InvoiceListAdapter.class.getName();
    private Context context;
    private OnItemOnClickListener onItemOnClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean isLongClickEnable;

    public interface OnItemOnClickListener {
        void onItemClick(int position, GroupListVo.DataVo item);
    }

    public interface OnItemLongClickListener {
        void onAddItemLongClick(int position, GroupListVo.DataVo item);

        void onRemoveItemLongClick(int position, GroupListVo.DataVo item);
    }


    /**
     * Only the context is kept; it is later used to inflate rows, start the viewer and show the
     * toast.
     */
    public InvoiceListAdapter(Context _context, Fragment fragment) {
        context = _context;

    }

    @Override
    public GroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_invoice_item, parent, false);
        return new GroupItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GroupItemViewHolder _holder = (GroupItemViewHolder) holder;
        final InvoiceListVo.DataVo dataVo = items.get(position);
        // Splitting "DATE" + "T" + "TIME" gives two parts, which fill the date and time views. A
        // value with no "T" gives one part, shown as the date. A null invoice date throws here.
        String[] data =  dataVo.getInvoiceDate().split("T");
        // String.split always returns at least one element, so this branch always runs. Trailing
        // empty strings are dropped, so a value ending in "T" yields one part and the time view is
        // cleared.
        if (data.length>0){
            _holder.invoiceDate.setText(data[0]);
            // Time is shown only when there is exactly one "T". Otherwise invoiceTime is
            // cleared.
            _holder.invoiceTime.setText(data.length==2 ? data[1] : "");
        }
        _holder.invoiceDate.setSelected(true);    //Selected to true for marquee
        // Number and amount go through String.valueOf so that setText receives text.
        _holder.invoiceId.setText(String.valueOf(dataVo.getInvoiceNo()));
        _holder.invoiceAmount.setText(String.valueOf(dataVo.getTotalAmount()));

        _holder.ivBillDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is read at click time from the item captured for this row.
                String invoicePath=dataVo.getInvoicePath();
                // Both null and empty paths count as not yet available.
                if (invoicePath!=null&&invoicePath.length()>0) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The system picks an app that can handle the parsed URI, such as a browser
                    // for a web address.
                    intent.setData(Uri.parse(invoicePath));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {

                    Toast.makeText(context,"Invoice is not available. Please check after few days",Toast.LENGTH_SHORT).show();

                }
            }
        });


    }

    /**
     * Replaces every row, so old invoices are dropped before the new list is shown.
     */
    public void setAllItems(List<InvoiceListVo.DataVo> nItems) {
        items.clear();
        items.addAll(nItems);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so calling it twice with the same list shows those invoices twice.
     */
    public void setItems(List<InvoiceListVo.DataVo> nItems) {
        items.addAll(nItems);
        notifyDataSetChanged();
    }

    public class GroupItemViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        private ImageView ivBillDownload;
        private TextView invoiceDate, invoiceId, invoiceAmount;
        private final TextView invoiceTime;


        public GroupItemViewHolder(View itemView) {
            super(itemView);

            ivBillDownload = itemView.findViewById(R.id.aii_ivBillDownload);
            invoiceDate = itemView.findViewById(R.id.aii_tvDate);
            invoiceTime = itemView.findViewById(R.id.aii_tvTime);
            invoiceId = itemView.findViewById(R.id.aii_tvInvoiceNo);
            invoiceAmount = itemView.findViewById(R.id.aii_tvAmount);

        }


    }

}
