/*
 * A display-only variant of the size rows for an order, bound from `OrderDetail` data. It uses the
 * same layout rule as the quotation adapter: header labels and full margins on row 0, hidden
 * labels and zero margins on later rows. Each bind fills the size name, quantity, rates and total
 * square feet and disables the quantity field. No click, editor or text listeners are attached, so
 * the rows only show data. `addData`, `removeItem` and `updateData` change or rebind the shared
 * list passed to the constructor.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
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
import com.jalvira.nvds.new_module.model.OrderDetail;
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class SizeQuantityAdapter3 extends RecyclerView.Adapter<SizeQuantityAdapter3.Viewholder> {

    Context context;
    private OnItemSelectListener onItemSelectListener;
    List<OrderDetail.SizesQuantity> sizesQuantity;
    OrderDetail.Data model;
    int main_position;
    private int total_count = 0;

    /**
     * The list reference is kept as given, so `addData` and `removeItem` also change the caller's
     * list.
     */
    public SizeQuantityAdapter3(Context context, List<OrderDetail.SizesQuantity> sizesQuantity, OrderDetail.Data model, int main_position) {
        this.context = context;
        this.sizesQuantity = sizesQuantity;
        this.model = model;
        this.main_position = main_position;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_new_size_inq_layout3, parent, false);
        return new Viewholder(view);

    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        // Only row 0 shows the column labels; other rows hide them and zero the size column's
        // margins. Row 0 restores the margins saved in the holder, because holders are reused
        // across positions.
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
            layoutParams.setMargins(holder.spinnerMargins[0], holder.spinnerMargins[1], holder.spinnerMargins[2], holder.spinnerMargins[3]);
            holder.ll_spinner_direction.setLayoutParams(layoutParams);
        }

        // All row values are rewritten on every bind so a recycled holder never keeps another
        // row's text.
        holder.edt_plus_minus.setText(sizesQuantity.get(position).getUpdatedSqftRate());
        holder.adpcl_edtQuantity.setText(sizesQuantity.get(position).getQuantity());
        holder.tv_rt_sqft.setText(String.valueOf(sizesQuantity.get(position).getSqftRate()));
        holder.tv_total_sqft.setText(String.valueOf(sizesQuantity.get(position).getFinalSqft()));
        // Disabled on every bind, so quantities here cannot be typed into.
        holder.adpcl_edtQuantity.setEnabled(false);

        List<String> pics = new ArrayList<>();
        holder.spn_sizes.setText(sizesQuantity.get(position).getSizeName());
    }

    /**
     * Rebinds one row so it shows the list's current values.
     */
    public void updateData(int position) {
        sizesQuantity.set(position, sizesQuantity.get(position));
        notifyItemChanged(position);
    }

    /**
     * Appends the rows and rebinds all of them, which re-applies the row-0 header layout.
     */
    public void addData(List<OrderDetail.SizesQuantity> sizesQuantityList, int position) {
        sizesQuantity.addAll(sizesQuantityList);
        notifyDataSetChanged();
    }

    /**
     * Full refresh after removal, so the rows that shift up are rebound with their new positions
     * and header layout.
     */
    public void removeItem(int position) {
        sizesQuantity.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        if (sizesQuantity == null)
            return 0;
        return sizesQuantity.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView spn_sizes;
        private EditText adpcl_edtQuantity;
        private EditText edt_plus_minus;
        private TextView tv_rt_sqft;
        private TextView tv_total_sqft;
        private TextView tv_add;
        private TextView tv_size, tv_qty, tv_rt, tv_plus, tv_total;
        private ImageView iv_delete;
        private LinearLayout ll_spinner_direction;
        /**
         * The size column's margins as inflated, saved once per holder for restoring on row 0.
         */
        private int[] spinnerMargins;

        public Viewholder(View itemView) {
            super(itemView);
            adpcl_edtQuantity = itemView.findViewById(R.id.adpcl_edtQuantity);
            edt_plus_minus = itemView.findViewById(R.id.edt_plus_minus);
            spn_sizes = itemView.findViewById(R.id.spn_sizes);
            tv_rt_sqft = itemView.findViewById(R.id.tv_rt_sqft);
            tv_total_sqft = itemView.findViewById(R.id.tv_total_sqft);
            tv_add = itemView.findViewById(R.id.tv_add);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_size = itemView.findViewById(R.id.textView3);
            tv_qty = itemView.findViewById(R.id.textView4);
            tv_rt = itemView.findViewById(R.id.textView6);
            tv_plus = itemView.findViewById(R.id.textView7);
            tv_total = itemView.findViewById(R.id.textView5);
            ll_spinner_direction = itemView.findViewById(R.id.ll_spinner_direction);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ll_spinner_direction.getLayoutParams();
            spinnerMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }

    }

    /**
     * Callback contract for this variant. Its `onSizeSelect` takes no row index, and its list
     * parameters use the quotation model type rather than `OrderDetail`.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, Object realPath, String product_group_id, String display_inquiry_id, int main_position);

        void onSizeSelect(int position, String display_inquiry_id, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String product_group_id);

        void onUpdateItem(int position, String display_inquiry_id, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String product_group_id);

        void onDeleteItem(int position, String product_size_id, String display_inquiry_id, int main_position);
    }
}
