/*
 * Shows a list of rights_model entries as rows with a name and a checkbox, and a tap on a row
 * flips that entry's is_selected flag. The list passed to the constructor is kept and changed in
 * place, so the caller reads the chosen rights back from its own list. The context and activity
 * are only stored.
 */
package com.jalvira.nvds.profile_manager.profile_manager_adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.profile_manager.model.rights_model;

import java.util.ArrayList;

public class Rights_user_adpter extends RecyclerView.Adapter<Rights_user_adpter.MyViewHolder> {

    Context context;
    Activity activity;
    /**
     * The empty list is replaced by the constructor's argument, which must not be null because
     * getItemCount calls size on it.
     */
    private ArrayList<rights_model> array_right = new ArrayList<>();

    public Rights_user_adpter(Context context, ArrayList<rights_model> array_right, Activity activity) {
        this.context = context;
        this.array_right = array_right;
        this.activity = activity;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_user_rights_name;
        CheckBox cb_user_rights;

        public MyViewHolder(View view) {
            super(view);
            txt_user_rights_name = (TextView) view.findViewById(R.id.txt_user_rights_name);
            cb_user_rights = (CheckBox) view.findViewById(R.id.cb_user_rights);
        }

    }


    @Override
    public Rights_user_adpter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate((R.layout.row_user_rights), parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txt_user_rights_name.setText(array_right.get(position).getPage_name());
        // The checkbox takes its state from the model on every bind, so a recycled row never keeps
        // the previous row's tick.
        holder.cb_user_rights.setChecked(array_right.get(position).isIs_selected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles based on the checkbox, which matches the model because both were last
                // set together. For example, a checked row sets is_selected to false, and the box
                // is then unchecked from the model's new value.
                if (holder.cb_user_rights.isChecked()) {
                    array_right.get(position).setIs_selected(false);
                } else array_right.get(position).setIs_selected(true);
                holder.cb_user_rights.setChecked(array_right.get(position).isIs_selected());
            }
        });

    }

    @Override
    public int getItemCount() {
        return array_right.size();
    }
}
