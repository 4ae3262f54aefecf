/*
 * Shows the detail lines of one inquiry in a paged list. onCreate reads the status and inquiry
 * code from the launching intent, builds the list, and requests the first page with start index 0.
 * Each request goes through loadMoreData, whose callback appends rows to the adapter. The scroll
 * listener asks for further pages until a page comes back shorter than PAGE_SIZE; after that the
 * moreItemLoad flag stops every further request. A progress dialog is shown for each request and
 * dismissed in both callbacks.
 */
package com.jalvira.nvds.new_module.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.OrderCancelDetailAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.CancellationOrderDetail;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CancellationOrderDetailActivity extends AppCompatActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Sent as page_size and also used to detect the last page: a reply with fewer rows than this
     * means there is no more data.
     */
    private final int PAGE_SIZE = 20;
    private AppCompatActivity activity = this;
    private OrderCancelDetailAdapter mAdapter;
    private String mStatusId;
    private String mInquiryCode;
    private Gson mGson;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Cleared once a short page arrives and not set back to true anywhere here, so scrolling after
     * the last page sends no request.
     */
    private boolean moreItemLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        try {
            mStatusId = getIntent().getStringExtra("_statusId");
            mInquiryCode = getIntent().getStringExtra("_inquiryCode");
        } catch (Exception ee) {
            ee.printStackTrace();
            finish();
        }
        // Used only to turn the request map into JSON for the debug log.
        mGson = new GsonBuilder().create();
        initView();
        // initView must run first, because this request's callback writes to mAdapter, which
        // initView creates.
        loadMoreData(0);
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener((view -> onBackPressed()));
        ((TextView) findViewById(R.id.tv_header)).setText(mInquiryCode);
        // "77" is the same status_id that OrderDetailActivity sends in its update requests; for it
        // the pending-confirmation label is made visible.
        if (mStatusId.equals("77"))
            findViewById(R.id.tv_pendingConformation).setVisibility(View.VISIBLE);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Each onLoadMore call passes the listener's page number straight on as start_index; once
        // moreItemLoad is false the call is ignored.
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) return;
                loadMoreData(page);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        mAdapter = new OrderCancelDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }


    private void loadMoreData(int page) {
        // An untyped map lets string and integer values share one request body; the user id from
        // settings is sent as type_id.
        HashMap hashMap = new HashMap();
        hashMap.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        hashMap.put("action", "orderdetail");
        hashMap.put("user_type", AppSetting.getString(activity, "user_type", ""));
        hashMap.put("type_id", AppSetting.getString(activity, "user_id", ""));
        hashMap.put("status_id", mStatusId);
        hashMap.put("inquiry_code", mInquiryCode);
        hashMap.put("start_index", page);
        hashMap.put("page_size", PAGE_SIZE);
        // Keep the auth token out of the log
        HashMap logMap = new HashMap(hashMap);
        logMap.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logMap));
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        ApiClient.getApiService().apiCancellationOrderDetail(hashMap).enqueue(new Callback<CancellationOrderDetail>() {
            @Override
            public void onResponse(Call<CancellationOrderDetail> call, Response<CancellationOrderDetail> response) {
                DialogUtil.dismissProgressDialog();
                // A failed HTTP status or an empty body only dismisses the dialog; nothing is
                // shown to the user.
                if (response.isSuccessful() && response.body() != null) {
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode()))
                        return;
                    if (response.body().getSuccess()) {
                        // Example: with PAGE_SIZE 20, a reply of 20 rows keeps paging on, while a
                        // reply of 7 rows marks the end.
                        if (response.body().getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        // The same page number that was sent as start_index is handed to the
                        // adapter together with the rows.
                        CancellationOrderDetailActivity.this.mAdapter.addData(page, response.body().getData());
                    } else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CancellationOrderDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
}
