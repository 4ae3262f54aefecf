/*
 * Shows architects as a checkable list and mirrors each check into the static Share.architect_id
 * list. The checked state is stored on each Architect_model through setSetction_id, so it comes
 * back when a row is recycled and rebound. Checking adds the architect's id to the shared list,
 * and unchecking removes every matching entry. MasterPresentationAdapter empties that shared list
 * before opening the app share screen.
 */
package com.jalvira.nvds.presentation.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.profile_manager.model.Architect_model;

import java.util.ArrayList;

public class Presantation_architect_list extends RecyclerView.Adapter<Presantation_architect_list.MyViewHolder> {
    /**
     * Replaced by the constructor argument and held by reference, so check changes are written
     * into the caller's model objects.
     */
    ArrayList<Architect_model> array_architect = new ArrayList<>();
    Context context;
    Activity activity;

    public Presantation_architect_list(Context context, ArrayList<Architect_model> array_architect, Activity activity) {
        this.context = context;
        this.array_architect = array_architect;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_presantation_architect_list, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txt_architect_name.setText(array_architect.get(position).getName());
        // The old listener is detached before setChecked, so restoring a recycled row's state
        // doesn't fire it and add or remove an id for the architect the row showed before.
        holder.cb_ItemSelect.setOnCheckedChangeListener(null);
        holder.cb_ItemSelect.setChecked(array_architect.get(position).isSetction_id());
        holder.cb_ItemSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition finds the item the row shows when it is clicked.
                array_architect.get(holder.getAdapterPosition()).setSetction_id(isChecked);
                if (isChecked) {
                    Log.e("TAG","ischecked"+array_architect.get(position).getName()+"-->"+array_architect.get(position).getId());
                    // Each check appends one entry for this id.
                    Share.architect_id.add(array_architect.get(position).getId());
                }
                else{
                    // Walks backwards so removing index i doesn't shift entries not yet checked;
                    // with [a, b, a], unchecking a leaves [b].
                    for (int i = Share.architect_id.size() - 1; i >= 0; i--) {
                        if(Share.architect_id.get(i).equals(array_architect.get(position).getId())){
                            Share.architect_id.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_architect.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_architect_name;
        CheckBox  cb_ItemSelect;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt_architect_name = itemView.findViewById(R.id.txt_architect_name);
            cb_ItemSelect = itemView.findViewById(R.id.cb_ItemSelect);


        }
    }
}
