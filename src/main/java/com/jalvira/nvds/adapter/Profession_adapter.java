/*
 * Lists profession names from a string list and turns a tap into a restart of
 * AddNewArchitectActivity. The new instance gets the chosen name and its index as extras, and the
 * current instance is then finished.
 */
package com.jalvira.nvds.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.assign_new_group.AddNewArchitectActivity;
import com.jalvira.nvds.profile_manager.EditArchitectActivity;

import java.util.ArrayList;

public class Profession_adapter extends RecyclerView.Adapter<Profession_adapter.ViewHolder> {

    AddNewArchitectActivity addNewArchitectActivity;
    ArrayList<String> array_architect_type_name;
    EditArchitectActivity editArchitectActivity;

    public Profession_adapter(AddNewArchitectActivity addNewArchitectActivity, ArrayList<String> array_architect_type_name) {
        this.addNewArchitectActivity = addNewArchitectActivity;
        this.array_architect_type_name = array_architect_type_name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The activity passed to the constructor also serves as the inflation context.
        View view = LayoutInflater.from(addNewArchitectActivity).inflate(R.layout.profession_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each row shows the name at its position, with no other formatting.
        viewHolder.textView.setText(array_architect_type_name.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reopen the activity with the chosen profession
                Intent i = new Intent(addNewArchitectActivity,AddNewArchitectActivity.class);
                i.putExtra("profession",array_architect_type_name.get(position));
                i.putExtra("prof_pos",position);
                addNewArchitectActivity.startActivity(i);
                // Finishing the current instance keeps Back from returning to the screen shown
                // before the choice.
                addNewArchitectActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_architect_type_name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.profession_name);
        }
    }
}
