/*
 * Shows the users a presentation can be shared with, by name, and lets one be chosen, exposing its
 * presentation_user_id through Share.assign_presentation_share_id. A tap makes that id the sole
 * element of single_selection and refreshes the whole list. Each rebind then ticks the row whose
 * id matches, writes the shared id, and unticks the others. setAllItems swaps in a new list, while
 * setItems appends a page.
 */
package com.jalvira.nvds.assign_new_group.Adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.assign_new_group.model.Assign_shared_presentation;

import java.util.ArrayList;
import java.util.List;

public class Assign_to_shared_presentation_adpter extends RecyclerViewAdapter<Assign_shared_presentation.DataVo> {


    public Dialog dialog;
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;
    Context context;
    Activity activity;
    /**
     * Selection store that is cleared on every tap, so it never holds more than one id.
     */
    List<String> single_selection = new ArrayList<>();


    public Assign_to_shared_presentation_adpter(Context context) {
        this.context = context;
    }

    public class MyViewHolder extends ItemViewHolder {


        TextView txt_architect_name;
        CheckBox cb_ItemSelect;

        public MyViewHolder(View view) {
            super(view);
            txt_architect_name = view.findViewById(R.id.txt_architect_name);
            cb_ItemSelect = view.findViewById(R.id.cb_ItemSelect);

        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_assign_master_list, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder,int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.txt_architect_name.setText(items.get(position).getName());


        viewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing before adding replaces the earlier pick instead of piling picks
                        // up.
                        single_selection.clear();
                        single_selection.add(items.get(position).getPresentation_user_id());
                        // Rebinding every row is what unticks the old choice and lets the matching
                        // row publish its id.
                        notifyDataSetChanged();
                    }
                });

        // Before any tap the list is empty and this loop does nothing; after a tap it runs once,
        // ticking and publishing only the row whose id equals the stored one.
        for (int i = 0; i < single_selection.size(); i++) {
            if (single_selection.get(i).equals(items.get(position).getPresentation_user_id())) {
                viewHolder.cb_ItemSelect.setChecked(true);
                // Because the shared id is set on bind, it reflects the choice only once the
                // matching row has been rebound after the tap.
                Share.assign_presentation_share_id = items.get(position).getPresentation_user_id();
            } else {
                viewHolder.cb_ItemSelect.setChecked(false);
            }
        }


    }

    /**
     * Replaces all rows; the stored selection survives, so a chosen user who is listed again is
     * ticked again.
     */
    public void setAllItems(List<Assign_shared_presentation.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends another page after logging its size.
     */
    public void setItems(List<Assign_shared_presentation.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
