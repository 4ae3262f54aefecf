/*
 * Edits a quantity for each sheet size. Each row shows a SizesQuantity's size name next to an
 * EditText, and every change to the text is written straight back into the backing list. Callers
 * load rows with either addData overload, check them with isValidData, and read the result with
 * getData or getQuantityData, so the list also serves as the form's state. A non-null list given
 * to the constructor is kept as it is, so the caller and this adapter share the same list and see
 * the same edits.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.model.SizesQuantity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditSheetQuantityAdapter extends RecyclerView.Adapter<EditSheetQuantityAdapter.ViewHolder> {
    private List<SizesQuantity> mList;

    public EditSheetQuantityAdapter(List<SizesQuantity> data) {
        if (data == null) {
            this.mList = new ArrayList<>();
        } else {
            this.mList = data;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_edit_sheet_quantity_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces all rows with the given list and redraws everything.
     */
    public void addData(List<SizesQuantity> list) {
        mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Paged variant: offset 0 replaces the rows, and any other offset appends them and announces
     * only the new range. For example, 5 existing rows plus 3 new ones inserts positions 5–7.
     */
    public void addData(int offset, List<SizesQuantity> data) {
        if (offset == 0) {
            mList.clear();
            this.mList.addAll(data);
            notifyDataSetChanged();
        } else {
            int lastPosition = mList.size();
            this.mList.addAll(data);
            notifyItemRangeInserted(lastPosition, data.size());
        }
    }

    /**
     * Returns false as soon as one row's quantity is null, empty or exactly the string "0". An
     * empty list returns true.
     */
    public boolean isValidData() {
        for (int i = 0; i < mList.size(); i++) {
            if(TextUtils.isEmpty(mList.get(i).getQuantity())||mList.get(i).getQuantity().equals("0")){
                return false;
            }
        }
        return true;
    }

    public List<SizesQuantity> getData(){
        return  mList;
    }

    /**
     * Builds one single-entry map per row, mapping productSizeId to quantity, in row order. For
     * example, two rows give [{idA=qtyA}, {idB=qtyB}]. Any exception is printed, and the maps
     * built up to that point are returned.
     */
    public List<HashMap<String,String>> getQuantityData(){
        List<HashMap<String, String>> quantitySizes = new ArrayList<>();
        try {
            for (SizesQuantity sizesQuantity : mList) {
                HashMap<String, String> dataItem = new HashMap<String, String>();
                dataItem.put(sizesQuantity.getProductSizeId(), sizesQuantity.getQuantity());
                quantitySizes.add(dataItem);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return quantitySizes;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sheets;
        private EditText et_quantity;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_sheets = itemView.findViewById(R.id.tv_sheets);
            et_quantity = itemView.findViewById(R.id.et_quantity);
            // Attached once per holder. afterTextChanged writes to whichever item the holder is
            // bound to at that moment, found through getAdapterPosition().
            et_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mList.get(getAdapterPosition()).setQuantity(s.toString());
                }
            });
        }

        private void bindData(SizesQuantity data) {
            tv_sheets.setText(data.getSizeName());
            // This setText also fires the watcher above, which writes the same value back into the
            // item.
            et_quantity.setText(data.getQuantity());
            // Places the cursor after the last character so that typing continues the existing
            // number.
            et_quantity.setSelection(data.getQuantity().length());
        }
    }
}
