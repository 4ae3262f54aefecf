/*
 * RecyclerView adapter that shows one row per size and quantity entry of a cart product. Each row
 * has a size picker dialog, a quantity field, and either an add button (first row) or a delete
 * button (every other row). Edits are written straight back into the shared SizesQuantityVo list.
 * Quantity sums across all rows are checked against Share.total_quantity, using the total_count
 * field as a scratch accumulator that each handler resets to zero after it finishes. Adding and
 * deleting rows are passed to OnItemSelectListener, while addData and removeItem change the list
 * and refresh every row.
 */
package com.jalvira.nvds.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.jalvira.nvds.dialogfragment.ProductCartInfoFragment;
import com.jalvira.nvds.new_module.utils.QuantityEdittext;
import com.jalvira.nvds.vo.CartListVo;

import java.util.ArrayList;
import java.util.List;

public class ProductCartListQuantiesAdapter extends RecyclerView.Adapter {

    public static final int Header = 1;
    public static final int Normal = 2;
    public static final int Footer = 3;

    private Context context;
    private List<CartListVo.DataVo.SizesQuantityVo> sizesQuantityVos;
    private OnItemSelectListener onItemSelectListener;
    private OnCartQuantityListener onCartQuantityListener;
    private String mRemark;
    List<Integer> quantity_list = new ArrayList<>();
    String total_available_sizes;
    /**
     * Scratch sum shared by the editor action, the add button and every row's TextWatcher. It must
     * be zero before each summing loop, which is why each of those handlers resets it once it has
     * compared the total.
     */
    private int total_count = 0;

    public interface OnItemSelectListener {
        void onItemSelect(int position, Object sizeValue, List<Integer> quantity_list);

        void onDeleteItem(int adapterPosition, String productSizeId);
    }

    public interface OnCartQuantityListener {
        void onQuantityFocusChange(int position, String quantity, String focusState);
    }

    /**
     * The list is kept by reference, so addData and removeItem change the caller's list too.
     * total_available_sizes must be a decimal integer string because the add button parses it.
     */
    public ProductCartListQuantiesAdapter(Context context, List<CartListVo.DataVo.SizesQuantityVo> sizesQuantityVos, String remark, ProductCartInfoFragment onCartQuantityListener, OnItemSelectListener onItemSelectListener, String total_available_sizes) {
        this.context = context;
        this.sizesQuantityVos = sizesQuantityVos;
        this.onItemSelectListener = onItemSelectListener;
        this.mRemark = remark;
        this.total_available_sizes = total_available_sizes;
        // The parameter is typed as ProductCartInfoFragment but stored as OnCartQuantityListener,
        // so that fragment type has to implement the interface for this assignment to compile.
        this.onCartQuantityListener = onCartQuantityListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row layout and holder are created whatever viewType is passed in.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_product_cart2, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click and editor listeners below capture the bind-time position. Because addData and
        // removeItem call notifyDataSetChanged, every row is rebound and its listeners re-capture
        // current positions after the list changes.
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        productViewHolder.tvSize.setText(sizesQuantityVos.get(position).getSizeName());
        // Only the first row can add another size; INVISIBLE keeps the add button's space in the
        // other rows while GONE removes the delete icon entirely from row zero.
        if (position == 0) {
            productViewHolder.tv_add.setVisibility(View.VISIBLE);
            productViewHolder.iv_delete.setVisibility(View.GONE);
        } else {
            productViewHolder.iv_delete.setVisibility(View.VISIBLE);
            productViewHolder.tv_add.setVisibility(View.INVISIBLE);
        }
//product dimensions
        String[] product_dimansion = new String[]{"2.144 X 3.11", "3.55 X 5.66", "2.144 X 3.11", "3.55 X 5.66", "2.144 X 3.11",
                "3.55 X 5.66", "2.144 X 3.11", "3.55 X 5.66", "2.144 X 3.11", "3.55 X 5.66",
                "2.144 X 3.11", "3.55 X 5.66"};
        // A null quantity shows as an empty field, and the cursor is moved to the end of whatever
        // text was set.
        String quantity = sizesQuantityVos.get(position).getQuantity();
        productViewHolder.edtQuantity.setText(quantity != null ? quantity : "");
        productViewHolder.edtQuantity.setSelection(quantity != null ? quantity.length() : 0);
//Show size array
        List<String> sizesList = new ArrayList<>();
        // The names are collected in the same order as getSizes_list, so an index picked in the
        // dialog also selects the matching entry when size_id is set on OK.
        for (int i = 0; i < sizesQuantityVos.get(position).getSizes_list().size(); i++) {
            sizesList.add(sizesQuantityVos.get(position).getSizes_list().get(i).getName());
        }
        String[] sizes = sizesList.toArray(new String[0]);
        productViewHolder.spn_sizes.setText(sizesQuantityVos.get(position).getSizeName());

        // A one-element array lets the dialog lambdas write the pick. It starts at the row's
        // current size each time the dialog opens, so pressing OK without tapping keeps it.
        final int[] sizePos = new int[1];
        productViewHolder.spn_sizes.setOnClickListener(v -> {
                // indexOf gives -1 when the row's current size name is not among the options;
                // clamping to 0 makes OK without a tap pick the first size instead of indexing
                // with -1.
                sizePos[0] = Math.max(0, sizesList.indexOf(sizesQuantityVos.get(position).getSizeName()));
                new AlertDialog.Builder(context)
                        .setTitle("Sizes")
                        .setSingleChoiceItems(sizes, sizesList.indexOf(sizesQuantityVos.get(position).getSizeName()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sizePos[0] = which;
                            }
                        }).
                        setPositiveButton("OK", (dialog, which) -> {
                            // Name and size_id are both taken from the same index, so the
                            // displayed text and the stored id stay paired.
                            productViewHolder.spn_sizes.setText(sizesList.get(sizePos[0]));
                            sizesQuantityVos.get(position).setSizeName(sizesList.get(sizePos[0]));
                            sizesQuantityVos.get(position).setSize_id(sizesQuantityVos.get(position).getSizes_list().get(sizePos[0]).getId());
                        }).setNegativeButton(android.R.string.cancel, null).show();
        });
        // Handles the Search or Done IME action and a hardware Enter key-down; returning true
        // consumes the event and false lets other keys pass through.
        productViewHolder.edtQuantity.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                CommonUtil.hideKeyboard(context, v);
                // An empty field is not stored; OK writes "0" both to the field and to the list
                // entry, and the setText also passes through the row's TextWatcher.
                if (productViewHolder.edtQuantity.getText().toString().isEmpty()) {
                    new AlertDialog.Builder(context)
                            .setPositiveButton("OK", (dialog, which) -> {
                                productViewHolder.edtQuantity.setText("0");
                                sizesQuantityVos.get(position).setQuantity("0");
                                dialog.dismiss();
                            })
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Please add quantity or more than zero quantity").show();
                } else {
                    // The typed text is stored first so the sum below includes it. Example: rows
                    // holding "2" and "3" with Share.total_quantity 4 give total_count 5 > 4, so
                    // the dialog resets this row to "1". Integer.parseInt throws if any row's
                    // quantity is null or not a number.
                    sizesQuantityVos.get(position).setQuantity(productViewHolder.edtQuantity.getText().toString());
                    for (int i = 0; i < sizesQuantityVos.size(); i++) {
                        total_count += Integer.parseInt(sizesQuantityVos.get(i).getQuantity());
                    }
                    Log.e("total_count", String.valueOf(total_count));
                    //if entered quantity is greater than available quantity then show a alertdialog
                    if (total_count > Share.total_quantity) {
                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    // reset to a quantity of one
                                    productViewHolder.edtQuantity.setText("1");
                                    sizesQuantityVos.get(position).setQuantity("1");
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.").show();
                    }
                    total_count = 0;
                }
                return true;
            } else {
                return false;
            }
        });

        // Sums every row's quantity before deciding whether another size row may be added.
        productViewHolder.tv_add.setOnClickListener(v -> {
            for (int i = 0; i < sizesQuantityVos.size(); i++) {
                total_count += Integer.parseInt(sizesQuantityVos.get(i).getQuantity());
            }
            Log.e("total_count", String.valueOf(total_count));
            //if more sizes are still available for this product
            if ((sizesQuantityVos.size()) < Integer.parseInt(total_available_sizes)) {
                //if total quantity is below available quantity then add a new size row
                if (total_count < Share.total_quantity) {
                    onItemSelectListener.onItemSelect(position, sizesQuantityVos.get(position), quantity_list);
                } else {
                    //if entered quantity is greater than available quantity
                    new AlertDialog.Builder(context)
                            .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                            .setTitle("Alert")
                            .setCancelable(false)
                            .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.").show();
                }
                total_count = 0;
            } else {
                total_count = 0;
                //if no more sizes is available in sizes list
                new AlertDialog.Builder(context)
                        .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                        .setTitle("Alert")
                        .setCancelable(false)
                        .setMessage("Only " + total_available_sizes + " size are available.").show();
            }
        });

        // Deletion only reaches the listener after Yes is pressed, with the bound position and
        // that entry's product size id.
        productViewHolder.iv_delete.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setPositiveButton("Yes", (dialog, which) -> {
                    onItemSelectListener.onDeleteItem(position, sizesQuantityVos.get(position).getProductSizeId());
                    dialog.dismiss();
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setTitle("Delete")
                .setCancelable(false)
                .setMessage("Are you sure you want to delete?").show());

    }

    /**
     * Holds one row's views. Its TextWatcher is attached once, when the holder is created, and
     * reads getAdapterPosition at event time rather than a captured position, so it follows the
     * row after rebinding.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSize, tv_add, spn_sizes;
        private QuantityEdittext edtQuantity;
        private TextView tvSizeError;
        private ImageView iv_delete;


        public ProductViewHolder(View itemView) {
            super(itemView);
            tvSize = (TextView) itemView.findViewById(R.id.adpcl_tvSize);
            tv_add = itemView.findViewById(R.id.tv_add);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tvSizeError = (TextView) itemView.findViewById(R.id.adpcl_tvSizeError);
            edtQuantity = (QuantityEdittext) itemView.findViewById(R.id.adpcl_edtQuantity);
            spn_sizes = itemView.findViewById(R.id.spn_sizes);
            // setText calls made in onBindViewHolder and in the reset dialogs also fire this
            // watcher, not only user typing.
            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A non-numeric value makes parseInt throw, which is caught, so nothing is
                    // stored. A single value larger than Share.total_quantity is not stored and
                    // raises the reset dialog instead.
                    try {
                        if (!s.toString().isEmpty()) {
                            if (Integer.parseInt(s.toString()) > Share.total_quantity) {
                                CommonUtil.hideKeyboard(context, edtQuantity);
                                new AlertDialog.Builder(context)
                                        .setPositiveButton("OK", (dialog, which) -> {
                                            // reset to a quantity of one
                                            edtQuantity.setText("1");
                                            try {
                                                // getAdapterPosition returns
                                                // RecyclerView.NO_POSITION (-1) while the holder is
                                                // detached or pending layout; the resulting list
                                                // exception is caught here and in the else branch.
                                                sizesQuantityVos.get(getAdapterPosition()).setQuantity("1");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        })
                                        .setTitle("Alert")
                                        .setCancelable(false)
                                        .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.").show();
                            } else {
                                try {
                                    // An accepted value is written into the list before
                                    // afterTextChanged runs, so the following sum already counts
                                    // it.
                                    sizesQuantityVos.get(getAdapterPosition()).setQuantity(s.toString());
                                    Log.e("Size", s.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sums every row's stored quantity after each change, catching cases where
                    // each row is within the limit on its own but the rows together exceed
                    // Share.total_quantity.
                    for (int i = 0; i < sizesQuantityVos.size(); i++) {
                        total_count += Integer.parseInt(sizesQuantityVos.get(i).getQuantity());
                    }
                    Log.e("total_count", String.valueOf(total_count));
                    //if entered quantity is greater than available quantity then show a alertdialog
                    if (total_count > Share.total_quantity) {
                        new AlertDialog.Builder(context)
                                .setPositiveButton("OK", (dialog, which) -> {
                                    // Resetting to "1" re-enters this watcher, which re-checks the
                                    // new total.
                                    edtQuantity.setText("1");
                                    try {
                                        sizesQuantityVos.get(getAdapterPosition()).setQuantity("1");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                })
                                .setTitle("Alert")
                                .setCancelable(false)
                                .setMessage("Entered quantity is higher than available quantity. Please reenter correct quantity.").show();
                    }
                    total_count = 0;
                }
            });
        }
    }

    /**
     * Footer row holder that looks up the description field, the add-to-cart button and the
     * container layout.
     */
    private class ProductViewFooter extends RecyclerView.ViewHolder {
        private EditText edtDescription;
        private TextView tvAddToCart;
        private LinearLayout llFocuseView;

        public ProductViewFooter(View itemView) {
            super(itemView);
            edtDescription = (EditText) itemView.findViewById(R.id.apacf_edtDesc);
            tvAddToCart = (TextView) itemView.findViewById(R.id.apacf_btnAddToCart);
            llFocuseView = (LinearLayout) itemView.findViewById(R.id.llmainContainer);
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return sizesQuantityVos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on whether position equals the list size; onCreateViewHolder
        // creates the same row for either type.
        return position != sizesQuantityVos.size() ? Normal : Footer;
    }

    /**
     * Appends every given entry to the end of the shared list and rebinds all rows, so positions
     * captured by listeners are refreshed.
     */
    public void addData(List<CartListVo.DataVo.SizesQuantityVo> sizesQuantityList, int adapterPosition) {
        this.sizesQuantityVos.addAll(sizesQuantityList);
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(int) removes by index and shifts later entries down by one; the full refresh
     * rebinds those rows with their new positions.
     */
    public void removeItem(int adapterPosition) {
        sizesQuantityVos.remove(adapterPosition);
        this.notifyDataSetChanged();
    }

    /**
     * InputFilter that accepts an edit only if the resulting text parses to an integer within min
     * and max.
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
                // The prospective text is the unchanged text before dstart, plus the inserted
                // source, plus the text after dend. Example: min 1, max 10, field "1", typing "5"
                // at the end gives "15", which is out of range, so the filter returns "" and the
                // keystroke is dropped.
                int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Returning "" replaces the inserted text with nothing. For a deletion the source is
            // already empty, so clearing the field still goes through even though the empty result
            // does not parse.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Accepts the bounds in either order: (1, 10, 5) and (10, 1, 5) are both true, and
            // both ends are inclusive.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
