package com.jalvira.nvds.dealer_inquiry.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.dealer_inquiry.model.Sample_given;

import java.util.ArrayList;

/**
 * Adapter for the chosen samples. Each row has a close icon that removes that sample from the
 * list.
 */
public class Sample_detail_selected_adpter extends RecyclerView.Adapter<Sample_detail_selected_adpter.MyViewHolder> {


    Context context;
    ArrayList<Sample_given> ary_view_order_list = new ArrayList<Sample_given>();

    public Sample_detail_selected_adpter(Context context,ArrayList<Sample_given> samples ) {
        this.context = context;
        // The caller's list is kept by reference, not copied. Removals made here change the
        // caller's list too.
        this.ary_view_order_list=samples;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // infate the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sample_given, parent, false);
        return new MyViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        final Sample_given sample = ary_view_order_list.get(position);

        // A null entry still takes a row but is left unbound.
        if (sample != null) {


            holder.txt_name.setText(sample.getProduct_name());


            holder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the holder's current adapter position at click time,
                    // and ignores the tap while that position is unknown pending a rebind.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ary_view_order_list.remove(pos);
                    notifyDataSetChanged();
                }
            });

        }
    }



    @Override
    public int getItemCount() {
        return ary_view_order_list.size();
    }


    // inner class to hold a reference to each item of RecyclerView
    public class MyViewHolder extends RecyclerView.ViewHolder {

        // init the item view's
        TextView txt_name;
        ImageView img_close;

        public MyViewHolder(View itemView) {
            super(itemView);

            // get the reference of item view's

            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            img_close = (ImageView) itemView.findViewById(R.id.img_close);

        }
    }

}
