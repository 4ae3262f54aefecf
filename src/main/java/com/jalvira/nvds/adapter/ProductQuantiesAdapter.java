/*
 * Shows one editable row per size entry of a product and keeps each entry's quantity in step with
 * what the user types. The size label opens a size picker through
 * OnItemSelectListener.onUpdateSize. The first row's add button asks the listener for a new entry,
 * and the other rows' delete icon asks it to remove one after a confirmation. Quantities are
 * checked against the shared Share.total_quantity, both for a single field and as a sum over all
 * entries, using total_count as a scratch accumulator. addData, removeItem and updateData change
 * the list and refresh the rows.
 */
package com.jalvira.nvds.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.jalvira.nvds.dialogfragment.ProductAddCartFragment;
import com.jalvira.nvds.new_module.utils.QuantityEdittext;
import com.jalvira.nvds.vo.GroupListVo;
import com.jalvira.nvds.vo.GroupListVo.DataVo.SizesQuantityVo;

import java.util.ArrayList;
import java.util.List;

public class ProductQuantiesAdapter extends RecyclerView.Adapter {
    /**
     * Row type constants; onCreateViewHolder inflates the same product row layout whatever
     * viewType it is given.
     */
    private final int Header = 1;
    private final int Normal = 2;
    private final int Footer = 3;

    /**
     * Backing list, kept as the constructor received it, so edits made through getList or by the
     * listener show up in the rows.
     */
    private List<SizesQuantityVo> sizesQuantityVoList;

    private Activity context;
    private OnItemSelectListener onItemSelectListener;
    /**
     * Scratch sum of every entry's quantity, built up inside a check and set back to 0 once that
     * check has compared it with Share.total_quantity.
     */
    private int total_count = 0;
    private OnCartQuantityListener onCartQuantityListener;
    /**
     * Reassigned from Share.total_quantity on every bind.
     */
    private int remaining_qty;
    /**
     * Count of sizes the product offers, held as text and parsed when a row is added; with "3" and
     * three entries, adding shows "Only 3 size are available.".
     */
    String total_available_sizes;

    /**
     * The fragment argument is stored as OnCartQuantityListener, so ProductAddCartFragment has to
     * implement that interface.
     */
    public ProductQuantiesAdapter(Activity context,
                                  List<SizesQuantityVo> sizesQuantityVoList,
                                  ProductAddCartFragment onCartQuantityListener,
                                  OnItemSelectListener onItemSelectListener, String total_available_sizes) {
        this.context = context;
        this.onItemSelectListener = onItemSelectListener;
        this.total_available_sizes = total_available_sizes;
        this.sizesQuantityVoList = sizesQuantityVoList;
        this.onCartQuantityListener = onCartQuantityListener;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets this row layout and a ProductViewHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_cart_product_detail, parent, false);
        return new ProductViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ProductViewHolder.
        final ProductViewHolder viewHolder = ((ProductViewHolder) holder);

        // Only the first row can add a size; the others can be deleted
        if (position == 0) {
            viewHolder.tv_add.setVisibility(View.VISIBLE);
            viewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the add button's space in the layout, whereas the first row removes
            // the delete icon entirely with GONE.
            viewHolder.tv_add.setVisibility(View.INVISIBLE);
        }

        remaining_qty = Share.total_quantity;
        viewHolder.tvSize.setText(sizesQuantityVoList.get(position).getSizeName());

        // Size names for the picker, in the order of this entry's own sizes_list.
        final List<String> sizeStringList = new ArrayList<>();
        for (int i =0;i<sizesQuantityVoList.get(position).getSizes_list().size();i++){
            sizeStringList.add(sizesQuantityVoList.get(position).getSizes_list().get(i).getName());
        }

        viewHolder.spn_sizes.setText(sizesQuantityVoList.get(position).getSizeName());

        // The lambda captures the position at bind time and passes the whole list, so the listener
        // can change the chosen entry in place.
        viewHolder.spn_sizes.setOnClickListener(view -> onItemSelectListener.onUpdateSize(position,sizesQuantityVoList.get(position).getProductSizeId(),sizeStringList,sizesQuantityVoList));

        String quantity = String.valueOf(sizesQuantityVoList.get(position).getQuantity());

        viewHolder.edtQuantity.setText(quantity == null ? "" : quantity);

        // Because && binds tighter than ||, the action counts when it is Done or Search, or when a
        // non-null event is an Enter key press going down.
        viewHolder.edtQuantity.setOnEditorActionListener((textView, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_SEARCH)
                    || event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                CommonUtil.hideKeyboard(context, textView);

                // An empty field cannot be kept; confirming the dialog writes 0 both to the field
                // and to the entry.
                if (viewHolder.edtQuantity.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(context)
                            .setPositiveButton("OK", (dialog, which) -> {
                                viewHolder.edtQuantity.setText("0");
                                (sizesQuantityVoList.get(position)).setQuantity(0);
                                dialog.dismiss();
                            })
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Quantity can't be empty")
                            .show();
                } else {
                    // Text that is not a decimal int, including values beyond the int range such
                    // as "3000000000", leaves the entry unchanged and still consumes the action.
                    try {
                        sizesQuantityVoList.get(position).setQuantity(Integer.parseInt(viewHolder.edtQuantity.getText().toString()));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        return true;
                    }

                    // The sum includes the value just stored; with a total of 10 and entries 4 and
                    // 7, the sum is 11, so the alert offers to reset this entry to 0.
                    for (int i = 0; i < sizesQuantityVoList.size(); i++) {
                        total_count = total_count + sizesQuantityVoList.get(i).getQuantity();
                    }
                    Log.e("total_count", String.valueOf(total_count));

                    if (total_count > Share.total_quantity) {
                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    viewHolder.edtQuantity.setText("0");
                                    (sizesQuantityVoList.get(position)).setQuantity(0);
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                                .show();
                    }
                    total_count = 0;
                }
                // Returning true consumes the action, so the default IME handling does not run.
                return true;
            }
            // Other actions are left to the system.
            return false;
        });

        // Adding a row needs both fewer entries than total_available_sizes and a summed quantity
        // below the total; with a total of 10, a sum of 9 calls onItemSelect and a sum of 10 shows
        // the alert.
        viewHolder.tv_add.setOnClickListener(view -> {

            for (int i = 0; i < sizesQuantityVoList.size(); i++) {
                total_count = total_count + (sizesQuantityVoList.get(i)).getQuantity();
            }
            Log.e("total_count", String.valueOf(total_count));
            // Precondition: total_available_sizes holds a decimal integer, since this parseInt is
            // outside any try.
            if (sizesQuantityVoList.size() < Integer.parseInt(total_available_sizes)) {
                // Strict less-than: a new entry is only offered while some quantity is still
                // unassigned.
                if (total_count < Share.total_quantity) {
                    onItemSelectListener.onItemSelect(position,sizesQuantityVoList.get(position));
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

                total_count = 0;
            } else {
                new AlertDialog.Builder(context)
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setTitle("Alert")
                        .setCancelable(false)
                        .setMessage("Only "+total_available_sizes+" size are available.")
                        .show();
            }
        });

        // The adapter does not remove anything itself here; it hands the bind-time position and
        // product size id to the listener after the user confirms.
        viewHolder.iv_delete.setOnClickListener(view ->
                new AlertDialog.Builder(context)
                        .setPositiveButton("Yes", (dialog, which) -> {
                            onItemSelectListener.onDeleteItem(position,sizesQuantityVoList.get(position).getProductSizeId());
                            dialog.dismiss();
                        })
                        .setNegativeButton("No", (dialog, which) -> {
                            dialog.dismiss();

                        })
                        .setTitle("Delete")
                        .setCancelable(false)
                        .setMessage("Are you sure you want to delete?")
                        .show());
    }

    /**
     * Rebinds a single row, for instance after its entry's size or quantity was changed outside
     * the adapter.
     */
    public void updateData(int position){
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        // A full refresh follows because every later row shifts up, and the positions captured by
        // the click lambdas and the first-row add/delete visibility all depend on position.
        sizesQuantityVoList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The entry is always appended at the end of the list, whatever position is passed.
     */
    public void addData(SizesQuantityVo sizesQuantityVo,int position){
        sizesQuantityVoList.add(sizesQuantityVo);
        notifyDataSetChanged();
    }

    public List<SizesQuantityVo> getList(){
        // Returns the live list, not a copy.
        return sizesQuantityVoList;
    }

    @Override
    public int getItemCount() {
        return sizesQuantityVoList.size();
    }

    /**
     * Holds one row's views; its text watcher is attached once per holder and finds its entry
     * through getAdapterPosition, because recycled holders move between positions.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSize, tv_add;
        private ImageView iv_delete;
        private TextView tvSizeError;
        private QuantityEdittext edtQuantity;
        private TextView spn_sizes;

        public ProductViewHolder(View view) {
            super(view);
            tvSize = (TextView) view.findViewById(R.id.adpcl_tvSize);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            tvSizeError = (TextView) view.findViewById(R.id.adpcl_tvSizeError);
            edtQuantity = (QuantityEdittext) view.findViewById(R.id.adpcl_edtQuantity);
            spn_sizes = (TextView) view.findViewById(R.id.spn_sizes);

            // The watcher also fires on programmatic setText, including the one in
            // onBindViewHolder, so binding a row runs these checks too.
            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Empty text leaves the entry's previous quantity in place.
                        if (!charSequence.toString().isEmpty()) {
                            // A single value above the total is rejected; with a total of 10,
                            // typing "12" shows the alert, and OK sets the field and the entry
                            // back to 1.
                            if (Integer.parseInt(charSequence.toString()) > Share.total_quantity) {
                                CommonUtil.hideKeyboard(context, edtQuantity);
                                new AlertDialog.Builder(context)
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            edtQuantity.setText("1");
                                            (sizesQuantityVoList.get(getAdapterPosition())).setQuantity(1);
                                            dialog.dismiss();
                                        })
                                        .setTitle("Alert")
                                        .setCancelable(false)
                                        .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.")
                                        .show();
                            } else {
                                try {
                                    // getAdapterPosition returns -1 while the holder is not bound
                                    // to a position, and list.get(-1) throws, which this catch
                                    // absorbs.
                                    sizesQuantityVoList.get(getAdapterPosition()).setQuantity(Integer.parseInt(charSequence.toString()));
                                    Log.e("Size", charSequence.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every change, even when the text is empty; with a total of 10 and
                    // entries 6 and 5, the sum of 11 triggers the alert, and OK resets this row to
                    // 1.
                    for (int i = 0; i < sizesQuantityVoList.size(); i++) {
                        total_count = total_count + (sizesQuantityVoList.get(i)).getQuantity();
                    }
                    Log.e("total_count", String.valueOf(total_count));

                    if (total_count > Share.total_quantity) {
                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    edtQuantity.setText("1");
                                    // Guarded for the same -1 adapter position case as above.
                                    try {
                                        (sizesQuantityVoList.get(getAdapterPosition())).setQuantity(1);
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
                    total_count = 0;
                }
            });

        }
    }

    /**
     * Holds the views for a description field, an add-to-cart button and a container;
     * onCreateViewHolder never creates this holder.
     */
    private class ProductViewFooter extends RecyclerView.ViewHolder {
        private TextView tvAddToCart;
        private EditText edtDescription;
        private LinearLayout llFocuseView;

        public ProductViewFooter(View view) {
            super(view);
            edtDescription = (EditText) view.findViewById(R.id.apacf_edtDesc);
            tvAddToCart = (TextView) view.findViewById(R.id.apacf_btnAddToCart);
            llFocuseView = (LinearLayout) view.findViewById(R.id.llmainContainer);
        }
    }

    /**
     * Input filter that rejects typed text when the field would no longer hold an integer between
     * min and max inclusive.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }


        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Rebuilds the text as it would read after the edit: the part before dstart, then
                // the new source, then the part from dend on; typing "5" after "12" gives "125".
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                // null accepts the edit unchanged; the "" returned below replaces the incoming
                // text with nothing.
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Accepts the bounds in either order, so (1, 10) and (10, 1) both admit 1 through 10
            // inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Callbacks the rows make; every position passed is the one captured when the row was bound.
     */
    public interface OnItemSelectListener {
        void onDeleteItem(int position, String productSizeId);
        void onItemSelect(int position, Object object);
        /**
         * The second argument receives the entry's product size id, followed by the entry's size
         * names and the whole backing list.
         */
        void onUpdateSize(int position, String sizeName, List<String> sizeStringList,List<GroupListVo.DataVo.SizesQuantityVo> items);
    }

    /**
     * Has no methods; it only types the fragment passed to the constructor.
     */
    public interface OnCartQuantityListener {
    }
}
