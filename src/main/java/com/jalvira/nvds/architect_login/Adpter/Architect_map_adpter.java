/*
 * Lists the dealer names linked to an architect in a RecyclerView, one text row per dealer, with
 * no tap handling. Rows come from the items list inherited from RecyclerViewAdapter. setAllItems
 * swaps in a new list and setItems adds to the end of the current one, and each then redraws the
 * whole list.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.architect_login.Model.architect_map_dealer_list;

import java.util.List;

public class Architect_map_adpter extends RecyclerViewAdapter<architect_map_dealer_list.DataVo> {

    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;
    public Dialog dialog;
    Context context;
    Activity activity;
    String from;


    public Architect_map_adpter(Context context, Activity activity) {

        this.context = context;
        this.activity = activity;

    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_architect_map_dealer_list, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ItemViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) holder1;

        holder.txt_dealer_name.setText(items.get(position).getDealer_name());

    }

    /**
     * Clears first, so the rows then match all_items exactly.
     */
    public void setAllItems(List<architect_map_dealer_list.DataVo> all_items) {
        this.items.clear();
        this.items.addAll(all_items);
        notifyDataSetChanged();
    }

    /**
     * Keeps the existing rows and appends the new ones, so calling it twice with the same list
     * shows each dealer twice.
     */
    public void setItems(List<architect_map_dealer_list.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        TextView txt_dealer_name;


        public MyViewHolder(View itemview) {
            super(itemview);
            txt_dealer_name = (TextView) itemView.findViewById(R.id.txt_dealer_name);
        }
    }

    /**
     * Callback shape for a row tap, taking the view and its position.
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }

}
