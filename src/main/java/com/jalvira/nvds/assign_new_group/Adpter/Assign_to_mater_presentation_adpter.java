/*
 * Lists master presentations by title and lets the user pick one, publishing the picked
 * presentation id through Share.assign_presentation_master_id. A tap makes the row's id the sole
 * entry of single_selection and calls notifyDataSetChanged, so every visible row is rebound and
 * checks its box against that entry. The shared id is written during that rebinding, when the
 * matching row is bound.
 */
package com.jalvira.nvds.assign_new_group.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;

import java.util.ArrayList;
import java.util.List;

public class Assign_to_mater_presentation_adpter extends RecyclerViewAdapter<Presentation_master.DataVo> {
    /**
     * Holds at most one presentation id, since the click handler clears it before adding.
     */
    private List<String> single_selection = new ArrayList<>();
    private Context context;

    public Assign_to_mater_presentation_adpter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_assign_master_list, parent, false);
        return new MyViewHolder(v);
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
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;

        viewHolder.txt_architect_name.setText(items.get(position).getPresentation_title());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first gives radio-button behaviour: the earlier pick is dropped before
                // the new one is stored.
                single_selection.clear();
                single_selection.add(items.get(position).getPresentation_id());
                // A full refresh is needed because the row ticked before, wherever it sits, must
                // be rebound to lose its tick.
                notifyDataSetChanged();
            }
        });

        // Compares the stored id with this row's id: a match ticks the box and sets the shared id,
        // and any other row is unticked.
        for (int i = 0; i < single_selection.size(); i++) {
            if (single_selection.get(i).equals(items.get(position).getPresentation_id())) {
                viewHolder.cb_ItemSelect.setChecked(true);
                Share.assign_presentation_master_id = items.get(position).getPresentation_id();
            } else {
                viewHolder.cb_ItemSelect.setChecked(false);
            }
        }
    }

    /**
     * Replaces the rows but keeps single_selection, so a picked id that appears again in the new
     * list stays ticked.
     */
    public void setAllItems(List<Presentation_master.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends more rows after the current ones.
     */
    public void setItems(List<Presentation_master.DataVo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
