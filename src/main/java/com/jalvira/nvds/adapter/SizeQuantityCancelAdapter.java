/*
 * Shows the size lines of one cancellation order item as a read-only table in a RecyclerView. Each
 * row takes its size name, quantity, rate and final square footage from a shared SizesQuantity
 * list. onCreateViewHolder inflates a row whose Viewholder records the spinner container's margins
 * once. onBindViewHolder shows the column headers and those margins only on row 0, and hides the
 * headers and zeroes the margins on every other row so later rows stack under a single header. The
 * add, remove and update methods edit the list passed to the constructor in place and then notify
 * the view.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.CancellationOrderDetail;
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class SizeQuantityCancelAdapter extends RecyclerView.Adapter<SizeQuantityCancelAdapter.Viewholder> {

    Context context;
    /**
     * Backing list held by reference from the constructor, so the adapter and its caller see the
     * same entries. Binding and getItemCount read it directly, so changes made outside must be
     * followed by a notify call.
     */
    List<CancellationOrderDetail.SizesQuantity> sizesQuantity;
    CancellationOrderDetail.Data model;
    private OnItemSelectListener onItemSelectListener;
    int main_position;


    private int total_count=0;

    public SizeQuantityCancelAdapter(Context context, List<CancellationOrderDetail.SizesQuantity> sizesQuantity, CancellationOrderDetail.Data model,int main_position) {
        this.context = context;
        this.sizesQuantity = sizesQuantity;
        this.model = model;
        this.main_position=main_position;
        onItemSelectListener = onItemSelectListener  ;
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, Object obj, String sizeQu_id,String id_product_id, int main_position);
        void onUpdateItem(int position, String object, List<QuotationOrderDetail.SizesQuantity> listURL, String notes);
        void onDeleteItem(int position, String objectid,String product_id, int main_position);
        void onSizeSelect(int pos, String text, List<QuotationOrderDetail.SizesQuantity> listURL, String s);
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_new_size_inq_layout3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Only the first row carries the column headers. For example, with three sizes, row 0
        // shows the five header labels with the layout's own margins, while rows 1 and 2 hide them
        // and drop the margins to 0 so they sit tight below it.
        if (position != 0) {
            holder.tv_size.setVisibility(View.GONE);
            holder.tv_qty.setVisibility(View.GONE);
            holder.tv_rt.setVisibility(View.GONE);
            holder.tv_plus.setVisibility(View.GONE);
            holder.tv_total.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ll_spinner_direction.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.ll_spinner_direction.setLayoutParams(layoutParams);
        } else {
            holder.tv_size.setVisibility(View.VISIBLE);
            holder.tv_qty.setVisibility(View.VISIBLE);
            holder.tv_rt.setVisibility(View.VISIBLE);
            holder.tv_plus.setVisibility(View.VISIBLE);
            holder.tv_total.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.ll_spinner_direction.getLayoutParams();
            layoutParams.setMargins(holder.originalMargins[0], holder.originalMargins[1], holder.originalMargins[2], holder.originalMargins[3]);
            holder.ll_spinner_direction.setLayoutParams(layoutParams);
        }

        // Values come straight from the size entry at this position; rate and final square footage
        // pass through String.valueOf before display.
        holder.edt_plus_minus.setText(sizesQuantity.get(position).getUpdatedSqftRate());
        holder.adpcl_edtQuantity.setText(sizesQuantity.get(position).getQuantity());
        holder.tv_rt_sqft.setText(String.valueOf(sizesQuantity.get(position).getSqftRate()));
        holder.tv_total_sqft.setText(String.valueOf(sizesQuantity.get(position).getFinalSqft()));

        // The quantity sits in an EditText but is disabled, so it cannot be edited from this list.
        holder.adpcl_edtQuantity.setEnabled(false);

        List<String> list = new ArrayList<>();

        // The size is shown as plain text in spn_sizes rather than as a selectable list.
        holder.spn_sizes.setText(sizesQuantity.get(position).getSizeName());

    }

    /**
     * Puts the entry at pos back into the list and redraws only that row, so changes made to the
     * entry object beforehand appear on screen.
     */
    public void updateData(int pos) {
        sizesQuantity.set(pos, sizesQuantity.get(pos));
        notifyItemChanged(pos);
    }

    /**
     * Appends every given entry to the end of the shared list and rebinds all rows.
     */
    public void addData(List<CancellationOrderDetail.SizesQuantity> listURL, int position) {
        sizesQuantity.addAll(listURL);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry at pos, which must lie between 0 and size minus one. It then rebinds every
     * row, so if row 0 is removed the new first row gets the headers and original margins.
     */
    public void removeItem(int pos) {
        sizesQuantity.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sizesQuantity.size();
    }

    /**
     * Holds the views of one size row; originalMargins is captured here, before any binding
     * changes the layout params.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private EditText adpcl_edtQuantity, edt_plus_minus;
        private TextView spn_sizes, tv_rt_sqft, tv_total_sqft, tv_add, tv_size, tv_qty, tv_rt, tv_plus, tv_total;
        private ImageView iv_delete;
        private LinearLayout ll_spinner_direction;
        private int[] originalMargins;

        public Viewholder(View itemView) {
            super(itemView);
            adpcl_edtQuantity = (EditText) itemView.findViewById(R.id.adpcl_edtQuantity);
            edt_plus_minus = itemView.findViewById(R.id.edt_plus_minus);
            spn_sizes = itemView.findViewById(R.id.spn_sizes);
            tv_rt_sqft = (TextView) itemView.findViewById(R.id.tv_rt_sqft);
            tv_total_sqft = (TextView) itemView.findViewById(R.id.tv_total_sqft);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tv_size = itemView.findViewById(R.id.textView3);
            tv_qty = itemView.findViewById(R.id.textView4);
            tv_rt = itemView.findViewById(R.id.textView6);
            tv_plus = itemView.findViewById(R.id.textView7);
            tv_total = itemView.findViewById(R.id.textView5);
            ll_spinner_direction = itemView.findViewById(R.id.ll_spinner_direction);
            // ll_spinner_direction must sit directly inside a ConstraintLayout, because its layout
            // params are cast to ConstraintLayout.LayoutParams here and in onBindViewHolder.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ll_spinner_direction.getLayoutParams();
            // Margins are stored in left, top, right, bottom order, the same order setMargins
            // takes when row 0 restores them.
            originalMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
    }
}
