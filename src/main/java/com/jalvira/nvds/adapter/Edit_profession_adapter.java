/*
 * Lists profession names for EditArchitectActivity. Tapping a row starts a new
 * EditArchitectActivity carrying the chosen name and its index as extras, then finishes the
 * current one.
 */
package com.jalvira.nvds.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.profile_manager.EditArchitectActivity;

import java.util.ArrayList;

public class Edit_profession_adapter extends RecyclerView.Adapter<Edit_profession_adapter.Viewholder> {

    EditArchitectActivity editArchitectActivity;
    /**
     * Row source read by position in binding and in getItemCount.
     */
    ArrayList<String> array_architect_type_name;

    public Edit_profession_adapter(EditArchitectActivity editArchitectActivity, ArrayList<String> array_architect_type_name)
    {
        this.editArchitectActivity=editArchitectActivity;
        this.array_architect_type_name=array_architect_type_name;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(editArchitectActivity).inflate(R.layout.profession_layout, viewGroup, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        // The final position is captured by the click listener, so a tap reports the index the row
        // was bound with.
        viewholder.textView.setText(array_architect_type_name.get(position));
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(editArchitectActivity, EditArchitectActivity.class);
                // The name goes under "profession" and its index under "prof_pos" as an int, e.g.
                // tapping the third row sends 2.
                intent.putExtra("profession",array_architect_type_name.get(position));
                intent.putExtra("prof_pos",position);
                editArchitectActivity.startActivity(intent);
                // Finishing after the start leaves only the new screen with the chosen profession,
                // so back does not return to the earlier edit screen.
                editArchitectActivity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return array_architect_type_name.size();
    }
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView textView;
        public Viewholder(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.profession_name);
        }
    }
}
