/*
 * Lists rejection reasons as a checklist, and each row's checkbox follows that reason's
 * is_selected flag. Tapping a row flips the flag and adds or removes the reason's id in the static
 * Share.array_assign_sub_user list. Selection is therefore held in two places, on the model
 * objects and in shared state. The constructor keeps the list it receives rather than copying it,
 * so the flags change on the caller's objects.
 */
package com.jalvira.nvds.product_request.Adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.product_request.model.Product_detail_model;

import java.util.ArrayList;
import java.util.List;

public class Rejected_reason_adpter extends RecyclerView.Adapter<Rejected_reason_adpter.MyViewHolder> {
    /**
     * The empty initial list is replaced by the one passed to the constructor.
     */
    private List<Product_detail_model.DataVo.Rejected_reason> array_rejected_reason = new ArrayList<>();
    Activity activity;
    Context context;

    public Rejected_reason_adpter(Context context, List<Product_detail_model.DataVo.Rejected_reason> array_rejected_reason, Activity activity) {
        this.context = context;
        this.array_rejected_reason = array_rejected_reason;
        this.activity = activity;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_user_rights, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_user_rights_name.setText(array_rejected_reason.get(position).getReason_name());
        // Binding from the model flag keeps a recycled row from showing the checkbox state of a
        // different reason.
        holder.cb_user_rights.setChecked(array_rejected_reason.get(position).isIs_selected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "that is call" + array_rejected_reason.get(position).getId());
                actionOnItemSelect(position, holder);
            }
        });
    }


    private void actionOnItemSelect(int position, MyViewHolder holder) {
        // Decides by the checkbox as it is shown, which agrees with the model flag because binding
        // sets the checkbox from that flag.
        if (holder.cb_user_rights.isChecked()) {
            array_rejected_reason.get(position).setIs_selected(false);
            for (int i = 0; i < Share.array_assign_sub_user.size(); i++) {
                if (Share.array_assign_sub_user.get(i).equals(array_rejected_reason.get(position).getId())) {
                    Share.array_assign_sub_user.remove(i);
                }
            }
        } else {
            array_rejected_reason.get(position).setIs_selected(true);
            // Selecting adds the id once per tap from the unchecked state, so selecting and then
            // deselecting a reason leaves no entry for it.
            Share.array_assign_sub_user.add((array_rejected_reason.get(position).getId()));
        }
        // Updates only this row's checkbox from the model, without asking the adapter to rebind.
        holder.cb_user_rights.setChecked(array_rejected_reason.get(position).isIs_selected());
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list, so any change the caller makes to that list needs
        // a notify call before it shows.
        return array_rejected_reason.size();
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
}
