/*
 * Shows a list of country names as tappable rows for AddNewArchitectActivity. Each row reuses the
 * profession_layout item and puts the name in its profession_name text. A tap writes the chosen
 * name into the activity's static spn_ch_country view and then starts AddNewArchitectActivity
 * again.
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

import java.util.ArrayList;

public class Country_adapter extends RecyclerView.Adapter<Country_adapter.ViewHolder> {
    /**
     * Used both as the inflation context and as the activity that starts the next screen.
     */
    AddNewArchitectActivity addNewArchitectActivity;
    /**
     * Row source read by position in every bind and in getItemCount, so any size change must be
     * followed by a notify call.
     */
    ArrayList<String> country_name;

    public Country_adapter(AddNewArchitectActivity addNewArchitectActivity, ArrayList<String> country_name) {
        this.addNewArchitectActivity=addNewArchitectActivity;
        this.country_name=country_name;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(addNewArchitectActivity).inflate(R.layout.profession_layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.textView.setText(country_name.get(position));
        // The final position is captured at bind time, so a tap reads the name at the index the
        // row was bound with.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(addNewArchitectActivity, AddNewArchitectActivity.class);
                // The chosen name goes through the class-level field rather than through
                // addNewArchitectActivity, so no instance reference is needed to reach that view.
                AddNewArchitectActivity.spn_ch_country.setText(country_name.get(position));
                addNewArchitectActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return country_name.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.profession_name);
        }
    }
}
