/*
 * Shows orders as a flat RecyclerView list in which each header row is followed directly by its
 * product rows, and builds each product row's size lines, rate field and action buttons. Tapping a
 * header flips its expanded flag and tells the hosting fragment, which can then call onItemsExpand
 * or onItemsCollapse to insert or remove the product rows after that header. What a product row
 * shows depends on statusId, the user type, the dealer and admin confirm flags, and the sub-user
 * rights map stored as JSON in AppSetting. Actions go back to the fragment through the four
 * listener interfaces it must implement. setDealerSyncStatus, setAdminSyncStatus and getstatusId
 * must all be called before any product row is bound, because binding calls equals or
 * equalsIgnoreCase on those values.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.OrderListType;
import com.jalvira.nvds.vo.OrderListItemVo;
import com.jalvira.nvds.vo.OrderListVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * items is inherited from RecyclerViewAdapter and holds header and product rows interleaved. The
 * rows of one order are the consecutive CHILD entries that follow its header, which orderRows
 * relies on.
 */
public class OrderFormAdapter extends RecyclerViewAdapter<OrderListItemVo> {
    private Context mContext;
    /**
     * Read once in the constructor. The sub-user checks in the binding code re-read the same
     * AppSetting key on each bind instead of using this field.
     */
    private String userType;
    private Fragment mFragment;
    private OrderFormAdapter.OnOrderSubmitListener onOrderSubmitListener;
    private OnListItemOnExpandCollpase onListItemOnClick;
    private OnDeleteData onDeletedata;
    private OnEditQty onEditQty;
    int count = 0;
    /**
     * Compared with "1" to decide whether dealer actions (order submit, confirm or reject radios)
     * are offered. It is set by setDealerSyncStatus.
     */
    private String mIsDealerConfirm;
    /**
     * Compared with "1" together with the "admin" user type to switch product rows into rate-entry
     * mode. It is set by setAdminSyncStatus.
     */
    private String mIsAdminConfirm;
    /**
     * Compared with "53" throughout binding and read again when the cancel dialog's Yes button is
     * clicked, so a later getstatusId call changes what an already bound row sends.
     */
    private String statusId;
    /**
     * Both dates hold values only while a status 53 row is being bound. They are overwritten on
     * each such bind.
     */
    String currentdate;
    String ordercreateddate;


    /**
     * The fragment is cast to all four listener interfaces here, so passing a fragment that lacks
     * any one of them throws ClassCastException at construction time, not on the first click.
     */
    public OrderFormAdapter(Context context, Fragment mFragment) {
        this.mContext = context;
        this.mFragment = mFragment;
        onListItemOnClick = (OnListItemOnExpandCollpase) mFragment;
        onOrderSubmitListener = (OnOrderSubmitListener) mFragment;
        onDeletedata = (OnDeleteData) mFragment;
        onEditQty = (OnEditQty) mFragment;
        // Defaults to an empty string when nothing is stored, which then matches none of the
        // dealer or admin checks.
        userType = AppSetting.getString(mContext, "user_type", "");
    }

    /**
     * viewType comes from getItemViewType, which returns the item's list type. Any value other
     * than OrderListType.PARENT is inflated as a product row.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == OrderListType.PARENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_form_parent, parent, false);
            return new OrderViewHolderParent(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_form_child, parent, false);
            return new OrderViewHolderChild(view);
        }
    }

    /**
     * Binds a header row with its code and dealer, or a product row with its details, sizes and
     * the buttons the current user may use.
     */
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolderParent) {
            final OrderViewHolderParent parentHolder = (OrderViewHolderParent) holder;
            final OrderListItemVo orderListItemVo = items.get(position);
            // For an order code A12 with 3 sheets, the text reads "A12(3 Sheet)  | " followed by
            // the created-at text.
            parentHolder.tvOrderCode.setText(orderListItemVo.getOrderCode() + "(" + orderListItemVo.getSheets() + " Sheet)"
                    + "  | " + orderListItemVo.getCreatedAt());  // to show sheets
            parentHolder.deler_name.setText(orderListItemVo.getDealerName());

            // The expanded state lives on the item itself, not on the holder, so it survives
            // recycling. The arrow icon is changed at once, and the fragment gets the header
            // position plus either the order code (expand) or the total order count (collapse).
            parentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).isExpanded()) {
                        items.get(position).setExpanded(false);
                        parentHolder.ivOrderArrow.setImageResource(R.drawable.ic_arrow_down_color_primary_24dp);
                        onListItemOnClick.onCollapse(position, items.get(position).getTotalOrder());
                    } else {
                        orderListItemVo.setExpanded(true);
                        parentHolder.ivOrderArrow.setImageResource(R.drawable.ic_arrow_up_bcolor_primary_24dp);
                        onListItemOnClick.onExpand(position, items.get(position).getOrderCode());
                    }
                }
            });
        } else {

            count--;
            final OrderViewHolderChild childHolder = (OrderViewHolderChild) holder;
            final OrderListItemVo orderListItemVo = items.get(position);
            childHolder.txt_comment.setText(orderListItemVo.getRemarks());
            childHolder.tvProductName.setText(orderListItemVo.getProductName());
            childHolder.tvProductName.setSelected(true);

            childHolder.tvProductGroup.setText(orderListItemVo.getImage_original());
            childHolder.tvProductGroup.setSelected(true);

            childHolder.tvCategoryName.setText(orderListItemVo.getGroupName());

            childHolder.tvProductSeries.setText(orderListItemVo.getSeries_name());


            // For status 53 the cancel icon is hidden and no comment-edit listener is attached
            // here. For other statuses, dealer sub-users follow right 198 and all other user types
            // always get the icon and the listener.
            if (statusId.equals("53")) {
                childHolder.img_close.setVisibility(View.GONE);
            } else {
                if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    // Gson turns JSON strings into String values and JSON numbers into Double, so
                    // the equals("0") check below matches only a stored string "0". A numeric 0
                    // takes the visible branch.
                    HashMap<String, Object> retMap = new Gson().fromJson(
                            AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                    for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                        // If the map has no "198" key, neither branch runs and the icon keeps
                        // whatever visibility the recycled holder last had.
                        if (entry.getKey().equals("198")) {
                            if (entry.getValue().equals("0")) {
                                childHolder.img_close.setVisibility(View.GONE);
                            } else {
                                childHolder.img_close.setVisibility(View.VISIBLE);
                                childHolder.img_edit_comment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A row with an order id is updated as an "order" keyed by
                                        // that id. Otherwise it is updated as an "inquiry" keyed
                                        // by its inquiry id.
                                        if (orderListItemVo.getOrder_id() != null) {
                                            onEditQty.onCommentUpdate("order", orderListItemVo.getOrder_id(),
                                                    orderListItemVo.getRemarks());
                                        } else {
                                            onEditQty.onCommentUpdate("inquiry", orderListItemVo.getInquiryId(),
                                                    orderListItemVo.getRemarks());
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    childHolder.img_close.setVisibility(View.VISIBLE);
                    childHolder.img_edit_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderListItemVo.getOrder_id() != null) {
                                onEditQty.onCommentUpdate("order", orderListItemVo.getOrder_id(),
                                        orderListItemVo.getRemarks());
                            } else {
                                onEditQty.onCommentUpdate("inquiry", orderListItemVo.getInquiryId(),
                                        orderListItemVo.getRemarks());
                            }
                        }
                    });
                }
            }

            // This listener is attached for every product row, even when the icon is hidden. The
            // confirmation dialog delays the delete call until the user presses Yes.
            childHolder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setMessage("Are you want to cancel this item ?");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // statusId is read at click time. Status 53 deletes by order
                                    // id with "53". Any other status deletes by inquiry id and
                                    // passes the current statusId along.
                                    if (statusId.equals("53")) {
                                        onDeletedata.onDelete(orderListItemVo.getOrder_id(), "53");
                                    } else {
                                        onDeletedata.onDelete(orderListItemVo.getInquiryId(), statusId);
                                    }
                                }
                            });

                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            // For status 53 rows, a request-cancellation link is offered within 15 days of
            // creation. Formatting today as "dd MMM yy" and parsing it back drops the time of day,
            // so both dates fall at midnight and the difference is a whole number of days.
            if (statusId.equals("53")) {
                ordercreateddate = orderListItemVo.getCreatedAt();
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
                currentdate = sdf.format(date);
                SimpleDateFormat format = new SimpleDateFormat("dd MMM yy", Locale.ENGLISH);
                long daysBetween = 0;
                // If either parse fails, the trace is printed and daysBetween stays 0, which keeps
                // the link visible for non-sub-users.
                try {
                    Date d1 = format.parse(ordercreateddate);
                    Date d2 = format.parse(currentdate);
                    daysBetween = getUnitBetweenDates(d1, d2, TimeUnit.DAYS);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For sub-users, right 198 alone decides whether the link shows, and the 15-day
                // window is not applied.
                if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    HashMap<String, Object> retMap = new Gson().fromJson(
                            AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                    for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                        if (entry.getKey().equals("198")) {
                            if (entry.getValue().equals("0")) {
                                childHolder.txt_request_for_cnl.setVisibility(View.GONE);
                            } else {
                                childHolder.txt_request_for_cnl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // A row created 15 days ago still shows the link. At 16 days, 16 > 15 hides
                    // it.
                    if (daysBetween > 15) {
                        childHolder.txt_request_for_cnl.setVisibility(View.GONE);
                    } else {
                        childHolder.txt_request_for_cnl.setVisibility(View.VISIBLE);
                    }

                }
                childHolder.txt_request_for_cnl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order ids of this row's order along with this row's own order id.
                        ArrayList<String> array_order_id = new ArrayList<>();
                        // Collects the order id of every product row in the same order block,
                        // including this row.
                        for (OrderListItemVo row : orderRows(orderListItemVo)) {
                            array_order_id.add(row.getOrder_id());
                        }
                        onEditQty.onRequestCancellation(array_order_id, orderListItemVo.getOrder_id(), "77");
                        // type is 77 when request for cancellation click
                    }
                });
            } else {
                childHolder.txt_request_for_cnl.setVisibility(View.GONE);
            }

            // get image on the basis of url
            if (orderListItemVo.getImage() != null && !orderListItemVo.getImage().equalsIgnoreCase("")) {
                GlideApp.with(childHolder.sdProductImage.getContext())
                        .load(Uri.parse(orderListItemVo.getImage()))
                        .placeholder(R.drawable.placeholder_logo)
                        .into(childHolder.sdProductImage);
            } else {
                // Clearing the pending Glide request first stops an earlier load for a recycled
                // holder from later replacing the placeholder with another row's image.
                GlideApp.with(childHolder.sdProductImage.getContext()).clear(childHolder.sdProductImage);
                childHolder.sdProductImage.setImageResource(R.drawable.placeholder_logo);
            }
            // Holders are reused, so the old size lines must be removed before the new ones are
            // added, or sizes from earlier rows would pile up.
            childHolder.llProductSizeRate.removeAllViews();
            for (OrderListItemVo.OrderSizesQuantityVo OrderSizesQuantityVo : orderListItemVo.getProductSize()) {
                addSizeView((count), childHolder, OrderSizesQuantityVo, orderListItemVo.getInquiryId(), orderListItemVo.getInquiryId());
            }
            // to show submit button as well as submit rate button
            if (orderListItemVo.isOrderBtn() && mIsDealerConfirm.equalsIgnoreCase("1")
                    && userType.equalsIgnoreCase("dealer") ||
                    mIsAdminConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("admin")
                            && orderListItemVo.isOrderBtn()) {
                // dealer or Admin shows
                childHolder.tvProductOrderFrom.setVisibility(View.VISIBLE);
            } else {
                //dealer or Admin hide
                childHolder.tvProductOrderFrom.setVisibility(View.GONE);
            }

            // to control who can place order
            if (orderListItemVo.isOrderBtn() && mIsDealerConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("dealer_sub_user") ||
                    mIsAdminConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("admin") && orderListItemVo.isOrderBtn()) {
                // Reached only for (order button, dealer confirm "1", sub-user) or (admin confirm
                // "1", admin, order button), because && binds tighter than ||. The check above
                // already made the button GONE for sub-users, so here right 198 can turn it back
                // on.
                if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    HashMap<String, Object> retMap = new Gson().fromJson(
                            AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                    for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                        if (entry.getKey().equals("198")) {
                            if (entry.getValue().equals("0")) {
                                childHolder.tvProductOrderFrom.setVisibility(View.GONE);
                            } else {
                                childHolder.tvProductOrderFrom.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Admins reaching this block always see the button.
                    childHolder.tvProductOrderFrom.setVisibility(View.VISIBLE);
                }
            }

            // Order submit

            if (mIsDealerConfirm.equalsIgnoreCase("1") && (userType.equalsIgnoreCase("dealer")
                    || userType.equalsIgnoreCase("dealer_sub_user"))) {
                // Dealers and sub-users keep the label from the layout. A tap sends the clicked
                // row plus all rows of its order block, whose size objects carry the radio choices
                // made in addSizeView.
                childHolder.tvProductOrderFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOrderSubmitListener.onOrderSubmit(orderListItemVo, orderRows(orderListItemVo));
                    }
                });
                // rate submit

            } else if (mIsAdminConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("admin")) {
                // Admins get a rate-submit action. The rates it checks are those the admin typed,
                // because addSizeView's TextWatcher writes each edit straight into the size
                // objects.
                childHolder.tvProductOrderFrom.setText("SUBMIT RATE");
                childHolder.tvProductOrderFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean ratesValid = false;
                        List<OrderListItemVo.OrderSizesQuantityVo> arrayList = orderListItemVo.getProductSize();
                        // Submission needs a non-empty rate on every size. It stops at the first
                        // missing one. An empty size list leaves ratesValid false and also shows "Invalid
                        // rate."
                        for (int i = 0; i < arrayList.size(); i++) {
                            String rate = arrayList.get(i).getRate();
                            if (rate != null && rate.length() > 0) {
                                ratesValid = true;
                            } else {
                                ratesValid = false;
                            }
                            if (!ratesValid)
                                break;
                        }
                        // The row and its order block are sent only when every size has a rate,
                        // and the keyboard opened by the rate fields is then closed.
                        if (ratesValid) {
                            onOrderSubmitListener.onRateSubmit(orderListItemVo, orderRows(orderListItemVo));
                            CommonUtil.hideKeyboard(mContext, v);
                        } else {
                            Toast.makeText(mContext, "Invalid rate.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // Clearing the listener stops a recycled holder from keeping a submit action bound
                // for an earlier row.
                childHolder.tvProductOrderFrom.setOnClickListener(null);
            }
        }
    }

    /**
     * Inflates one size line for productSize and appends it to the product row's size container.
     * Its edit icon, rate field or label, and confirm/reject radios follow the same status,
     * user-type and right-198 rules as the product row.
     */
    private void addSizeView(final int forId, OrderViewHolderChild childHolder, final OrderListItemVo.OrderSizesQuantityVo productSize, final String inquiry_id, final String order_id) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_product_size, null);


        // Status 53 hides the quantity-edit icon. Otherwise, sub-users follow right 198 and every
        // other user type sees it.
        if (statusId.equals("53")) {
            view.findViewById(R.id.img_edit_qty).setVisibility(View.GONE);
        } else {
            if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                HashMap<String, Object> retMap = new Gson().fromJson(
                        AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                    if (entry.getKey().equals("198")) {
                        if (entry.getValue().equals("0")) {
                            view.findViewById(R.id.img_edit_qty).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.img_edit_qty).setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                view.findViewById(R.id.img_edit_qty).setVisibility(View.VISIBLE);
            }
        }


        // The listener is set even when the icon is hidden. onQuoEdit receives the order_id
        // argument with this size's current quantity and rate.
        view.findViewById(R.id.img_edit_qty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditQty.onQuoEdit(order_id, productSize.getQuantity(), productSize.getRate());
            }
        });
        ((TextView) view.findViewById(R.id.aofc_tvProductSize)).setText(
                String.format(mContext.getResources().getString(R.string.size_sheets), productSize.getSizeName(),
                        productSize.getQuantity()));

        // Admins in confirm mode get an editable rate field. setText runs before the watcher is
        // added, so filling in the stored rate does not write it back.
        if (mIsAdminConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("admin")) {
            ((TextView) view.findViewById(R.id.aofc_tvProductRate)).setText("Rate - ");
            EditText aofc_ediProductRate = ((EditText) view.findViewById(R.id.aofc_edtProductRate));
            String rate = productSize.getRate();
            // A null rate is shown as an empty field, which the submit-rate check then treats as
            // missing.
            aofc_ediProductRate.setText(rate == null ? "" : rate);
            aofc_ediProductRate.setVisibility(View.VISIBLE);
            // Each bind inflates a fresh view, so watchers do not stack. Every keystroke stores
            // the field's full text as the size's rate.
            aofc_ediProductRate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    productSize.setRate(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Everyone else sees a read-only rate. A null, empty or literal "null" rate shows the
            // size_sheets_rate text with "Pending".
            view.findViewById(R.id.aofc_edtProductRate).setVisibility(View.GONE);
            view.findViewById(R.id.aofc_rate).setVisibility(View.VISIBLE);
            String rate = productSize.getRate();
            // A stored rate of 250 shows as "INR 250".
            if (rate != null && rate.length() > 0 && !rate.equalsIgnoreCase("null")) {
                ((TextView) view.findViewById(R.id.aofc_rate)).setText("INR " + productSize.getRate());
                ((TextView) view.findViewById(R.id.aofc_tvProductRate)).setText("Rate - ");
            } else {
                ((TextView) view.findViewById(R.id.aofc_tvProductRate)).setText(
                        String.format(mContext.getResources().getString(R.string.size_sheets_rate), "Pending"));

            }
        }


        // Dealers and sub-users in confirm mode get confirm or reject radios. Sub-users see them
        // only when right 198 is not "0".
        if (mIsDealerConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("dealer")
                || mIsDealerConfirm.equalsIgnoreCase("1") && userType.equalsIgnoreCase("dealer_sub_user")) {
            if (AppSetting.getString(mContext, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                HashMap<String, Object> retMap = new Gson().fromJson(
                        AppSetting.getString(mContext, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                for (Map.Entry<String, Object> entry : retMap.entrySet()) {
                    if (entry.getKey().equals("198")) {
                        if (entry.getValue().equals("0")) {
                            view.findViewById(R.id.vpz_rgOrderStatus).setVisibility(View.GONE);
                        } else {
                            // Order status 1 checks confirm and 0 checks reject. Any other value
                            // leaves both unchecked.
                            if (productSize.getOrderStatus() == 1) {
                                ((RadioButton) view.findViewById(R.id.vpz_rbConfirm)).setChecked(true);
                            } else {
                                ((RadioButton) view.findViewById(R.id.vpz_rbConfirm)).setChecked(false);
                            }
                            if (productSize.getOrderStatus() == 0) {
                                ((RadioButton) view.findViewById(R.id.vpz_rbReject)).setChecked(true);
                            } else {
                                ((RadioButton) view.findViewById(R.id.vpz_rbReject)).setChecked(false);
                            }
                            ((RadioGroup) view.findViewById(R.id.vpz_rgOrderStatus)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                // The choice is stored only in productSize (1 for confirm, 0 for
                                // reject). It is set after the initial check state, so the binding
                                // itself fires no change.
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    switch (checkedId) {
                                        case R.id.vpz_rbConfirm:
                                            productSize.setOrderStatus(1);
                                            break;
                                        case R.id.vpz_rbReject:
                                            productSize.setOrderStatus(0);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Non-sub-user dealers always get the radios, with the same 1 for confirm and 0
                // for reject mapping.
                if (productSize.getOrderStatus() == 1) {
                    ((RadioButton) view.findViewById(R.id.vpz_rbConfirm)).setChecked(true);
                } else {
                    ((RadioButton) view.findViewById(R.id.vpz_rbConfirm)).setChecked(false);
                }
                if (productSize.getOrderStatus() == 0) {
                    ((RadioButton) view.findViewById(R.id.vpz_rbReject)).setChecked(true);
                } else {
                    ((RadioButton) view.findViewById(R.id.vpz_rbReject)).setChecked(false);
                }
                ((RadioGroup) view.findViewById(R.id.vpz_rgOrderStatus)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // As in the sub-user branch, the selection is written only into productSize.
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.vpz_rbConfirm:
                                productSize.setOrderStatus(1);
                                break;
                            case R.id.vpz_rbReject:
                                productSize.setOrderStatus(0);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            // Admins and users without dealer confirm "1" get no radios.
            view.findViewById(R.id.vpz_rgOrderStatus).setVisibility(View.GONE);
        }

        childHolder.llProductSizeRate.addView(view);
    }

    /**
     * Each item's list type doubles as its view type, so onCreateViewHolder picks the layout from
     * it.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getListType();
    }

    /**
     * The product rows of the order that child belongs to: the rows between its header row and the
     * next one.
     */
    private List<OrderListItemVo> orderRows(OrderListItemVo child) {
        // indexOf finds the first element equal to child. The loop then walks back to the first
        // product row after the header. For items [H1, C1, C2, H2, C3] and child C2, start goes
        // from 2 to 1, and the scan collects C1 and C2 before stopping at H2. If child is absent,
        // start is -1 and Math.max clamps it to 0.
        int start = items.indexOf(child);
        while (start > 0 && items.get(start - 1).getListType() == OrderListType.CHILD) {
            start--;
        }
        List<OrderListItemVo> rows = new ArrayList<>();
        for (int i = Math.max(start, 0); i < items.size() && items.get(i).getListType() == OrderListType.CHILD; i++) {
            rows.add(items.get(i));
        }
        return rows;
    }

    /**
     * Replaces the whole list and redraws it.
     */
    public void setAllItems(List<OrderListItemVo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends data after the existing rows, for example a further page, and redraws.
     */
    public void setItems(List<OrderListItemVo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Removes count rows directly after the header at position, from last to first so that earlier
     * targets do not shift. Position 2 with count 3 removes indices 5, 4 and 3. count must not
     * exceed the rows that follow, or remove throws.
     */
    public void onItemsCollapse(int position, int count) {
        for (int i = count - 1; i >= 0; i--) {
            items.remove(position + i + 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts data in order right after the header. Position 2 with three rows places them at 3, 4
     * and 5. Null data changes nothing and skips the refresh.
     */
    public void onItemsExpand(int position, List<OrderListItemVo> data) {
        if (data != null) {
            int count = data.size();
            for (int i = 0; i < count; i++) {
                items.add(position + i + 1, data.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and redraws it.
     */
    public void setItemsClear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the header row's code text, dealer name and the arrow that shows whether it is
     * expanded.
     */
    public static class OrderViewHolderParent extends ItemViewHolder {

        private TextView tvOrderCode;
        private TextView deler_name;
        private final ImageView ivOrderArrow;
        private LinearLayout ll_header_main;

        public OrderViewHolderParent(View view) {
            super(view);
            this.tvOrderCode = (TextView) view.findViewById(R.id.aofm_tvOrderId);
            this.deler_name = (TextView) view.findViewById(R.id.deler_name);
            this.ivOrderArrow = (ImageView) view.findViewById(R.id.aofm_ivUpDownArrow);
            this.ll_header_main = (LinearLayout) view.findViewById(R.id.ll_header_main);
        }
    }

    /**
     * Converts the millisecond difference with TimeUnit.convert, which truncates, so 36 hours
     * gives 1 day. An end date before the start gives a negative count.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Holds a product row's views. llProductSizeRate is refilled by addSizeView on every bind.
     */
    public static class OrderViewHolderChild extends ItemViewHolder {
        private TextView tvProductName;
        private TextView tvCategoryName;
        private LinearLayout llProductSizeRate;
        private TextView tvProductGroup;
        private TextView tvProductOrderFrom;
        private TextView tvProductSeries;
        private ImageView sdProductImage;
        private TextView txt_comment;
        private ImageView img_close;
        private TextView txt_request_for_cnl;
        private ImageView img_edit_comment;

        public OrderViewHolderChild(View view) {
            super(view);
            this.tvProductName = (TextView) view.findViewById(R.id.aofc_tvProductName);
            this.tvProductSeries = (TextView) view.findViewById(R.id.aofc_tvProductSeries);
            this.tvCategoryName = (TextView) view.findViewById(R.id.aofc_tvCategoryName);
            this.tvProductGroup = (TextView) view.findViewById(R.id.aofc_tvProductGroup);
            this.tvProductOrderFrom = (TextView) view.findViewById(R.id.aofc_tvOrder);
            this.llProductSizeRate = (LinearLayout) view.findViewById(R.id.aofc_llProductSize);
            this.img_edit_comment = (ImageView) view.findViewById(R.id.img_edit_comment);
            this.sdProductImage = (ImageView) view.findViewById(R.id.aofc_ivProductImage);
            this.sdProductImage.setDrawingCacheEnabled(true);
            this.txt_comment = (TextView) view.findViewById(R.id.txt_comment);
            this.img_close = (ImageView) view.findViewById(R.id.img_close);
            this.txt_request_for_cnl = (TextView) view.findViewById(R.id.txt_request_for_cnl);
        }
    }

    /**
     * Implemented by the fragment. Header taps report the header position with either the order
     * code (onExpand) or the total order count (onCollapse).
     */
    public interface OnListItemOnExpandCollpase {
        void onExpand(int position, String inquiryCode);

        void onCollapse(int position, int index);

        void onParentItemOnClick(List<OrderListVo.DataVo> dataVos);
    }

    /**
     * Both callbacks receive the clicked product row and every product row of its order block, as
     * returned by orderRows.
     */
    public interface OnOrderSubmitListener {
        void onOrderSubmit(OrderListItemVo OrderListItemVo, List<OrderListItemVo> OrderListItemVos);

        void onRateSubmit(OrderListItemVo OrderListItemVo, List<OrderListItemVo> OrderListItemVos);
    }

    /**
     * Called after the user confirms the cancel dialog, with either an order id and "53" or an
     * inquiry id and the current statusId.
     */
    public interface OnDeleteData {
        void onDelete(String itemId, String orderstatus);
    }

    /**
     * Carries quantity edits, request-cancellation ids with the "77" type, and comment edits typed
     * "order" or "inquiry".
     */
    public interface OnEditQty {
        void onQuoEdit(String itemId, String Qty, String rate);

        void changeImage(String id, String status, String comment);

        void onRequestCancellation(ArrayList<String> order_array_Id, String itemId, String request_for);

        void onCommentUpdate(String orderinquiryTYPE, String itemId, String commentPass);

    }

    /**
     * Stores the dealer confirm flag. It must be set before child rows bind, because binding calls
     * equalsIgnoreCase on it.
     */
    public void setDealerSyncStatus(String dealerSyncStatus) {
        mIsDealerConfirm = dealerSyncStatus;
    }

    /**
     * Stores the status id checked against "53" during binding and in the cancel dialog. It must
     * be set before child rows bind.
     */
    public void getstatusId(String id) {
        statusId = id;
    }

    /**
     * Stores the admin confirm flag. A value of "1" for an admin switches rows into rate-entry
     * mode. It must be set before child rows bind.
     */
    public void setAdminSyncStatus(String adminSyncStatus) {
        mIsAdminConfirm = adminSyncStatus;
    }

}
