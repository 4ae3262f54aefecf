/*
 * Shows gallery entries as cards with an image, product name, invoice number and sheet quantity,
 * and supports a multi-select mode. A long press selects the pressed item and turns
 * isLongClickEnable on; after that, plain taps toggle selection and every card shows its checkbox.
 * Outside that mode, taps go to OnItemOnClickListner. Selection changes are reported through
 * OnItemLongClickListner, and setLongClickEnable(false) leaves the mode, clearing each item's flag
 * as rows rebind.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.vo.GalleryListVo;

import java.util.List;

public class GalleryListAdapter extends RecyclerViewAdapter<GalleryListVo.DataVo> {

    private static final String TAG = GalleryListAdapter.class.getName();
    private Context context;
    private OnItemOnClickListner onItemOnClickListner;
    private OnItemLongClickListner onItemLongClickListner;
    /**
     * True while in selection mode; read by the click listener, the long-click listener and
     * binding.
     */
    private boolean isLongClickEnable;

    public GalleryListAdapter(Context context, Fragment fragment) {
        this.context = context;
        // Both casts throw ClassCastException unless the fragment implements both listener
        // interfaces.
        onItemOnClickListner = (OnItemOnClickListner) fragment;
        onItemLongClickListner = (OnItemLongClickListner) fragment;
    }

    @Override
    public GroupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_gallery_item, parent, false);
        return new GroupItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
        final GalleryListVo.DataVo item = items.get(position);

        // The name is lower-cased and then its first letter upper-cased, so "STEEL SHEET" becomes
        // "Steel sheet". It must be non-empty, since substring(0, 1) throws on an empty string.
        String itemName = item.getSalesItemname().toLowerCase();
        itemName = itemName.substring(0, 1).toUpperCase() + itemName.substring(1);
        groupItemViewHolder.productName.setText(itemName);
        groupItemViewHolder.productName.setSelected(true);
        // Invoice 1042 with 12 sheets shows "Inv-1042" and "Qty : 12".
        groupItemViewHolder.groupName.setText("Inv-" + item.getInvoiceNo());
        groupItemViewHolder.groupId.setText("Qty : " + item.getNoOfSheets());

        // Glide loads the thumbnail into the image view asynchronously.
        GlideApp.with(context)
                .load(item.getThumbPath())
                .into(groupItemViewHolder.ivProduct);

        groupItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap toggles the item; otherwise it is handed to the click
                // listener.
                if (isLongClickEnable) {
                    actionOnItemSelect(position, groupItemViewHolder);
                } else {
                    onItemOnClickListner.onItemClick(position, item);
                }
            }
        });

        if (isLongClickEnable) {
            groupItemViewHolder.groupCheck.setVisibility(View.VISIBLE);
            groupItemViewHolder.groupCheck.setChecked(item.isSelected());
        } else {
            groupItemViewHolder.groupCheck.setVisibility(View.GONE);
            // The listener is removed before setChecked(false), so resetting a recycled checkbox
            // fires no callback. The item's flag is also cleared, so leaving selection mode drops
            // every selection as rows rebind.
            groupItemViewHolder.groupCheck.setOnCheckedChangeListener(null);
            groupItemViewHolder.groupCheck.setChecked(false);
            item.setSelected(false);
        }

        // A long click selects the item and switches the list into selection mode
        groupItemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The pressed item is selected first. Only the first long press then redraws all
                // rows, so every checkbox appears.
                actionOnItemSelect(position, groupItemViewHolder);
                if (!isLongClickEnable) {
                    isLongClickEnable = true;
                    notifyDataSetChanged();
                }
                // Returning true consumes the long click, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }

        });


    }

    /**
     * The checkbox state picks the direction: checked means remove and unchecked means add. The
     * checkbox is then flipped directly instead of rebinding the row.
     */
    private void actionOnItemSelect(int position, GroupItemViewHolder holder) {
        boolean isChecked = holder.groupCheck.isChecked();
        GalleryListVo.DataVo item = items.get(position);

        if (isChecked) {
            item.setSelected(false);
            onItemLongClickListner.onRemoveItemLongClick(position, item);
        } else {
            item.setSelected(true);
            onItemLongClickListner.onAddItemLongClick(position, item);
        }

        holder.groupCheck.setChecked(!isChecked);
    }

    public void setAllItems(List<GalleryListVo.DataVo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<GalleryListVo.DataVo> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry and redraws only that row.
     */
    public void setUpdatItem(int position, GalleryListVo.DataVo item) {
        this.items.set(position, item);
        notifyItemChanged(position);
    }

    public boolean getLongClickEnable() {
        return isLongClickEnable;
    }

    /**
     * Turning the mode off rebinds every row, and binding outside the mode clears each item's
     * selected flag.
     */
    public void setLongClickEnable(boolean isLongClickEnable) {
        this.isLongClickEnable = isLongClickEnable;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position is ignored. No notify call is made, so the caller must refresh the
     * row for its checkbox to change.
     */
    public void setItemUnSelect(int position) {
        if (items.size() > position)
            items.get(position).setSelected(false);
    }

    public class GroupItemViewHolder extends ItemViewHolder {

        private ImageView ivProduct;
        private TextView productName;
        private TextView groupName;
        private TextView groupId;
        private final CheckBox groupCheck;

        public GroupItemViewHolder(View itemView) {
            super(itemView);

            ivProduct = (ImageView) itemView.findViewById(R.id.agi_ivProductImage);
            productName = (TextView) itemView.findViewById(R.id.agi_tvProductName);
            groupName = (TextView) itemView.findViewById(R.id.agi_tvGroupName);
            groupId = (TextView) itemView.findViewById(R.id.agi_tvGroupId);
            groupCheck = (CheckBox) itemView.findViewById(R.id.agi_cbItemSelect);
        }

    }

    /**
     * Implemented by the hosting fragment to open an item when selection mode is off.
     */
    public interface OnItemOnClickListner {
        void onItemClick(int position, GalleryListVo.DataVo item);
    }


    /**
     * Implemented by the hosting fragment to track which items are selected; add and remove calls
     * alternate per item as its checkbox flips.
     */
    public interface OnItemLongClickListner {
        void onAddItemLongClick(int position, GalleryListVo.DataVo item);

        void onRemoveItemLongClick(int position, GalleryListVo.DataVo item);
    }
}
