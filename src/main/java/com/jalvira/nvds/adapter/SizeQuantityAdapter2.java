/*
 * Shows the size rows of one quotation product as RecyclerView rows and checks typed quantities
 * against the product's total quantity. The product is `model`, at `main_position` in an outer
 * list, and its sizes are the shared `sizesQuantity` list. Row 0 carries the column labels and the
 * add button; later rows get a drop-down arrow and a delete icon. Quantities are checked in three
 * places: a `TextWatcher` on each keystroke, the editor action on Done/Search/Enter, and the
 * keyboard listener when focus leaves. Accepted edits are written into `sizesQuantity` and
 * reported through `OnItemSelectListener`. The watcher is added when a row is attached and removed
 * when it is detached, so only attached rows react to typing.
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
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;
import com.jalvira.nvds.new_module.utils.KeyboardEditText;

import java.util.List;

public class SizeQuantityAdapter2 extends RecyclerView.Adapter<SizeQuantityAdapter2.Viewholder> {

    Context context;
    private OnItemSelectListener onItemSelectListener;
    List<QuotationOrderDetail.SizesQuantity> sizesQuantity;
    QuotationOrderDetail.Data model;
    /**
     * Index of this product in the outer list; it is passed back in every callback so the host can
     * tell whose sizes changed.
     */
    int main_position;
    /**
     * Scratch sum of all row quantities, built by the add button and the text watcher; it is set
     * back to 0 after each check so the next sum starts from zero.
     */
    private int total_count = 0;
    /**
     * Product's total quantity, parsed on every bind; it caps both a single row and the sum of all
     * rows.
     */
    private int max_quantity;

    /**
     * The list reference is stored as given, so `setQuantity`, `addData` and `removeItem` change
     * the caller's list too.
     */
    public SizeQuantityAdapter2(Context context, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, OnItemSelectListener onItemSelectListener, QuotationOrderDetail.Data model, int main_position) {
        this.context = context;
        this.sizesQuantity = sizesQuantity;
        this.model = model;
        this.main_position = main_position;
        this.onItemSelectListener = onItemSelectListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_new_size_inq_layout2, parent, false);
        // Each holder owns one watcher instance, which `onBindViewHolder` re-points at whatever
        // position the holder currently shows.
        return new Viewholder(view, new MyCustomEditTextListener());

    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {

        // Only row 0 shows the header labels; other rows hide them and zero the size column's
        // margins so they stack tightly. Row 0 restores the margins saved in the holder, because a
        // holder used for a later row may come back here with zero margins.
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
            layoutParams.setMargins(holder.spinner_margins[0], holder.spinner_margins[1], holder.spinner_margins[2], holder.spinner_margins[3]);
            holder.ll_spinner_direction.setLayoutParams(layoutParams);
        }

        // A non-numeric total quantity throws `NumberFormatException` here and the bind fails.
        max_quantity = Integer.parseInt(model.getTotal_qty());
        Log.e("total_quantity", String.valueOf(max_quantity));
        holder.edt_plus_minus.setText(sizesQuantity.get(position).getUpdatedSqftRate());
        holder.adpcl_edtQuantity.setText(sizesQuantity.get(position).getQuantity());
        // Puts the cursor after the quantity text; the catch absorbs a null quantity or any other
        // failure from the selection call.
        try {
            holder.adpcl_edtQuantity.setSelection(sizesQuantity.get(position).getQuantity().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_rt_sqft.setText(String.valueOf(sizesQuantity.get(position).getSqftRate()));
        holder.tv_total_sqft.setText(String.valueOf(sizesQuantity.get(position).getFinalSqft()));

        // The add button appears only on row 0. Its space is kept `INVISIBLE` rather than `GONE`
        // on later rows, so their columns line up with row 0.
        if (position == 0) {
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.spn_sizes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            holder.tv_add.setVisibility(View.INVISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        holder.spn_sizes.setText(sizesQuantity.get(position).getSizeName());
        // The whole list and this row's position go to the host so it can offer a size choice for
        // this row.
        holder.spn_sizes.setOnClickListener(v -> onItemSelectListener.onSizeSelect(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId(), position));

        // Runs on Done, Search or an Enter key-down. An empty field raises an alert whose OK
        // button writes "0" into both the field and the model. Otherwise the trimmed text is
        // stored, and `onUpdateItem` fires only when it differs from the stored quantity, so
        // pressing Done twice without editing sends one update. Returning true consumes the
        // action; false lets other keys behave normally.
        holder.adpcl_edtQuantity.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                    actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                CommonUtil.hideKeyboard(context, v);

                if (holder.adpcl_edtQuantity.getText().toString().trim().isEmpty()) {
                    new AlertDialog.Builder(context)
                            .setPositiveButton("OK", (dialog, which) -> {
                                holder.adpcl_edtQuantity.setText("0");
                                sizesQuantity.get(position).setQuantity("0");
                                dialog.dismiss();
                            })
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Please add quantity or more than zero quantity")
                            .show();
                } else {
                    if (!sizesQuantity.get(position).getQuantity().equals(holder.adpcl_edtQuantity.getText().toString().trim())) {
                        sizesQuantity.get(position).setQuantity(holder.adpcl_edtQuantity.getText().toString().trim());
                        onItemSelectListener.onUpdateItem(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId());
                    }
                }
                return true;
            }
            return false;
        });

        // The watcher stays with the holder while positions change, so it must be told the current
        // position and field on each bind.
        holder.myCustomEditTextListener.updatePosition(position, holder.adpcl_edtQuantity);

        // `Share.edt_pos` is set when a row's field gains focus; after a rebind (for example the
        // full refresh in `addData`) this returns focus to that row.
        if (Share.edt_pos == position && !holder.adpcl_edtQuantity.hasFocus()) {
            holder.adpcl_edtQuantity.requestFocus();
        }

        // Adds a new size row only if there are fewer rows than `getTotal_available_sizes()` and
        // the stored quantities sum below `max_quantity`. Example: max 10, rows 4 and 5 → sum 9 <
        // 10 → `onItemSelect`; rows 4 and 6 → sum 10 → alert. Quantities must be numeric or
        // `parseInt` throws. The sum comes from the model, not from text still being edited.
        holder.tv_add.setOnClickListener(v -> {
            holder.adpcl_edtQuantity.clearFocus();

            for (int i = 0; i < sizesQuantity.size(); i++) {
                int row_quantity = Integer.parseInt(sizesQuantity.get(i).getQuantity());
                total_count = total_count + row_quantity;
            }
            Log.e("total_count", String.valueOf(total_count));

            if (sizesQuantity.size() < Integer.parseInt(model.getTotal_available_sizes())) {
                if (total_count < max_quantity) {
                    onItemSelectListener.onItemSelect(position, sizesQuantity.get(position), model.getProductGroupId(), model.getInquiryId(), main_position);
                } else {
                    new AlertDialog.Builder(context)
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                            .show();
                }
                // Reset in both branches so a later sum does not include this one.
                total_count = 0;
            } else {
                total_count = 0;
                new AlertDialog.Builder(context)
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setTitle("Alert")
                        .setCancelable(false)
                        .setMessage("Only " + model.getTotal_available_sizes() + " size are available.")
                        .show();
            }
        });

        // After confirmation the host receives this row's product size id. The row is not removed
        // here; `removeItem` does that when called.
        holder.iv_delete.setOnClickListener(view -> {
            new AlertDialog.Builder(context)
                    .setPositiveButton("Yes", (dialog, which) -> {
                        onItemSelectListener.onDeleteItem(position, sizesQuantity.get(position).getProductSizeId(), model.getInquiryId(), main_position);
                        dialog.dismiss();
                    })
                    .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                    .setTitle("Delete")
                    .setCancelable(false)
                    .setMessage("Are you sure you want to delete?")
                    .show();
        });
    }

    /**
     * Rebinds one row from the current contents of the list.
     */
    public void updateData(int position) {
        notifyItemChanged(position);
    }

    /**
     * Appends the new rows and rebinds every row, which also re-runs the row-0 header and
     * add-button logic.
     */
    public void addData(List<QuotationOrderDetail.SizesQuantity> sizesQuantityList, int position) {
        sizesQuantity.addAll(sizesQuantityList);
        notifyDataSetChanged();
    }

    /**
     * A full refresh rather than a single-item removal, so every row's click lambdas, which
     * capture their bind-time position, are rebuilt with the shifted positions.
     */
    public void removeItem(int position) {
        sizesQuantity.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        if (sizesQuantity == null)
            return 0;
        return sizesQuantity.size();
    }

    /**
     * Implemented by the host; the adapter calls these methods and does not itself fetch sizes,
     * add rows or delete them on the server.
     */
    public interface OnItemSelectListener {
        void onItemSelect(int position, Object realPath, String product_group_id, String display_inquiry_id, int main_position);

        void onSizeSelect(int position, String display_inquiry_id, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String product_group_id, int item_position);

        void onUpdateItem(int position, String display_inquiry_id, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String product_group_id);

        void onDeleteItem(int position, String product_size_id, String display_inquiry_id, int main_position);
    }

    @Override
    public void onViewAttachedToWindow(Viewholder holder) {
        super.onViewAttachedToWindow(holder);
        Log.e("onViewAttachedToWindow", "Attached");
        // Pairs with the removal on detach so each attached field has this holder's watcher added
        // once.
        holder.enableTextWatcher();
    }

    @Override
    public void onViewDetachedFromWindow(Viewholder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("onViewAttachedToWindow", "Detached");
        holder.disableTextWatcher();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        private TextView spn_sizes;
        private KeyboardEditText adpcl_edtQuantity;
        private EditText edt_plus_minus;
        private TextView tv_rt_sqft;
        private TextView tv_total_sqft;
        private TextView tv_add;
        private ImageView iv_delete;
        private TextView tv_size;
        private TextView tv_qty;
        private TextView tv_rt;
        private TextView tv_plus;
        private TextView tv_total;
        private LinearLayout ll_spinner_direction;
        /**
         * The size column's margins as inflated, saved once per holder so row 0 can restore them
         * after a later row zeroed them.
         */
        private int[] spinner_margins;
        public MyCustomEditTextListener myCustomEditTextListener;

        public Viewholder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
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
            ConstraintLayout.LayoutParams spinnerParams = (ConstraintLayout.LayoutParams) ll_spinner_direction.getLayoutParams();
            spinner_margins = new int[]{spinnerParams.leftMargin, spinnerParams.topMargin, spinnerParams.rightMargin, spinnerParams.bottomMargin};
            this.myCustomEditTextListener = myCustomEditTextListener;
            // On focus loss the field is checked the same way as the editor action, plus a per-row
            // cap. Empty or above `max_quantity` raises an alert whose OK writes "0" to both the
            // field and the model. Otherwise a changed value is stored and reported.
            // `getAdapterPosition()` is used because this listener is created once per holder and
            // must find the row it shows now. On focus gain the position is recorded for
            // refocusing after rebinds.
            adpcl_edtQuantity.setOnKeyboardListener((s, hasFocus) -> {
                if (!hasFocus) {
                    if (adpcl_edtQuantity.getText().toString().trim().isEmpty()) {
                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    adpcl_edtQuantity.setText("0");
                                    sizesQuantity.get(getAdapterPosition()).setQuantity("0");
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Please add quantity or more than zero quantity")
                                .show();
                    } else if (Integer.parseInt(adpcl_edtQuantity.getText().toString().trim()) > max_quantity) {

                        CommonUtil.hideKeyboard(context, adpcl_edtQuantity);

                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    adpcl_edtQuantity.setText("0");
                                    sizesQuantity.get(getAdapterPosition()).setQuantity("0");
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                                .show();
                    } else {
                        if (!sizesQuantity.get(getAdapterPosition()).getQuantity().equals(adpcl_edtQuantity.getText().toString().trim())) {
                            sizesQuantity.get(getAdapterPosition()).setQuantity(adpcl_edtQuantity.getText().toString().trim());
                            onItemSelectListener.onUpdateItem(main_position, model.getInquiryId(), sizesQuantity, model.getProductGroupId());
                        }
                    }
                } else {
                    Share.edt_pos = getAdapterPosition();
                }
            });
        }

        /**
         * Called from `onViewAttachedToWindow`; must be balanced by `disableTextWatcher` so
         * watchers do not pile up on a recycled field.
         */
        void enableTextWatcher() {
            adpcl_edtQuantity.addTextChangedListener(myCustomEditTextListener);
        }

        void disableTextWatcher() {
            adpcl_edtQuantity.removeTextChangedListener(myCustomEditTextListener);
        }
    }

    /**
     * Keystroke check. Text over `max_quantity` raises an alert; otherwise all stored row
     * quantities are summed and checked against the same cap. The sum reads the model, which
     * changes only on Done, focus loss or an alert's OK, so text being typed is not yet counted.
     * Example: stored 4 and 5 with max 10 gives 9 and no alert. Non-numeric input, or a
     * non-numeric stored quantity, is caught and skipped.
     */
    public class MyCustomEditTextListener implements TextWatcher {
        private int position;
        private KeyboardEditText adpcl_edtQuantity;

        /**
         * Set on every bind so the alert's OK handler resets the right row and field.
         */
        public void updatePosition(int position, KeyboardEditText adpcl_edtQuantity) {
            this.position = position;
            this.adpcl_edtQuantity = adpcl_edtQuantity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (!s.toString().isEmpty()) {
                    if (Integer.parseInt(s.toString()) > max_quantity) {

                        // The keyboard is hidden before the alert so it does not cover the dialog.
                        CommonUtil.hideKeyboard(context, adpcl_edtQuantity);

                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    adpcl_edtQuantity.setText("0");
                                    sizesQuantity.get(position).setQuantity("0");
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                                .show();
                    } else {
                        for (int i = 0; i < sizesQuantity.size(); i++) {
                            int row_quantity = Integer.parseInt(sizesQuantity.get(i).getQuantity());
                            total_count = total_count + row_quantity;
                        }
                        Log.e("total_count", String.valueOf(total_count));
                        if (total_count > max_quantity) {
                            new AlertDialog.Builder(context)
                                    .setPositiveButton("OK", (dialog, which) -> {
                                        adpcl_edtQuantity.setText("0");
                                        // The row may have been removed before OK is pressed; the
                                        // catch keeps `get(position)` from ending the handler
                                        // before `dismiss`.
                                        try {
                                            sizesQuantity.get(position).setQuantity("0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialog.dismiss();
                                    })
                                    .setTitle("Alert")
                                    .setCancelable(false)
                                    .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                                    .show();
                        }
                        // Reset only after the sum is taken; the single-row branch above never
                        // adds to it.
                        total_count = 0;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
