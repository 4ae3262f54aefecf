/*
 * Shows the item rows of one inquiry order, fetched page by page from the order-detail API. It
 * lets the user cancel the whole inquiry, remove items, change sizes and quantities, and pick
 * value-added process or plywood options. The adapter reports each row action through the listener
 * callbacks. Each callback sends one Retrofit request, showing the shared progress dialog and
 * dismissing it when the reply or failure arrives. After a size change only the affected row is
 * refetched as a one-row page, while quotation edits replace the row with the row the update reply
 * returns. A confirmed item delete or inquiry cancel sets needUpdate, so finish() hands RESULT_OK
 * back to the caller.
 */
package com.jalvira.nvds.new_module.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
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
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.InquiryOrderDetailAdapter;
import com.jalvira.nvds.new_module.adapter.QuotationFilterAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.AddCartSizes;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.model.CartSizes;
import com.jalvira.nvds.new_module.model.Filters;
import com.jalvira.nvds.new_module.model.InquiryOrderDetail;
import com.jalvira.nvds.new_module.model.SizesQuantity;
import com.jalvira.nvds.new_module.model.Toppings;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * Every row action from InquiryOrderDetailAdapter lands in one of the listener methods below. The
 * fields hold the intent extras, the paging state and the filter selections that the dialogs edit
 * before a request is sent.
 */
public class InquiryOrderDetailActivity extends AppCompatActivity implements InquiryOrderDetailAdapter.InquiryOrderAdapterListener {

    final String TAG = getClass().getSimpleName();
    /**
     * Kept as a field so anonymous callbacks and lambdas can pass the activity as a context
     * without qualifying this.
     */
    AppCompatActivity activity = this;
    /**
     * Read from the launching intent. It is sent as status_id with every order-detail request,
     * both full pages and one-row refreshes.
     */
    private String mStatusId;
    /**
     * Sent as inquiry_code with every order-detail request and with the whole-inquiry cancel, and
     * also shown as the header title.
     */
    String mInquiryCode;
    /**
     * Used to parse the stored sub-user rights map and to log request parameters as JSON.
     */
    Gson mGson;
    private TextView tv_cancel;

    //for pagination.
    int startIndex = 0;
    /**
     * Rows asked for per page. A reply with fewer rows ends paging: for example, 30 asked and 12
     * returned sets moreItemLoad to false.
     */
    private final int PAGE_SIZE = 30;
    /**
     * Cleared by a short page so the scroll listener stops requesting more rows. It is set again
     * only when an item delete reloads the list from offset 0.
     */
    private boolean moreItemLoad = true;

    /**
     * Owns the displayed rows. It receives whole pages through addData, single-row refreshes
     * through updateSize and quotation replies through updateItem.
     */
    private InquiryOrderDetailAdapter mAdapter;
    private EndlessRecyclerViewScrollListener scrollListener;

    /**
     * Quotation form groups loaded from get_quotation_form. The bottom sheet reads index 0 as the
     * value added process group and index 1 as plywood, while openDialog looks a group up by its
     * id. onToppingAdd loads it once and reuses it; onItemSelect refetches it on every call.
     */
    private List<Filters.MainData> mainDataList;
    private QuotationFilterAdapter filterAdapter;

    /**
     * Maps a group id to the set of selected option ids for the bottom sheet. onToppingAdd and
     * onToppingRemove rebuild it, the filter adapter callbacks add and remove ids, and Done sends
     * the whole map.
     */
    private HashMap<String, HashSet<String>> mFilters;
    /**
     * Holds the choice made in the openDialog list: at most one group with one option id.
     */
    private HashMap<String, HashSet<String>> mFilters_spn;
    /**
     * Tells finish() whether to return RESULT_OK to the launching screen.
     */
    boolean needUpdate = false;
    List<String> productId_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        try {

            mStatusId = getIntent().getStringExtra("_statusId");
            mInquiryCode = getIntent().getStringExtra("_inquiryCode");

        } catch (Exception ex) {
            ex.printStackTrace();
            // Just close page bcz something wrong happen
            this.finish();
        }

        // Must exist before initView, which parses the sub-user rights with it.
        mGson = new GsonBuilder().create();


        // Builds the list, scroll listener, adapters and cancel action before the first page is
        // requested, so the reply always has an adapter to fill.
        initView();

        // The first page always starts at offset 0; later pages come from the scroll listener.
        loadMoreData(0);
    }

    private void initView() {

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // The back arrow goes through onBackPressed, which ends in finish(), so the needUpdate
        // result is delivered there too.
        findViewById(R.id.img_back).setOnClickListener(view -> onBackPressed());

        ((TextView) findViewById(R.id.tv_header)).setText(mInquiryCode);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        /**
         * A sub user cannot edit the cart when right "198" is set to "0".
         */
        String user_type = AppSetting.getString(activity, "user_type", "");
        // Editing stays on unless the user is a dealer_sub_user whose rights map holds key "198"
        // with value "0". Any other user type skips the rights lookup entirely.
        boolean is_cart_editable = true;
        if (user_type.equalsIgnoreCase("dealer_sub_user")) {
            /**
             * User rights string is a JSON map of right id to value.
             */
            String str_user_rights = AppSetting.getString(activity, "hashmap_subuser_right", "");
            // The anonymous TypeToken subclass keeps the generic HashMap<String, Object> type, so
            // Gson can build a map from the stored JSON.
            Type mapType = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> sub_user_right = mGson.fromJson(str_user_rights, mapType);
            for (Map.Entry<String, Object> entrys : sub_user_right.entrySet()) {

                if (entrys.getKey().equals("198")) {
                    if (entrys.getValue().equals("0")) {
                        is_cart_editable = false;
                    }
                }
            }
        }


        // The page value that the listener passes to onLoadMore becomes start_index unchanged, so
        // whatever the listener counts is used as the server offset.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, 10) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Once a short page has arrived, nothing more is requested, even if the listener
                // keeps firing while the user scrolls.
                if (!moreItemLoad) {
                    return;
                }
                // Records the last requested offset in the field; the request itself uses the page
                // argument.
                startIndex = page;
                loadMoreData(page);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        // The rights flag decides whether rows offer editing, and this activity is the listener
        // for every row action.
        mAdapter = new InquiryOrderDetailAdapter(activity, is_cart_editable, this);
        recyclerView.setAdapter(mAdapter);

        // One filter adapter is shared by every bottom sheet that openBottomSheet builds. Its
        // callbacks change mFilters, which onToppingAdd always creates before any sheet is shown.
        filterAdapter = new QuotationFilterAdapter(new QuotationFilterAdapter.OnFilterAddRemoveListener() {
            @Override
            public void onFilterAdd(Filters.MainData mainAdapterData, Filters.MainData.Data data) {
                // Options with an empty id are ignored, so they never enter the selection that
                // gets sent.
                if (data.getId().equals(""))
                    return;

                // The first choice in a group creates that group's set; later choices are added to
                // the existing set.
                HashSet<String> selectedIds = mFilters.get(mainAdapterData.getId());
                if (selectedIds == null) {

                    HashSet<String> hashSet = new HashSet<>();
                    hashSet.add(data.getId());
                    mFilters.put(mainAdapterData.getId(), hashSet);

                } else {

                    selectedIds.add(data.getId());
                    // HashMap.replace exists only from API 24. On older versions put stores the
                    // same set, and in both branches the set has already been changed in place.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        mFilters.replace(mainAdapterData.getId(), selectedIds);
                    } else {
                        mFilters.put(mainAdapterData.getId(), selectedIds);
                    }
                }
            }

            @Override
            public void onFilterRemove(Filters.MainData mainAdapterData, Filters.MainData.Data data) {
                // Removing from a group that was never added does nothing. A set emptied here
                // stays in the map and is still sent as an empty group.
                HashSet<String> selectedIds = mFilters.get(mainAdapterData.getId());
                if (selectedIds != null) {
                    selectedIds.remove(data.getId());
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        mFilters.replace(mainAdapterData.getId(), selectedIds);
                    } else {
                        mFilters.put(mainAdapterData.getId(), selectedIds);
                    }
                }
            }

        });

        // Cancelling the whole inquiry asks for confirmation first. Only a successful server reply
        // closes the screen.
        tv_cancel.setOnClickListener(view -> DialogUtil.showMsgConfirmDialog(activity, "Are you sure you want to cancel this inquiry?", new DialogResponseListener() {

            @Override
            public void onConfirm() {

                HashMap<String, Object> params = new HashMap<>();
                params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
                params.put("action", "inquiryorderautocancel");
                params.put("inquiry_code", mInquiryCode);

                // The progress dialog shown here is dismissed in both onResponse and onFailure.
                DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

                ApiClient.getApiService().justCallTheApi(params).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        DialogUtil.dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {

                            try {

                                if (response.body().getSuccess()) {
                                    // When the whole inquiry is cancelled the screen closes, and
                                    // the list below reloads without it.
                                    needUpdate = true;
                                    finish();
                                } else {
                                    // On a refused cancel the server's error text is shown and the
                                    // screen stays open.
                                    Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
            public void onCancel() {

            }
        }));

    }

    /**
     * Refreshes one row after a change to its sizes by asking the order-detail API for a single
     * row at position. It shows no progress dialog of its own, yet its callbacks still call
     * dismissProgressDialog.
     */
    private void loadData(int position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "orderdetail");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("status_id", mStatusId);
        params.put("inquiry_code", mInquiryCode);
        // Asks for a one-row page at position, so the response holds only the row being
        // refreshed.
        params.put("start_index", position);
        params.put("page_size", 1);

        // The logged copy drops auth_token so the token never reaches the log; the request itself
        // still carries it.
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logParams));

        ApiClient.getApiService().apiInquiryOrderDetail(params).enqueue(new Callback<InquiryOrderDetail>() {
            @Override
            public void onResponse(Call<InquiryOrderDetail> call, Response<InquiryOrderDetail> response) {

                DialogUtil.dismissProgressDialog();

                if (response.isSuccessful() && response.body() != null){
                    // Util.isAuthenticationError judges the response code. When it reports an auth
                    // failure the reply is not used any further.
                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        // The refetch holds only the row at position, and it replaces the adapter
                        // row there; the other rows are left as they are.
                        mAdapter.updateSize(position, response.body().getData().get(0));
                    }
                    else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<InquiryOrderDetail> call, Throwable t) {
                t.printStackTrace();

                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches PAGE_SIZE rows starting at startIndex and passes them to the adapter together with
     * that offset. It is called with 0 on create and after an item delete, and with the scroll
     * listener's page value in between.
     */
    private void loadMoreData(int startIndex) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "orderdetail");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("status_id", mStatusId);
        params.put("inquiry_code", mInquiryCode);
        params.put("start_index", startIndex);
        params.put("page_size", PAGE_SIZE);

        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logParams));

        // This progress dialog is dismissed in both callbacks, including on a refused or
        // auth-failed reply.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        ApiClient.getApiService().apiInquiryOrderDetail(params).enqueue(new Callback<InquiryOrderDetail>() {
            @Override
            public void onResponse(Call<InquiryOrderDetail> call, Response<InquiryOrderDetail> response) {

                DialogUtil.dismissProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        // A page of exactly 30 rows keeps paging on. A page of 29 or fewer,
                        // including an empty one, stops it.
                        if (response.body().getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }

                        // Rows go to the adapter together with the offset they were requested at.
                        // An error reply adds nothing and shows a toast.
                        mAdapter.addData(startIndex, response.body().getData());
                    }
                    else {
                        Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<InquiryOrderDetail> call, Throwable t) {

                t.printStackTrace();

                DialogUtil.dismissProgressDialog();
            }
        });
    }

    private void getSizes(String product_group_id, final List<InquiryOrderDetail.Data> data, int startIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "getSizes");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("product_group_id", product_group_id);

        ApiClient.getApiService().getCartSizes(params).enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {

                if (response.isSuccessful() && response.body() != null) {
                    final CartSizes mCartSize = response.body();
                    if (Util.isAuthenticationError(activity, mCartSize.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {

                        for (int i = 0; i < data.size(); i++) {

                            for (int j = 0; j < data.get(i).getSizesQuantity().size(); j++) {
                                data.get(i).getSizesQuantity().get(j).setSizes_list(mCartSize.getData());
                            }

                        }
                        productId_list.remove(0);
                        if (!productId_list.isEmpty()) {
                            getSizes(product_group_id, data, startIndex);
                        } else {
                            DialogUtil.dismissProgressDialog();
                            mAdapter.addData(startIndex, data);
                        }

                    }
                    else {
                        DialogUtil.dismissProgressDialog();
                    }
                }
                else {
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

    private JSONArray getQuantityJson(List<SizesQuantity> list) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (SizesQuantity item : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(item.getProductSizeId(), item.getQuantity());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonArray;
    }


    @Override
    public void finish() {
        // RESULT_OK is set only after an item delete or the inquiry's cancel has been confirmed;
        // otherwise the caller receives the default result.
        if (needUpdate)
            setResult(AppCompatActivity.RESULT_OK, new Intent());
        super.finish();
    }

    /**
     * Asks for confirmation, then deletes one inquiry item by its id. On success the whole list is
     * reloaded from offset 0 rather than the single row being dropped locally.
     */
    @Override
    public void onInquiryDelete(final String mInquiryId) {
        DialogUtil.showMsgConfirmDialog(activity, "Are you want to cancel this item ?", new DialogResponseListener() {
            @Override
            public void onConfirm() {
                // Set as soon as the user confirms, before any reply arrives, so finish() returns
                // RESULT_OK whatever the server answers.
                needUpdate = true;
                DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
                HashMap<String, Object> params = new HashMap<>();
                params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
                params.put("action", "delete_inquiry_item");
                params.put("inquiry_id", mInquiryId);
                ApiClient.getApiService().justCallTheApi(params).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        DialogUtil.dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {

                            try {

                                if (response.body().getSuccess()) {
                                    // The order matters: the old rows are cleared, paging is
                                    // re-enabled and the scroll listener's counters are reset
                                    // before offset 0 is requested. Otherwise the fresh first page
                                    // would mix with stale rows, or later pages would start from
                                    // old counts.
                                    mAdapter.resetData();
                                    moreItemLoad = true;
                                    scrollListener.resetState();
                                    loadMoreData(0);
                                } else {
                                    Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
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
            public void onCancel() {

            }
        });
    }

    /**
     * Fetches the sizes available for the product group and shows them as a single-choice list for
     * entry position of the row's size list. OK passes the whole list, with that entry's new size,
     * to updateSizes, which then refreshes row main_position.
     */
    @Override
    public void onQtyEdit(final int position, String mInquiryId, final List<InquiryOrderDetail.SizesQuantity> list, String product_group_id, final int main_position) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "getSizes");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("product_group_id", product_group_id);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        ApiClient.getApiService().getCartSizes(params).enqueue(new Callback<CartSizes>() {
            @Override
            public void onResponse(Call<CartSizes> call, Response<CartSizes> response) {
                // The progress dialog closes before the size list dialog opens, so the user can
                // pick a size without it in the way.
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    final CartSizes mCartSize = response.body();
                    if (Util.isAuthenticationError(activity, mCartSize.getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {

                        // sizeNames is built in the same order as cart_list, so the index tapped
                        // in the dialog picks the matching CartSizes.Datum.
                        List<String> sizeNames = new ArrayList<>();
                        final List<CartSizes.Datum> cart_list = mCartSize.getData();
                        for (int i = 0; i < mCartSize.getData().size(); i++) {
                            sizeNames.add(mCartSize.getData().get(i).getName());
                        }

                        String[] array_spinner = sizeNames.toArray(new String[0]);
                        // A one-element array lets the inner click listener swap in a new
                        // JSONArray, which a final local could not do. If OK is pressed without
                        // any tap, the empty array created here is what gets sent.
                        final JSONArray[] jsonArray = {new JSONArray()};
                        new AlertDialog.Builder(activity)
                                .setTitle("Sizes")
                                .setSingleChoiceItems(array_spinner, sizeNames.indexOf(list.get(position).getSizeName()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Rebuild the payload for the latest choice only
                                        jsonArray[0] = new JSONArray();
                                        // The list entry is changed on every tap, before OK or
                                        // Cancel is pressed. A later tap overwrites the earlier
                                        // one.
                                        list.get(position).setSizeId(String.valueOf(cart_list.get(which).getId()));
                                        list.get(position).setSizeName(cart_list.get(which).getName());
                                        // Every entry of the list goes into the payload, not only
                                        // the edited one, so the update always carries the row's
                                        // full set of sizes. For example, three entries give three
                                        // objects.
                                        for (int i = 0; i < list.size(); i++) {
                                            JSONObject obj = new JSONObject();
                                            try {
                                                obj.put("product_size_id", list.get(i).getProductSizeId());
                                                obj.put("size_id", list.get(i).getSizeId());
                                                obj.put("qty", list.get(i).getQuantity());
                                                // sqft_rate is sent as its string form, unlike qty,
                                                // which is put as returned by getQuantity.
                                                obj.put("sqft_rate", String.valueOf(list.get(i).getSqftRate()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            jsonArray[0].put(obj);
                                        }
                                    }
                                }).setPositiveButton(android.R.string.ok, (dialog1, which) -> updateSizes(main_position, mInquiryId, list, product_group_id, jsonArray[0]))
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    }
                    else {
                        DialogUtil.dismissProgressDialog();
                    }

                }
                else {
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

    private JSONArray getSizeData(List<InquiryOrderDetail.SizesQuantity> list) {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("product_size_id", list.get(i).getProductSizeId());
                obj.put("size_id", String.valueOf(list.get(i).getSizeId()));
                obj.put("qty", list.get(i).getQuantity());
                obj.put("sqft_rate", list.get(i).getSqftRate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(obj);
        }

        return jsonArray;
    }

    /**
     * Sends action updateorderitem, the inquiry id and the data array as one JSON string body. On
     * success it refetches only the row at position through loadData.
     */
    private void updateSizes(final int position, String mInquiryId, List<InquiryOrderDetail.SizesQuantity> list, String product_group_id, JSONArray jsonArray) {
        JSONObject jsonParam = new JSONObject();

        try {
            // On a fresh JSONObject, accumulate stores each key exactly as put would, since no key
            // repeats here.
            jsonParam.accumulate("auth_token", AppSetting.getString(this, "auth_token", ""));
            jsonParam.accumulate("action", "updateorderitem");
            jsonParam.accumulate("inquiry_id", mInquiryId);
            jsonParam.accumulate("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        ApiClient.getApiService().updateCartSizes(jsonParam.toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    BaseResponse mResponse = response.body();
                    if (Util.isAuthenticationError(activity, mResponse.getResponseCode())) {
                        return;
                    }
                    // On success the row is refetched instead of being updated from this reply,
                    // because a BaseResponse carries no row data.
                    if (response.body().getSuccess()) {

                        loadData(position);

                    } else {

                        DialogUtil.dismissProgressDialog();

                        // Failures reported by the server appear as a dialog whose title is the
                        // error text, which the user must dismiss with OK.
                        new AlertDialog.Builder(activity)
                                .setTitle(response.body().getError())
                                .setPositiveButton("OK", (dialog, which) -> {
                                    dialog.dismiss();
                                }).show();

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
     * Seeds the selection with the row's current toppings under the value_added_process group,
     * then opens the bottom sheet at tab index. The form groups are fetched only on the first
     * call; after that their selected marks are cleared and the stored list is reused.
     */
    @Override
    public void onToppingAdd(final int position, final int index, final String mInquiryId, List<Toppings> toppings) {

        if (mFilters == null) {
            mFilters = new HashMap<>();
        }
        // Cleared so choices from a previously edited row never carry into this one.
        mFilters.clear();

        HashSet<String> selectedIds = new HashSet<>();
        for (int i = 0; i < toppings.size(); i++) {
            selectedIds.add(toppings.get(i).getId());
        }
        // Only the process group is seeded from the row, so the plywood group always starts with
        // no choices.
        mFilters.put("value_added_process", selectedIds);

        // The first call fetches the form, and the sheet opens only after a successful reply. On
        // failure or an error reply no sheet appears.
        if (mainDataList == null) {
            DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

            HashMap<String, Object> params = new HashMap<>();
            params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
            params.put("action", "get_quotation_form");
            params.put("user_type", AppSetting.getString(activity, "user_type", ""));
            params.put("type_id", AppSetting.getString(activity, "user_id", ""));

            ApiClient.getApiService().apiFilters(params).enqueue(new Callback<Filters>() {
                @Override
                public void onResponse(Call<Filters> call, Response<Filters> response) {

                    DialogUtil.dismissProgressDialog();

                    if (response.isSuccessful() && response.body() != null) {

                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }

                        if (response.body().getSuccess()) {
                            mainDataList = response.body().getData();
                            openBottomSheet(position, index, mInquiryId);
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
            // Every mark is cleared because openBottomSheet only ever sets marks to true. Without
            // this, options chosen for an earlier row would still show as selected.
            for (int i = 0; i < mainDataList.size(); i++) {
                for (int j = 0; j < mainDataList.get(i).getData().size(); j++) {
                    mainDataList.get(i).getData().get(j).setSelected(false);
                }
            }
            openBottomSheet(position, index, mInquiryId);
        }


    }

    /**
     * The adapter passes the toppings that should remain. They replace the value_added_process
     * group and are sent at once, with no sheet shown.
     */
    @Override
    public void onToppingRemove(final int position, final String mInquiryId, List<Toppings> toppings) {
        if (mFilters == null) {
            mFilters = new HashMap<>();
        }
        mFilters.clear();

        HashSet<String> selectedIds = new HashSet<>();
        for (int i = 0; i < toppings.size(); i++) {
            selectedIds.add(toppings.get(i).getId());
        }
        mFilters.put("value_added_process", selectedIds);
        updateQuotation(position, mInquiryId, mFilters);
    }

    /**
     * Always refetches the form, unlike onToppingAdd, then opens a single-choice list for group
     * head_id with selected_value checked. Nothing opens if the fetch fails.
     */
    @Override
    public void onItemSelect(String mInquiryId, final String head_id, final int position, String title, String selected_value) {

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "get_quotation_form");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));

        ApiClient.getApiService().apiFilters(params).enqueue(new Callback<Filters>() {
            @Override
            public void onResponse(Call<Filters> call, Response<Filters> response) {

                DialogUtil.dismissProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        mainDataList = response.body().getData();

                        openDialog(head_id, title, selected_value, position, mInquiryId);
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
     * Asks the server to add a size to the inquiry item for the product group. On success only row
     * main_position is refetched, while position is not used by the request.
     */
    @Override
    public void onAddSize(final int position, final Object size, final String product_group_id, final String inquiryId, final int main_position) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "add_new_size");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("inquiry_id", inquiryId);
        params.put("product_group_id", product_group_id);
        params.put("status", "3");

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        ApiClient.getApiService().addCartSizes(params).enqueue(new Callback<AddCartSizes>() {
            @Override
            public void onResponse(Call<AddCartSizes> call, Response<AddCartSizes> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // Dismissed before the auth check, so an auth failure also leaves no progress
                    // dialog showing.
                    DialogUtil.dismissProgressDialog();

                    AddCartSizes mAddCartSizes = response.body();

                    if (Util.isAuthenticationError(activity, mAddCartSizes.getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        loadData(main_position);
                    }
                    else {
                        DialogUtil.dismissProgressDialog();
                    }
                }
                else {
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
     * Removes one size, identified by productSizeId, from the inquiry item. On success row
     * main_position is refetched through loadData.
     */
    @Override
    public void onDeleteSize(final int position, String productSizeId, String inquiryId, final int main_position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_size");
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("inquiry_id", inquiryId);
        params.put("product_size_id", productSizeId);

        DialogUtil.showProgressDialog(activity, activity.getSupportFragmentManager());

        ApiClient.getApiService().removeCartSizes(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                if (response.isSuccessful() && response.body() != null) {

                    DialogUtil.dismissProgressDialog();

                    if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        loadData(main_position);
                    }
                    else {
                        DialogUtil.dismissProgressDialog();
                    }

                }
                else {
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
     * Sends the row's current size list unchanged, with the same per-entry JSON shape that
     * onQtyEdit builds. The refresh afterwards targets position.
     */
    @Override
    public void onUpdateItem(final int position, String inquiryId, List<InquiryOrderDetail.SizesQuantity> list, String product_group_id) {

        JSONArray[] jsonArray = {new JSONArray()};

        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("product_size_id", list.get(i).getProductSizeId());
                obj.put("size_id", String.valueOf(list.get(i).getSizeId()));
                obj.put("qty", list.get(i).getQuantity());
                obj.put("sqft_rate", String.valueOf(list.get(i).getSqftRate()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray[0].put(obj);
        }

        updateSizes(position, inquiryId, list, product_group_id, jsonArray[0]);
    }


    /**
     * Finds the group whose id equals head_id, lists its option names and checks the option whose
     * id equals selected_value. With no matching option, selectedIndex stays -1 and nothing is
     * checked; with no matching group, the list is empty.
     */
    private void openDialog(String head_id, String head_title, String selected_value, final int position, String mInquiryId) {

        List<String> dataList = new ArrayList<>();
        List<Filters.MainData.Data> finalDataList = new ArrayList<>();
        int selectedIndex = -1;
        for (int i = 0; i < mainDataList.size(); i++) {
            if (mainDataList.get(i).getId().equals(head_id)) {
                finalDataList = mainDataList.get(i).getData();
                for (int j = 0; j < mainDataList.get(i).getData().size(); j++) {
                    dataList.add(mainDataList.get(i).getData().get(j).getName());
                    if (mainDataList.get(i).getData().get(j).getId().equals(selected_value)) {
                        selectedIndex = j;
                    }
                }
            }
        }

        // A new empty map on every open means OK without a tap sends nothing, even if an earlier
        // dialog had a choice.
        mFilters_spn = new HashMap<>();

        String[] array_spinner = dataList.toArray(new String[0]);

        final List<Filters.MainData.Data> finalDataList1 = finalDataList;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
                .setTitle(head_title)
                .setSingleChoiceItems(array_spinner, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (mFilters_spn == null) {
                            mFilters_spn = new HashMap<>();
                        }
                        // Cleared on each tap so only the last tapped option, in group head_id, is
                        // kept.
                        mFilters_spn.clear();
                        HashSet<String> hashSet = new HashSet<>();
                        hashSet.add(finalDataList1.get(which).getId());
                        mFilters_spn.put(head_id, hashSet);
                    }
                }).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The map is empty when the user tapped nothing, and then no update is
                    // requested.
                    if (!mFilters_spn.isEmpty()) {
                        updateQuotation(position, mInquiryId, mFilters_spn);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        alertDialog.show();

    }


    /*
     * 0 => value added process
     * 1 => plywood
     * */
    private void openBottomSheet(final int position, int index, final String mInquiryId) {
        // Marks every option whose id is in mFilters as selected inside mainDataList before the
        // adapter shows it. Marks are only ever set to true here, so stale marks must be cleared
        // beforehand, as onToppingAdd does when reusing the list.
        if (!mFilters.isEmpty()) {
            for (Map.Entry<String, HashSet<String>> entry : mFilters.entrySet()) {

                for (int i = 0; i < mainDataList.size(); i++) {
                    if (entry.getKey().equals(mainDataList.get(i).getId())) {
                        for (String selected_id : entry.getValue()) {
                            for (int k = 0; k < mainDataList.get(i).getData().size(); k++) {
                                if (selected_id.equals(mainDataList.get(i).getData().get(k).getId())) {
                                    mainDataList.get(i).getData().get(k).setSelected(true);
                                    break;
                                }
                            }
                        }
                        // Stops at the first group whose id matches the key; later groups with the
                        // same id are not checked.
                        break;
                    }
                }
            }
        }

        View viewBottomSheet = getLayoutInflater().inflate(R.layout.layout_bottom_sheet_filter2, null);
        // The sheet can be closed by back or by touching outside, and those ways send nothing;
        // only Done sends the selection.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity, R.style.SheetDialog);
        bottomSheetDialog.setContentView(viewBottomSheet);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.show();


        RecyclerView recyclerView = viewBottomSheet.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The shared filter adapter reports each toggle back into mFilters, so the map always
        // mirrors what the sheet shows.
        recyclerView.setAdapter(filterAdapter);


        TextView tv_process = viewBottomSheet.findViewById(R.id.tv_process);
        TextView tv_ply = viewBottomSheet.findViewById(R.id.tv_plywood);
        tv_process.setOnClickListener(view -> {
            try {
                // The process tab allows many choices and the plywood tab only one, so the
                // adapter's choice mode switches with the tab.
                filterAdapter.setSingleChoice(false);
                // get(0) or get(1) throws when the form has fewer groups, and the catch then
                // leaves the tab as it was.
                filterAdapter.updateData(mainDataList.get(0));

                tv_process.setSelected(true);
                tv_ply.setSelected(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        tv_ply.setOnClickListener(view -> {
            try {
                filterAdapter.setSingleChoice(true);
                filterAdapter.updateData(mainDataList.get(1));

                tv_process.setSelected(false);
                tv_ply.setSelected(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });


        // Any index other than 0 opens the sheet on the plywood tab.
        if (index == 0) {
            try {
                filterAdapter.setSingleChoice(false);
                filterAdapter.updateData(mainDataList.get(0));

                tv_process.setSelected(true);
                tv_ply.setSelected(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                filterAdapter.setSingleChoice(true);
                filterAdapter.updateData(mainDataList.get(1));

                tv_process.setSelected(false);
                tv_ply.setSelected(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        viewBottomSheet.findViewById(R.id.tv_done).setOnClickListener(view -> {

            bottomSheetDialog.dismiss();

            // Done sends the whole mFilters, including the seeded process group that the user may
            // have left untouched.
            updateQuotation(position, mInquiryId, mFilters);

        });


    }

    /**
     * Sends the selection map with action updatequation as form_data, a list whose single element
     * is the map. On success the first returned row replaces the adapter row at position; an empty
     * data list changes nothing.
     */
    private void updateQuotation(final int position, String mInquiryId, HashMap<String, HashSet<String>> filters) {

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "updatequation");
        params.put("inquiry_id", mInquiryId);
        List<HashMap<String, HashSet<String>>> dataList = new ArrayList<>();
        if (!filters.isEmpty()) {
            for (Map.Entry<String, HashSet<String>> entry : filters.entrySet()) {

            }
        }
        // For example, a map of value_added_process to ids a and b is logged by Gson as form_data
        // [{"value_added_process":["a","b"]}].
        dataList.add(filters);

        params.put("form_data", dataList);

        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("auth_token");
        Log.d(TAG, "updateQuotation: " + mGson.toJson(logParams));

        ApiClient.getApiService().apiUpdateQuotation2(params).enqueue(new Callback<InquiryOrderDetail>() {
            @Override
            public void onResponse(Call<InquiryOrderDetail> call, Response<InquiryOrderDetail> response) {

                DialogUtil.dismissProgressDialog();

                if (response.isSuccessful() && response.body() != null) {

                    // Any exception while reading the reply is only printed, leaving the row as it
                    // was.
                    try {

                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }

                        if (response.body().getSuccess()) {
                            if (response.body().getData().size() > 0) {
                                mAdapter.updateItem(position, response.body().getData().get(0));
                            }
                        } else {
                            Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<InquiryOrderDetail> call, Throwable t) {

                t.printStackTrace();

                DialogUtil.dismissProgressDialog();
            }
        });
    }

}
