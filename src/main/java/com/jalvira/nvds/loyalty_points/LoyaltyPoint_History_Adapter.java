/*
 * Shows loyalty-point history rows, one per entry of the `items` list inherited from
 * RecyclerViewAdapter. onCreateViewHolder inflates a row and wraps it in MyViewHolder, which looks
 * up its text views once; onBindViewHolder then fills them from the entry at the bound position.
 * setAllItems replaces the list and setItems appends to it, and both redraw the whole list.
 */
package com.jalvira.nvds.loyalty_points;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;

import java.util.List;

public class LoyaltyPoint_History_Adapter extends RecyclerViewAdapter<loyalty_point_history_model.DataVo> {
    Context context;
    public Dialog dialog;



    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT=123;





    public LoyaltyPoint_History_Adapter(Context context){
        this.context=context;





    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_points_history, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        MyViewHolder holder1 = (MyViewHolder) holder;
        holder1.txt_particulars.setText(items.get(position).getParticulars());
        // A non-null credit makes the row a credit row, and the debit value is then ignored.
        // Otherwise the row is labelled as a debit. Concatenating with "" turns the number, or a
        // null, into text.
        if(items.get(position).getCredit()!=null){
            holder1.txt_cre_points_title.setText("Credit Points:");
            holder1.txt_creadit_points.setText(items.get(position).getCredit()+"");
        }else{
            holder1.txt_cre_points_title.setText("Debit Points:");
            holder1.txt_creadit_points.setText(items.get(position).getDebit()+"");
        }

        holder1.txt_balance_points.setText(items.get(position).getBalance()+"");
        holder1.txt_data_and_time.setText(items.get(position).getCreated_at()+"");




    }

    public class MyViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        TextView txt_particulars,txt_creadit_points,txt_balance_points,txt_data_and_time,txt_cre_points_title;



        public MyViewHolder(View itemView) {
            super(itemView);

            txt_cre_points_title = itemView.findViewById(R.id.txt_cre_points_title);
            txt_data_and_time = itemView.findViewById(R.id.txt_data_and_time);
            txt_particulars = itemView.findViewById(R.id.txt_particulars);
            txt_creadit_points = itemView.findViewById(R.id.txt_creadit_points);
            txt_balance_points = itemView.findViewById(R.id.txt_balance_points);



        }

    }

    /**
     * Replaces the contents in place, so an empty list clears the view. setItems below keeps the
     * existing rows and adds the new ones after them.
     */
    public void setAllItems(List<loyalty_point_history_model.DataVo> item){
        items.clear();
        items.addAll(item);
        notifyDataSetChanged();

    }

    public void setItems(List<loyalty_point_history_model.DataVo> item){
        items.addAll(item);
        notifyDataSetChanged();

    }



}
