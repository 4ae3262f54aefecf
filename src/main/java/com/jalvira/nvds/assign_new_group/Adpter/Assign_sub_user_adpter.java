/*
 * Lists sub users with a checkbox each and records the ticked sub-user ids in the same
 * Share.array_assign_sub_user list that the architect adapter uses. Unlike that adapter, the tick
 * shown on bind comes from the model's is_selected flag. A tap flips that flag and adds or removes
 * the id in the shared list. setAllItems replaces the rows; setItems appends a page.
 */
package com.jalvira.nvds.assign_new_group.Adpter;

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
import com.jalvira.nvds.profile_manager.model.User_model_pageindex;

import java.util.List;

public class Assign_sub_user_adpter extends RecyclerViewAdapter<User_model_pageindex.DataVo> {

    Context context;

    public Assign_sub_user_adpter(Context context) {
        this.context = context;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_user_rights, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;

        Log.e("TAG", "com.jalvira.nvds.presentation is this-->" + items.toString());

        viewHolder.txt_user_rights_name.setText(items.get(position).getName());
        // Only the model flag drives the checkbox here; the shared list is not read while binding.
        viewHolder.cb_user_rights.setChecked(items.get(position).isIs_selected());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A ticked row is being unticked, so every copy of its sub-user id is taken out of
                // the shared list.
                if (viewHolder.cb_user_rights.isChecked()) {

                    items.get(position).setIs_selected(false);

                    for (int i = 0; i < Share.array_assign_sub_user.size(); i++) {

                        // Stepping i back after remove(i) makes the next pass re-check the index
                        // the following element shifted into. E.g. for [a, b, b], removing b: at
                        // i=1 b goes, giving [a, b], i drops to 0 then rises to 1, and the second
                        // b is removed as well.
                        if (Share.array_assign_sub_user.get(i).equals(items.get(position).getSub_user_id())) {
                            Share.array_assign_sub_user.remove(i);
                            i--;
                        }
                    }

                } else {
                    items.get(position).setIs_selected(true);
                    // Adds one copy per tick; the loop above is what clears all copies on untick.
                    Share.array_assign_sub_user.add(items.get(position).getSub_user_id());

                }
                // Re-syncs the checkbox with the flag so the tap shows the new state at once.
                viewHolder.cb_user_rights.setChecked(items.get(position).isIs_selected());
            }
        });
    }

    public void setAllItems(List<User_model_pageindex.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the rows already shown.
     */
    public void setItems(List<User_model_pageindex.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->" + items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends ItemViewHolder {


        TextView txt_user_rights_name;
        CheckBox cb_user_rights;

        public MyViewHolder(View view) {
            super(view);
            txt_user_rights_name = view.findViewById(R.id.txt_user_rights_name);
            cb_user_rights = view.findViewById(R.id.cb_user_rights);

        }
    }
}
