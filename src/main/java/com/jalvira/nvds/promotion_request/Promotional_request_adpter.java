package com.jalvira.nvds.promotion_request;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;

import java.util.List;

/**
 * Rows of the promotional material request list: material, quantity, description, status and date.
 */
public class Promotional_request_adpter extends RecyclerViewAdapter<Promotional_request_model.DataVo> {
    private Context context;

    /**
     * The rows only need a context to inflate; the host activity is taken but nothing of it is used.
     */
    public Promotional_request_adpter(Context context, Activity activity) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_promotional_request, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        MyViewHolder holder1 = (MyViewHolder) holder;
        Promotional_request_model.DataVo item = items.get(position);
        holder1.txt_item_name.setText(item.getMaterial_name());
        holder1.txt_qty.setText("" + item.getQuantity());
        holder1.txt_discription.setText(item.getDescription());
        holder1.txt_status.setText(item.getStatus_name());
        holder1.txt_data_and_time.setText(item.getCreated_at());
    }

    public class MyViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        TextView txt_item_name, txt_qty, txt_discription, txt_status, txt_data_and_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_item_name = itemView.findViewById(R.id.txt_item_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_discription = itemView.findViewById(R.id.txt_discription);
            txt_status = itemView.findViewById(R.id.txt_status);
            txt_data_and_time = itemView.findViewById(R.id.txt_data_and_time);
        }
    }

    /**
     * Replaces all rows with the given list (the first page).
     */
    public void setAllItems(List<Promotional_request_model.DataVo> item) {
        items.clear();
        items.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * Appends a later page to the current rows.
     */
    public void setItems(List<Promotional_request_model.DataVo> item) {
        items.addAll(item);
        notifyDataSetChanged();
    }
}
