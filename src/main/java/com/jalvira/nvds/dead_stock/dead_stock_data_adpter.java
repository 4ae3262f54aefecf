/*
 * Shows dead-stock rows (product name, photo number, quantity and image) in a RecyclerView and
 * runs a multi-select mode over them. The shared flag isLongClickEnable switches every row between
 * plain-tap mode, where a tap passes the item to the fragment's click listener, and selection
 * mode, where a tap toggles the row's checkbox and reports the add or remove to the long-click
 * listener. A long press turns selection mode on and rebinds all rows so their checkboxes appear.
 * For dealer sub users the long press only works when the stored rights map has key "212" with a
 * value other than "0".
 */
package com.jalvira.nvds.dead_stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.adapter.RecyclerViewAdapter;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.dead_stock.dead_stock_data_model.DataVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dead_stock_data_adpter extends RecyclerViewAdapter<DataVo>
{
    public Dialog dialog;
    Context context;
    private String id;
    private Activity activity;
    private OnItemLongClickListner onItemLongClickListner;
    private OnItemOnClickListner onItemOnClickListner;
    private boolean isLongClickEnable;
    private int pos;
    /**
     * The fragment must implement both listener interfaces, because both casts run here and throw
     * ClassCastException otherwise.
     */
    public dead_stock_data_adpter(Context context, Activity activity, Fragment fragment) {
        this.context = context;
        this.activity=activity;
        this.onItemOnClickListner = (OnItemOnClickListner) fragment;
        this.onItemLongClickListner = (OnItemLongClickListner) fragment;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(context).inflate(R.layout.row_dead_stock, parent,false);
        return new MyViewHolder(view);
    }

    /**
     * The click handlers capture the position and item from this bind, so they act on the row as
     * it was when last bound.
     */
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final DataVo item = items.get(position);
        Log.e("TAG","dead stock adpter is call-->");

        viewHolder.productName.setText(item.getProduct_name());
        viewHolder.groupName.setText(item.getPhoto_number());
        viewHolder.groupId.setText("Qty : " + item.getQuantity());

        // A null or empty path clears any pending Glide load first, so a recycled view cannot
        // later show another row's image over the launcher icon.
        if (item.getImage_path() != null && !item.getImage_path().equalsIgnoreCase("")){
            GlideApp.with(context).load(item.getImage_path()).
                    placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.ivProduct);
        } else {
            GlideApp.with(context).clear(viewHolder.ivProduct);
            viewHolder.ivProduct.setImageResource(R.mipmap.ic_launcher);
        }

        // In selection mode the checkbox mirrors the model's flag. Outside it the checkbox is
        // hidden and the model's flag is reset, so turning the mode off clears the selection of
        // each row as it is rebound.
        if (isLongClickEnable) {
            viewHolder.groupCheck.setVisibility(View.VISIBLE);
            viewHolder.groupCheck.setChecked(item.isSelected());
        } else {
            viewHolder.groupCheck.setVisibility(View.GONE);
            viewHolder.groupCheck.setOnCheckedChangeListener(null);
            viewHolder.groupCheck.setChecked(false);
            item.setSelected(false);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLongClickEnable) {
                    actionOnItemSelect(position, viewHolder);
                } else {
                    onItemOnClickListner.onItemClick(position, item);
                }
            }
        });

        // Sub users get true only when key "212" is found with a value not equal to "0". When the
        // key is missing or its value is "0", the method returns false and selection mode does not
        // start.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // sub users may only start selection when right "212" is not disabled
                if(AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer_sub_user")){
                    Gson gson = new Gson();
                    HashMap<String , Object> map = new HashMap<>();
                    String hashstr = AppSetting.getString(context,"hashmap_subuser_right","");
                    map = gson.fromJson(hashstr,new TypeToken<HashMap<String, Object>>(){}.getType());
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        if(entry.getKey().equals("212")){
                            if(!entry.getValue().equals("0")) {
                                actionOnItemSelect(position, viewHolder);
                                // On the first long press the pressed row is toggled and then
                                // every row is rebound, so all checkboxes become visible.
                                if (!isLongClickEnable) {
                                    isLongClickEnable = true;
                                    notifyDataSetChanged();
                                }
                                return true;
                            }
                        }
                    }
                }else {
                    actionOnItemSelect(position, viewHolder);
                    if (!isLongClickEnable) {
                        isLongClickEnable = true;
                        notifyDataSetChanged();
                    }
                    return true;
                }
                return false;
            }
        });

    }



    /**
     * The checkbox state, not the model, decides the toggle. For example, an unchecked box sets
     * the model to selected, calls onAddItemLongClick and then checks the box. A checked box does
     * the reverse and calls onRemoveItemLongClick.
     */
    private void actionOnItemSelect(int position, MyViewHolder viewHolder) {
        boolean isSelected = viewHolder.groupCheck.isChecked();
        DataVo model = items.get(position);
        if (isSelected) {
            model.setSelected(false);
            onItemLongClickListner.onRemoveItemLongClick(position, model);
        } else {
            model.setSelected(true);
            onItemLongClickListner.onAddItemLongClick(position, model);
        }
        viewHolder.groupCheck.setChecked(!isSelected);
    }

    public boolean getLongClickEnable() {
        return isLongClickEnable;
    }

    /**
     * Passing false rebinds every row, which hides the checkboxes and clears the selected flag of
     * each item that gets bound.
     */
    public void setLongClickEnable(boolean longClickEnable) {
        isLongClickEnable = longClickEnable;
        notifyDataSetChanged();
    }

    /**
     * An index past the end is ignored. Nothing is re-rendered here, so a visible checkbox keeps
     * its old state until the row is bound again.
     */
    public void setItemUnSelect(int index) {
        if (items.size() > index) {
            items.get(index).setSelected(false);
        }
    }

    /**
     * Replaces the whole list, while setItems below appends to the current items.
     */
    public void setAllItems(List<DataVo> items_list) {
        this.items.clear();
        this.items.addAll(items_list);

        notifyDataSetChanged();
    }

    public void setItems(List<DataVo> items_list) {
        Log.e("TAG","before clear------setItems after 20--------->"+items_list.size());
        this.items.addAll(items_list);

        notifyDataSetChanged();
    }

    public interface OnItemOnClickListner{
        void onItemClick(int index,DataVo serviceVo);
    }

    public class MyViewHolder extends ItemViewHolder {
        private final CheckBox groupCheck;
        private TextView groupName;
        private TextView productName;
        private TextView groupId;
        private ImageView img_delete;
        private ImageView ivProduct;

        public MyViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.agi_ivProductImage);
            productName = (TextView) view.findViewById(R.id.agi_tvProductName);
            groupName = (TextView) view.findViewById(R.id.agi_tvGroupName);
            groupId = (TextView) view.findViewById(R.id.agi_tvGroupId);
            groupCheck = view.findViewById(R.id.agi_cbItemSelect);
        }
    }

    public interface OnItemLongClickListner {

        void onAddItemLongClick(int index, DataVo serviceVo);
        void onRemoveItemLongClick(int index, DataVo serviceVo);
    }
}
