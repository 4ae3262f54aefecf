/*
 * Shows dealer names in a RecyclerView, one row per DealerList.Datum, and passes a tapped row's
 * item to the listener given to the constructor. The list starts empty. addData replaces it as a
 * whole and redraws every row.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.DealerList;

import java.util.ArrayList;
import java.util.List;

public class DealerListAdapter extends RecyclerView.Adapter<DealerListAdapter.Viewholder> {
    private List<DealerList.Datum> dealerLists = new ArrayList<>();
    private onItemSelectListener onItemSelectListener;
    public DealerListAdapter(onItemSelectListener onItemSelectListener){
        this.dealerLists=dealerLists;
        this.onItemSelectListener=onItemSelectListener;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_dealerlist_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
     holder.txt_dealer_name.setText(dealerLists.get(position).getDealerName());
     // The click handler is attached again on every bind. It looks up the item by the position
     // this row had when it was bound.
     holder.itemView.setOnClickListener(v->{
         onItemSelectListener.onItemSelect(dealerLists.get(position));
     });
    }

    @Override
    public int getItemCount() {
        return dealerLists.size();
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Later changes the caller makes to
     * that list appear here after the next notify.
     */
    public void addData(List<DealerList.Datum> dealerLists){
        this.dealerLists=dealerLists;
        notifyDataSetChanged();
    }

    public interface onItemSelectListener {
        void onItemSelect(DealerList.Datum data);
    }
    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView txt_dealer_name;
        public Viewholder(View itemView) {
            super(itemView);
            txt_dealer_name = itemView.findViewById(R.id.txt_dealer_name);

        }
    }
}
