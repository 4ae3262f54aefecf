/*
 * Shows orders grouped by inquiry code under a row of status tabs, and lets the user confirm,
 * rate, delete, edit quantity, comment on, cancel and edit the image of an order. Each onResume
 * resets paging and requests the status list. A successful status response picks a tab and
 * requests the first page of orders, and scrolling to the end requests later pages. Form requests
 * report back through ResponseHandler to onSuccessComplete, onFailComplete or onError, while the
 * inner AsyncTasks post JSON themselves and handle their own results. Every successful change
 * resets pageIndex, last_inquiry_id and moreItemLoad, clears the adapter and reloads page one,
 * with dialog handlers storing values in fields that the tasks read later.
 */
package com.jalvira.nvds.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.adapter.OrderFormAdapter;
import com.jalvira.nvds.adapter.StatusAdapter;
import com.jalvira.nvds.constants.OrderListType;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.order_form.EditImageOrderFormActivity;
import com.jalvira.nvds.order_form.Rejected_list;
import com.jalvira.nvds.vo.OrderListItemMapVo;
import com.jalvira.nvds.vo.OrderListItemVo;
import com.jalvira.nvds.vo.OrderListManageVo;
import com.jalvira.nvds.vo.OrderListVo;
import com.jalvira.nvds.vo.StatusSynVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both adapters, for the form HTTP callbacks and for the search field.
 * Most adapter callbacks open a dialog or start a request, and the request's result comes back
 * into this class.
 */
public class OrderFormFragment extends Fragment implements OnCompleteListener,
        StatusAdapter.OnStatusItemClickListener, OrderFormAdapter.OnListItemOnExpandCollpase,
        OrderFormAdapter.OnOrderSubmitListener, OrderFormAdapter.OnDeleteData, OrderFormAdapter.OnEditQty, TextView.OnEditorActionListener {
    /**
     * Tag for the verbose logs written while the confirm and rate JSON is built.
     */
    private static final String TAG = OrderFormFragment.class.getName();

    /**
     * Argument keys written by newInstance and read back by initBundle on every resume.
     */
    private static final String ORDER_STATUS_ID = "order_status_id";
    private static final String ORDER_INQUIRY_CODE = "ordr_inquiry_code";
    private static final String FILTER_DAYS_NO = "filter_days_no";
    /**
     * Page size sent as page_size. A response with fewer rows than this ends paging, so 10 rows
     * allows another page and 7 rows stops it.
     */
    private static final int MAX_ITEM = 10;

    private RecyclerView mOrderList, mStatusList;
    private String mOrderSlectedInquiryCode;
    /**
     * Counts the order-list pages received since the last reset and is sent as start_index. It is
     * 0 before the first response and becomes 1 after it, and manageOrderList relies on that
     * value.
     */
    private int pageIndex = 0;
    /**
     * Starts true so the scroll listener cannot request a page before the first response arrives.
     * callOrderListdata sets it and only the order-list success branch clears it.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back short or empty. A reset sets it back to true.
     */
    private boolean moreItemLoad = true;
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * The status tab whose orders are shown. Its id is sent with every list request and its flags
     * are passed to the adapter, and it keeps its value across resumes.
     */
    private StatusSynVo.DataVo statusSynDataItem;
    /**
     * Paging cursor sent with each list request. It is "0" after every reset and is replaced only
     * when the response carries a non-null value.
     */
    private String last_inquiry_id = "0";
    private ImageView img_sidemenu;
    /**
     * Holds the status id from the arguments at first, then the status of the last loaded list.
     * onFailComplete compares it with the current status on a 409 to decide whether the list is
     * stale.
     */
    private String prviousStatusId;
    /**
     * Collects groups across pages, keyed by inquiry code. manageOrderList replaces it when the
     * first page of a list arrives.
     */
    private OrderListManageVo orderListmanageVo;
    /**
     * The quantity-edit and comment dialogs share the dialog field, so a task dismisses whichever
     * of the two was opened last. req_dialog is the cancellation dialog.
     */
    private Dialog dialog, dlg_reject, req_dialog;
    /**
     * Values captured from a dialog for the AsyncTask that runs next. The task reads them from
     * these fields rather than taking them as parameters.
     */
    private String edit_inq_id, edit_quo, edit_rate;
    private String del_inquire_id, comment_type, comment_id, comment_text;
    private String order_id;
    /**
     * Cancellation input. The confirm button sets either the id list for a full order or order_id
     * for a single item, and sets the flag that chooses between them.
     */
    private ArrayList<String> array_order_id_list = new ArrayList<String>();
    private Boolean isrequest_cancle_full_order = false;
    private String status_id;
    private TextView txt_reson;
    private EditText etSearch;
    private String searchKey = "";
    /**
     * The raw argument string and its parsed value, where "0" means no day filter. The parsed int
     * is sent as filter_days.
     */
    private String filter_days_no;
    private int filter_days;
    private TextView tv_cart_count;

    /**
     * Passes the starting status, the inquiry code to expand and the day filter as arguments. The
     * third value must not be null, because initBundle calls equals on it.
     */
    public static Fragment newInstance(String statusId, String strInquiryCode, String filter_days_no) {
        Bundle bundle = new Bundle();
        Fragment newFragment = new OrderFormFragment();
        bundle.putString(ORDER_STATUS_ID, statusId);
        bundle.putString(ORDER_INQUIRY_CODE, strInquiryCode);
        bundle.putString(FILTER_DAYS_NO, filter_days_no);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Root view kept so that the init methods called from onResume can find child views.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the activity's inflater and attached later by the framework, because
        // attachToRoot is false.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_form, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_cart).setOnClickListener((View.OnClickListener) v -> {
            Intent cart_intent = new Intent(requireContext(), CartListActivity.class);
            startActivity(cart_intent);
        });
        // Badge that updateCartView fills on every resume.
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging restarts on every resume, and the steps run in order. initBundle must come before
        // callStatusData because the status response picks its tab from prviousStatusId.
        // initOrderList puts in a new adapter, so the list stays empty until page one is reloaded.
        pageIndex = 0;
        last_inquiry_id = "0";
        moreItemLoad = true;
        updateCartView();
        initBundle();
        initStatusList();
        initSearch();
        initOrderList();
        callStatusData();
    }

    /**
     * Reads the stored "cart_count" string. "0" or a missing value hides the badge, and any other
     * value is shown as is, for example "3".
     */
    private void updateCartView() {
        String string = AppSetting.getString(requireContext(), "cart_count", "0");
        if (string.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(string);
        }
    }

    /**
     * Reads the arguments again on every resume, so returning to the fragment selects the status
     * from the arguments, not the tab tapped last. "7" gives a filter of 7, "0" gives 0, and a
     * non-numeric value makes parseInt throw.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        prviousStatusId = bundle.getString(ORDER_STATUS_ID);
        mOrderSlectedInquiryCode = bundle.getString(ORDER_INQUIRY_CODE);
        filter_days_no = bundle.getString(FILTER_DAYS_NO);
        Log.e("TTT", "Filter days :- " + filter_days_no);
        Log.e("TTT", "prviousStatusId  :- " + prviousStatusId);
        if (!filter_days_no.equals("0")) {
            filter_days = Integer.parseInt(filter_days_no);
            Log.e("TTT", "Filter days if not null:- " + filter_days);
        } else {
            filter_days = 0;
            Log.e("TTT", "Filter days else null:- " + filter_days);
        }
    }

    private void initStatusList() {
        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer through a static field on HomeActivity.
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        // Horizontal tab strip. Taps on a tab reach onStatusItemClick through the adapter.
        mStatusList = view.findViewById(R.id.fof_rvOrderStatus);
        mStatusList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mStatusList.setAdapter(new StatusAdapter(getActivity(), this));
    }

    private void initSearch() {
        etSearch = (EditText) view.findViewById(R.id.et_search);
        // IME actions from the search box go to onEditorAction.
        etSearch.setOnEditorActionListener(this);
    }

    private void initOrderList() {
        mOrderList = view.findViewById(R.id.fof_rvOrderList);
        final LinearLayoutManager manageer = new LinearLayoutManager(getActivity());
        mOrderList.setLayoutManager(manageer);
        // A new adapter on every resume, so old rows never survive a resume.
        mOrderList.setAdapter(new OrderFormAdapter(getActivity(), this));
        // onResume runs this method each time, so without this line scroll listeners would pile up
        // and each would request pages.
        mOrderList.clearOnScrollListeners();
        mOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = manageer.getChildCount();
                totalItemCount = manageer.getItemCount();
                pastVisibleItems = manageer.findFirstVisibleItemPosition();
                // Loads the next page once the last item is on screen. For example, 3 visible
                // children with the first at position 7 and 10 items in total gives 3 + 7 >= 10.
                // isLoading blocks a second request while one is in progress, and a selected
                // status is needed for the id.
                if (!isLoading && moreItemLoad && (visibleItemCount + pastVisibleItems >= totalItemCount) && statusSynDataItem != null) {
                    callOrderListdata(statusSynDataItem.getStatusId());
                }
            }
        });
    }

    /**
     * Form POST with the action "statussyn". The response reaches onSuccessComplete or
     * onFailComplete with REQUEST_CODE_STATUS_SYN.
     */
    private void callStatusData() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        params.add(new NameValuePair("action", "statussyn"));
        params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));

        // The progress dialog is dismissed at the end of onSuccessComplete, or in onFailComplete
        // or onError.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(
                getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_STATUS_SYN, new ResponseHandler(this));
        formHttpCaller.execute();
    }

    /**
     * Requests one page of orders for a status, with the cursor, page count, size, day filter and
     * search text taken from the fields. Callers reset the paging fields first when they want page
     * one.
     */
    private void callOrderListdata(String strStatusId) {
        // Set before sending, so the scroll listener ignores further scroll events until this page
        // is handled.
        isLoading = true;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        params.add(new NameValuePair("action", "orderlist"));
        params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
        params.add(new NameValuePair("last_inquiry_id", last_inquiry_id));
        params.add(new NameValuePair("status_id", strStatusId));
        params.add(new NameValuePair("start_index", pageIndex));
        params.add(new NameValuePair("page_size", MAX_ITEM));
        params.add(new NameValuePair("filter_days", filter_days));
        params.add(new NameValuePair("search", searchKey));

        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(
                getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_ORDET_LIST, new ResponseHandler(this));
        formHttpCaller.execute();
    }


    /**
     * Sorts responses by request code into three kinds: status list, order page, and confirm or
     * rate result. The progress dialog is dismissed after any of these.
     */
    @Override
    public void onSuccessComplete(Object data, int which_url) {
        if (which_url == WsRequestCode.REQUEST_CODE_STATUS_SYN) {
            StatusSynVo statusSynVo = (StatusSynVo) data;
            // An empty or missing status list shows a generic error and loads no orders.
            if (statusSynVo.getData() != null && statusSynVo.getData().size() > 0) {
                List<StatusSynVo.DataVo> statusSynList = statusSynVo.getData();
                // Selects the tab whose id matches, ignoring case, and scrolls the strip so that
                // tab sits at the left edge.
                if (prviousStatusId != null) {
                    for (int i = 0; i < statusSynList.size(); i++) {
                        StatusSynVo.DataVo vo = statusSynList.get(i);
                        if (vo.getStatusId().equalsIgnoreCase(prviousStatusId)) {
                            statusSynList.get(i).setSelected(true);
                            ((LinearLayoutManager) mStatusList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            statusSynDataItem = vo;
                            break;
                        }
                    }
                    // Uses the first tab only when nothing matched and no status was chosen
                    // before. After an earlier resume, statusSynDataItem is still set and this
                    // fallback is skipped.
                    if (statusSynDataItem == null) {
                        statusSynList.get(0).setSelected(true);
                        statusSynDataItem = statusSynList.get(0);
                    }
                } else {
                    // With no status in the arguments, the first tab is chosen and its id becomes
                    // the reference for later 409 checks.
                    statusSynList.get(0).setSelected(true);
                    statusSynDataItem = statusSynList.get(0);
                    prviousStatusId = statusSynDataItem.getStatusId();
                }
                ((StatusAdapter) mStatusList.getAdapter()).setItem(statusSynList);
                // The first page for the chosen tab is always requested after the status list is
                // shown.
                pageIndex = 0;
                moreItemLoad = true;
                callOrderListdata(statusSynDataItem.getStatusId());
            } else {
                Toast.makeText(getActivity(), getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } else if (which_url == WsRequestCode.REQUEST_CODE_ORDET_LIST) {
            // pageIndex is raised before manageOrderList runs. That method reads pageIndex == 1
            // to mean "first page of a new list", so moving this line breaks the reset.
            isLoading = false;
            pageIndex++;
            OrderListVo orderListVo = (OrderListVo) data;
            // This local shadows the field. A null cursor in the response keeps the previous one.
            String last_inquiry_id = orderListVo.getLast_inquiry_id();
            if (last_inquiry_id != null) {
                this.last_inquiry_id = last_inquiry_id;
            }
            List<OrderListVo.DataVo> olistData = orderListVo.getData();
            // From here on, the status of the list just loaded is the reference for the 409 check
            // in onFailComplete.
            if (statusSynDataItem != null) {
                prviousStatusId = statusSynDataItem.getStatusId();
            }
            if (olistData != null && olistData.size() > 0) {
                // Returns every group loaded so far, flattened into rows, not just this page.
                List<OrderListItemVo> orderMapList = manageOrderList(olistData, mOrderSlectedInquiryCode);
                if (MAX_ITEM > olistData.size()) {
                    moreItemLoad = false;
                }
                OrderFormAdapter adapter = (OrderFormAdapter) mOrderList.getAdapter();
                // Passes the status's confirm and price-edit flags and its id, so the adapter can
                // adjust its rows for this status.
                adapter.setDealerSyncStatus(statusSynDataItem.getIs_confirm());
                adapter.setAdminSyncStatus(statusSynDataItem.getIs_price_editable());
                adapter.getstatusId(statusSynDataItem.getStatusId());
                // The list holds every group loaded so far, so it replaces the adapter contents.
                adapter.setAllItems(orderMapList);
            } else {
                // An empty page stops paging. It clears the list only if it was page one
                // (pageIndex is now 1), so earlier pages stay shown after an empty later page.
                String message = orderListVo.getMessage();
                moreItemLoad = false;
                if (pageIndex == 1) {
                    ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                }
                Toast.makeText(getActivity(), (message != null ? message : getString(R.string.err_something_went_wrong)), Toast.LENGTH_SHORT).show();
            }


        } else if (which_url == WsRequestCode.REQUEST_CODE_ORDER_CONFIRM || which_url == WsRequestCode.REQUEST_CODE_RATE_CONFIRM) {

            // Confirm and rate results are handled the same way. The server message is shown,
            // paging is reset, the list is cleared and page one of the current status reloads.
            BaseVo baseVo = (BaseVo) data;
            Toast.makeText(getActivity(), baseVo.getMessage(), Toast.LENGTH_SHORT).show();
            pageIndex = 0;
            last_inquiry_id = "0";
            moreItemLoad = true;
            ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
            callOrderListdata(statusSynDataItem.getStatusId());
        }
        CommonUtil.dismissProgressDialog();
    }

    /**
     * Merges a page of rows into orderListmanageVo by inquiry code and then flattens all groups.
     * Each group becomes one parent row, and an expanded group is followed by one child row per
     * order. The result covers every page loaded since the last reset.
     */
    private List<OrderListItemVo> manageOrderList(List<OrderListVo.DataVo> olistData, String mOrderSlectedInquiryCode) {
        // A first page (pageIndex 1 after the increment) starts a new grouping, so a reload or a
        // tab change drops groups from the old list.
        if (orderListmanageVo == null || (this.pageIndex == 1)) {
            orderListmanageVo = new OrderListManageVo();
        }
        for (OrderListVo.DataVo item : olistData) {
            OrderListItemMapVo itemMap = orderListmanageVo.getKeyValue(item.getInquiryCode());
            if (itemMap == null) {
                itemMap = new OrderListItemMapVo();
                itemMap.setOrderCode(item.getInquiryCode());
                itemMap.setSheet(item.getSheets());
                itemMap.setCreatedAt(item.getCreatedAt());
                itemMap.setDealerName(item.getDealerName());
                itemMap.setRemark(item.getRemarks());
                // Each group takes its header fields from the first row seen for its code.
                itemMap.setTotalOrder(1);
                itemMap.setTotalQty(countOrderQty(item.getSizesQuantity()));
                itemMap.addOrderItemData(item);
                if (mOrderSlectedInquiryCode != null) {
                    // Only a group created here can start expanded, and only when its code matches
                    // the requested inquiry code, ignoring case. Groups that already exist keep
                    // their current state.
                    itemMap.setExpanded(mOrderSlectedInquiryCode.equalsIgnoreCase(item.getInquiryCode()));
                }
            } else {
                // A repeated code, possibly from a later page, adds the row to its existing group.
                itemMap.addOrderItemData(item);
                itemMap.setTotalOrder(1);
                itemMap.setTotalQty(countOrderQty(item.getSizesQuantity()));
            }
            // Writes the group back under its code, whether it is new or existing.
            orderListmanageVo.getSetKeyValue(item.getInquiryCode(), itemMap);
        }
        Map<String, OrderListItemMapVo> itemMap = orderListmanageVo.getOrderListItemVoMap();
        List<OrderListItemVo> listItems = new ArrayList<>();
        int orderCount = 0;
        // Rows follow the key order of the returned map. orderCount is a running total passed to
        // each parent, so groups whose total is 1 each get 1, 2 and 3.
        for (String key : itemMap.keySet()) {
            OrderListItemMapVo mapVo = itemMap.get(key);
            OrderListItemVo vo = new OrderListItemVo();
            orderCount += mapVo.getTotalOrder();
            vo.setOrderDetail(mapVo, 0, orderCount);
            listItems.add(vo);
            // Child rows come right after their parent. The last child is flagged, so with 3
            // orders only the third gets true.
            if (mapVo.isExpanded()) {
                List<OrderListVo.DataVo> datas = mapVo.getOrderItemDatVo();
                final int dataSize = mapVo.getOrderItemDatVo().size();
                int i = 0;
                for (OrderListVo.DataVo data : datas) {
                    i++;
                    OrderListItemVo itemVo = new OrderListItemVo();
                    itemVo.setProductDetail(data, i == dataSize);
                    listItems.add(itemVo);
                }
            }
        }
        return listItems;
    }

    /**
     * Builds the child rows for one group the same way manageOrderList does, and asks the adapter
     * to insert them after the given position. An unknown inquiry id, or no grouping yet, does
     * nothing.
     */
    @Override
    public void onExpand(int position, String inquiryId) {
        OrderListManageVo vo = orderListmanageVo;
        List<OrderListItemVo> dataList = new ArrayList<>();
        if (vo != null && vo.getKeyValue(inquiryId) != null) {
            OrderListItemMapVo mapVo = orderListmanageVo.getKeyValue(inquiryId);
            final int dataSize = mapVo.getOrderItemDatVo().size();
            int i = 0;
            for (OrderListVo.DataVo data : mapVo.getOrderItemDatVo()) {
                i++;
                OrderListItemVo itemVo = new OrderListItemVo();
                itemVo.setProductDetail(data, i == dataSize);
                dataList.add(itemVo);
            }
            ((OrderFormAdapter) mOrderList.getAdapter()).onItemsExpand(position, dataList);
        }
    }

    /**
     * Adds up the quantities of a row's sizes, so "2" and "3" give 5. A null list gives 0, and a
     * non-numeric quantity makes parseInt throw.
     */
    private int countOrderQty(List<OrderListVo.DataVo.SizesQuantityVo> list) {
        int qty = 0;
        if (list != null) {
            for (OrderListVo.DataVo.SizesQuantityVo vo : list) {
                qty += Integer.parseInt(vo.getQuantity());
            }
        }
        return qty;
    }

    @Override
    public void onFailComplete(Object data, int which_url) {
        // Dismissed first, so the dialog closes on every failure path.
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) data;
        // Util handles authentication failures, so this branch does nothing more.
        if (Util.isAuthenticationError(getActivity(), vo.getStatus_code())) {

        } else if (vo.getStatus_code() == WsStatusCode.STATUS_CODE_409) {
            OrderFormAdapter adapter = (OrderFormAdapter) mOrderList.getAdapter();
            if (statusSynDataItem != null) {
                String nextStatusId = statusSynDataItem.getStatusId();
                if (prviousStatusId != null && (!nextStatusId.equalsIgnoreCase(prviousStatusId))) {
                    adapter.setItemsClear();
                }
            } else {
                adapter.setItemsClear();
            }
        } else {
            // The error field wins when it is non-empty, and otherwise the message is shown.
            String msg;
            if (vo.getError() != null && vo.getError().length() > 0) {
                msg = vo.getError();
            } else {
                msg = vo.getMessage();
            }
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object data) {
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) data;
        Toast.makeText(getActivity(), vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Switches tabs. The old status is saved for the 409 check, then paging and search are reset
     * and page one of the new status is requested. The adapter is not cleared here, because the
     * first page replaces its contents through manageOrderList.
     */
    @Override
    public void onStatusItemClick(StatusSynVo.DataVo dataVo) {
        if (statusSynDataItem != null) {
            prviousStatusId = statusSynDataItem.getStatusId();
        }
        statusSynDataItem = dataVo;
        pageIndex = 0;
        last_inquiry_id = "0";
        moreItemLoad = true;
        etSearch.setText("");
        searchKey = "";
        Share.hideKeyboardFrom(getActivity(), etSearch);
        callOrderListdata(dataVo.getStatusId());
    }

    @Override
    public void onCollapse(int position, int size) {
        ((OrderFormAdapter) mOrderList.getAdapter()).onItemsCollapse(position, size);
    }

    @Override
    public void onParentItemOnClick(List<OrderListVo.DataVo> dataList) {
    }

    /**
     * jsonConfirmInquiry always returns a string, so the null check always passes and the request
     * is sent even when the array is "[]".
     */
    @Override
    public void onOrderSubmit(OrderListItemVo orderListItemVo,
                              List<OrderListItemVo> order) {

        // Only child rows contribute to the payload, and parent rows are skipped.
        String jsonData = jsonConfirmInquiry(order);
        if (jsonData != null) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            params.add(new NameValuePair("action", "confirmorder"));
            params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            params.add(new NameValuePair("confirm_inquiry", jsonData));
            Log.e("TAG", "name value paire------->" + params);
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            FormHttpCaller formHttpCaller = new FormHttpCaller(
                    getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_ORDER_CONFIRM, new ResponseHandler(this));
            formHttpCaller.execute();
        }
    }

    @Override
    public void onRateSubmit(OrderListItemVo orderListItemVo, List<OrderListItemVo> order) {
        // Rows with a missing rate are left out of the payload, and the server reply is handled
        // like a confirm.
        String jsonData = jsonRateInquiry(order);
        if (jsonData != null) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
            params.add(new NameValuePair("action", "inquiryupdate"));
            params.add(new NameValuePair("user_type", AppSetting.getString(getActivity(), "user_type", "")));
            params.add(new NameValuePair("type_id", AppSetting.getString(getActivity(), "user_id", "")));
            params.add(new NameValuePair("confirm_inquiry", jsonData));
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
            FormHttpCaller formHttpCaller = new FormHttpCaller(
                    getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_RATE_CONFIRM, new ResponseHandler(this));
            formHttpCaller.execute();
        }
    }

    /**
     * Builds one object per child row, keyed by inquiry id, whose value is an array of single-pair
     * objects mapping each size id to its order status. For example, two sizes give
     * [{"id":[{"s1":st1},{"s2":st2}]}]. A JSONException skips only the row that caused it.
     */
    private String jsonConfirmInquiry(List<OrderListItemVo> items) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject object;
            try {
                OrderListItemVo item = items.get(i);
                object = new JSONObject();
                if (item.getListType() == OrderListType.CHILD) {
                    JSONArray inner = new JSONArray();
                    List<OrderListItemVo.OrderSizesQuantityVo> sizeQty = item.getProductSize();
                    for (int j = 0; j < sizeQty.size(); j++) {
                        JSONObject obj1 = new JSONObject();
                        obj1.put(sizeQty.get((j)).getProductSizeId(), sizeQty.get(j).getOrderStatus());
                        inner.put(obj1);
                    }
                    object.put(item.getInquiryId(), inner);
                    array.put(object);
                }
                CustomLogHandler.printVerbose(TAG, "Submit data::-" + array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Same shape as jsonConfirmInquiry but with rates. A row is dropped if any of its sizes has a
     * null or empty rate, so rates "100" and "" leave that row out. When every row is dropped the
     * result is "[]".
     */
    private String jsonRateInquiry(List<OrderListItemVo> items) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject object;
            try {
                object = new JSONObject();
                OrderListItemVo item = items.get(i);
                if (item.getListType() == OrderListType.CHILD) {
                    JSONArray inner = new JSONArray();
                    List<OrderListItemVo.OrderSizesQuantityVo> sizeQty = item.getProductSize();
                    boolean isValid = true;
                    for (int j = 0; j < sizeQty.size(); j++) {
                        JSONObject obj1 = new JSONObject();
                        obj1.put(sizeQty.get((j)).getProductSizeId(), sizeQty.get(j).getRate());
                        if (sizeQty.get(j).getRate() == null
                                || sizeQty.get(j).getRate().equalsIgnoreCase("")) {
                            isValid = false;
                        }
                        inner.put(obj1);
                    }
                    object.put(item.getInquiryId(), inner);
                    if (isValid)
                        array.put(object);
                }
                CustomLogHandler.printVerbose(TAG, "Submit data::-" + array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }


    /**
     * Stores the id for the delete task to read. Type "53" uses the order-item delete, which sends
     * the id as order_id, and any other type sends it as inquiry_id.
     */
    @Override
    public void onDelete(String Inquire_id, String type) {
        del_inquire_id = Inquire_id;
        Log.e("TAG", "order id is-->" + del_inquire_id);
        if (type.equals("53")) {
            new HttpAsyncTask_Delete_order_item().execute(WsUrl.Base_URL);
        } else
            new HttpAsyncTask_Delete().execute(WsUrl.Base_URL);
    }

    /**
     * The dialog can only be closed with the cancel button. On update the values are copied into
     * fields for HttpAsyncTask_EditQuo. The dialog closes only when that task succeeds, so a
     * failed update leaves it open.
     */
    @Override
    public void onQuoEdit(String Inquiry_id, String quo, String Rate) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_edit_order_from);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView txt_update = (TextView) dialog.findViewById(R.id.txt_update);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        EditText edt_quo = (EditText) dialog.findViewById(R.id.edt_quo);

        // this will exscute onClick action of update
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a prompt and sends nothing.
                if (!edt_quo.getText().toString().equals("")) {
                    edit_inq_id = Inquiry_id;
                    edit_quo = edt_quo.getText().toString();
                    edit_rate = Rate;
                    new HttpAsyncTask_EditQuo().execute(WsUrl.Base_URL);
                    Share.hideKeyboardFrom(getActivity(), txt_update);

                } else {
                    Toast.makeText(getActivity(), "Plz enter rate", Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Clears the shared reason and category lists so that a new request starts without reasons.
     * The reason picker is a Rejected_list targeting this fragment with request code 0, and its
     * result arrives in onActivityResult.
     */
    @Override
    public void onRequestCancellation(ArrayList<String> order_id_array, String Orderid, String status_code) {
        Share.array_assign_sub_user_request.clear();
        Share.array_confirm_category.clear();
        req_dialog = new Dialog(requireContext());
        req_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        req_dialog.setContentView(R.layout.dlg_request_cancellation);

        if (req_dialog.getWindow() != null) {
            req_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            req_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        req_dialog.setCancelable(false);
        req_dialog.show();
        txt_reson = (TextView) req_dialog.findViewById(R.id.txt_reson);
        CheckBox cb_full_order_cnl = (CheckBox) req_dialog.findViewById(R.id.cb_full_order_cnl);
        CheckBox cb_just_this_item = (CheckBox) req_dialog.findViewById(R.id.cb_just_this_item);
        // "Just this item" is checked by default. The two listeners keep at most one box checked.
        // Unticking the checked box leaves both unchecked, and that is sent as a single-item cancel.
        cb_just_this_item.setChecked(true);
        cb_just_this_item.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked && cb_full_order_cnl.isChecked()) {
                cb_full_order_cnl.setChecked(false);
            }
        });
        cb_full_order_cnl.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked && cb_just_this_item.isChecked()) {
                cb_just_this_item.setChecked(false);
            }
        });
        // Opens the reason picker. The chosen reasons are read from Share lists when the payload
        // is built.
        txt_reson.setOnClickListener((v) -> {
            Rejected_list list = new Rejected_list();
            list.setTargetFragment(this, 0);
            list.show(requireFragmentManager(), "Dialog Fragment");
        });

        req_dialog.findViewById(R.id.txt_user_cancle).setOnClickListener((v) -> req_dialog.dismiss());
        // Full-order cancellation sends every id from the adapter's list, and otherwise only the
        // single order id is sent. The status code goes with both.
        req_dialog.findViewById(R.id.txt_user_confirm).setOnClickListener((v) -> {
            status_id = status_code;
            if (cb_full_order_cnl.isChecked()) {
                array_order_id_list = order_id_array;
                isrequest_cancle_full_order = true;
            } else {
                order_id = Orderid;
                isrequest_cancle_full_order = false;
            }
            new HttpAsyncTask_Accept_cnl().execute(WsUrl.Base_URL);
        });
    }

    /**
     * Type and id are stored when the dialog opens, and the trimmed text only on update. An empty
     * comment is allowed and is sent as is.
     */
    @Override
    public void onCommentUpdate(String type, String id, String comment) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_edit_order_comment);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        comment_type = type;
        comment_id = id;
        TextView txt_update = (TextView) dialog.findViewById(R.id.txt_update);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        EditText edt_comment = (EditText) dialog.findViewById(R.id.edt_comment);
        // Shows the current comment without surrounding whitespace, with the cursor at the end.
        edt_comment.setText(comment.trim());
        edt_comment.setSelection(edt_comment.getText().length());

        // this will exscute onClick action of update
        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_text = edt_comment.getText().toString().trim();
                Share.hideKeyboardFrom(getActivity(), edt_comment);
                new HttpAsyncTask_UpdateComment().execute(WsUrl.Base_URL);
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.hideKeyboardFrom(getActivity(), edt_comment);
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes an inquiry item with a JSON POST. Success means response_code "200". The message
     * field is then shown and the list for the current status reloads from the first page. Any
     * other code shows the error field. An exception leaves error null, so a generic error is shown.
     */
    private class HttpAsyncTask_Delete extends AsyncTask<String, Void, String> {

        /**
         * Set on a "200" reply. The error field then holds the server message shown in the success
         * alert.
         */
        Boolean get_responce = false;
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();

            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";
                // 3. build jsonObject

                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "delete_inquiry_item");
                jsonObject.accumulate("inquiry_id", del_inquire_id);
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "jsonObject1---->" + jsonObject1.toString());

                    // response_code is compared as a string. A missing key throws a JSONException,
                    // which is caught below.
                    if (jsonObject1.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject1.getString("message");
                    } else {
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (get_responce) {
                // Paging is reset and the list cleared before reloading page one of the current
                // status. This needs a selected status, because statusSynDataItem is dereferenced.
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                callOrderListdata(statusSynDataItem.getStatusId());
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.show();
                get_responce = false;
            } else {
                // Failure falls back to a generic message when error was never set, for example
                // after an exception.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

    }

    /**
     * Same flow as HttpAsyncTask_Delete, but with a different action and the stored id sent as
     * order_id.
     */
    private class HttpAsyncTask_Delete_order_item extends AsyncTask<String, Void, String> {

        Boolean get_responce = false;
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();

            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";
                // 3. build jsonObject

                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "delete_order_item");
                jsonObject.accumulate("order_id", del_inquire_id);
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "jsonObject1---->" + jsonObject1.toString());

                    // Success stores the server message for the alert, and failure stores the
                    // error field.
                    if (jsonObject1.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject1.getString("message");
                    } else {
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Success reloads page one of the current status and shows the server message.
            if (get_responce) {
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                callOrderListdata(statusSynDataItem.getStatusId());
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

    }

    // Async task to update quantity
    private class HttpAsyncTask_EditQuo extends AsyncTask<String, Void, String> {

        /**
         * Sends the stored inquiry id, the new quantity and the unchanged rate. On success it
         * reloads the list and closes the quantity dialog.
         */
        Boolean get_responce = false;
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();

            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";
                // 3. build jsonObject

                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                // All three values come from the fields that onQuoEdit set when update was tapped.
                jsonObject.accumulate("action", "update_inquiry_items");
                jsonObject.accumulate("inquiry_id", edit_inq_id);
                jsonObject.accumulate("quantity", edit_quo);
                jsonObject.accumulate("rate", edit_rate);
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "jsonObject1---->" + jsonObject1.toString());

                    if (jsonObject1.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject1.getString("message");
                    } else {
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                callOrderListdata(statusSynDataItem.getStatusId());
                // Dismisses the shared dialog field, which at this point is the quantity dialog
                // opened last.
                dialog.dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.show();
                get_responce = false;
            } else {
                // The alert title is the error field as is.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

    }

    // Async task to update comment
    private class HttpAsyncTask_UpdateComment extends AsyncTask<String, Void, String> {

        /**
         * Sends the trimmed comment for comment_type and comment_id. On success the alert always reads
         * "Updated" instead of the server message.
         */
        Boolean get_responce = false;
        /**
         * Holds the server's error text after a failed reply.
         */
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();

            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";
                // 3. build jsonObject

                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                // Sends the stored type and id with the trimmed comment as remarks.
                jsonObject.accumulate("action", "update_comment");
                jsonObject.accumulate("type", comment_type);
                jsonObject.accumulate("id", comment_id);
                jsonObject.accumulate("remarks", comment_text);
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "jsonObject1---->" + jsonObject1.toString());

                    if (jsonObject1.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject1.getString("message");
                    } else {
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            CommonUtil.dismissProgressDialog();
            // Success reloads page one and closes the comment dialog. Failure leaves it open with
            // the server error shown.
            if (get_responce) {
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                callOrderListdata(statusSynDataItem.getStatusId());
                dialog.dismiss();
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Updated");
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

    }

    /**
     * Single-item cancellation payload. It is an array with one object holding order_id, status_id
     * and every reason from the shared list.
     */
    private JSONArray jsoncart() {
        JSONArray cart_array = new JSONArray();
        JSONArray reasonArray = new JSONArray();
        // Reasons are copied from the shared list each time the payload is built.
        for (int i = 0; i < Share.array_assign_sub_user_request.size(); i++) {
            reasonArray.put(Share.array_assign_sub_user_request.get(i));
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("order_id", order_id);
            obj.put("status_id", status_id);
            obj.put("reason", reasonArray);
            cart_array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cart_array;
    }

    /**
     * Full-order cancellation payload. It has one object per stored order id, and each object
     * shares the same status and reason array. An empty id list gives "[]".
     */
    private JSONArray jsoncartfull() {
        JSONArray cart_array = new JSONArray();
        JSONArray reasonArray = new JSONArray();
        for (int i = 0; i < Share.array_assign_sub_user_request.size(); i++) {
            reasonArray.put(Share.array_assign_sub_user_request.get(i));
        }
        for (int i = 0; i < array_order_id_list.size(); i++) {
            try {
                JSONObject object = new JSONObject();
                object.put("order_id", array_order_id_list.get(i));
                object.put("status_id", status_id);
                object.put("reason", reasonArray);
                cart_array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cart_array;
    }

    /**
     * Posts the cancellation and closes the cancellation dialog on both outcomes. Success also
     * reloads page one of the current status.
     */
    private class HttpAsyncTask_Accept_cnl extends AsyncTask<String, Void, String> {

        Boolean get_responce = false;
        private String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both payloads are built here only for the log. doInBackground builds the chosen
            // payload again.
            Log.e("TAG", "just----->" + String.valueOf(jsoncart()));
            Log.e("TAG", "full------>" + String.valueOf(jsoncartfull()));
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            InputStream inputStream = null;
            String result = "";
            JSONObject jsonObject = new JSONObject();

            try {

                // 1. create HttpClient
                HttpClient httpclient = new DefaultHttpClient();

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                String json = "";
                // 3. build jsonObject

                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "update_order_status");

                // The flag set by the confirm button chooses which payload goes under "orders".
                if (!isrequest_cancle_full_order) {
                    jsonObject.accumulate("orders", jsoncart());
                } else {
                    jsonObject.accumulate("orders", jsoncartfull());
                }
                // 4. convert JSONObject to JSON to String
                json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setEntity(se);

                // 7. Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "jsonObject1---->" + jsonObject1.toString());

                    if (jsonObject1.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject1.getString("message");
                    } else {
                        error = jsonObject1.getString("error");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 11. return result
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (get_responce) {
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                ((OrderFormAdapter) mOrderList.getAdapter()).setItemsClear();
                callOrderListdata(statusSynDataItem.getStatusId());
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alert.show();
                // The cancellation dialog closes after the result alert is shown.
                req_dialog.dismiss();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
                req_dialog.dismiss();
            }
        }

    }

    /**
     * Request code 0 is the reason picker. On RESULT_OK the chosen categories are joined into the
     * reason text, so ["A","B"] gives "A,B". Other results with code 0 are ignored, and other
     * codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("TAG", "that is call back--->" + Share.array_confirm_category);
                if (Share.array_confirm_category != null) {
                    for (int i = 0; i < Share.array_confirm_category.size(); i++) {
                        // The first entry replaces the text and later ones are appended after a
                        // comma.
                        if (i == 0)
                            txt_reson.setText(Share.array_confirm_category.get(i));
                        else {
                            txt_reson.setText(txt_reson.getText().toString() + "," + Share.array_confirm_category.get(i));
                        }
                    }
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Image URL that MyAsync reads in the background, so it must be set before execute.
     */
    private String drow_image_path;

    @Override
    public void changeImage(String path, String inq_id, String name) {
        Log.e("TAG", "image url is --->" + path);

        drow_image_path = path;

        MyAsync letest_image_obj = new MyAsync() {
            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                Share.edit_image = result;
                Intent i = new Intent(getActivity(), EditImageOrderFormActivity.class);
                i.putExtra("name", name);
                i.putExtra("inq_id", inq_id);
                startActivity(i);
                // Reset after the editor is started.
                Share.select_edit_page = false;
            }

        };

        letest_image_obj.execute();
    }

    /**
     * Fetches drow_image_path over HttpURLConnection and decodes it into a bitmap. The stream and
     * connection are closed in finally. An IOException gives null, and decodeStream also returns
     * null for data it cannot decode.
     */
    public class MyAsync extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bitmap;
            try {
                URL url = new URL(drow_image_path);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    inputStream.close();
                    connection.disconnect();
                }

            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }


    }

    /**
     * Acts only on the Done action. Text of 3 or more characters becomes the search, for example
     * "abcd". Shorter text is accepted only to clear an active search, so "ab" with no search does
     * nothing and "ab" after "abc" reloads without a filter. Returns false so the default Done
     * handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && (v.getText().length() >= 3 || !searchKey.isEmpty())) {
            searchKey = v.getText().length() >= 3 ? v.getText().toString() : "";
            // Without a selected status the search key is stored but no request is made, and it is
            // sent with the next list request.
            if (statusSynDataItem != null) {
                pageIndex = 0;
                last_inquiry_id = "0";
                moreItemLoad = true;
                callOrderListdata(statusSynDataItem.getStatusId());
            }
        }
        return false;
    }

}
