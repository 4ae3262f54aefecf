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
import com.jalvira.nvds.publicApp.model.VeneersCharacters;
import com.jalvira.nvds.publicApp.ui.VeneerProductsActivity;

import java.util.ArrayList;

/**
 * Grid of NaturalVeneersFragment's "By Characters" tab. A tapped character opens its products in
 * VeneerProductsActivity (title, id, label "character").
 */
public class VeneersCharactersAdapter extends RecyclerView.Adapter<VeneersCharactersAdapter.ViewHolder> {

    private Context context;
    private ArrayList<VeneersCharacters.Data> mDataList = new ArrayList<>();

    public VeneersCharactersAdapter(Context context) {
        this.context = context;
    }

    /**
     * Page 0 replaces the list, any other page is appended.
     */
    public void addData(int page, ArrayList<VeneersCharacters.Data> dataList) {
        if (page == 0) mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_veneers_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideApp.with(context)
                .load(mDataList.get(position).getImage())
                .apply(new GlideOptions().placeholder(R.drawable.placeholder_logo))
                .into(holder.imgThumb);
        holder.tvName.setText(mDataList.get(position).getName());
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
            VeneersCharacters.Data data = mDataList.get(getAdapterPosition());
            Intent intent = new Intent(context, VeneerProductsActivity.class);
            intent.putExtra("title", data.getName());
            intent.putExtra("id", data.getCharacterId());
            intent.putExtra("label", "character");
            context.startActivity(intent);
        }
    }
}
