/*
 * The grid adapter leaves the item type open. Each subclass supplies an item's id, name and image,
 * and this class handles paging, binding and taps. Callers feed rows page by page through addData.
 * Binding loads the image with Glide and sets the name, and a tap starts the products screen with
 * the item's name and id plus the adapter's label as extras.
 */
package com.jalvira.nvds.publicApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.publicApp.ui.VeneerProductsActivity;

import java.util.ArrayList;

/**
 * Grid of one of NaturalVeneersFragment's tabs. A tapped item opens its products in
 * VeneerProductsActivity (title, id, and the tab's label).
 */
public abstract class VeneersAdapter<T> extends RecyclerView.Adapter<VeneersAdapter<T>.ViewHolder> {

    private Context context;
    private String label;
    private ArrayList<T> mDataList = new ArrayList<>();

    /**
     * Package-private, so only subclasses in this package can be created.
     */
    VeneersAdapter(Context context, String label) {
        this.context = context;
        this.label = label;
    }

    /**
     * The three hooks run on every bind and every tap.
     */
    abstract String id(T data);

    abstract String name(T data);

    abstract String image(T data);

    /**
     * Page 0 replaces the list, any other page is appended.
     */
    public void addData(int page, ArrayList<T> dataList) {
        // For example, page 0 with 10 items and then page 1 with 10 items leaves 20 rows. Sending
        // page 1 twice would append the same rows again.
        if (page == 0) mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, not the stored one.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_veneers_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder logo shows until the image has loaded.
        GlideApp.with(context)
                .load(image(mDataList.get(position)))
                .apply(new GlideOptions().placeholder(R.drawable.placeholder_logo))
                .into(holder.imgThumb);
        holder.tvName.setText(name(mDataList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgThumb;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            tvName = itemView.findViewById(R.id.tvName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The position is NO_POSITION while the row is being removed or before a data change
            // is laid out; the tap is then ignored.
            if (position == RecyclerView.NO_POSITION) return;
            T data = mDataList.get(position);
            Intent intent = new Intent(context, VeneerProductsActivity.class);
            intent.putExtra("title", name(data));
            intent.putExtra("id", id(data));
            // The label is the same for every item; it tells the products screen which tab the
            // item came from.
            intent.putExtra("label", label);
            context.startActivity(intent);
        }
    }
}
