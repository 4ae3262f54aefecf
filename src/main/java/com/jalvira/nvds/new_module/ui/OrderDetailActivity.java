/*
 * Shows the order lines of one inquiry in a paged list and lets the user ask to cancel one line or
 * all listed lines. Paging runs through loadMoreData and the scroll listener and stops once a page
 * returns fewer than PAGE_SIZE rows. A row selection from OrderDetailAdapter calls onItemSelect.
 * It clears the shared Share lists and opens a confirmation dialog; its reason field opens a
 * Rejected_list fragment, and onDismiss writes the chosen categories back into that field.
 * Confirming builds an update_order_status request from the reasons held in
 * Share.array_assign_sub_user_request, and needUpdate makes finish return RESULT_OK to the caller.
 */
package com.jalvira.nvds.new_module.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.OrderDetailAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.OrderDetail;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.order_form.Rejected_list;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends AppCompatActivity implements OnItemSelectListener<OrderDetail.Data>, Rejected_list.OnDismissListener {

    private final String TAG = getClass().getSimpleName();
    private final int PAGE_SIZE = 20;
    AppCompatActivity activity = this;
    private OrderDetailAdapter mAdapter;
    private String mStatusId;
    private String mInquiryCode;
    private Gson mGson;
    private EndlessRecyclerViewScrollListener scrollListener;
    private boolean moreItemLoad = true;
    /**
     * Read from the _canEdit extra, defaulting to true when the extra is absent, and handed to the
     * adapter.
     */
    private boolean canEdit;
    /**
     * Set when confirm is tapped, before the reply arrives; from then on finish reports RESULT_OK
     * on every exit, even if that request failed.
     */
    private boolean needUpdate = false;
    /**
     * The reason field of the dialog most recently opened by onItemSelect; onDismiss writes into
     * it, so onItemSelect must have set it first.
     */
    private TextView txt_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        try {
            mStatusId = getIntent().getStringExtra("_statusId");
            mInquiryCode = getIntent().getStringExtra("_inquiryCode");
            canEdit = getIntent().getBooleanExtra("_canEdit", true);
        } catch (Exception ee) {
            ee.printStackTrace();
            finish();
        }
        mGson = new GsonBuilder().create();
        initView();
        // initView must run first, because the first page's callback writes to mAdapter.
        loadMoreData(0);
    }

    private void initView() {
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener((view -> onBackPressed()));
        ((TextView) findViewById(R.id.tv_header)).setText(mInquiryCode);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) return;
                // The listener's page number goes straight into start_index; after a short page,
                // moreItemLoad is false and the call is ignored.
                loadMoreData(page);
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // The activity is passed as the OnItemSelectListener, so row selections arrive at
        // onItemSelect.
        mAdapter = new OrderDetailAdapter(canEdit, OrderDetailActivity.this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void loadMoreData(int page) {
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
        ApiClient.getApiService().apiOrderDetail(hashMap).enqueue(new Callback<OrderDetail>() {
            @Override
            public void onResponse(Call<OrderDetail> call, Response<OrderDetail> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode()))
                        return;
                    if (response.body().getSuccess()) {
                        // Example: 20 rows keep paging on, while 12 rows set moreItemLoad false
                        // for the rest of this screen's life.
                        if (response.body().getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        OrderDetailActivity.this.mAdapter.addData(page, response.body().getData());
                    } else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds a one-element orders array for the tapped line, with status "77" and a copy of the
     * shared reason list; if a JSONException is thrown, the returned array may be empty.
     */
    private JSONArray getSingleOrderData(String order_id) {
        JSONArray array = new JSONArray();

        try {
            JSONArray reasons = new JSONArray();
            // Reasons are copied one by one into a fresh JSONArray; an empty shared list yields an
            // empty reason array.
            final int reasonCount = Share.array_assign_sub_user_request.size();
            for (int j = 0; j < reasonCount; j++) {
                reasons.put(Share.array_assign_sub_user_request.get(j));
            }
            JSONObject orderEntry = new JSONObject();
            orderEntry.put("order_id", order_id);
            orderEntry.put("status_id", "77");
            orderEntry.put("reason", reasons);

            array.put(orderEntry);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getSingleOrderData: " + array);
        return array;
    }

    /**
     * Builds one entry per row of datumList, each with status "77" and its own copy of the same
     * shared reasons, taking the order ids from the rows; e.g. 3 rows give 3 entries, and an empty
     * list gives an empty array.
     */
    private JSONArray getAllOrderData(String order_id, List<OrderDetail.Data> datumList) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < datumList.size(); i++) {
                JSONArray reasons = new JSONArray();
                final int reasonCount = Share.array_assign_sub_user_request.size();
                for (int j = 0; j < reasonCount; j++) {
                    reasons.put(Share.array_assign_sub_user_request.get(j));
                }
                JSONObject orderEntry = new JSONObject();
                orderEntry.put("order_id", datumList.get(i).getOrderId());
                orderEntry.put("status_id", "77");
                orderEntry.put("reason", reasons);

                array.put(orderEntry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return array;
    }

    @Override
    public void finish() {
        // Without needUpdate no result is set, and Android delivers RESULT_CANCELED to the caller.
        if (needUpdate) {
            setResult(RESULT_OK, new Intent());
        }
        super.finish();

    }

    @Override
    public void onItemSelect(int position, OrderDetail.Data data) {
        // Both shared lists are cleared, so reasons chosen for an earlier row are not carried into
        // this request or shown in this dialog.
        Share.array_assign_sub_user_request.clear();
        Share.array_confirm_category.clear();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_request_cancellation);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.show();
        // Kept in a field so that onDismiss can write the chosen categories into it later.
        txt_reason = (TextView) dialog.findViewById(R.id.txt_reson);
        CheckBox cb_full_order_cnl = (CheckBox) dialog.findViewById(R.id.cb_full_order_cnl);
        CheckBox cb_just_this_item = (CheckBox) dialog.findViewById(R.id.cb_just_this_item);
        // The default choice is to cancel just this line; the listeners below keep at most one box
        // checked, but both can be unchecked, which also takes the single-line path.
        cb_just_this_item.setChecked(true);

        cb_just_this_item.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cb_full_order_cnl.isChecked()) {
                cb_full_order_cnl.setChecked(false);
            }
        });
        cb_full_order_cnl.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && cb_just_this_item.isChecked()) {
                cb_just_this_item.setChecked(false);
            }
        });
        // This activity implements Rejected_list.OnDismissListener, and its onDismiss fills this
        // field from Share.array_confirm_category.
        txt_reason.setOnClickListener(view -> {
            Rejected_list rejected_list = new Rejected_list();
            rejected_list.show(getSupportFragmentManager(), "Dialog Fragment");
        });
        dialog.findViewById(R.id.txt_user_cancle).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.txt_user_confirm).setOnClickListener(v -> {
            needUpdate = true;
            JSONObject postVales = new JSONObject();
            try {
                postVales.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                postVales.accumulate("action", "update_order_status");
                // With the full-order box checked, every line the adapter returns is sent;
                // otherwise only the tapped line's order id is sent.
                if (cb_full_order_cnl.isChecked()) {
                    postVales.accumulate("orders", getAllOrderData(data.getOrderId(), mAdapter.getData()));
                } else {
                    postVales.accumulate("orders", getSingleOrderData(data.getOrderId()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
            // The JSON goes as a string body; the confirmation dialog stays open until a success
            // reply arrives.
            ApiClient.getApiService().justCallTheApi(postVales.toString()).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    DialogUtil.dismissProgressDialog();

                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // On success the dialog closes and finish returns RESULT_OK because
                            // needUpdate was set; a server-side failure shows its error and leaves
                            // the dialog open for another try.
                            if (response.body().getSuccess()) {

                                dialog.dismiss();

                                finish();
                            } else {
                                Toast.makeText(activity, response.body().getError(), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    DialogUtil.dismissProgressDialog();
                }
            });
        });
    }

    @Override
    public void onDismiss() {
        // Joins the chosen categories into the reason field with commas, e.g. ["A", "B"] becomes
        // "A,B"; the first item replaces any earlier text, and an empty list leaves the text as it
        // was.
        if (Share.array_confirm_category != null) {
            for (int i = 0; i < Share.array_confirm_category.size(); i++) {
                if (i == 0) {
                    txt_reason.setText(Share.array_confirm_category.get(i));

                } else {
                    txt_reason.setText(txt_reason.getText().toString() + "," + Share.array_confirm_category.get(i));


                }
            }
        }
    }
}
