/*
 * Shows the size and quantity rows of one inquiry item, the item at main_position in an outer
 * list, and passes size, quantity, add and delete actions to OnItemSelectListener. Row 0 carries
 * the column headers, a fixed size and the add button; later rows hide the headers, drop their
 * margins and can change size or be deleted. A quantity edit is written into the shared
 * SizesQuantity list when the user presses done, search or Enter, or closes the keyboard with
 * back, and is then passed to onUpdateItem; an empty entry is reset to "1" instead. The add button
 * sums the row quantities and checks the sum against the item's total quantity before asking the
 * listener for a new row.
 */
package com.jalvira.nvds.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.new_module.model.InquiryOrderDetail;
import com.jalvira.nvds.new_module.utils.QuantityEdittext;

import java.util.ArrayList;
import java.util.List;

public class SizeQuantityAdapter extends RecyclerView.Adapter<SizeQuantityAdapter.Viewholder> {
    Context context;
    /**
     * This is the caller's list itself, so quantity edits, appends and removals made here change
     * that same list.
     */
    List<InquiryOrderDetail.SizesQuantity> sizesQuantity;
    private OnItemSelectListener onItemSelectListener;
    InquiryOrderDetail.Data model;
    /**
     * Index of the owning item in the outer list; every listener call carries it back.
     */
    int main_position;
    /**
     * Scratch sum for the add button. Each click builds it from the rows and sets it back to 0
     * afterwards.
     */
    private int total_count = 0;

    public SizeQuantityAdapter(Context context, List<InquiryOrderDetail.SizesQuantity> sizesQuantity, OnItemSelectListener onItemSelectListener, InquiryOrderDetail.Data model, int main_position) {
        this.context = context;
        this.sizesQuantity = sizesQuantity;
        this.model = model;
        this.main_position = main_position;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_new_size_inq_layout_for_inq, parent, false));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        // Holders are recycled, so every difference between row 0 and the other rows is set in
        // both branches. The margins saved in the holder restore a reused holder that was last
        // bound as a later row.
        if (position != 0) {
            holder.tv_size.setVisibility(View.GONE);
            holder.tv_qty.setVisibility(View.GONE);
            holder.tv_rt.setVisibility(View.GONE);
            holder.tv_plus.setVisibility(View.GONE);
            holder.tv_total.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ll_spinner_direction.getLayoutParams();
            params.setMargins(0, 0, 0, 0); // (Left, Top, Right, Bottom)
            holder.ll_spinner_direction.setLayoutParams(params);
        } else {
            holder.tv_size.setVisibility(View.VISIBLE);
            holder.tv_qty.setVisibility(View.VISIBLE);
            holder.tv_rt.setVisibility(View.VISIBLE);
            holder.tv_plus.setVisibility(View.VISIBLE);
            holder.tv_total.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ll_spinner_direction.getLayoutParams();
            params.setMargins(holder.ll_margins[0], holder.ll_margins[1], holder.ll_margins[2], holder.ll_margins[3]);
            holder.ll_spinner_direction.setLayoutParams(params);
        }

        // The quantity and the updated rate are stored as strings; the rate and the total square
        // footage go through String.valueOf.
        holder.edt_plus_minus.setText(sizesQuantity.get(position).getUpdatedSqftRate());
        holder.adpcl_edtQuantity.setText(sizesQuantity.get(position).getQuantity());
        holder.tv_rt_sqft.setText(String.valueOf(sizesQuantity.get(position).getSqftRate()));
        holder.tv_total_sqft.setText(String.valueOf(sizesQuantity.get(position).getTotal_sqft()));

        // The first row's size cannot be changed; the rows after it can be removed.
        holder.spn_sizes.setEnabled(position != 0);
        holder.tv_add.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.iv_delete.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        List<String> sizes = new ArrayList<>();

        holder.spn_sizes.setText(sizesQuantity.get(position).getSizeName());
        // Size changes are left to the listener. It receives main_position, the inquiry id, the
        // whole list, the product group id and this row's position, in that order.
        holder.spn_sizes.setOnClickListener(v -> onItemSelectListener.onSizeSelect(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId(), position));

        // A quantity is committed only on a done or search IME action, or on a hardware Enter
        // key-down. Returning true marks the event as handled.
        holder.adpcl_edtQuantity.setOnEditorActionListener((textView, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                CommonUtil.hideKeyboard(context, textView);
                // Empty input, after trimming, is not sent. A non-cancelable alert sets both the
                // field and the model back to "1", and onUpdateItem is not called for that reset.
                if (holder.adpcl_edtQuantity.getText().toString().trim().isEmpty()) {
                    new AlertDialog.Builder(context).
                            setPositiveButton("OK", (dialog, which) -> {
                                holder.adpcl_edtQuantity
                                        .setText("1");
                                sizesQuantity.get(position).setQuantity("1");
                                dialog.dismiss();
                            }).setTitle("Alert").setCancelable(false)
                            .setMessage("Please add quantity or more than zero quantity").show();
                } else {
                    // The stored quantity is the trimmed text; for example, " 5 " is saved as "5"
                    // before the listener gets the whole list.
                    sizesQuantity.get(position).setQuantity(holder.adpcl_edtQuantity.getText().toString().trim());
                    onItemSelectListener.onUpdateItem(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId());
                }

                return true;
            }
            return false;
        });
        // Pressing back while the keyboard is open runs the same empty check and commit as the
        // editor action.
        holder.adpcl_edtQuantity.setKeyImeChangeListener(new QuantityEdittext.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
                if(KeyEvent.KEYCODE_BACK==event.getKeyCode()){
                    if (holder.adpcl_edtQuantity.getText().toString().trim().isEmpty()) {
                        new AlertDialog.Builder(context).
                                setPositiveButton("OK", (dialog, which) -> {
                                    holder.adpcl_edtQuantity
                                            .setText("1");
                                    sizesQuantity.get(position).setQuantity("1");
                                    dialog.dismiss();
                                }).setTitle("Alert").setCancelable(false)
                                .setMessage("Please add quantity or more than zero quantity").show();
                    } else {
                        sizesQuantity.get(position).setQuantity(holder.adpcl_edtQuantity.getText().toString().trim());
                        onItemSelectListener.onUpdateItem(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId());
                    }
                }
            }
        });

        // A recycled holder still carries the watcher from its previous bind. Removing it first
        // keeps watchers from piling up on one field and firing duplicate alerts.
        if (holder.quantityWatcher != null) {
            holder.adpcl_edtQuantity.removeTextChangedListener(holder.quantityWatcher);
        }
        holder.quantityWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
                try {
                    if (!s.toString().isEmpty()) {
                        // Only the exact text "0" triggers the alert; "00" does not. The alert
                        // only warns and changes neither the field nor the model.
                        if (s.toString().equals("0")) {
                            new AlertDialog.Builder(context).
                                    setPositiveButton("OK", (dialog, which) -> {
                                        dialog.dismiss();
                                    }).setTitle("Alert").setCancelable(false)
                                    .setMessage("Please enter more than zero quantity.").show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        };
        holder.adpcl_edtQuantity.addTextChangedListener(holder.quantityWatcher);

        holder.tv_add.setOnClickListener(v -> {
            // The item's total quantity is written into the static Share.total_quantity before the
            // comparison. With a total of "10", rows of 4 and 5 sum to 9, which is less, so a row
            // is requested; rows of 4 and 6 sum to 10 and show the alert.
            Share.total_quantity = Integer.parseInt(model.getTotal_qty());
            for (int i = 0; i < sizesQuantity.size(); i++) {
                total_count = total_count + Integer.parseInt(sizesQuantity.get(i).getQuantity());
            }
            Log.e("total_count", String.valueOf(Share.total_quantity));
            if (total_count < Share.total_quantity) {
                onItemSelectListener.onItemSelect(position, sizesQuantity.get(position), model.getProductGroupId(), model.getInquiryId(), main_position);
            } else {
                new AlertDialog.Builder(context).
                        setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        }).setTitle("Alert").setCancelable(false)
                        .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                        .show();
            }
            // Reset so the next click sums from zero rather than on top of this click's total.
            total_count = 0;
        });
        // Delete passes this row's position and its product size id, which the host uses to remove
        // it.
        holder.iv_delete.
                setOnClickListener(v ->
                        onItemSelectListener.
                                onDeleteItem(position, sizesQuantity.get(position).getProductSizeId(), model.getInquiryId(), main_position));
    }

    /**
     * notifyItemChanged rebinds this single row from whatever the list now holds at that position.
     */
    public void updateData(int position) {
        sizesQuantity.set(position, sizesQuantity.get(position));

        notifyItemChanged(position);
    }

    /**
     * Appends the given rows to the shared list and rebinds every row.
     */
    public void addData(List<InquiryOrderDetail.SizesQuantity> sizesQuantity, int position) {
        this.sizesQuantity.addAll(sizesQuantity);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row rather than one, because each row's listeners captured its position at
     * bind time. After a removal, the rows that follow need their new positions.
     */
    public void removeItem(int position) {
        sizesQuantity.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sizesQuantity.size();
    }

    /**
     * Implemented by the host, which carries out the actions this adapter cannot complete itself.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, Object sizesQuantity, String productGroupId, String inquiryId, int main_position);

        void onUpdateItem(int main_position, String inquiryId, List<InquiryOrderDetail.SizesQuantity> sizesQuantity, String productGroupId);

        void onDeleteItem(int position, String productGroupId, String inquiryId, int main_position);

        void onSizeSelect(int position, String size, List<InquiryOrderDetail.SizesQuantity> sizesQuantities, String productGroupId, int main_position);
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private QuantityEdittext adpcl_edtQuantity;
        private EditText edt_plus_minus;
        private TextView spn_sizes, tv_add, tv_qty, tv_rt, tv_rt_sqft, tv_size, tv_total, tv_plus, tv_total_sqft;
        private ImageView iv_delete;
        private LinearLayout ll_spinner_direction;
        /**
         * Margins captured once, when the holder is created, so a holder zeroed while shown as a
         * later row can get them back when reused for row 0.
         */
        private int[] ll_margins;
        private TextWatcher quantityWatcher;

        public Viewholder(View itemView) {
            super(itemView);
            adpcl_edtQuantity = itemView.findViewById(R.id.adpcl_edtQuantity);
            edt_plus_minus = itemView.findViewById(R.id.edt_plus_minus);
            spn_sizes = itemView.findViewById(R.id.spn_sizes);
            tv_rt_sqft = itemView.findViewById(R.id.tv_rt_sqft);
            tv_total_sqft = itemView.findViewById(R.id.tv_total_sqft);
            tv_add = itemView.findViewById(R.id.tv_add);
            iv_delete = itemView.findViewById(R.id.iv_delete);

            // Header labels, shown only on row 0.
            tv_size = itemView.findViewById(R.id.textView3);
            tv_qty = itemView.findViewById(R.id.textView4);
            tv_rt = itemView.findViewById(R.id.textView6);
            tv_plus = itemView.findViewById(R.id.textView7);
            tv_total = itemView.findViewById(R.id.textView5);
            ll_spinner_direction = itemView.findViewById(R.id.ll_spinner_direction);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ll_spinner_direction.getLayoutParams();
            ll_margins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
        }
    }
}
