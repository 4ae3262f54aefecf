/*
 * Shows a mixed list of section headers and purchase items, with a multi-select mode entered by
 * long press. mList holds plain objects: PurchaseItemOrderData entries get view type 1 and an item
 * row, and anything else gets type 0 and is shown as a header through String.valueOf. In select
 * mode, taps toggle an item's selected flag and checkbox and report each change to the
 * OnItemLongClickListener; outside it, taps go to the OnItemSelectListener. Selection state lives
 * in each item's selected flag, in the row checkbox and in
 * PurchaseItemGalleryFragment.mSelectedList, which bindData reads to restore it.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.new_module.listener.OnItemLongClickListener;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.new_module.ui.fragment.PurchaseItemGalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PurchaseItemListAdapter";
    private List<Object> mList = new ArrayList<>();
    private OnItemSelectListener<Object> onItemSelectListener;
    private OnItemLongClickListener<Object> onItemLongClickListener;
    /**
     * Select-mode flag. While it is true, every item row shows its checkbox and a tap toggles
     * selection instead of opening the item.
     */
    private boolean isLongClickEnable;

    public PurchaseItemListAdapter(OnItemSelectListener<Object> onItemSelectListener,
                                   OnItemLongClickListener<Object> onItemLongClickListener) {
        this.onItemSelectListener = onItemSelectListener;
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_purchase_item_header, parent, false));
        } else
            return new GroupListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderView) {
            ((HeaderView) holder).bindData(String.valueOf(mList.get(position)));
        } else
            ((GroupListVH) holder).bindData((PurchaseItemOrderData) mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the element's class, so onCreateViewHolder and onBindViewHolder
        // agree on which holder and which cast each position gets.
        return mList.get(position) instanceof PurchaseItemOrderData ? 1 : 0;
    }

    public class GroupListVH extends RecyclerView.ViewHolder {
        private ImageView img_thumb;
        private LinearLayout ll_viewSize;
        private CheckBox cb_selectItem;
        private TextView tv_quantity;
        private TextView tv_name;
        private TextView tv_placementName;
        private TextView tv_processName;
        private TextView tv_imageOriginal;
        private TextView tv_viewSize;
        private TextView tv_category_name;

        private GroupListVH(View item) {
            super(item);
            img_thumb = item.findViewById(R.id.img_thumb);
            ll_viewSize = item.findViewById(R.id.ll_viewSize);
            cb_selectItem = item.findViewById(R.id.cb_selectItem);
            tv_quantity = item.findViewById(R.id.tv_quantity);
            tv_name = item.findViewById(R.id.tv_name);
            tv_placementName = item.findViewById(R.id.tv_placementName);
            tv_processName = item.findViewById(R.id.tv_processName);
            tv_imageOriginal = item.findViewById(R.id.tv_imageOriginal);
            tv_viewSize = item.findViewById(R.id.tv_viewSize);
            tv_category_name = item.findViewById(R.id.tv_category_name);

            // In select mode a tap toggles the row; otherwise the tapped item is passed on
            // unchanged.
            item.setOnClickListener(v -> {
                if (isLongClickEnable)
                    actionOnItemSelect(getAdapterPosition());
                else onItemSelectListener.onItemSelect(getAdapterPosition(), mList.get(getAdapterPosition()));
            });

            // The first long press toggles the pressed row, switches select mode on, and redraws
            // all rows so their checkboxes appear. Later long presses only toggle. Returning true
            // consumes the event, so no click follows.
            item.setOnLongClickListener(view -> {
                actionOnItemSelect(getAdapterPosition());
                if (!isLongClickEnable) {
                    isLongClickEnable = true;
                    notifyDataSetChanged();
                }
                return true;
            });

            tv_viewSize.setOnClickListener(v -> {
            });

        }

        private void bindData(PurchaseItemOrderData data, int position) {

            GlideApp.with(img_thumb.getContext())
                    .load(data.getImage())
                    .placeholder(R.drawable.placeholder_logo)
                    .into(img_thumb);

            // A recycled row may keep its earlier visibility, so the size section is hidden and
            // the quantity shown on every bind.
            if (ll_viewSize.getVisibility() == View.VISIBLE) {
                ll_viewSize.setVisibility(View.GONE);
            }
            if (tv_quantity.getVisibility() == View.GONE) {
                tv_quantity.setVisibility(View.VISIBLE);
            }
            // A missing total gives an empty text, "0" gives "Qty: Available on Request", and any
            // other value, such as "12", gives "Qty: 12".
            String qty = "";
            if (data.getTotalQty() != null){
                if (data.getTotalQty().equals("0")) qty = "Qty: Available on Request";
                else qty = "Qty: " + data.getTotalQty();
            }
            tv_quantity.setText(qty);
            tv_name.setText(data.getCommercialName());
            tv_placementName.setText(data.getPlacementName());
            if (data.getCharactersName() != null) {
                tv_processName.setText(String.valueOf(data.getCharactersName()));
            } else {
                tv_processName.setText("");
            }
            tv_category_name.setText(data.getPlywoodCategoryName());
            tv_imageOriginal.setText(data.getImageOriginal());

            // An item whose product group id matches a key in the fragment's selection is marked
            // selected in the model, so the mark survives rebinding. The block below still decides
            // whether the checkbox is visible.
            if (PurchaseItemGalleryFragment.mSelectedList.size() > 0) {
                for (int i = 0; i < PurchaseItemGalleryFragment.mSelectedList.size(); i++) {
                    if (data.getProductGroupId().equals(String.valueOf(PurchaseItemGalleryFragment.mSelectedList.keyAt(i)))) {
                        ((PurchaseItemOrderData) mList.get(position)).setSelected(true);
                        cb_selectItem.setVisibility(View.VISIBLE);
                        cb_selectItem.setChecked(data.isSelected());
                    }
                }

            }
            // Outside select mode the checkbox is hidden and unchecked, even for items whose
            // selected flag is true.
            if (isLongClickEnable) {
                cb_selectItem.setVisibility(View.VISIBLE);
                cb_selectItem.setChecked(data.isSelected());
            } else {
                cb_selectItem.setVisibility(View.GONE);
                cb_selectItem.setChecked(false);
            }
        }

        /**
         * The checkbox state, not the model flag, decides the direction. A checked box makes the
         * item unselected and triggers onRemoveItemLongClick; an unchecked box makes it selected
         * and triggers onAddItemLongClick. The box is flipped last so it matches the model.
         */
        private void actionOnItemSelect(int pos) {
            boolean isSelectedPreviously = cb_selectItem.isChecked();
            ((PurchaseItemOrderData) mList.get(pos)).setSelected(!isSelectedPreviously);
            if (isSelectedPreviously) {
                onItemLongClickListener.onRemoveItemLongClick(pos, mList.get(pos));
            } else {
                onItemLongClickListener.onAddItemLongClick(pos, mList.get(pos));
            }
            cb_selectItem.setChecked(!isSelectedPreviously);
        }

    }

    /**
     * Clears the flag and reports the removal only when an item row is currently selected; headers
     * and unselected items are left alone. No notify is sent, so the checkbox changes on the next
     * bind.
     */
    public void removeSelection(int position) {
        if (mList.get(position) instanceof PurchaseItemOrderData) {
            if (((PurchaseItemOrderData) mList.get(position)).isSelected()) {
                ((PurchaseItemOrderData) mList.get(position)).setSelected(false);
                onItemLongClickListener.onRemoveItemLongClick(position, (PurchaseItemOrderData) mList.get(position));
            }
        }
    }

    /**
     * Position 0 replaces all rows. Any other value appends; for example, 30 rows plus 10 more
     * announces an insert of 10 rows at index 30.
     */
    public void addData(int position, List<Object> list) {
        if (position == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int sizeBeforeLoadMore = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(sizeBeforeLoadMore, list.size());
        }
    }

    public boolean getLongClickEnable() {
        return isLongClickEnable;
    }

    /**
     * Redraws every row so the checkboxes appear or disappear at once.
     */
    public void setLongClickEnable(boolean enable) {
        this.isLongClickEnable = enable;
        notifyDataSetChanged();

    }


    private class HeaderView extends RecyclerView.ViewHolder {
        private TextView tvHeader;

        public HeaderView(View item) {
            super(item);
            tvHeader = item.findViewById(R.id.tv_header);
        }

        public void bindData(String header) {
            tvHeader.setText(header);
        }
    }

    public void setItemUnSelect(int mSelectedIndex) {
        // Only indices from 1 to size minus 1 that hold an item are changed. The view is not
        // notified, so the change shows on the next bind.
        if (mSelectedIndex > 0 && mSelectedIndex < mList.size()) {
            if (mList.get(mSelectedIndex) instanceof PurchaseItemOrderData) {
                ((PurchaseItemOrderData) mList.get(mSelectedIndex)).setSelected(false);
            }
        }
    }

    public void resetData() {
        // Select mode is switched off as well as the list cleared, so a refill starts with
        // checkboxes hidden.
        isLongClickEnable = false;
        mList.clear();
        notifyDataSetChanged();
    }

    public List<Object> getDataList() {
        return mList;
    }

    /**
     * Wraps the element at the given position in a new one-item list. The cast throws
     * ClassCastException if that position holds a header.
     */
    public List<PurchaseItemOrderData> getSingleDataSelectedList(int position) {
        List<PurchaseItemOrderData> list = new ArrayList<>();
        list.add((PurchaseItemOrderData) mList.get(position));
        return list;
    }

}
