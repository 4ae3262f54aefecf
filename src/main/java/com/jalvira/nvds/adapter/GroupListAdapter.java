/*
 * Shows product groups in a RecyclerView, one card per item, and lets the user either open an item
 * or pick several through a selection mode. The host fragment receives both kinds of events
 * through the two listener interfaces. Selection mode is held in isLongClickEnable. A long press
 * on an in-stock item toggles that item and, subject to the sub-user right "218", switches the
 * mode on. After that, a plain tap also toggles instead of opening. Items with a quantity of zero
 * or less are dropped when lists are loaded, and taps on out-of-stock items only show a toast.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.vo.GroupListVo.DataVo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends RecyclerViewAdapter<DataVo> {


    private static final String TAG = GroupListAdapter.class.getName();
    private Context context;

    /**
     * Selection mode flag. While true, every bound row shows its checkbox and taps toggle
     * selection; the host reads it back through getLongClickEnable.
     */
    private boolean isLongClickEnable;


    private OnItemOnClickListner onItemOnClickListner;
    private OnItemLongClickListner onItemLongClickListner;
    private int width;

    /**
     * The fragment is cast to both listener interfaces, so it must implement each or construction
     * throws ClassCastException. The context is later cast to AppCompatActivity, so it must be an
     * activity.
     */
    public GroupListAdapter(Context context, Fragment fragment, int width) {
        this.context = context;
        this.onItemOnClickListner = (OnItemOnClickListner) fragment;
        this.onItemLongClickListner = (OnItemLongClickListner) fragment;
        this.width = width;
    }

    @Override
    public GroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_group_item, parent, false);
        return new GroupItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder h, final int listPosition) {
        final GroupItemViewHolder holder = (GroupItemViewHolder) h;
        final DataVo dataVo = items.get(listPosition);

        holder.productName.setText(dataVo.getProductName());
        // Marking the view selected lets a marquee ellipsize in the layout scroll long names.
        holder.productName.setSelected(true);


        holder.groupName.setText(dataVo.getImage_original());
        // The quantity is compared as text, so only the exact string "0" gets the red out-of-stock
        // badge; "12" shows "Qty : 12" on the dark background.
        if (dataVo.getTotleQty().equals("0")) {
            holder.groupId.setTextColor(Color.RED);
            holder.groupId.setBackgroundColor(ContextCompat.getColor(context, R.color.white_50));
            holder.groupId.setText("Out of Stock");
        } else {
            holder.groupId.setTextColor(Color.WHITE);
            holder.groupId.setBackgroundColor(ContextCompat.getColor(context, R.color.black_50));
            holder.groupId.setText("Qty : " + dataVo.getTotleQty());
        }
        // Only users who are not dealer sub users get the assignment icon shown or hidden by
        // is_assign; for sub users the icon keeps whatever visibility the view already has.
        if (!AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {

            if (dataVo.getIs_assign().equals("true")) {
                holder.img_user.setVisibility(View.VISIBLE);
            } else {
                holder.img_user.setVisibility(View.GONE);
            }
        }
        // Replaces the main container with the share detail screen for this item's product group,
        // adding it to the back stack so Back returns to this list.
        holder.img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Share_detail_fragment_user shareFragment = new Share_detail_fragment_user();
                Bundle b = new Bundle();
                b.putString("product_group_id", items.get(listPosition).getProductGroupId());
                shareFragment.setArguments(b);


                AppCompatActivity activity = ((AppCompatActivity) context);
                FragmentManager fm = activity.getSupportFragmentManager();

                FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.ch_flMainContainer, shareFragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });
        // A null or empty image clears the view. Admins load the thumbnail path. Everyone
        // else loads the full image, caching both the source and the resized result on disk.
        if (dataVo.getImage() != null && !dataVo.getImage().equalsIgnoreCase("")) {
            if (Util.isLoginAsAdmin(context)) {
                GlideApp.with(context).load(dataVo.getThumbPath())
                        .into(holder.ivProduct);
            } else {
                GlideApp.with(context).load(dataVo.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.ivProduct);
            }
        } else {
            GlideApp.with(context).clear(holder.ivProduct);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed as an int, so a non-numeric value throws. In stock, a tap
                // toggles the item in selection mode and otherwise hands the position and the
                // whole list to the host.
                if (Integer.parseInt(dataVo.getTotleQty()) > 0) {
                    if (isLongClickEnable) {
                        actionOnItemSelect(listPosition, holder);

                    } else {
                        onItemOnClickListner.onItemClick(listPosition, items);
                    }
                } else {
                    Toast.makeText(context, "Out of stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Outside selection mode, any listener is removed before unchecking so no change callback
        // fires. The item's flag is cleared too, so selections are dropped as rows rebind.
        if (isLongClickEnable) {
            holder.groupCheck.setVisibility(View.VISIBLE);
            holder.groupCheck.setChecked(dataVo.isSelected());
        } else {
            holder.groupCheck.setVisibility(View.GONE);
            holder.groupCheck.setOnCheckedChangeListener(null);
            holder.groupCheck.setChecked(false);
            dataVo.setSelected(false);
        }
        // The item is toggled before the mode is decided, so it is added or removed even when a
        // sub user lacks the right. The list is rebound only when the mode goes from off to on,
        // which makes every row show its checkbox.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Integer.parseInt(dataVo.getTotleQty()) > 0) {
                    actionOnItemSelect(listPosition, holder);
                    if (AppSetting.getString(context, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                        // sub users may only enter selection mode when right "218" is granted
                        Gson json = new Gson();
                        HashMap<String, Object> rightsMap;
                        Type type = new TypeToken<HashMap<String, Object>>() {
                        }.getType();
                        // Rights are a JSON map of right id to value kept in settings. Right "218"
                        // counts as off only when its value equals the string "0"; without the
                        // key, the mode stays as it was.
                        rightsMap = json.fromJson(AppSetting.getString(context, "hashmap_subuser_right", ""), type);
                        for (Map.Entry<String, Object> entry : rightsMap.entrySet()) {
                            if (entry.getKey().equals("218")) {
                                if (entry.getValue().equals("0")) {
                                    isLongClickEnable = false;
                                } else {
                                    if (!isLongClickEnable) {
                                        isLongClickEnable = true;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } else {
                        if (!isLongClickEnable) {
                            isLongClickEnable = true;

                            notifyDataSetChanged();
                        }
                    }


                } else {
                    Toast.makeText(context, "Out of stock", Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press so the click listener does not also run.
                return true;
            }
        });
    }

    /**
     * The checkbox state, not the item's flag, decides the direction. An unchecked box makes the
     * item selected, calls onAddItemLongClick and checks the box; a checked box does the reverse
     * through onRemoveItemLongClick.
     */
    private void actionOnItemSelect(int position, GroupItemViewHolder holder) {
        boolean checked = holder.groupCheck.isChecked();
        DataVo dataVo = items.get(position);

        if (checked) {
            dataVo.setSelected(false);
            onItemLongClickListner.onRemoveItemLongClick(position, dataVo);
        } else {
            dataVo.setSelected(true);
            onItemLongClickListner.onAddItemLongClick(position, dataVo);
        }

        holder.groupCheck.setChecked(!checked);
    }

    /**
     * Replaces the list with only in-stock entries: quantities "0", "5" and "2" keep the last two.
     * A quantity that is not an integer throws NumberFormatException.
     */
    public void setAllItems(List<DataVo> dataVos) {
        items.clear();
        for (DataVo dataVo : dataVos) {
            if (Integer.parseInt(dataVo.getTotleQty()) > 0) {
                items.add(dataVo);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Appends with the same quantity filter and keeps the rows already loaded.
     */
    public void setItems(List<DataVo> dataVos) {
        for (DataVo dataVo : dataVos) {
            if (Integer.parseInt(dataVo.getTotleQty()) > 0) {
                items.add(dataVo);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry without the quantity filter and rebinds only that row; the position must
     * already exist.
     */
    public void setUpdatItem(int listPosition, DataVo dataVo) {
        this.items.set(listPosition, dataVo);
        notifyItemChanged(listPosition);
    }

    public boolean getLongClickEnable() {
        return isLongClickEnable;
    }

    /**
     * The full rebind makes every row's checkbox appear or disappear; switching off also clears
     * each rebound row's selected flag.
     */
    public void setLongClickEnable(boolean longClickEnable) {
        isLongClickEnable = longClickEnable;
        notifyDataSetChanged();
    }

    /**
     * Positions past the end are ignored. Only the flag changes, with no notify, so the checkbox
     * updates on the row's next bind.
     */
    public void setItemUnSelect(int setItemPosition) {
        if (items.size() > setItemPosition) {
            DataVo dataVo = items.get(setItemPosition);
            dataVo.setSelected(false);
        }
    }

    public class GroupItemViewHolder extends ItemViewHolder {

        private ImageView ivProduct, img_user;
        private TextView productName, groupName, groupId;
        private final CheckBox groupCheck;


        public GroupItemViewHolder(View view) {
            super(view);
            ivProduct = (ImageView) view.findViewById(R.id.agi_ivProductImage);
            productName = (TextView) view.findViewById(R.id.agi_tvProductName);
            groupName = (TextView) view.findViewById(R.id.agi_tvGroupName);
            groupId = (TextView) view.findViewById(R.id.agi_tvGroupId);
            groupCheck = (CheckBox) view.findViewById(R.id.agi_cbItemSelect);
            img_user = (ImageView) view.findViewById(R.id.img_user);
        }
    }

    /**
     * Receives the tapped position together with the adapter's current list.
     */
    public interface OnItemOnClickListner {
        void onItemClick(int listPosition, List<DataVo> items);
    }


    public interface OnItemLongClickListner {
        void onAddItemLongClick(int listPosition, DataVo dataVo);

        void onRemoveItemLongClick(int listPosition, DataVo dataVo);
    }
}
