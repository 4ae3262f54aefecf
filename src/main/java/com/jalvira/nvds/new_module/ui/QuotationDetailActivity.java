/*
 * Shows the detail rows of one quotation, fetched from the server in pages of PAGE_SIZE as the
 * list scrolls, and lets the user confirm or cancel the whole quotation or change single rows. Row
 * actions reported by the adapter through its listener methods are sent to the server. Depending
 * on the action, the affected row is then replaced from the reply, refetched through loadData, or
 * the whole screen is rebuilt. Option groups from the "get_quotation_form" call are cached in
 * mainDataList, which openBottomSheet and openDialog read, so that list must be loaded before
 * either runs. Selections travel through mFilters (bottom sheet) and mFilters_spn (single-choice
 * dialog) into updateQuotation, and needUpdate decides whether finish() reports RESULT_OK.
 */
package com.jalvira.nvds.new_module.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.QuotationDetailAdapter;
import com.jalvira.nvds.new_module.adapter.QuotationFilterAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.AddCartSizes;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.new_module.model.Filters;
import com.jalvira.nvds.new_module.model.QuotationOrderDetail;
import com.jalvira.nvds.new_module.model.SizesQuantity;
import com.jalvira.nvds.new_module.model.Toppings;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's listener, so delete, size, quantity, topping and option actions on a
 * row come back to this screen through the callbacks further down.
 */
public class QuotationDetailActivity extends AppCompatActivity implements QuotationDetailAdapter.QuotationDetailAdapterListener {

    /**
     * Rows asked for per request. A reply shorter than this is taken as the last page, and
     * loadData never asks for fewer rows than this.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Log tag, taken from the runtime simple class name.
     */
    final String TAG = getClass().getSimpleName();
    /**
     * Alias of this, used as the Context inside anonymous callbacks where this would mean the
     * callback object.
     */
    AppCompatActivity activity = this;
    /**
     * Status id from the launching Intent's "_statusId" extra, sent with every order-detail
     * request and with the confirm call.
     */
    private String mStatusId;
    /**
     * Inquiry code from the "_inquiryCode" extra. It is shown as the header and sent with the
     * order-detail, confirm and cancel requests.
     */
    String mInquiryCode;
    /**
     * Built in onCreate before initView, which needs it to decode the sub-user rights map. It is
     * also used to log request bodies.
     */
    Gson mGson;
    /**
     * Paging listener attached to the main list in initView; it forwards page requests to
     * loadMoreData.
     */
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Holds the rows. loadMoreData appends pages to it, and updateItem and updateSize patch single
     * rows in place.
     */
    QuotationDetailAdapter mAdapter;
    /**
     * Created once in initView and reused by every bottom sheet. Its add and remove callbacks edit
     * mFilters directly.
     */
    private QuotationFilterAdapter filterAdapter;

    /**
     * Set once confirm, cancel or delete has run, so that finish() reports RESULT_OK to the caller.
     */
    boolean needUpdate = false;
    /**
     * Cleared when a page comes back with fewer than PAGE_SIZE rows. After that, scrolling no
     * longer triggers requests.
     */
    private boolean moreItemLoad = true;
    /**
     * Root layout whose height changes are watched to detect the soft keyboard.
     */
    private RelativeLayout main_layout;
    /**
     * Bottom button bar, hidden while the keyboard is open.
     */
    private LinearLayout ll_btn;

    /**
     * Maps a group id to the option ids picked for it in the bottom sheet. onToppingAdd and
     * onToppingRemove reset it, filterAdapter edits it in place, and updateQuotation sends it.
     */
    private HashMap<String, HashSet<String>> mFilters;
    /**
     * Option groups from "get_quotation_form". Index 0 feeds the sheet's multi-choice tab and
     * index 1 its single-choice tab, while openDialog looks groups up by id.
     */
    private List<Filters.MainData> mainDataList;
    /**
     * Selection from openDialog, holding at most one key (the group name) with a single id. It is
     * recreated each time that dialog opens.
     */
    private HashMap<String, HashSet<String>> mFilters_spn;
    private TextView tv_cancel;

    /**
     * Extras are read before initView because initView writes mInquiryCode into the header. The
     * first page is requested only after initView has created mAdapter, which the response writes
     * into.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_detail);
        try {
            mStatusId = getIntent().getStringExtra("_statusId");
            mInquiryCode = getIntent().getStringExtra("_inquiryCode");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // Must exist before initView runs, since the rights check there calls mGson.fromJson.
        mGson = new GsonBuilder().create();
        initView();
        // Page 0 is requested here; later pages come only from the scroll listener.
        loadMoreData(0);
    }

    private void initView() {
        // The back arrow hides the keyboard and sets the shared static Share.edt_pos to -1 before
        // normal back handling, which ends in finish().
        findViewById(R.id.img_back).setOnClickListener(v -> {
            AppUtils.hideKeyboard(activity);
            Share.edt_pos = -1;
            onBackPressed();
        });
        // Kept as a field, but it is only used to attach the cancel handler below.
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_btn = findViewById(R.id.ll_btn);
        main_layout = findViewById(R.id.main_layout);
        TextView tv_header = findViewById(R.id.tv_header);
        tv_header.setText(mInquiryCode);
        // Cancel asks for confirmation first; only Yes posts "cancel_quatation" for this inquiry
        // code. On success needUpdate is set before finish() so the caller gets RESULT_OK. A
        // server-side refusal is toasted and the screen stays open.
        tv_cancel.setOnClickListener(v -> DialogUtil.showMsgConfirmDialog(activity, "Are you sure you want to cancel this quotation?", new DialogCallback() {
            @Override
            public void onPositiveClicked() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
                params.put("action", "cancel_quatation");
                params.put("inquiry_code", mInquiryCode);
                DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
                ApiClient.getApiService().cancelQuotation(params).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        DialogUtil.dismissProgressDialog();
                        // An unsuccessful HTTP status or an empty body only dismisses the progress
                        // dialog and shows no message. The other callbacks in this class follow
                        // the same pattern.
                        if (response.isSuccessful() && response.body() != null) {
                            // When Util.isAuthenticationError reports true, handling stops here
                            // without a toast or state change. Every onResponse in this class
                            // makes the same early return.
                            if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                                return;
                            }
                            if (response.body().getSuccess()) {
                                needUpdate = true;
                                finish();
                            } else {
                                Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onNegativeClicked() {

            }
        }));
        // The main list is laid out vertically, and the same layout manager is handed to the
        // scroll listener below so it can track the visible positions.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);


        // Sub users may be denied editing through right "198"
        boolean isEdit = true;
        // Only "dealer_sub_user" accounts are checked; for any other user type editing stays on.
        if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String userRights = AppSetting.getString(activity, "hashmap_subuser_right", "");
            Type typeRight = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // The rights map is stored as a JSON string in AppSetting, and Gson decodes it into a
            // map with Object values.
            HashMap<String, Object> map = mGson.fromJson(userRights, typeRight);

            for (Map.Entry<String, Object> pair : map.entrySet()) {
                if (pair.getKey().equals("198")) {
                    // The value is compared as an Object. Gson decodes a bare JSON number into a
                    // Double, which never equals the String "0", so only the string "0" turns
                    // editing off.
                    if (pair.getValue().equals("0")) {
                        isEdit = false;
                    }
                }
            }
        }
        // The listener calls onLoadMore with a page number. That number goes unchanged to
        // loadMoreData, which sends it as start_index and passes it to mAdapter.addData.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, 5) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Once a short page has arrived, no further request is made however far the user
                // scrolls.
                if (!moreItemLoad)
                    return;
                loadMoreData(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);


        // isEdit is computed once, in this method, and handed to the adapter when it is
        // constructed.
        mAdapter = new QuotationDetailAdapter(isEdit, this);
        recyclerView.setAdapter(mAdapter);

        // Confirm also asks first. It then sends "confirminquiry" with the token, status id and
        // inquiry code as separate call arguments rather than a map. Success sets needUpdate,
        // toasts and finishes; a refusal toasts the server's error.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> DialogUtil.showMsgConfirmDialog(activity, "Are you sure you want to confirm this quotation?", new DialogCallback() {
            @Override
            public void onPositiveClicked() {
                DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
                Call<BaseResponse> callApiConfirmInquiry = ApiClient.getApiService().apiConfirmInquiry(AppSetting.getString(activity, "auth_token", ""),
                        "confirminquiry", mStatusId, mInquiryCode);
                callApiConfirmInquiry.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        DialogUtil.dismissProgressDialog();
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                BaseResponse inquiryConfirmResponse = response.body();
                                if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                                    return;
                                }
                                if (inquiryConfirmResponse.getSuccess()) {
                                    needUpdate = true;
                                    Toast.makeText(activity, "Inquiry is successfully confirmed.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onNegativeClicked() {

            }
        }));

        // The filter adapter reports each tick and untick here. Both callbacks edit the set stored
        // in mFilters under the group's id, so by the time Done is pressed mFilters holds the
        // choices made in the sheet.
        filterAdapter = new QuotationFilterAdapter(new QuotationFilterAdapter.OnFilterAddRemoveListener() {

            @Override
            public void onFilterAdd(Filters.MainData mainData, Filters.MainData.Data data) {
                // Options with an empty id are never recorded.
                if (data.getId().equals(""))
                    return;
                // The first pick in a group creates its set, and later picks add to it. For
                // example, ticking "4" then "7" in group "value_added_process" leaves {"4","7"}
                // under that key, and ticking "4" again changes nothing because it is a set.
                HashSet<String> selectedIds = mFilters.get(mainData.getId());
                if (selectedIds == null) {
                    selectedIds = new HashSet<>();
                    selectedIds.add(data.getId());
                    mFilters.put(mainData.getId(), selectedIds);
                } else {
                    selectedIds.add(data.getId());
                    //Update data in hashmap

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The set was changed in place, so the map already holds it. replace needs
                        // API 24, so older releases use put, which has the same effect for a key
                        // already present.
                        mFilters.replace(mainData.getId(), selectedIds);
                    } else {
                        mFilters.put(mainData.getId(), selectedIds);
                    }
                }

            }

            @Override
            public void onFilterRemove(Filters.MainData mainData, Filters.MainData.Data data) {
                HashSet<String> selectedIds = mFilters.get(mainData.getId());

                // A removal for a group that has no stored set is ignored, so nothing is created
                // for it.
                if (selectedIds != null) {
                    selectedIds.remove(data.getId());
                    //Update data in hashmap

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mFilters.replace(mainData.getId(), selectedIds);
                    } else {
                        mFilters.put(mainData.getId(), selectedIds);
                    }
                }
            }
        });

        // Hide the bottom buttons while the soft keyboard takes up the screen
        main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The gap between the root view's height and this layout's height grows when the
                // keyboard shrinks the window.
                int heightDiff = main_layout.getRootView().getHeight() - main_layout.getHeight();
                Log.e("heightDiff", String.valueOf(heightDiff));
                // A gap above 200 dp counts as the keyboard being open. At density 2.0 the
                // threshold is 400 px, so a 600 px gap hides the buttons and a 50 px gap shows
                // them.
                if (heightDiff > dpToPx(activity, 200)) {

                    ll_btn.setVisibility(View.GONE);

                } else {
                    ll_btn.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Converts dp to pixels with the display density of the given context. For example, 200 dp on
     * a 3.0-density screen gives 600 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Requests one page of order-detail rows. index is sent as start_index and is also the first
     * argument to mAdapter.addData, so the server and the adapter must read it the same way.
     */
    final void loadMoreData(int index) {
        HashMap<String, Object> object = new HashMap<>();
        object.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        object.put("action", "orderdetail");
        object.put("user_type", AppSetting.getString(activity, "user_type", ""));
        object.put("type_id", AppSetting.getString(activity, "user_id", ""));
        object.put("status_id", mStatusId);
        object.put("inquiry_code", mInquiryCode);
        // The value is sent as-is; nothing here multiplies it by PAGE_SIZE.
        object.put("start_index", index);
        object.put("page_size", PAGE_SIZE);

        // A copy without auth_token is logged, so the token is kept out of logcat.
        HashMap<String, Object> logged = new HashMap<>(object);
        logged.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logged));

        // This dialog is dismissed in both onResponse and onFailure.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        Call<QuotationOrderDetail> callApiGetInquiries = ApiClient.getApiService().apiQuotationOrderDetail(object);
        callApiGetInquiries.enqueue(new Callback<QuotationOrderDetail>() {
            @Override
            public void onResponse(Call<QuotationOrderDetail> call, Response<QuotationOrderDetail> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        // A short page ends paging. With PAGE_SIZE 20, a reply of 13 rows clears
                        // moreItemLoad, while exactly 20 rows keeps it set and the next scroll
                        // asks again.
                        if (response.body().getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        mAdapter.addData(index, response.body().getData());
                    } else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuotationOrderDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Shows the option sheet for one row. position is the adapter row patched afterwards, pos
     * picks the opening tab (0 for the first group, anything else for the second), and id is the
     * inquiry id sent on Done. Before the sheet shows, options whose ids appear in mFilters are
     * marked selected in mainDataList.
     */
    private void openBottomSheet(int position, int pos, String id) {
        if (!mFilters.isEmpty()) {
            for (Map.Entry<String, HashSet<String>> entry : mFilters.entrySet()) {
                for (int i = 0; i < mainDataList.size(); i++) {
                    // A group is marked only when its id equals an mFilters key. onToppingAdd
                    // stores its ids under "value_added_process", so they appear ticked only if a
                    // group carries that id.
                    if (entry.getKey().equals(mainDataList.get(i).getId())) {

                        HashSet<String> mStringHashSet = entry.getValue();
                        for (String s : mStringHashSet) {
                            for (int j = 0; j < mainDataList.get(i).getData().size(); j++) {
                                // Each stored id marks at most the first option in the group with
                                // that id.
                                if (s.equals(mainDataList.get(i).getData().get(j).getId())) {
                                    mainDataList.get(i).getData().get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                        // A key matches at most one group, so the scan moves on to the next key.
                        break;
                    }
                }
            }
        }
        // A new sheet view is inflated on every call, while filterAdapter and mFilters carry over
        // between sheets.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_filter2, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();

        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The shared filterAdapter is attached again; updateData swaps in whichever group the
        // active tab shows.
        recyclerView.setAdapter(filterAdapter);

        TextView tv_process = bottomSheetView.findViewById(R.id.tv_process);
        TextView tv_plywood = bottomSheetView.findViewById(R.id.tv_plywood);

        // The first tab shows group 0 as multi-choice and the second shows group 1 as
        // single-choice. If mainDataList has fewer groups, the IndexOutOfBoundsException is caught
        // and printed.
        tv_process.setOnClickListener(v -> {
            try {
                filterAdapter.setSingleChoice(false);
                filterAdapter.updateData(mainDataList.get(0));
                tv_process.setSelected(true);
                tv_plywood.setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        tv_plywood.setOnClickListener(v -> {
            try {
                filterAdapter.setSingleChoice(true);
                filterAdapter.updateData(mainDataList.get(1));
                tv_process.setSelected(false);
                tv_plywood.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // The opening tab repeats the same setup the two tab clicks use.
        if (pos == 0) {
            try {
                filterAdapter.setSingleChoice(false);
                filterAdapter.updateData(mainDataList.get(0));
                tv_process.setSelected(true);
                tv_plywood.setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                filterAdapter.setSingleChoice(true);
                filterAdapter.updateData(mainDataList.get(1));
                tv_process.setSelected(false);
                tv_plywood.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Done closes the sheet and sends the whole mFilters map for this inquiry. Closing the
        // sheet any other way sends nothing, but ticks already made stay in mFilters until the
        // next onToppingAdd or onToppingRemove resets it.
        bottomSheetView.findViewById(R.id.tv_done).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            updateQuotation(position, id, mFilters);
        });
    }

    /**
     * Posts "updatequation" for one inquiry id with a group-id-to-ids map taken from either the
     * sheet (mFilters) or the single-choice dialog (mFilters_spn).
     */
    private void updateQuotation(int position, String id, HashMap<String, HashSet<String>> filters) {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        HashMap<String, Object> object = new HashMap<>();
        object.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        object.put("action", "updatequation");
        object.put("inquiry_id", id);
        if (!filters.isEmpty()) {
            filters.entrySet().iterator();
        }

        // form_data is a one-element list that wraps the whole map, for example a list holding
        // {"value_added_process": {"4","7"}}.
        object.put("form_data", Collections.singletonList(filters));


        HashMap<String, Object> logged = new HashMap<>(object);
        logged.remove("auth_token");
        Log.d(TAG, "updateQuotation: " + mGson.toJson(logged));


        // The reply uses the same row model as the order-detail call, so its rows can replace
        // adapter rows directly.
        Call<QuotationOrderDetail> callApiGetQuotationSubmitOrder = ApiClient.getApiService().apiUpdateQuotation(object);
        callApiGetQuotationSubmitOrder.enqueue(new Callback<QuotationOrderDetail>() {
            @Override
            public void onResponse(Call<QuotationOrderDetail> call, Response<QuotationOrderDetail> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }
                        if (response.body().getSuccess()) {
                            // Only the first returned row is used, and it replaces adapter row
                            // position. An empty data list leaves the row unchanged.
                            if (response.body().getData().size() > 0) {
                                mAdapter.updateItem(position, response.body().getData().get(0));
                            }
                        } else {
                            Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuotationOrderDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds a JSON string with one object per adapter row, keyed by the inquiry id, holding one
     * entry per size with the value fixed at 1. Two rows with two sizes and one size give
     * [{"a":[{"s1":1},{"s2":1}]},{"b":[{"s3":1}]}].
     */
    final String getConfirmInquiryData() {
        JSONArray mConfirmArray = new JSONArray();
        try {
            List<QuotationOrderDetail.Data> mDataList = mAdapter.getData();
            for (int i = 0; i < mDataList.size(); i++) {
                JSONArray mSizeArray = new JSONArray();
                List<QuotationOrderDetail.SizesQuantity> mSizesQuantities = mDataList.get(i).getSizesQuantity();
                for (int j = 0; j < mSizesQuantities.size(); j++) {
                    JSONObject object = new JSONObject();
                    // Each size becomes its own one-key object rather than one shared object, so
                    // repeated size ids stay as separate entries.
                    object.put(mSizesQuantities.get(j).getProductSizeId(), 1);
                    mSizeArray.put(object);
                }
                JSONObject object = new JSONObject();
                object.put(mDataList.get(i).getInquiryId(), mSizeArray);
                mConfirmArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the array built up to that point is returned.
        return mConfirmArray.toString();
    }

    /**
     * Builds the same inner shape as getConfirmInquiryData, but with each size's real quantity:
     * [{productSizeId: quantity}, ...].
     */
    private JSONArray getQuantityJson(List<SizesQuantity> sizesQuantities) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (SizesQuantity quantity : sizesQuantities) {
                JSONObject object = new JSONObject();
                // A JSONException stops the loop, leaving only the entries added before it.
                object.put(quantity.getProductSizeId(), quantity.getQuantity());
                jsonArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public void finish() {
        // Without needUpdate no result is set, so the caller receives the default RESULT_CANCELED.
        if (needUpdate) {
            setResult(RESULT_OK, new Intent());
        }
        super.finish();
    }


    /**
     * Asks before deleting one inquiry item, identified by the id in item.
     */
    @Override
    public void onInquiryDelete(String item) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete").setMessage("Are you want to cancel this item ?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // needUpdate is set as soon as Yes is pressed, before the server answers.
                    needUpdate = true;
                    DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
                    HashMap<String, Object> object = new HashMap<>();
                    object.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
                    object.put("action", "delete_inquiry_item");
                    object.put("inquiry_id", item);
                    ApiClient.getApiService().justCallTheApi(object).enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    BaseResponse commonResponse = response.body();
                                    if (Util.isAuthenticationError(activity, commonResponse.getResponseCode())) {
                                        return;
                                    }
                                    if (commonResponse.getSuccess()) {
                                        // On success, recreate() rebuilds the activity, which runs
                                        // onCreate again and reloads the list from page 0. Unlike
                                        // the other branches, this one does not dismiss the
                                        // progress dialog.
                                        recreate();
                                    } else {
                                        DialogUtil.dismissProgressDialog();
                                        Toast.makeText(activity, commonResponse.getError(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    DialogUtil.dismissProgressDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                DialogUtil.dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            t.printStackTrace();
                            DialogUtil.dismissProgressDialog();
                        }
                    });
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Lets the user swap the size of one entry in a row. The sizes for product group id are
     * fetched first. position indexes the sizes list, and main_position is the adapter row later
     * refreshed through updateSizes and loadData.
     */
    @Override
    public void onQtyEdit(int position, final String inquiryId, List<QuotationOrderDetail.SizesQuantity> sizes, String id, int main_position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "getSizes");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        // The size list is scoped to the row's product group, so each group offers its own
        // choices.
        params.put("product_group_id", id);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        Call<CartSizes> callApiSizes = ApiClient.getApiService().getCartSizes(params);
        callApiSizes.enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    CartSizes cartSizes = response.body();
                    if (Util.isAuthenticationError(activity, cartSizes.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {

                        List<String> sizeNames = new ArrayList<>();
                        final List<CartSizes.Datum> cart_list = cartSizes.getData();

                        // The names are collected in server order, so index i in sizeNames,
                        // sizesArr and cart_list refers to the same size.
                        for (int i = 0; i < cartSizes.getData().size(); i++) {
                            sizeNames.add(cartSizes.getData().get(i).getName());
                        }
                        final String[] sizesArr = sizeNames.toArray(new String[0]);
                        // Held in a one-element array so the click listener can swap in a new
                        // JSONArray that the OK action then reads.
                        final JSONArray[] jsonArray = {new JSONArray()};
                        // The current size is pre-checked by name; indexOf returns -1 when that
                        // name is missing, leaving nothing checked. OK posts jsonArray[0], which
                        // is still the initial empty array if no size was clicked. Cancel discards
                        // the request but not the changes already written into sizes.
                        new AlertDialog.Builder(activity)
                                .setTitle("Sizes")
                                .setSingleChoiceItems(sizesArr, sizeNames.indexOf(sizes.get(position).getSizeName()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The pick is written into the caller's sizes list itself,
                                        // before any server call. The array is then rebuilt from
                                        // every entry, not just the changed one.
                                        sizes.get(position).setSizeId(String.valueOf(cart_list.get(which).getId()));
                                        sizes.get(position).setSizeName(cart_list.get(which).getName());
                                        // A fresh array on each click, so clicking two sizes in a
                                        // row leaves one set of entries rather than two.
                                        jsonArray[0] = new JSONArray();
                                        for (int j = 0; j < sizes.size(); j++) {
                                            JSONObject object1 = new JSONObject();
                                            try {
                                                object1.put("product_size_id", sizes.get(j).getProductSizeId());
                                                object1.put("size_id", sizes.get(j).getSizeId());
                                                object1.put("qty", sizes.get(j).getQuantity());
                                                object1.put("sqft_rate", String.valueOf(sizes.get(j).getSqftRate()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            jsonArray[0].put(object1);
                                        }
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> updateSizes(main_position, inquiryId, sizes, id, jsonArray[0]))
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    } else {
                        DialogUtil.dismissProgressDialog();
                    }
                } else {
                    DialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<CartSizes> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });

    }

    /**
     * Opens the option sheet for a row's toppings. mFilters is reset to exactly the row's current
     * topping ids under "value_added_process", dropping anything left from an earlier sheet.
     */
    @Override
    public void onToppingAdd(int position, int index, String inquiryId, List<Toppings> mToppings) {
        if (mFilters == null) {
            mFilters = new HashMap<>();
        }
        mFilters.clear();
        HashSet<String> selectedIds = new HashSet<>();
        for (int i = 0; i < mToppings.size(); i++) {
            selectedIds.add(mToppings.get(i).getId());
        }
        // For example, toppings with ids "4" and "9" leave mFilters as {"value_added_process":
        // {"4","9"}}.
        mFilters.put("value_added_process", selectedIds);

        // The form is fetched only the first time; later calls reuse the cached mainDataList. If
        // that fetch fails or is refused, no sheet opens.
        if (mainDataList == null) {
            DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
            params.put("action", "get_quotation_form");
            params.put("user_type", AppSetting.getString(activity, "user_type", ""));
            params.put("type_id", AppSetting.getString(activity, "user_id", ""));
            Call<Filters> apiAllFilters = ApiClient.getApiService().apiFilters(params);
            apiAllFilters.enqueue(new Callback<Filters>() {
                @Override
                public void onResponse(Call<Filters> call, Response<Filters> response) {
                    DialogUtil.dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }
                        if (response.body().getSuccess()) {
                            mainDataList = response.body().getData();
                            openBottomSheet(position, index, inquiryId);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Filters> call, Throwable t) {
                    t.printStackTrace();
                    DialogUtil.dismissProgressDialog();
                }
            });
        } else {
            // Cached options keep the selected flags set by the previous sheet, so every flag is
            // cleared before openBottomSheet marks the current ones.
            for (int i = 0; i < mainDataList.size(); i++) {
                for (int j = 0; j < mainDataList.get(i).getData().size(); j++) {
                    mainDataList.get(i).getData().get(j).setSelected(false);
                }
            }
            openBottomSheet(position, index, inquiryId);
        }
    }

    /**
     * Sends the given toppings, with no sheet, as the full new set for "value_added_process". Ids
     * "4" and "9" produce the map {"value_added_process": {"4","9"}}.
     */
    @Override
    public void onToppingRemove(int position, String inquiryId, List<Toppings> mToppings) {
        if (mFilters == null) {
            mFilters = new HashMap<>();
        }
        mFilters.clear();
        HashSet<String> selectedIds = new HashSet<>();
        for (int i = 0; i < mToppings.size(); i++) {
            selectedIds.add(mToppings.get(i).getId());
        }
        mFilters.put("value_added_process", selectedIds);
        // This also replaces whatever the last sheet left in mFilters, since the map was cleared
        // above.
        updateQuotation(position, inquiryId, mFilters);
    }

    /**
     * Unlike onToppingAdd, this fetches the form on every call and overwrites mainDataList before
     * opening the single-choice dialog.
     */
    @Override
    public void onItemSelect(String inquiryID, final String name, final int position, String title, String selected_value) {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "get_quotation_form");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        Call<Filters> apiAllFilters = ApiClient.getApiService().apiFilters(params);
        apiAllFilters.enqueue(new Callback<Filters>() {
            @Override
            public void onResponse(Call<Filters> call, Response<Filters> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        // The refreshed list is also what the next bottom sheet reuses.
                        mainDataList = response.body().getData();
                        openDialog(name, title, selected_value, position, inquiryID);
                    }
                }
            }

            @Override
            public void onFailure(Call<Filters> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the server to add a size to inquiry id within product group g_id, with "status" sent as
     * "3". On success, the row at main_position is refetched.
     */
    @Override
    public void onAddSize(int position, Object inquiryId, String g_id, String id, int main_position) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "add_new_size");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("inquiry_id", id);
        params.put("product_group_id", g_id);
        params.put("status", "3");

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        Call<AddCartSizes> callApiAddRemoveSizes = ApiClient.getApiService().addCartSizes(params);
        callApiAddRemoveSizes.enqueue(new Callback<AddCartSizes>() {
            @Override
            public void onResponse(Call<AddCartSizes> call, Response<AddCartSizes> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The dialog is dismissed before the auth check, so the success path reaches
                    // loadData with no progress dialog showing.
                    DialogUtil.dismissProgressDialog();
                    AddCartSizes cartSizes = response.body();
                    if (Util.isAuthenticationError(activity, cartSizes.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        loadData(main_position);
                    } else {
                        DialogUtil.dismissProgressDialog();
                    }
                } else {
                    DialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<AddCartSizes> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Removes the size prod_size_id from inquiry id and, on success, refetches row main_pos
     * through loadData.
     */
    @Override
    public void onDeleteSize(int position, String prod_size_id, String id, int main_pos) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "remove_size");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("inquiry_id", id);
        params.put("product_size_id", prod_size_id);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        Call<BaseResponse> callApiAddRemoveSizes = ApiClient.getApiService().removeCartSizes(params);
        callApiAddRemoveSizes.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DialogUtil.dismissProgressDialog();
                    BaseResponse cartSizes = response.body();
                    if (Util.isAuthenticationError(activity, cartSizes.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        loadData(main_pos);
                    } else {
                        DialogUtil.dismissProgressDialog();
                    }
                } else {
                    DialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Sends all of a row's sizes with their current quantities and rates. The entries match those
     * onQtyEdit builds, except that size_id is always converted to a string here.
     */
    @Override
    public void onUpdateItem(int position, String inquiryId, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String id) {
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < sizesQuantity.size(); j++) {
            JSONObject object1 = new JSONObject();
            try {
                object1.put("product_size_id", sizesQuantity.get(j).getProductSizeId());
                object1.put("size_id", String.valueOf(sizesQuantity.get(j).getSizeId()));
                object1.put("qty", sizesQuantity.get(j).getQuantity());
                object1.put("sqft_rate", String.valueOf(sizesQuantity.get(j).getSqftRate()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object1);
        }
        // position here is the adapter row that updateSizes refetches afterwards.
        updateSizes(position, inquiryId, sizesQuantity, id, jsonArray);
    }

    /**
     * Lists the options of the group whose id equals name and pre-checks the one whose id equals
     * selected_value. selected stays -1 when no option matches, and the list is empty when no
     * group matches.
     */
    private void openDialog(String name, String title, String selected_value, final int position, final String inquiryId) {
        List<String> strings = new ArrayList<>();
        List<Filters.MainData.Data> mData = new ArrayList<>();

        int selected = -1;
        for (int i = 0; i < mainDataList.size(); i++) {
            if (mainDataList.get(i).getId().equals(name)) {
                mData = mainDataList.get(i).getData();
                for (int j = 0; j < mainDataList.get(i).getData().size(); j++) {
                    strings.add(mainDataList.get(i).getData().get(j).getName());
                    // Indexes in strings and mData line up, because both come from the same
                    // group's data list in order.
                    if (mainDataList.get(i).getData().get(j).getId().equals(selected_value)) {
                        selected = j;
                    }
                }
            }
        }


        final String[] item_list = strings.toArray(new String[0]);

        final List<Filters.MainData.Data> finalMData = mData;
        // Reset each time the dialog opens, so pressing OK without clicking an option sends
        // nothing.
        mFilters_spn = new HashMap<>();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(item_list, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mFilters_spn == null) {
                            mFilters_spn = new HashMap<>();
                        }
                        mFilters_spn.clear();
                        HashSet<String> selectedIds = new HashSet<>();
                        selectedIds.add(finalMData.get(which).getId());
                        // Each click replaces the single entry. Picking the option with id "12" in
                        // group name "x" leaves {"x": {"12"}}.
                        mFilters_spn.put(name, selectedIds);
                    }
                })
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // updateQuotation runs only if some option was clicked; pressing OK with just
                    // the pre-checked item does not send it.
                    if (!mFilters_spn.isEmpty()) {
                        updateQuotation(position, inquiryId, mFilters_spn);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Refetches from the start (start 0, at least PAGE_SIZE rows and enough to reach position) and
     * replaces only the row at position with the element at the same index.
     */
    private void loadData(final int position) {
        // No progress dialog is shown here, though one is dismissed when the reply or failure
        // arrives.
        HashMap<String, Object> object = new HashMap<>();
        object.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        object.put("action", "orderdetail");
        object.put("user_type", AppSetting.getString(activity, "user_type", ""));
        object.put("type_id", AppSetting.getString(activity, "user_id", ""));
        object.put("status_id", mStatusId);
        object.put("inquiry_code", mInquiryCode);
        // Always starts at the first row, so the reply's indexes line up with adapter positions.
        object.put("start_index", 0);
        // Refreshing row 3 asks for 20 rows, while refreshing row 45 asks for 46, so index 45
        // exists if the server returns that many.
        object.put("page_size", Math.max(PAGE_SIZE, position + 1));

        HashMap<String, Object> logged = new HashMap<>(object);
        logged.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logged));

        Call<QuotationOrderDetail> callApiGetInquiries = ApiClient.getApiService().apiQuotationOrderDetail(object);
        callApiGetInquiries.enqueue(new Callback<QuotationOrderDetail>() {
            @Override
            public void onResponse(Call<QuotationOrderDetail> call, Response<QuotationOrderDetail> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        // The same index is used both in the response list and in the adapter. For
                        // example, refreshing row 3 takes data.get(3) from the refetched rows.
                        mAdapter.updateSize(position, response.body().getData().get(position));
                    } else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<QuotationOrderDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts "updateorderitem" for inquiryId with the prepared size entries as a single JSON string
     * body. position1 is the adapter row that loadData refetches afterwards.
     */
    private void updateSizes(final int position1, final String inquiryId, List<QuotationOrderDetail.SizesQuantity> sizesQuantity, String id, JSONArray jsonArray) {
        JSONObject object = new JSONObject();
        try {
            // accumulate on a fresh object stores each value once, the same as put.
            object.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
            object.accumulate("action", "updateorderitem");
            object.accumulate("inquiry_id", inquiryId);
            object.accumulate("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as a string rather than a map, so the nested data array travels as JSON
        // text.
        Call<BaseResponse> callUpdateQuantity = ApiClient.getApiService().updateCartSizes(object.toString());
        callUpdateQuantity.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse myCartResponse = response.body();
                    if (Util.isAuthenticationError(activity, myCartResponse.getResponseCode())) {
                        return;
                    }
                    // loadData runs on success and again after an error is acknowledged, so the
                    // row is fetched from the server in both cases, whatever edits onQtyEdit made
                    // locally.
                    if (response.body().getSuccess()) {
                        loadData(position1);
                    } else {
                        DialogUtil.dismissProgressDialog();
                        // The error dialog cannot be cancelled, so leaving it always goes through
                        // the OK handler and its reload.
                        new AlertDialog.Builder(activity)
                                .setTitle(response.body().getError())
                                .setPositiveButton("OK", (dialog, which) -> {
                                    loadData(position1);
                                    dialog.dismiss();
                                })
                                .setCancelable(false)
                                .show();
                    }
                } else {
                    DialogUtil.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
}
