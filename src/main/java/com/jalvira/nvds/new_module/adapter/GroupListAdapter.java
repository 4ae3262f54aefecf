/*
 * Displays a product group gallery from one mixed list: String entries become header banners, and
 * GroupList.Data entries become product cards. Each card has an image, labels, a quantity and a
 * selection checkbox. A tap on a card goes to OnItemSelectListener. A checkbox tap flips the
 * item's selected flag and goes to OnItemLongClickListener as an add or remove event. Selection is
 * also seeded from VeneerGalleryFragment.mSelectedList during binding, so cards already chosen
 * there come back checked. isLongClickEnable decides whether bound checkboxes reflect the stored
 * selection or show unchecked.
 */
package com.jalvira.nvds.new_module.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.jalvira.nvds.new_module.model.GalleryModelData;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "VeneerGalleryFragment";
    /**
     * Holds Strings and GroupList.Data objects side by side. An element's runtime type decides its
     * view type, and any element that is not a String is cast to GroupList.Data when bound.
     */
    private final List<Object> mList;
    private final OnItemSelectListener<GroupList.Data> onItemSelectListener;
    private final OnItemLongClickListener<GroupList.Data> onItemLongClickListener;
    /**
     * Starts true. When false, bound checkboxes are shown unchecked whatever the item's flag says.
     */
    private boolean isLongClickEnable = true;

    public GroupListAdapter(OnItemSelectListener<GroupList.Data> onItemSelectListener, OnItemLongClickListener<GroupList.Data> onItemLongClickListener) {
        this.mList = new ArrayList<>();
        this.onItemSelectListener = onItemSelectListener;
        this.onItemLongClickListener = onItemLongClickListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 comes from getItemViewType for String entries. Every other type gets a
        // product card.
        if (viewType == 0) {
            return new HeaderView(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.similar_items_banner, parent, false));
        }
        return new GroupListVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_assign_new_group_item, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders receive the String entry. Cards receive the item plus its position, so
        // bindData can update the list element itself.
        if (holder instanceof HeaderView) {
            ((HeaderView) holder).bindData(String.valueOf(mList.get(position)));
        } else {
            ((GroupListVH) holder).bindData((GroupList.Data) mList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private static class HeaderView extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        public HeaderView(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_check_banner2);
        }

        public void bindData(String model) {
            tvHeader.setText(model);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for header Strings and 1 for product items; onCreateViewHolder relies on these
        // two values.
        return mList.get(position) instanceof String ? 0 : 1;
    }

    /**
     * A start of 0 replaces the list and redraws everything. Any other start appends at the end;
     * for example, 12 rows plus 6 new ones announces inserts at 12–17. The start value is not used
     * as an insert index.
     */
    public void addData(int start, List<Object> list) {
        if (start == 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        } else {
            int lastPosition = mList.size();
            mList.addAll(lastPosition, list);
            notifyItemRangeInserted(lastPosition, list.size());
        }
    }

    /**
     * Deselects an item only if it is currently selected, and then reports it as removed. Header
     * positions and unselected items are ignored. The adapter is not notified, so the checkbox
     * changes only when the row is next bound.
     */
    public void removeSelection(int position) {
        if (mList.get(position) instanceof GroupList.Data) {
            if (((GroupList.Data) mList.get(position)).isSelected()) {
                ((GroupList.Data) mList.get(position)).setSelected(false);
                onItemLongClickListener.onRemoveItemLongClick(position, (GroupList.Data) mList.get(position));
            }
        }
    }

    public boolean getLongClickEnable() {
        return isLongClickEnable;
    }

    /**
     * Rebinds every row, because the checkbox state set in bindData depends on this flag.
     */
    public void setLongClickEnable(boolean longClickEnable) {
        isLongClickEnable = longClickEnable;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag without notifying the adapter, so the row shows the change only when it is
     * next bound.
     */
    public void setItemUnSelect(int position, boolean isChecked) {
        if (mList.get(position) instanceof GroupList.Data) {
            ((GroupList.Data) mList.get(position)).setSelected(isChecked);
        }
    }

    /**
     * Empties the list, headers included.
     */
    public void resetData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class GroupListVH extends RecyclerView.ViewHolder {
        private final ImageView img_thumb;
        private final LinearLayout ll_viewSize;
        private final CheckBox cb_selectItem;
        TextView tv_category_name, tv_quantity, tv_name, tv_placementName,
                tv_processName,tv_imageOriginal, tv_viewSize, label1, label2, label3;

        private GroupListVH(@NonNull View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
            ll_viewSize = itemView.findViewById(R.id.ll_viewSize);
            cb_selectItem = itemView.findViewById(R.id.cb_selectItem);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_placementName = itemView.findViewById(R.id.tv_placementName);
            tv_processName = itemView.findViewById(R.id.tv_processName);
            tv_imageOriginal=itemView.findViewById(R.id.tv_imageOriginal);
            tv_viewSize = itemView.findViewById(R.id.tv_viewSize);
            label1 = itemView.findViewById(R.id.tv_label1);
            label2 = itemView.findViewById(R.id.tv_label2);
            label3 = itemView.findViewById(R.id.tv_label3);

            // An item click reports the card's current position and data. NO_POSITION is skipped.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemSelectListener.onItemSelect(getAdapterPosition(), (GroupList.Data) mList.get(getAdapterPosition()));
                }
            });

            cb_selectItem.setClickable(true);
            // After the item's flag flips, a full notify rebinds all cards, so each checkbox is
            // redrawn from its data and the isLongClickEnable setting.
            cb_selectItem.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                actionOnItemSelect(getAdapterPosition());
                notifyDataSetChanged();
            });

            // Toggles between the per-size quantity list and the total quantity
            tv_viewSize.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Toggle: collapsing hides the size rows and shows the total quantity again, while
                // expanding rebuilds the size rows.
                if (ll_viewSize.getVisibility() == View.VISIBLE) {
                    ll_viewSize.setVisibility(View.GONE);
                    tv_quantity.setVisibility(View.VISIBLE);
                } else {
                    // Old rows are cleared first so that repeated expands do not stack duplicate
                    // rows.
                    ll_viewSize.removeAllViews();
                    ll_viewSize.setVisibility(View.VISIBLE);
                    tv_quantity.setVisibility(View.GONE);

                    List<GalleryModelData.SizesQuantity> sizesQuantityList = ((GroupList.Data) mList.get(getAdapterPosition())).getSizesQuantity();

                    for (GalleryModelData.SizesQuantity size : sizesQuantityList) {
                        View view1 = LayoutInflater.from(itemView.getContext()).inflate(R.layout.rv_group_list_view_size_item, null);
                        // Two spaces separate size and count. For example, size "8x4" with
                        // quantity 10 shows "8x4  10".
                        String data = size.getSizeName() + "  " + size.getQuantity();
                        ((TextView) view1.findViewById(R.id.textView)).setText(data);
                        ll_viewSize.addView(view1);
                    }
                }
            });
        }

        private void bindData(GroupList.Data data, int position) {
            GlideApp.with(img_thumb.getContext()).load(data.getImage()).placeholder(R.drawable.placeholder_logo).into(img_thumb);

            // Holders are recycled, so a size list left expanded by a previous item is collapsed
            // and the total quantity is shown again.
            if (ll_viewSize.getVisibility() == View.VISIBLE) {
                ll_viewSize.setVisibility(View.GONE);
            }

            if (tv_quantity.getVisibility() == View.GONE) {
                tv_quantity.setVisibility(View.VISIBLE);
            }

            // Each label is shown only when it is non-null and non-empty. Otherwise it is hidden,
            // so recycled rows drop labels from earlier items.
            if (data.getLabel1() != null) {
                if (!data.getLabel1().isEmpty()) {
                    label1.setVisibility(View.VISIBLE);
                    label1.setText(data.getLabel1());
                } else {
                    label1.setVisibility(View.GONE);
                }
            } else {
                label1.setVisibility(View.GONE);
            }

            if (data.getLabel2() != null) {
                if (!data.getLabel2().isEmpty()) {
                    label2.setVisibility(View.VISIBLE);
                    label2.setText(data.getLabel2());
                } else {
                    label2.setVisibility(View.GONE);
                }
            } else {
                label2.setVisibility(View.GONE);
            }

            if (data.getLabel3() != null) {
                if (!data.getLabel3().isEmpty()) {
                    label3.setVisibility(View.VISIBLE);
                    label3.setText(data.getLabel3());
                } else {
                    label3.setVisibility(View.GONE);
                }
            } else {
                label3.setVisibility(View.GONE);
            }

            // "Out of Stock" is shown as it is. Any other total gets a prefix; for example, "25"
            // becomes "Qty: 25".
            String qty = data.getTotalQty().equals("Out of Stock") ? data.getTotalQty() : "Qty: " + data.getTotalQty();
            if (data.getCharactersName() != null) {
                // Joins character names with commas and no spaces; for example, ["Matt","Gloss"]
                // gives "Matt,Gloss". A null name list clears the field.
                String name = TextUtils.join(",", data.getCharactersName());
                if(name!=null) {
                    tv_processName.setText(name);
                }
            } else {
                tv_processName.setText("");
            }
            tv_quantity.setText(qty);
            tv_name.setText(data.getCommercialName());
            tv_placementName.setText(data.getPlacementName());
            tv_imageOriginal.setText(data.getImageOriginal());
            tv_category_name.setText(data.getPlywoodCategoryName());

            // Mark items already present in the fragment's selection
            if(VeneerGalleryFragment.mSelectedList.size()>0) {
                // Matches items by productGroupId compared as text, and marks the list element
                // selected so the checkbox below agrees with the fragment's selection. This loop
                // only sets items to selected; it never clears them.
                for (int i = 0; i < VeneerGalleryFragment.mSelectedList.size(); i++) {
                    if (String.valueOf(VeneerGalleryFragment.mSelectedList.valueAt(i).getProductGroupId()).equals(data.getProductGroupId())) {
                        ((GroupList.Data) mList.get(position)).setSelected(true);
                        cb_selectItem.setVisibility(View.VISIBLE);
                        cb_selectItem.setChecked(data.isSelected());
                    }
                }
            }

            // Both branches keep the checkbox visible. In long-click mode it shows the item's
            // flag. Otherwise it is forced unchecked without changing the data.
            if(isLongClickEnable){
                cb_selectItem.setVisibility(View.VISIBLE);
                cb_selectItem.setChecked(data.isSelected());
            }else{
                cb_selectItem.setVisibility(View.VISIBLE);
                cb_selectItem.setChecked(false);
            }

        }

        /**
         * Flips the item's selected flag. It reports an add when the checkbox reads checked at
         * click time and a remove otherwise. The checkbox state set at the end is redrawn from the
         * data by the notifyDataSetChanged that the click handler runs right after.
         */
        private void actionOnItemSelect(int position) {
            boolean isChecked = cb_selectItem.isChecked();
            ((GroupList.Data) mList.get(position)).setSelected(!((GroupList.Data) mList.get(position)).isSelected());
            Log.e(TAG, String.valueOf(isChecked));
            if(isChecked){
                onItemLongClickListener.onAddItemLongClick(position, (GroupList.Data) mList.get(position));
            }else {
                Log.d(TAG, "actionOnItemSelect: "+mList.get(position).toString());
                onItemLongClickListener.onRemoveItemLongClick(position, (GroupList.Data) mList.get(position));
            }
            cb_selectItem.setChecked(!isChecked);
        }
    }

    /**
     * Returns the live backing list, so changes made through it bypass the adapter's notify calls.
     */
    public List<Object> getDataList() {
        return mList;
    }

}
