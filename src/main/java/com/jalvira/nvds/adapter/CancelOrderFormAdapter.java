/*
 * Shows orders as one flat list in which a parent row (order header) is followed by its product
 * rows while it is expanded, with each item's list type choosing the row layout. Tapping a parent
 * flips its expanded flag and reports onExpand or onCollapse to the fragment, while onItemsExpand
 * and onItemsCollapse insert or remove the product items directly after that parent's position.
 * Each product bind adds its item to listSubmit, which is emptied on every expand or collapse and
 * handed to onOrderSubmit when a product's order button is clicked. The constructor casts the
 * fragment to all four listener interfaces, so the fragment must implement each one.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.OrderListType;
import com.jalvira.nvds.vo.OrderListItemVo;
import com.jalvira.nvds.vo.OrderListVo;

import java.util.ArrayList;
import java.util.List;

public class CancelOrderFormAdapter extends RecyclerViewAdapter<OrderListItemVo> {
    /**
     * Decremented once per child bind and passed to addSizeView as its index argument.
     */
    int count = 0;
    /**
     * Child items bound since the last expand or collapse, with no duplicates; this list is passed
     * whole to onOrderSubmit.
     */
    List<OrderListItemVo> listSubmit = new ArrayList<>();
    private Context mContext;
    private OnListItemOnExpandCollpase onListItemOnClick;
    private OnOrderSubmitListener onOrderSubmitListener;
    private OnEditQty onEditQty;
    private OnDeleteData onDeletedata;
    private Fragment mFragment;
    /**
     * mIsDealerConfirm starts at "0" and is compared with "1" together with userType to decide
     * whether a child's order button gets a click handler.
     */
    private String mIsDealerConfirm = "0", mIsAdminConfirm, userType;
    private ArrayList<String> array_order_id = new ArrayList<>();

    /**
     * onOrderSubmit receives the clicked product item together with the current listSubmit.
     */
    public interface OnOrderSubmitListener {
        void onOrderSubmit(OrderListItemVo item, List<OrderListItemVo> listSubmit);

        void onRateSubmit(OrderListItemVo item, List<OrderListItemVo> listSubmit);
    }

    public interface OnEditQty {
        void onQuoEdit(String inquiryId, String orderId, String remark);

        void changeImage(String linkImgOrignal, String inquiryId, String productName);

        void onRequestCancellation(ArrayList<String> order_id, String remark, String remark_code);
    }

    public interface OnDeleteData {
        void onDelete(String inquiryId);
    }

    /**
     * onExpand gets the parent position and order code; onCollapse gets the position and the
     * parent's getTotalOrder, which is the number of child rows to drop after it.
     */
    public interface OnListItemOnExpandCollpase {
        void onExpand(int pos, String orderCode);

        void onCollapse(int pos, int totalChild);

        void onParentItemOnClick(List<OrderListVo.DataVo> items);
    }

    /**
     * A fragment that does not implement all four interfaces fails here with a ClassCastException;
     * userType is read from AppSetting once, at construction.
     */
    public CancelOrderFormAdapter(Context context, Fragment mFragment) {
        this.mContext = context;
        this.mFragment = mFragment;
        onListItemOnClick = (OnListItemOnExpandCollpase) mFragment;
        onOrderSubmitListener = (OnOrderSubmitListener) mFragment;
        onDeletedata = (OnDeleteData) mFragment;
        onEditQty = (OnEditQty) mFragment;
        userType = AppSetting.getString(context, "user_type", "");
        array_order_id.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than OrderListType.PARENT is inflated as a product row.
        if (viewType == OrderListType.PARENT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_form_parent, parent, false);
            return new OrderViewHolderParent(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_form_child, parent, false);
            return new OrderViewHolderChild(view);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolderParent) {
            final OrderViewHolderParent parent = (OrderViewHolderParent) holder;
            final OrderListItemVo listItemVo = items.get(position);
            // Header reads order code, sheet count and creation time, e.g. code A12 with 3 sheets
            // gives "A12(3 Sheet)  | " followed by the created-at text.
            parent.tvOrderCode.setText(listItemVo.getOrderCode() + "(" + listItemVo.getSheets() + " Sheet)" + "  | " + listItemVo.getCreatedAt());
            parent.deler_name.setText(listItemVo.getDealerName());

            if (items.get(position).isExpanded()) {
                parent.ivOrderArrow.setImageResource(R.drawable.ic_arrow_up_bcolor_primary_24dp);
            } else {
                parent.ivOrderArrow.setImageResource(R.drawable.ic_arrow_down_color_primary_24dp);
            }

            // The listener keeps the position from this bind; the expand and collapse helpers call
            // notifyDataSetChanged, so rows are rebound and get fresh positions after each change.
            parent.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing passes getTotalOrder as the child count, so that count must match
                    // the number of child rows inserted after this parent.
                    if (items.get(position).isExpanded()) {
                        items.get(position).setExpanded(false);
                        parent.ivOrderArrow.setImageResource(R.drawable.ic_arrow_down_color_primary_24dp);
                        onListItemOnClick.onCollapse(position, items.get(position).getTotalOrder());
                        // listSubmit is cleared on both paths so it only holds products bound
                        // after the latest toggle.
                        listSubmit.clear();
                    } else {
                        listSubmit.clear();
                        listItemVo.setExpanded(true);
                        parent.ivOrderArrow.setImageResource(R.drawable.ic_arrow_up_bcolor_primary_24dp);
                        onListItemOnClick.onExpand(position, items.get(position).getOrderCode());
                    }
                }
            });
        } else {
            count--;
            final OrderViewHolderChild child = (OrderViewHolderChild) holder;
            final OrderListItemVo listItemVo = items.get(position);
            // Each child bind appends to listSubmit unless the item is already in it, so a child
            // that is bound again, such as one scrolled back into view, is kept once.
            if (!listSubmit.contains(listItemVo)) {
                listSubmit.add(listItemVo);
            }
            child.txt_comment.setText(listItemVo.getRemarks());
            child.tvProductName.setText(listItemVo.getProductName());
            child.tvProductName.setSelected(true);
            child.tvProductGroup.setText(listItemVo.getGroupName());
            child.tvProductGroup.setSelected(true);
            // The close icon is always hidden in this adapter.
            child.img_close.setVisibility(View.GONE);

            // With no image URL, the pending Glide request is cleared first so a recycled view
            // cannot later receive an earlier item's image, then the placeholder is shown.
            if (listItemVo.getImage() != null && !listItemVo.getImage().equalsIgnoreCase("")) {
                Uri uri = Uri.parse(listItemVo.getImage());
                GlideApp.with(child.sdProductImage.getContext())
                        .load(uri)
                        .placeholder(R.drawable.placeholder_logo)
                        .into(child.sdProductImage);
            } else {
                GlideApp.with(child.sdProductImage.getContext()).clear(child.sdProductImage);
                child.sdProductImage.setImageResource(R.drawable.placeholder_logo);
            }
            // Holders are recycled, so size rows from a previous bind are removed before one row
            // per size is added.
            child.llProductSizeRate.removeAllViews();
            for (OrderListItemVo.OrderSizesQuantityVo sizeQty : listItemVo.getProductSize()) {
                addSizeView(count, child, sizeQty, listItemVo.getInquiryId());
            }
            Log.e("TAG", "mIsDealerConfirm----->" + mIsDealerConfirm);
            child.tvProductOrderFrom.setVisibility(View.GONE);
            // A handler is attached only for a dealer when mIsDealerConfirm is "1", or for a
            // dealer_sub_user, whose type is read fresh from AppSetting on each bind.
            if ((mIsDealerConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("dealer")) || AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                child.tvProductOrderFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("listItemVo size: ", listItemVo.getProductSize().size() + "");
                        onOrderSubmitListener.onOrderSubmit(listItemVo, listSubmit);
                    }
                });
            } else {
                // Clearing the listener stops a recycled view from keeping a previous item's
                // submit handler.
                child.tvProductOrderFrom.setOnClickListener(null);
            }

            // Image taps pass the large image URL, inquiry id and product name to changeImage.
            child.sdProductImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditQty.changeImage(listItemVo.getImageBig(), listItemVo.getInquiryId(), listItemVo.getProductName());
                }
            });

        }
    }

    /**
     * Inflates one size row showing size name and sheet quantity, hides the edit, rate-input and
     * status controls, and fills the rate text; the row is appended to the child's size container.
     */
    private void addSizeView(int index, OrderViewHolderChild child, OrderListItemVo.OrderSizesQuantityVo sizeQty, String inquiryId) {
        View vi = LayoutInflater.from(mContext).inflate(R.layout.view_product_size, null);
        vi.findViewById(R.id.img_edit_qty).setVisibility(View.GONE);
        TextView tvProductSize = vi.findViewById(R.id.aofc_tvProductSize);
        tvProductSize.setText(String.format(mContext.getResources().getString(R.string.size_sheets), sizeQty.getSizeName(), sizeQty.getQuantity()));
        vi.findViewById(R.id.aofc_rate).setVisibility(View.VISIBLE);

        vi.findViewById(R.id.aofc_edtProductRate).setVisibility(View.GONE);
        final String rate = sizeQty.getRate();
        // A null, empty or literal "null" rate shows the "Pending" rate text; otherwise, e.g. rate
        // "250", the rate view shows "INR 250" with the label "Rate - ".
        if (rate != null && rate.length() > 0 && !rate.equalsIgnoreCase("null")) {
            ((TextView) vi.findViewById(R.id.aofc_rate)).setText("INR " + sizeQty.getRate());
            TextView tvProductRate = vi.findViewById(R.id.aofc_tvProductRate);
            tvProductRate.setText("Rate - ");
        } else {
            TextView tvProductRate = vi.findViewById(R.id.aofc_tvProductRate);
            tvProductRate.setText(String.format(mContext.getResources().getString(R.string.size_sheets_rate), "Pending"));
        }
        vi.findViewById(R.id.vpz_rgOrderStatus).setVisibility(View.GONE);
        child.llProductSizeRate.addView(vi);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's list type doubles as its view type, which onCreateViewHolder compares with
        // OrderListType.PARENT.
        return items.get(position).getListType();
    }

    /**
     * Replaces all items, while setItems below appends to the current ones.
     */
    public void setAllItems(List<OrderListItemVo> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    public void setItems(List<OrderListItemVo> data) {
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes lenght items directly after position, working from the last one backwards; e.g.
     * position 2 and length 3 removes indexes 5, 4 then 3. It throws if fewer than lenght items
     * follow the parent.
     */
    public void onItemsCollapse(int position, int lenght) {
        for (int i = lenght - 1; i >= 0; i--) {
            items.remove(position + i + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts data in order right after position, e.g. position 2 with three items puts them at
     * indexes 3, 4 and 5; null data leaves the list unchanged and sends no notification.
     */
    public void onItemsExpand(int position, List<OrderListItemVo> data) {
        if (data != null) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                items.add(position + i + 1, data.get(i));
            }
            notifyDataSetChanged();
        }
    }

    public void setItemsClear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the order header views: code line, dealer name and the expand/collapse arrow.
     */
    public static class OrderViewHolderParent extends ItemViewHolder {
        private final ImageView ivOrderArrow;
        private TextView tvOrderCode, deler_name;
        private LinearLayout ll_header_main;


        public OrderViewHolderParent(View view) {
            super(view);
            tvOrderCode = (TextView) view.findViewById(R.id.aofm_tvOrderId);
            deler_name = (TextView) view.findViewById(R.id.deler_name);
            ivOrderArrow = (ImageView) view.findViewById(R.id.aofm_ivUpDownArrow);
            ll_header_main = (LinearLayout) view.findViewById(R.id.ll_header_main);
        }
    }

    /**
     * Holds the product row views, including the container that addSizeView fills with size rows.
     */
    public static class OrderViewHolderChild extends ItemViewHolder {
        private TextView tvProductGroup, tvProductName, tvProductSeries, tvProductOrderFrom;
        private LinearLayout llProductSizeRate;
        private ImageView sdProductImage, img_close;
        private TextView txt_comment, txt_request_for_cnl;

        public OrderViewHolderChild(View view) {
            super(view);
            tvProductName = (TextView) view.findViewById(R.id.aofc_tvProductName);
            tvProductSeries = (TextView) view.findViewById(R.id.aofc_tvProductSeries);
            tvProductGroup = (TextView) view.findViewById(R.id.aofc_tvProductGroup);
            tvProductOrderFrom = (TextView) view.findViewById(R.id.aofc_tvOrder);
            llProductSizeRate = (LinearLayout) view.findViewById(R.id.aofc_llProductSize);
            sdProductImage = (ImageView) view.findViewById(R.id.aofc_ivProductImage);
            sdProductImage.setDrawingCacheEnabled(true);
            txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            img_close = (ImageView) view.findViewById(R.id.img_close);
            txt_request_for_cnl = (TextView) view.findViewById(R.id.txt_request_for_cnl);
        }
    }

}
