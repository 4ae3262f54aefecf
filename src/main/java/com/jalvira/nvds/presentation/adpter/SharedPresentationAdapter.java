/*
 * Binds shared-presentation records to rows of a recycler list, writing each record's fields into
 * labelled text views and reacting to row taps. Rows come from one layout, and an inner holder
 * caches their views. Binding reads the record at the bound position from the inherited items
 * list. A tap either hands the record to an optional selection listener or, when none was
 * supplied, sets static Share fields and opens the detail screen. setAllItems replaces the list's
 * content and setItems appends to it.
 */
package com.jalvira.nvds.presentation.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.presentation.PresentationSharedDetailActivity;
import com.jalvira.nvds.presentation.presentation_model.Shared_presentation;

import java.util.List;

public class SharedPresentationAdapter extends RecyclerViewAdapter<Shared_presentation.DataVo> {
    private Context context;
    /**
     * Optional. It stays null when the one-argument constructor is used, and that switches row
     * taps to opening the detail screen.
     */
    private OnItemSelectListener<Shared_presentation.DataVo> onItemSelectListener;

    /**
     * Looks up the row's nine text views once per holder, so binding a reused row does not search
     * the view tree again.
     */
    public class MyViewHolder extends ItemViewHolder {
        TextView txt_presentation_id;
        TextView txt_title;
        TextView txt_no_of_item;
        TextView txt_share_with_archi_name;
        TextView txt_status_seen;
        TextView txt_shared_date;
        TextView txt_comments;
        TextView txt_specification;
        TextView txt_order;

        public MyViewHolder(View view) {
            super(view);
            txt_presentation_id = (TextView) view.findViewById(R.id.txt_presentation_id);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_no_of_item = (TextView) view.findViewById(R.id.txt_no_of_item);
            txt_share_with_archi_name = (TextView) view.findViewById(R.id.txt_share_with_archi_name);
            txt_status_seen = (TextView) view.findViewById(R.id.txt_status_seen);
            txt_shared_date = (TextView) view.findViewById(R.id.txt_shared_date);
            txt_comments = (TextView) view.findViewById(R.id.txt_comments);
            txt_specification = (TextView) view.findViewById(R.id.txt_specification);
            txt_order = (TextView) view.findViewById(R.id.txt_order);
        }
    }

    public SharedPresentationAdapter(Context context) {
        this.context = context;
    }

    public SharedPresentationAdapter(Context context,OnItemSelectListener<Shared_presentation.DataVo> onItemSelectListener) {
        this.context = context;
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * The view type argument is ignored, so every row uses the same layout. Attach is false
     * because the recycler view adds the row itself.
     */
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_shared_presentation_item, viewGroup, false));
    }

    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int i) {
        MyViewHolder myViewHolder = (MyViewHolder)itemViewHolder;
        // Plain fields get a leading colon and space so they follow a label in the layout. Counts
        // are wrapped instead, so a comment count of 3 shows as Comments (3).
        myViewHolder.txt_presentation_id.setText(": " + this.items.get(i).getPrn());
        myViewHolder.txt_title.setText(": " + this.items.get(i).getPresentation_title());
        myViewHolder.txt_no_of_item.setText(": " + this.items.get(i).getNo_of_item());
        myViewHolder.txt_share_with_archi_name.setText(": " + this.items.get(i).getUser_name());
        myViewHolder.txt_status_seen.setText(": " + this.items.get(i).getStatus());
        myViewHolder.txt_shared_date.setText(": " + this.items.get(i).getShared_date());
        myViewHolder.txt_comments.setText("Comments (" + this.items.get(i).getComments() + ")");
        myViewHolder.txt_specification.setText("Specifications (" + this.items.get(i).getSpecification() + ")");
        myViewHolder.txt_order.setText("Orders (" + this.items.get(i).getOrder() + ")");
        // The handler captures the bind-time position i and reads that record again when the tap
        // happens.
        myViewHolder.itemView.setOnClickListener(view -> {
            // Without a listener, open the shared presentation detail screen
            if (this.onItemSelectListener == null) {
                // Shared state is written before the intent is sent. The token travels through
                // Share, while the presentation user id goes as the presentation_id extra.
                Share.edit_architect = true;
                Share.is_select_side_menu = false;
                Share.presentation_token = this.items.get(i).getToken();
                Intent intent = new Intent(this.context, PresentationSharedDetailActivity.class);
                intent.putExtra("presentation_id", this.items.get(i).getPresentation_user_id());
                this.context.startActivity(intent);
                return;
            }

            // When a listener exists, it is the only thing called: no static state changes and no
            // screen is opened here.
            onItemSelectListener.onItemSelect(i,items.get(i));

        });
    }

    /**
     * Clearing first means an empty list leaves the adapter empty. The whole list is then redrawn.
     */
    public void setAllItems(List<Shared_presentation.DataVo> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so two rows plus a page of three gives five. The whole list is
     * redrawn, not just the new range.
     */
    public void setItems(List<Shared_presentation.DataVo> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
