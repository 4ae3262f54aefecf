/*
 * Shows a checkable list of architect entries and keeps the shared Share.array_assign_sub_user
 * list of ids in step with the rows the user ticks. Each bind reads a row's selected flag back
 * from that shared list, so ticks hold across scrolling, rebinding and a full reload through
 * setAllItems. A tap flips both the row flag and the list entry. setAllItems replaces the rows and
 * setItems appends a further page.
 */
package com.jalvira.nvds.assign_new_group.Adpter;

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
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;

import java.util.List;

public class Assign_architect_adpter extends RecyclerViewAdapter<ArchitectList_model_pageindex.DataVo> {
    Context context;
    public Dialog dialog;

    public Assign_architect_adpter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_assign_master_list, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.txt_architect_name.setText(items.get(position).getName());
        // Selection is worked out from the shared id list on every bind rather than taken from the
        // model, so the tick follows whatever ids the list holds at bind time.
        items.get(position).setSelected(Share.array_assign_sub_user.contains(items.get(position).getId()));
        viewHolder.cb_ItemSelect.setChecked(items.get(position).isSelected());

        viewHolder.itemView.setOnClickListener(v -> actionOnItemSelect(position, viewHolder));
    }


    private void actionOnItemSelect(int position, MyViewHolder holder) {
        // The current checkbox state sets the direction: a ticked row is unticked and its id
        // leaves the shared list, an unticked row is ticked and its id is added.
        if (holder.cb_ItemSelect.isChecked()) {
            items.get(position).setSelected(false);
            Share.array_assign_sub_user.remove(items.get(position).getId());
        } else {
            items.get(position).setSelected(true);
            Share.array_assign_sub_user.add(items.get(position).getId());
        }

        // The checkbox is set from the flag just updated, so view, model and shared list end in
        // the same state.
        holder.cb_ItemSelect.setChecked(items.get(position).isSelected());
    }

    /**
     * A null list just leaves the adapter empty, since the clear has already run.
     */
    public void setAllItems(List<ArchitectList_model_pageindex.DataVo> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so the rows already shown stay and the new page follows them.
     */
    public void setItems(List<ArchitectList_model_pageindex.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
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
}
