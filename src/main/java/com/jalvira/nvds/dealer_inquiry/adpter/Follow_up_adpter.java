/*
 * Shows follow-up entries in a RecyclerView list, where each row displays a note, its creation
 * time and, when one is set, a reminder time beside an alarm icon. Rows are inflated from
 * row_follow_up, and their views are looked up once in MyViewHolder. onBindViewHolder then fills
 * each row from the inherited items list at the bound position. setAllItems replaces that list,
 * while setItems appends to it, and both refresh the whole list.
 */
package com.jalvira.nvds.dealer_inquiry.adpter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.dealer_inquiry.model.follow_up_model;

import java.util.List;

public class Follow_up_adpter extends RecyclerViewAdapter<follow_up_model.DataVo> {
    Context context;
    Activity activity;
    public Dialog dialog;
    /**
     * Only the context is stored, and onCreateViewHolder uses it to get the LayoutInflater for new
     * rows.
     */
    public Follow_up_adpter(Context context) {

        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_follow_up, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.txt_note.setText(items.get(position).getNotes());

        Log.e("TAG", "items.get(position).getReminder_datetime()" + items.get(position).getReminder_datetime());
        // A missing reminder hides the icon and blanks the text, so a recycled row does not keep
        // the alarm or reminder of the item it showed before.
        if (items.get(position).getReminder_datetime()==null){
            Log.e("TAG", "items.get(position).getReminder_datetime()" + items.get(position).getReminder_datetime());
            viewHolder.img_alarm.setVisibility(View.GONE);
            viewHolder.txt_reminder.setText("");
        }
        else {
            viewHolder.img_alarm.setVisibility(View.VISIBLE);
            viewHolder.txt_reminder.setText("" + items.get(position).getReminder_datetime());
        }

        viewHolder.txt_create.setText(""+items.get(position).getCreated_at());


    }
    /**
     * Clears the list before adding, so it ends up holding exactly the given items.
     */
    public void setAllItems(List<follow_up_model.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

        /**
         * Appends without clearing, so 20 rows already shown plus 20 given gives 40 rows.
         */
        public void setItems(List<follow_up_model.DataVo> items) {
        Log.e("TAG", "before clear------setItems after 20--------->"+items.size());
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class MyViewHolder extends ItemViewHolder {
        TextView txt_note,txt_reminder,txt_create;
        ImageView img_alarm;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_note=(TextView)itemView.findViewById(R.id.txt_note);
            txt_reminder=(TextView)itemView.findViewById(R.id.txt_reminder);
            txt_create =(TextView)itemView.findViewById(R.id.txt_create);
            img_alarm =(ImageView)itemView.findViewById(R.id.img_alarm);
        }


    }


}
