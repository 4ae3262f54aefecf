/*
 * Shows the orders for one order status as an endlessly scrolling list fetched ten at a time. The
 * status id, header title and edit flag come from the arguments and fall back to "53", "View
 * Order" and true. onViewCreated builds the list and requests page 0, and the scroll listener asks
 * for later pages until a short page sets moreItemLoad to false. Tapping a row opens a detail
 * activity chosen by status for a result, and a RESULT_OK return clears the list and reloads it
 * from page 0.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.OrdersListAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.OrdersList;
import com.jalvira.nvds.new_module.ui.CancellationOrderDetailActivity;
import com.jalvira.nvds.new_module.ui.InquiryOrderDetailActivity;
import com.jalvira.nvds.new_module.ui.OrderDetailActivity;
import com.jalvira.nvds.new_module.ui.QuotationDetailActivity;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrdersListFragment extends Fragment implements OnItemSelectListener<OrdersList.Data> {
    private final String TAG = getClass().getSimpleName();
    /**
     * These argument keys also serve as intent extra keys: _statusId goes to every detail screen
     * and _canEdit goes to the order detail screen.
     */
    private static String KEY_STATUS_ID = "_statusId";
    private static String KEY_TITLE = "_title";
    private static String KEY_CAN_EDIT = "_canEdit";

    private String mStatusId;
    private String title;
    private boolean canEdit;

    private static final int PAGE_SIZE = 10;

    private OrdersListAdapter mOrdersListAdapter;
    private Gson mGson;
    private boolean moreItemLoad = true;
    private EndlessRecyclerViewScrollListener scrollListener;

    public OrdersListFragment() {

        // Required empty public constructor
    }

    /**
     * The two-argument form always allows editing.
     */
    public static OrdersListFragment newInstance(String statusId, String title) {
        return newInstance(statusId,title,true);
    }

    public static OrdersListFragment newInstance(String statusId, String title, boolean _canEdit) {
        OrdersListFragment fragment = new OrdersListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STATUS_ID, statusId);
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_CAN_EDIT, _canEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGson = new GsonBuilder().create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Arguments are read here rather than in onCreate; a fragment created without them shows
        // the default order view with editing on.
        if (getArguments() == null) {
            mStatusId = "53";
            title = "View Order";
            canEdit = true;
        } else {
            mStatusId = getArguments().getString(KEY_STATUS_ID, "53");
            title = getArguments().getString(KEY_TITLE, "View Order");
            canEdit = getArguments().getBoolean(KEY_CAN_EDIT, true);
        }


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_back).setOnClickListener(v -> requireFragmentManager().popBackStackImmediate());
        initView(view);
        // initView must run first because the reply to loadMoreData is written into
        // mOrdersListAdapter, which initView creates.
        loadMoreData(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 258 matches the request code used in onItemSelect. On RESULT_OK the adapter data, the
        // scroll listener's state and moreItemLoad are all reset before page 0 is requested again;
        // a moreItemLoad left false would block every later page.
        if (requestCode == 258) {
            if (resultCode == Activity.RESULT_OK) {

                mOrdersListAdapter.resetData();
                scrollListener.resetState();
                moreItemLoad = true;
                loadMoreData(0);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_header)).setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        // PAGE_SIZE / 2 = 5 is passed as the listener's second argument, and onLoadMore does
        // nothing once a short page has arrived.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, PAGE_SIZE / 2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) return;
                loadMoreData(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        mOrdersListAdapter = new OrdersListAdapter(this, mStatusId);
        recyclerView.setAdapter(mOrdersListAdapter);
    }

    private void loadMoreData(int pageNumber) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        parameters.put("action", "orderslist");
        parameters.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        parameters.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));
        parameters.put("status_id", mStatusId);
        // start_index carries the page number exactly as received, not an item offset, and
        // page_size 10 goes alongside it.
        parameters.put("start_index", pageNumber);
        parameters.put("page_size", PAGE_SIZE);

        // Only the first page shows the blocking progress dialog; later pages load quietly. Every
        // response and every failure dismisses it.
        if (pageNumber == 0)
            DialogUtil.showProgressDialog(requireActivity(), requireFragmentManager());
        // the auth token is kept out of the log
        HashMap<String, Object> logParameters = new HashMap<>(parameters);
        logParameters.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logParameters));

        ApiClient.getApiService().apiOrdersList(parameters).enqueue(new Callback<OrdersList>() {
            @Override
            public void onResponse(Call<OrdersList> call, Response<OrdersList> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    OrdersList list = response.body();
                    // An exception thrown by the authentication check is logged and ignored, and
                    // handling goes on to the success flag.
                    try {//response body may be null,http error,token error,already handled if condition
                        if (Util.isAuthenticationError(requireContext(), list.getResponseCode()))
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (list.getSuccess()) {
                        // A page shorter than PAGE_SIZE marks the end, so 7 rows where 10 were
                        // asked for sets moreItemLoad to false. A full page of exactly 10 leaves
                        // it true, so one more request is made, and that request may return no
                        // rows.
                        if (list.getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        mOrdersListAdapter.addData(pageNumber, list.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrdersList> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onItemSelect(int position, OrdersList.Data item) {
        Intent intent = null;
        switch (mStatusId) {
            case "50":
                intent = new Intent(requireContext(), InquiryOrderDetailActivity.class);
                break;
            case "52":
                intent = new Intent(requireContext(), QuotationDetailActivity.class);
                break;
            case "53":
                intent = new Intent(requireContext(), OrderDetailActivity.class);
                intent.putExtra(KEY_CAN_EDIT, canEdit);
                break;
            case "77":
                intent = new Intent(requireContext(), CancellationOrderDetailActivity.class);
                break;

        }

        if (intent != null) {
            // Each detail screen gets the status id and the row's inquiry code and is started with
            // request code 258, so onActivityResult can reload the list.
            intent.putExtra(KEY_STATUS_ID, mStatusId);
            intent.putExtra("_inquiryCode", item.getInquiryCode());
            startActivityForResult(intent, 258);
        }


    }
}
