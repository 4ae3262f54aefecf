/*
 * Shows a paged list of orders for one status id, fetched through a Retrofit call and appended to
 * an OrdersListAdapter as the user scrolls. onViewCreated wires the side-menu and cart buttons,
 * builds the list in initView, then asks for the first page with start index 0. The scroll
 * listener requests later pages until a short page clears moreItemLoad. Tapping an order opens a
 * detail screen with the status id and that order's inquiry code, and the cart badge is refreshed
 * from a stored count on every resume.
 */
package com.jalvira.nvds.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.new_module.adapter.OrdersListAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.OrdersList;
import com.jalvira.nvds.new_module.ui.CancellationOrderDetailActivity;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancelOrderFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private Gson mGson;

    private final int PAGE_SIZE = 10;
    /**
     * The same value is sent as status_id in every request, handed to the adapter and passed to
     * the detail screen, so changing it changes all three together.
     */
    private String mStatusId = "78";
    private OrdersListAdapter mOrdersListAdapter;
    /**
     * Only ever set to false, once a page comes back shorter than PAGE_SIZE, after which scrolling
     * stops issuing requests.
     */
    private boolean moreItemLoad = true;
    private EndlessRecyclerViewScrollListener scrollListener;
    private TextView tv_cart_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new GsonBuilder().create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cancel_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> {
            HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
        });

        view.findViewById(R.id.img_cart).setOnClickListener(v -> {
            startActivity(new Intent(requireContext(), CartListActivity.class));

        });
        tv_cart_count = view.findViewById(R.id.tv_cart_count);
        initView(view);
        // The first request uses start index 0, which is also the only case that shows the
        // progress dialog.
        loadMoreData(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartView();
    }

    private void updateCartView() {
        // A missing key falls back to "0", so the badge stays hidden until a count has been
        // stored.
        String cartCount = AppSetting.getString(requireContext(), "cart_count", "0");
        if (cartCount.equals("0")) {
            tv_cart_count.setVisibility(View.GONE);
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(cartCount);
        }
    }

    private void initView(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's page value is passed straight through as start_index; this guard
                // is what stops requests after the last short page.
                if (!moreItemLoad) return;
                loadMoreData(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        mOrdersListAdapter = new OrdersListAdapter((position, data) -> {
            // The tapped item's inquiry code identifies the order on the detail screen, which is
            // started for a result with request code 258.
            startActivityForResult(new Intent(requireContext(), CancellationOrderDetailActivity.class)
                    .putExtra("_statusId", mStatusId)
                    .putExtra("_inquiryCode", data.getInquiryCode()), 258);
        }, mStatusId);
        recyclerView.setAdapter(mOrdersListAdapter);
    }

    private void loadMoreData(final int startIndex) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        map.put("action", "orderslist");
        map.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        map.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));
        map.put("status_id", mStatusId);
        map.put("start_index", startIndex);
        map.put("page_size", PAGE_SIZE);
        // the auth token is kept out of the log
        HashMap<String, Object> logMap = new HashMap<>(map);
        logMap.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logMap));


        // Later pages load silently while the list scrolls, but every response and failure
        // dismisses the dialog whether or not it was shown.
        if (startIndex == 0) {
            DialogUtil.showProgressDialog(requireActivity(), requireFragmentManager());
        }

        Call<OrdersList> call = ApiClient.getApiService().apiOrdersList(map);
        call.enqueue(new Callback<OrdersList>() {
            @Override
            public void onResponse(Call<OrdersList> call, Response<OrdersList> response) {
                // Dismissing before the isAdded check closes the dialog even when the fragment has
                // already been detached.
                DialogUtil.dismissProgressDialog();
                // A reply that comes back after the screen was left has no screen to go to.
                if (!isAdded()) return;
                if (response.isSuccessful() && response.body() != null) {
                    OrdersList responseList = response.body();
                    // An authentication error code ends handling here without touching the list.
                    if (Util.isAuthenticationError(requireContext(), responseList.getResponseCode())) {
                        return;
                    }
                    if (responseList.getSuccess()) {
                        // With PAGE_SIZE 10, a page of 7 items marks the end, while a full page of
                        // 10 keeps loading and the next request may return nothing.
                        if (responseList.getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        mOrdersListAdapter.addData(startIndex, responseList.getData());

                    }
                }
            }

            @Override
            public void onFailure(Call<OrdersList> call, Throwable t) {
                // A failed request leaves moreItemLoad as it was, and nothing here retries the
                // same page.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
}
