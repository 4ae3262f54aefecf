/*
 * Loads the signed-in user's cart from the server, shows it in a RecyclerView, and lets the user
 * remove items, edit or reset item images, update quantities and remarks, and check out. Cart
 * listing, item removal and the form-encoded checkout go through FormHttpCaller with a
 * ResponseHandler, whose results return to onSuccessComplete, onFailComplete or onError keyed by a
 * WsRequestCode. Cart updates, image resets, direct orders and dealer inquiries use Retrofit
 * callbacks from ApiClient, and the non-admin checkout posts raw JSON from
 * HttpAsyncTask_Add_to_cart. Most successful actions end by calling callCartList so the adapter is
 * reloaded from the server, and the "cart_count" setting is rewritten after every list load and
 * checkout. State is shared with other screens through Share.select_edit_page, Share.edit_image,
 * Constant.cart_list and Constant.json_cart_list.
 */
package com.jalvira.nvds.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.listener.YesNoAlertDialogListener;
import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.adapter.CartListAdapter;
import com.jalvira.nvds.adapter.ProductCartListQuantiesAdapter;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsStatusCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.BaseResponse;
import com.jalvira.nvds.new_module.ui.DealerListActivity;
import com.jalvira.nvds.order_form.EditImageOrderFormActivity;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.CartListVo;
import com.jalvira.nvds.vo.CheckOutVo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passed as the listener to CartListAdapter and to each ResponseHandler, so adapter events
 * (delete, image change, image reset) and FormHttpCaller results all arrive in the overridden
 * methods below.
 */
public class CartListActivity extends AppCompatActivity implements OnCompleteListener,
        CartListAdapter.OnCartItemClick, ProductCartListQuantiesAdapter.OnCartQuantityListener,
        DialogInterface.OnDismissListener {

    private static final String TAG = CartListActivity.class.getName();
    /**
     * Request code given to the delete confirmation dialog; its listener ignores it and acts only
     * on the resultCode.
     */
    private static final int DIALOG_REQUEST_CART_DELETE = 101;
    private RecyclerView rvCartList;
    private TextView mGOForm, mCShop, msgTv;
    /**
     * inquiryId, imageName and imagePath hold the item picked in imageChange until ImageAsyncTask
     * has downloaded the image and opened the editor.
     */
    private String remark_des,inquiryId,imageName,imagePath;

    /**
     * Used to round-trip the fetched cart into Constant.json_cart_list and back into fresh objects
     * in onSuccessComplete and onDismiss.
     */
    private Gson mGson;
    /**
     * Alias for the activity, used inside anonymous callbacks where `this` would refer to the
     * callback object.
     */
    private AppCompatActivity activity = this;
    private CartListAdapter cartListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        mGson = new GsonBuilder().create();
        initToolbar();
        initViews();
        // First load of the cart; onResume reloads later only when Share.select_edit_page is set.
        callCartList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so a later resume without a new edit does not fetch
        // the cart again; imageChange also clears it before the editor opens.
        if (Share.select_edit_page){
            Share.select_edit_page = false;
            callCartList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 333 is the request code used when mGOForm starts DealerListActivity for admin dealers;
        // the result carries the chosen dealer's auth_token and type_id, and is_direct_order
        // selects confirmorder or checkout.
        if (requestCode==333){
            if (resultCode==RESULT_OK) {
                String auth_token = data.getStringExtra("auth_token");
                String userId = data.getStringExtra("type_id");
                boolean isDirectOrder = data.getBooleanExtra("is_direct_order",false);
                if (isDirectOrder) {
                    callDirectOrder(auth_token,userId);
                } else {
                    callPlaceInquiry(auth_token,userId);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a "confirmorder" request for the selected dealer, using that dealer's token and id but
     * the logged-in user's user_type. On success the cart is reloaded; when the server reports
     * failure its error is shown in a dialog; on an HTTP error, an empty body or a network failure
     * only the progress dialog is closed.
     */
    private void callDirectOrder(String auth_token,String userId) {
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        // Built from the adapter's current items before the request is queued, so it reflects what
        // the user sees at the moment of the tap.
        String data = getConfirmInquiryData();
        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", auth_token);
        params.put("action", "confirmorder");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", userId);
        params.put("confirm_inquiry", data);

        ApiClient.getApiService().justCallTheApi(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getSuccess()) {
                            callCartList();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Error");
                            builder.setMessage(response.body().getError());
                            builder.setPositiveButton("OK", null);
                            builder.show();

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
    }

    /**
     * Posts a "checkout" body as a JSON string to the dealer inquiry endpoint. If building the
     * JSON throws, the exception is only logged and the request is still sent with the keys added
     * so far. The outcome is handled like callDirectOrder: reload on success, error dialog on a
     * server-side failure.
     */
    private void callPlaceInquiry(String auth_token,String userId) {
        JSONArray data = generateJsonValues();
        String params_data = String.valueOf(data);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        JSONObject json = new JSONObject();
        try {
            json.accumulate("auth_token", auth_token);
            json.accumulate("action", "checkout");
            json.accumulate("user_type", AppSetting.getString(this, "user_type", ""));
            json.accumulate("type_id", userId);
            // The array is embedded as a nested JSON value, so the server receives a real array
            // under required_quantity rather than a quoted string.
            json.accumulate("required_quantity", generateJsonValues());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getApiService().admintypeDealerInquiry(json.toString()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getSuccess()) {
                            callCartList();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Error");
                            builder.setMessage(response.body().getError());
                            builder.setPositiveButton("OK", null);
                            builder.show();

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
    }

    /**
     * Builds one object per cart item, keyed by its inquiry id, whose value is an array of
     * single-entry objects mapping each product size id to 1, regardless of the stored quantity.
     * Example: item "7" with size ids "a" and "b" gives [{"7":[{"a":1},{"b":1}]}]. An empty
     * adapter yields "[]", and a JSONException stops the loop and returns only the items added
     * before it.
     */
    private String getConfirmInquiryData() {
        JSONArray data = new JSONArray();
        try {
            List<CartListVo.DataVo> item = cartListAdapter.getData();
            for (int i=0;i<item.size();i++) {
                JSONArray sub_data = new JSONArray();
                List<CartListVo.DataVo.SizesQuantityVo> sizesQuantity = item.get(i).getSizesQuantity();
                for(int j=0; j<sizesQuantity.size(); j++) {
                    JSONObject sub_json = new JSONObject();
                    sub_json.put(sizesQuantity.get(j).getProductSizeId(),1);
                    sub_data.put(sub_json);
                }
                JSONObject dataParent = new JSONObject();
                dataParent.put(item.get(i).getInquiryId(),sub_data);
                data.put(dataParent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        // The toolbar back arrow closes the screen just like the system back button.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void initViews() {

        rvCartList = (RecyclerView) findViewById(R.id.acl_rvCartLIst);
        msgTv = (TextView) findViewById(R.id.acl_tvCartListMessage);
        rvCartList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        cartListAdapter = new CartListAdapter(this);
        rvCartList.setAdapter(cartListAdapter);

        // Tapping the empty or error message retries loading the cart.
        msgTv.setOnClickListener(view -> {
            callCartList();
        });

        mGOForm = (TextView) findViewById(R.id.acl_tvGOForm);
        mCShop = (TextView) findViewById(R.id.acl_tvContinueShopping);

        // Admin dealers first pick a dealer, with the result handled in onActivityResult under
        // 333; every other user checks out directly through HttpAsyncTask_Add_to_cart. A
        // successful form checkout in onSuccessComplete replaces this listener.
        mGOForm.setOnClickListener(view -> {
            if(Share.isNetworkAvaliable(activity)) {
                String dealer_type = AppSetting.getString(activity,"dealer_type","");
                // A missing dealer_type defaults to "", which takes the direct checkout branch.
                if (dealer_type.equals("admin_dealer")) {
                    startActivityForResult(new Intent(this, DealerListActivity.class),333);
                } else {
                    new HttpAsyncTask_Add_to_cart().execute(WsUrl.Base_URL);
                }
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        mCShop.setOnClickListener(view -> finish());
    }

    /**
     * Requests the cart as form fields built from the stored login settings. The progress dialog
     * shown here is dismissed in onSuccessComplete, onFailComplete or onError, which receive the
     * result under REQUEST_CODE_CART_LIST.
     */
    private void callCartList() {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        params.add(new NameValuePair("action", "cartlist"));
        params.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));

        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_CART_LIST, new ResponseHandler(this)).execute();
    }

    /**
     * Code Started For OrderForm API Call here---
     */
    private void submitForOrderForm() {
        // Form-encoded checkout: required_quantity is sent as the JSON text of generateJsonValues.
        // The result returns under REQUEST_CODE_CHECK_OUT, where a 410 status leads to
        // generateErrorMessage.
        JSONArray data = generateJsonValues();
        String params_data = String.valueOf(data);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        params.add(new NameValuePair("action", "checkout"));
        params.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        params.add(new NameValuePair("required_quantity", params_data));

        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_CHECK_OUT, new ResponseHandler(this)).execute();
    }

    /**
     * Saves one cart item's remark and per-size quantities with an "update_cart" JSON request. On
     * success the cart is reloaded and the server message is toasted; on failure the server error
     * is shown in a dialog. The progress dialog is closed on every path.
     */
    public void updateForOrderForm(CartListVo.DataVo dataVo, String remark_data) {
        JSONArray jsonArray = getSizeData(dataVo.getSizesQuantity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("auth_token", AppSetting.getString(this,"auth_token",""));
            jsonObject.accumulate("action", "update_cart");
            jsonObject.accumulate("user_type", AppSetting.getString(this, "user_type",""));
            jsonObject.accumulate("type_id", AppSetting.getString(this, "user_id",""));
            jsonObject.accumulate("description", remark_data);
            jsonObject.accumulate("inquiry_id", dataVo.getInquiryId());
            jsonObject.accumulate("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs only the size array, not the full request that carries the token.
        Log.e(TAG,"Update_cartAPI"+jsonArray.toString());
        DialogUtil.showProgressDialog(this, getSupportFragmentManager());
        ApiClient.getApiService().updateCart(jsonObject.toString()).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DialogUtil.dismissProgressDialog();
                    // Util.isAuthenticationError gets the response code first; when it returns
                    // true the method stops, with no reload and no toast.
                    if (Util.isAuthenticationError(activity,response.body().getResponseCode())) {
                        return;
                    }
                    if (response.body().getSuccess()) {
                        callCartList();
                        Toast.makeText(activity,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        DialogUtil.dismissProgressDialog();
                        new AlertDialog.Builder(activity)
                                .setPositiveButton("Ok", (dialog, which) ->
                                        dialog.dismiss()).setMessage(response.body().getError()).show();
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
     * Turns each size entry into an object with product_size_id, size_id converted to a string,
     * and qty, keeping list order. For example, size id 5 becomes "size_id":"5". A failed put is
     * logged and the partly filled object is still added.
     */
    private JSONArray getSizeData(List<CartListVo.DataVo.SizesQuantityVo> sizesQuantity) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < sizesQuantity.size(); i++) {
            JSONObject json1 = new JSONObject();
            try {
                json1.put("product_size_id", sizesQuantity.get(i).getProductSizeId());
                json1.put("size_id", String.valueOf(sizesQuantity.get(i).getSize_id()));
                json1.put("qty", sizesQuantity.get(i).getQuantity());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(json1);
        }
        return jsonArray;
    }

    /**
     * Reads the items from the RecyclerView's adapter and builds one object per item: {inquiryId:
     * {"qty":[{productSizeId: quantity}, ...], "remarks": description}}. Example: item "7" with
     * size "a" at quantity 2 and the remark "urgent" gives
     * [{"7":{"qty":[{"a":2}],"remarks":"urgent"}}]. A missing or empty adapter returns an empty
     * array.
     */
    private JSONArray generateJsonValues() {

        CartListAdapter cartListAdapter = (CartListAdapter) rvCartList.getAdapter();
        JSONArray jsonArray = new JSONArray();
        if (cartListAdapter != null && cartListAdapter.getItemCount() > 0) {

            try {

                for (int i = 0; i < cartListAdapter.getItemCount(); i++) {
                    JSONObject json = new JSONObject();

                    CartListVo.DataVo dataVo = cartListAdapter.getItem(i);

                    List<CartListVo.DataVo.SizesQuantityVo> sizesQuantity = dataVo.getSizesQuantity();
                    JSONArray jsonArray1 = new JSONArray();

                    for (int j = 0; j < sizesQuantity.size(); j++) {
                        CartListVo.DataVo.SizesQuantityVo sizesQuantityVo = sizesQuantity.get(j);

                        JSONObject json1 = new JSONObject();
                        // Android's JSONObject.put throws for a null name, so a null size id ends
                        // the loop through the catch below. Items already added stay in the
                        // result.
                        json1.put(sizesQuantityVo.getProductSizeId(), sizesQuantityVo.getQuantity());
                        jsonArray1.put(json1);
                    }
                    JSONObject j = new JSONObject();
                    j.put("qty", jsonArray1);
                    // With org.json, putting a null description removes the key, so an item
                    // without a remark has no "remarks" field.
                    j.put("remarks",dataVo.getDescription());

                    json.put(dataVo.getInquiryId(), j);
                    jsonArray.put(json);
                }
                Log.e("TAG", "checkout-->" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("TAG", "eroer---->" + e.toString());

            }
        }
        return jsonArray;
    }

    private String updateCartValues(CartListVo.DataVo dataVo) {
        try {
            JSONObject json = new JSONObject();
            JSONObject jsonObject = null;

            List<CartListVo.DataVo.SizesQuantityVo> sizesQuantity = dataVo.getSizesQuantity();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < sizesQuantity.size(); i++) {

                CartListVo.DataVo.SizesQuantityVo sizesQuantityVo = sizesQuantity.get(i);
                jsonObject = new JSONObject();
                jsonObject.put(sizesQuantityVo.getProductSizeId(), sizesQuantityVo.getQuantity());

                jsonArray.put(jsonObject);
            }
            json.put(dataVo.getInquiryId(), jsonObject);
            return json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Matches checkout error data to cart items by inquiry id, then matches each item size to the
     * server's sizes by product size id, both compared as case-insensitive strings. For each cart
     * size, every non-matching server size before the match resets it to null, and a match sets
     * the server's message and quantity and stops. Example: server sizes [x, y] and cart size y:
     * first nulls, then y's message. A cart size matching none ends with nulls. The method also
     * closes the progress dialog that onFailComplete kept open for checkout.
     */
    private void generateErrorMessage(List<CheckOutVo.DataVo> checkOutVoData) {
        CustomLogHandler.printVerbose(TAG, "Generate List Error");

        CartListAdapter cartListAdapter = (CartListAdapter) rvCartList.getAdapter();
        for (int i = 0; i < cartListAdapter.getItemCount(); i++) {
            CartListVo.DataVo item = cartListAdapter.getItem(i);
            for (int j = 0; j < checkOutVoData.size(); j++) {
                if (item.getInquiryId().equalsIgnoreCase(String.valueOf(checkOutVoData.get(j).getInquiryId()))) {
                    List<CheckOutVo.DataVo.SizesQuantityVo> sizesQuantity = checkOutVoData.get(j).getSizesQuantity();

                    List<CartListVo.DataVo.SizesQuantityVo> sizesQuantities = item.getSizesQuantity();
                    for (int k = 0; k < sizesQuantities.size(); k++) {
                        final CartListVo.DataVo.SizesQuantityVo sub_item = sizesQuantities.get(k);

                        for (int l = 0; l < sizesQuantity.size(); l++) {

                            CheckOutVo.DataVo.SizesQuantityVo check_sub_item = sizesQuantity.get(l);

                            if (sizesQuantities.get(k).getProductSizeId().equalsIgnoreCase(String.valueOf(check_sub_item.getProductSizeId()))) {
                                cartListAdapter.setUpdateItem(i, k, check_sub_item.getMessage(),String.valueOf(check_sub_item.getQuantity()));
                                break;
                            } else {
                                cartListAdapter.setUpdateItem(i, k, null,null);
                            }
                        }
                    }
                }
            }
        }
        cartListAdapter.notifyDataSetChanged();
        CommonUtil.dismissProgressDialog();
    }
    /**
     * ----------- AsyncTask for checkout API Call --------
     **/

    public class HttpAsyncTask_Add_to_cart extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        @Override
        protected String doInBackground(String... urls) {

            // Stays empty when the response has no content stream, in which case get_responce
            // stays false and error stays unset.
            String result = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                json.accumulate("action", "checkout");
                json.accumulate("user_type", AppSetting.getString(activity, "user_type", ""));
                json.accumulate("type_id", AppSetting.getString(activity, "user_id", ""));
                json.accumulate("required_quantity", generateJsonValues());

                String json_obj = json.toString();
                Log.e("TAG", "object od json---->" + json.opt("required_quantity"));
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json_obj);
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = null;
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobj = new JSONObject(result);
                    // getString throws JSONException when response_code or message is missing, and
                    // the catch below replaces the error with the generic message. The code is
                    // compared as the string "200".
                    String response_code = jobj.getString("response_code");
                    if (response_code.equals("200")) {
                        get_responce = true;
                        // On success the server message is kept in error too, because
                        // onPostExecute shows it as the empty-cart text.
                        error = jobj.getString("message");
                    } else {
                        error = jobj.getString("message");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            // Success clears the adapter, shows the server message in place of the list, hides the
            // order button and sets cart_count to 0; otherwise the error becomes the title of an
            // OK dialog.
            if (get_responce) {
                CartListAdapter cartListAdapter = (CartListAdapter) rvCartList.getAdapter();
                cartListAdapter.setItemClear();

                msgTv.setVisibility(View.VISIBLE);
                msgTv.setText(error);
                rvCartList.setVisibility(View.GONE);
                mGOForm.setVisibility(View.GONE);
                AppSetting.setString(activity, "cart_count", "0");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }
    }

    /**
     * Dispatches FormHttpCaller results by request code; classType is cast to the value object
     * that ResponseHandler parsed for that code, CartListVo for the cart list and BaseVo
     * otherwise.
     */
    @Override
    public void onSuccessComplete(Object classType, int requestCode) {

        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_CART_LIST) {

            CartListVo cartListVo = (CartListVo) classType;

            CartListAdapter adapter = (CartListAdapter) rvCartList.getAdapter();
            // Only a non-empty cart shows the list; an empty one falls through to the message
            // branch.
            if (adapter != null && cartListVo.getData().size() > 0) {
                Log.d(TAG, "onSuccessComplete: " + cartListVo.getData().toString());
                msgTv.setVisibility(View.GONE);
                rvCartList.setVisibility(View.VISIBLE);
                /*Subuser Activation */
                String subuser_right = AppSetting.getString(activity, "user_type", "");
                // For dealer_sub_user, the stored rights map decides whether the order button
                // shows: the entry under key "218" with the string value "0" hides it and any
                // other value shows it. Gson reads JSON numbers in an Object map as Double, so
                // only the string "0" hides it. Without that key the current visibility is kept.
                if (subuser_right.equalsIgnoreCase("dealer_sub_user")) {
                    Gson gson = new Gson();
                    String hashmap_string = AppSetting.getString(activity, "hashmap_subuser_right", "");
                    HashMap<String, Object> hashMap = gson.fromJson(hashmap_string, new TypeToken<HashMap<String, Object>>() {
                    }.getType());

                    for(Map.Entry<String,Object> entry : hashMap.entrySet()) {
                        String key = entry.getKey();
                        if(key.equals("218"))
                            if (entry.getValue().equals("0")) {
                                mGOForm.setVisibility(View.GONE);
                            } else {
                                mGOForm.setVisibility(View.VISIBLE);
                            }
                    }
                } else {
                    mGOForm.setVisibility(View.VISIBLE);
                }

                adapter.setItems(cartListVo.getData());
                // Constant.cart_list is refilled from a JSON copy of the fetched data, so it holds
                // objects separate from those given to the adapter; the JSON string is kept so
                // onDismiss can rebuild the same copies.
                Constant.cart_list.clear();
                Constant.json_cart_list = mGson.toJson(cartListVo.getData());
                try {
                    Constant.cart_list.addAll(mGson.fromJson(Constant.json_cart_list, new TypeToken<List<CartListVo.DataVo>>() {
                    }.getType()));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // cart_count is stored as the adapter's item count after setItems, as a decimal
                // string.
                AppSetting.setString(this, "cart_count", String.valueOf(adapter.getItemCount()));
            } else {
                AppSetting.setString(this, "cart_count", "0");
                String message;
                if (cartListVo.getMessage() != null) {
                    message = cartListVo.getMessage();
                } else {
                    message = cartListVo.getError();
                }
                if (message != null) {
                    msgTv.setText(message);
                }
                msgTv.setVisibility(View.VISIBLE);
                rvCartList.setVisibility(View.GONE);
                mGOForm.setVisibility(View.GONE);
            }
        } else if (requestCode == WsRequestCode.REQUEST_CODE_CART_ITEM_REMOVE) {
            BaseVo baseVo = (BaseVo) classType;
            Toast.makeText(activity, baseVo.getMessage(), Toast.LENGTH_SHORT).show();
            // After a removal the server message is toasted and the whole cart is fetched again,
            // not removed locally.
            callCartList();

        } else if (requestCode == WsRequestCode.REQUEST_CODE_CHECK_OUT) {
            // A successful form checkout clears the list and shows the server message, preferring
            // message over error. The order button becomes "Go Order Form", which returns
            // RESULT_OK to the caller and closes this screen.
            BaseVo baseVo = (BaseVo) classType;
            CartListAdapter adapter = (CartListAdapter) rvCartList.getAdapter();
            adapter.setItemClear();

            String message;
            if (baseVo.getMessage() != null) {
                message = baseVo.getMessage();
            } else {
                message = baseVo.getError();
            }
            if (message != null) {
                msgTv.setText(message);
            }
            msgTv.setVisibility(View.VISIBLE);
            rvCartList.setVisibility(View.GONE);
            mGOForm.setText("Go Order Form");
            mGOForm.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent());
                finish();
            });
            AppSetting.setString(this, "cart_count", "0");
        }
    }

    @Override
    public void onFailComplete(Object classType, int requestCode) {
        // Checkout failures leave the progress dialog open, because the 410 path closes it at the
        // end of generateErrorMessage.
        if (requestCode != WsRequestCode.REQUEST_CODE_CHECK_OUT) {
            CommonUtil.dismissProgressDialog();
        }
        BaseVo baseVo = (BaseVo) classType;
        // Util.isAuthenticationError gets the status code first; when it returns true nothing more
        // is done here.
        if (!Util.isAuthenticationError(this, baseVo.getStatus_code())) {

            if (requestCode == WsRequestCode.REQUEST_CODE_CART_LIST) {
                CartListAdapter adapter = (CartListAdapter) rvCartList.getAdapter();
                // Cleared so stale rows don't remain behind the error. The message shown prefers
                // error, then message, then the generic string.
                if (adapter.getItemCount() > 0) {
                    adapter.clearList();
                }

                String errorMessage;
                if (baseVo.getError() != null) {
                    errorMessage = baseVo.getError();
                } else if (baseVo.getMessage() != null) {
                    errorMessage = baseVo.getMessage();
                } else {
                    errorMessage = getString(R.string.err_something_went_wrong);
                }

                msgTv.setText(errorMessage);
                msgTv.setVisibility(View.VISIBLE);
                rvCartList.setVisibility(View.GONE);
                mGOForm.setVisibility(View.GONE);
                AppSetting.setString(this, "cart_count", "0");
            } else if (requestCode == WsRequestCode.REQUEST_CODE_CHECK_OUT) {
                // A 410 status carries per-item checkout data, and the cast relies on
                // ResponseHandler delivering a CheckOutVo for this request code.
                if (baseVo.getStatus_code() == WsStatusCode.STATUS_CODE_410) {
                    CheckOutVo checkOutVo = (CheckOutVo) baseVo;
                    if (checkOutVo != null) {
                        generateErrorMessage(checkOutVo.getData());
                    } else {
                        Toast.makeText(this, getString(R.string.err_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shows the error when it is non-empty and the message otherwise.
                    Toast.makeText(this, baseVo.getError().length() > 0
                            ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == WsRequestCode.REQUEST_CODE_CART_ITEM_REMOVE) {
                Toast.makeText(this, baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (requestCode == WsRequestCode.REQUEST_CODE_CART_LIST_UPDATE) {
                CommonUtil.dismissProgressDialog();
                Toast.makeText(this, baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(Object classType) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) classType;
        // Transport-level errors arrive here with the exception wrapped in the value object, and
        // its message is toasted.
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the adapter when an item's delete is tapped. A yes/no dialog asks first, and only
     * resultCode 1 sends the removal for the captured inquiry id.
     */
    @Override
    public void onItemClickListener(String inquiryId) {
        CommonUtil.showYesNoDialog(this, null, "Are you sure want to delete product from Cart ?", "Yes", "No", true, DIALOG_REQUEST_CART_DELETE, new YesNoAlertDialogListener() {
            @Override
            public void onYesNoDialogButtonClicked(int requestCode, int resultCode) {
                if (resultCode == 1) {
                    callRemoveCartItem(inquiryId);
                }
            }
        }, getSupportFragmentManager());
    }

    /**
     * Code For Image Change
     */

    @Override
    public void imageChange(String url,String inq_id,String name) {
        // The fields are read later by ImageAsyncTask, so a second call before the first download
        // finishes overwrites them.
        imagePath = url;
        inquiryId = inq_id;
        imageName = name;
        Share.select_edit_page = false;
        new ImageAsyncTask().execute();
    }

    /**
     * Asks the server to reset an item's image ("editing_inquiry_image" with is_reset "1");
     * success reloads the cart so the restored image shows, and a server-side failure toasts its
     * error.
     */
    @Override
    public void resetImage(String inquiry_id) {
        Log.d(TAG, "resetImage: "+inquiry_id);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        HashMap<String, Object> params = new HashMap<>();
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        params.put("action", "editing_inquiry_image");
        params.put("inquiry_id", inquiry_id);
        params.put("is_reset", "1");

        ApiClient.getApiService().justCallTheApi(params).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getSuccess()) {
                            callCartList();
                        } else {
                            Toast.makeText(activity, response.body().getError(), Toast.LENGTH_SHORT).show();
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
    }

    /**
     * Downloads imagePath on a background thread and opens EditImageOrderFormActivity. The bitmap
     * goes through the static Share.edit_image, and only the name and inquiry id travel as extras.
     */
    public class ImageAsyncTask extends AsyncTask<Void,Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imagePath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    // decodeStream returns null when the data cannot be decoded;
                    // try-with-resources closes the stream and finally disconnects.
                    return BitmapFactory.decodeStream(input);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            CommonUtil.dismissProgressDialog();
            // The editor is opened even when the bitmap is null, with Share.edit_image set to
            // null.
            Share.edit_image = bitmap;
            Intent intent = new Intent(activity, EditImageOrderFormActivity.class);
            intent.putExtra("name",imageName);
            intent.putExtra("inq_id",inquiryId);
            startActivity(intent);
        }
    }

    /**
     * Code Started For Remove Cart List API Call here
     */

    private void callRemoveCartItem(String inquiryId) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        params.add(new NameValuePair("action", "removecartitem"));
        params.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", "")));
        params.add(new NameValuePair("type_id", AppSetting.getString(this, "user_id", "")));
        params.add(new NameValuePair("inquiry_id", inquiryId));

        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_CART_ITEM_REMOVE, new ResponseHandler(this)).execute();
    }

    /**
     * Runs when a dialog reporting to this activity is dismissed. It hides the keyboard, rebuilds
     * fresh item objects from the JSON stored on the last successful load, passes them to the
     * adapter's resetdata, and then empties Constant.cart_list.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.hideKeyboard(activity);
        CartListAdapter adapter = (CartListAdapter) rvCartList.getAdapter();

        Constant.cart_list.clear();
        Constant.cart_list.addAll(mGson.fromJson(Constant.json_cart_list, new TypeToken<List<CartListVo.DataVo>>() {
        }.getType()));
        Objects.requireNonNull(adapter).resetdata(Constant.cart_list);
        Constant.cart_list.clear();
    }

    /**
     * Quantity focus changes from the quantity adapter are received but have no effect here.
     */
    @Override
    public void onQuantityFocusChange(int position, String quantity, String productId) {

    }
}
