/*
 * Shows the presentations shared with an architect as RecyclerView rows of title, item, sharer and
 * date/time text. Tapping a row opens the detail screen for that presentation. Row data sits in
 * the inherited items list, which setAllItems replaces and setItems extends, each followed by a
 * full redraw. The tap handler casts the constructor's context to an activity, so the adapter must
 * be built with an activity that holds the output container.
 */
package com.jalvira.nvds.architect_login.Adpter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.architect_login.Fragment.Architect_presentation_detail_fragment;
import com.jalvira.nvds.architect_login.Model.Architect_presentation_list;

import java.util.List;

public class Architect_presentation_List_adpter extends RecyclerViewAdapter<Architect_presentation_list.DataVo> {


    Context context;

    public Architect_presentation_List_adpter(Context context) {

        this.context = context;


    }

    @Override
    public RecyclerViewAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.row_architect_presentation_list, parent, false);
        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerViewAdapter.ItemViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder only ever builds a MyViewHolder.
        final MyViewHolder holder = (MyViewHolder) holder1;
        Log.e("TAG", "com.jalvira.nvds.presentation is this-->" + items.toString());
        // All four fields are shown as the model returns them, with no formatting applied to the
        // date/time text.
        holder.txt_title.setText(items.get(position).getPresentation_title());
        holder.txt_item.setText(items.get(position).getItem());
        holder.txt_shared_by.setText(items.get(position).getShared_by());
        holder.txt_date_time.setText(items.get(position).getDate_time());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Architect_presentation_detail_fragment fragment = null;
                fragment = new Architect_presentation_detail_fragment();
                Bundle data = new Bundle();//create bundle instance
                // The detail fragment is given only the presentation_user_id string of the tapped
                // row, under that key.
                data.putString("presentation_user_id", items.get(position).getPresentation_user_id());
                fragment.setArguments(data);
                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                android.support.v4.app.FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
                // Replacing the output container and adding to the back stack lets the back button
                // return to this list.
                ft.replace(R.id.output, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
    }

    /**
     * Clears the current rows before adding, so the list shows exactly all_items.
     */
    public void setAllItems(List<Architect_presentation_list.DataVo> all_items) {
        this.items.clear();
        this.items.addAll(all_items);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so each call adds its rows after those already shown.
     */
    public void setItems(List<Architect_presentation_list.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerViewAdapter.ItemViewHolder {
        TextView txt_title, txt_item, txt_shared_by, txt_date_time;

        public MyViewHolder(View itemview) {
            super(itemview);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_item = (TextView) itemView.findViewById(R.id.txt_item);
            txt_shared_by = (TextView) itemView.findViewById(R.id.txt_shared_by);
            txt_date_time = (TextView) itemView.findViewById(R.id.txt_date_time);
        }
    }


}
