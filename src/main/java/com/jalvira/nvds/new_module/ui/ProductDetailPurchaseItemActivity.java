/*
 * Shows a swipeable full-screen gallery of purchase items that the previous screen hands over
 * through the static Constant.purchaseItemOrderDataList, starting at an index taken from the
 * intent. purchaseItemOrderDataList backs the pager. Each page change rewrites the title, name and
 * quantity texts. Reaching the last page either fetches the next page of gallery data through
 * Retrofit or, once no more data is expected, appends the list to itself so swiping can go on. The
 * more dialog first fills the id lists from the current item; its actions then read them to open
 * the presentation and architect screens, or to post JSON requests with AsyncTasks to
 * WsUrl.Base_URL.
 */
package com.jalvira.nvds.new_module.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.model.PurchaseItemNew;
import com.jalvira.nvds.new_module.model.PurchaseItemOrderData;
import com.jalvira.nvds.publicApp.utils.AppUtils;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ProductDetailPurchaseItemActivity extends AppCompatActivity implements View.OnClickListener, OnCompleteListener {

    /**
     * Number of orders requested per fetch. It counts outer Datum entries, not images, so a reply
     * with fewer than this many orders marks the end of the server data.
     */
    private static final int PAGE_SIZE = 5;
    private static final String TAG = "ProductDetailPurchaseIt";
    /**
     * Request code for PurchaseItemProductInfoActivity. An OK result from it is passed on to this
     * screen's caller, and this screen closes.
     */
    private final int CODE_EDIT_PRODUCT_INFO = 257;
    /**
     * Only compared in onActivityResult, where an OK result rebuilds this activity.
     */
    private static final int CODE_PRODUCT_CART = 258;
    private TextView tvProductNumber;
    private TextView tvQty;
    private boolean isDealer = true;
    /**
     * This activity's own instance, used as the Context for dialogs, intents, settings reads and
     * both AsyncTasks.
     */
    private Activity activity = ProductDetailPurchaseItemActivity.this;
    private TextView tvToolBarTitle;
    private TextView mTvCartCount;
    private ViewPager viewPager;
    /**
     * Pager data. onCreate fills it from Constant, and arrangeList or repeatData only ever append
     * to it, so an index read from viewPager.getCurrentItem stays valid.
     */
    private List<PurchaseItemOrderData> purchaseItemOrderDataList = new ArrayList<>();
    private ImagesAdapter mImagesAdapter;
    /**
     * Holds the group id of the item the more menu opened on. It is sent to
     * ArchitectAssignActivity as "group_id" and, through its toString, as product_group_id in the
     * presentation request.
     */
    private ArrayList<Integer> idsList = new ArrayList<Integer>();
    /**
     * Holds the product id of the same item, sent to ArchitectAssignActivity as "product_id".
     */
    private ArrayList<Integer> productIdsList = new ArrayList<Integer>();
    private Dialog mDialog;
    /**
     * Index of the first page shown, from the "product_data_position" extra, default 0.
     */
    private int position = 0;
    /**
     * Sent as start_index on the next fetch. It is incremented after every successful reply that
     * passes the authentication check, whatever the reply's success flag says.
     */
    private int pageIndex = 0;
    /**
     * Latest gallery request, kept so onDestroy can cancel a request still pending when the screen
     * closes.
     */
    private Call<PurchaseItemNew> mCall;
    /**
     * Stays true until a reply has fewer than PAGE_SIZE orders, reports no success, or the request
     * fails. After that, reaching the end repeats the list instead of fetching.
     */
    private boolean needMoreData = true;
    private ArrayList<Integer> assignProductGroupIdList = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_purchase_item);

        try {
            position = getIntent().getIntExtra("product_data_position", 0);
            pageIndex = getIntent().getIntExtra("product_page_index", 0);

            // Copying and then clearing the shared static list makes this screen hold its own
            // copy, and a later reader of Constant starts from empty.
            purchaseItemOrderDataList.clear();
            Log.d(TAG, "onCreate: " + pageIndex);
            purchaseItemOrderDataList.addAll(Constant.purchaseItemOrderDataList);
            Constant.purchaseItemOrderDataList.clear();
            // This holds the group id of the item the screen opened on. The more menu replaces it
            // with the item showing when the menu opens, which both presentation pickers send.
            assignProductGroupIdList.add(Integer.valueOf(purchaseItemOrderDataList.get(position).getProductGroupId()));
        } catch (Exception e) {
            // A handed-over list that is empty, or a position past its end, throws here. The view
            // setup below still runs, but initDefaultValue then fails the same way and is caught
            // by the second block.
            e.printStackTrace();
        }

        try {
            // initView must come first, because initDefaultValue writes into the text views it
            // looks up.
            initView();
            initDefaultValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCall != null) {
            mCall.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_PRODUCT_CART) {
            if (resultCode == RESULT_OK) {
                // recreate reruns onCreate, which reads the intent extras and
                // Constant.purchaseItemOrderDataList again.
                recreate();
            }
        } else if (requestCode == CODE_EDIT_PRODUCT_INFO) {
            if (resultCode == RESULT_OK) {
                // Forwards the edit's success to this screen's caller before closing, so the
                // caller gets the OK result.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
        mTvCartCount = (TextView) findViewById(R.id.actionbar_notifcation_textview);
        tvProductNumber = (TextView) findViewById(R.id.tvProductNumber);
        tvQty = (TextView) findViewById(R.id.tv_qty);

        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.tvProductInfo).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            try {
                ArrayList<ShareImageData> shareImageDataArrayList = new ArrayList<ShareImageData>();

                // Shares only the page currently showing, as a one-element list.
                PurchaseItemOrderData purchaseItemOrderData = purchaseItemOrderDataList.get(viewPager.getCurrentItem());

                // Each entry carries the original image, the commercial name and the total
                // quantity converted to a string.
                shareImageDataArrayList.add(new ShareImageData(purchaseItemOrderData.getImageOriginal(), purchaseItemOrderData.getCommercialName(), String.valueOf(purchaseItemOrderData.getTotalQty())));

                Intent intent = new Intent(activity, ShareMultipleImageActivity.class);
                intent.putParcelableArrayListExtra("ImageData", shareImageDataArrayList);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        if (AppSetting.getString(ProductDetailPurchaseItemActivity.this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            isDealer = false;

            Gson gson = new Gson();
            String json = AppSetting.getString(ProductDetailPurchaseItemActivity.this, "hashmap_subuser_right", "");
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Gson turns JSON strings into String and JSON numbers into Double in an Object-valued
            // map. So only a string "0" hides the menu below, while any other value shows it.
            HashMap<String, Object> map = gson.fromJson(json, type);

            // Right "207" controls whether the "more" menu is shown to sub users
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey().equals("207")) {
                    if (entry.getValue().equals("0")) {
                        findViewById(R.id.imgMore).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.imgMore).setVisibility(View.VISIBLE);
                    }
                    // If key "207" is absent, the menu keeps the visibility set in the layout.
                    break;
                }
            }
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mImagesAdapter = new ImagesAdapter(activity);

        viewPager.setAdapter(mImagesAdapter);
        // The adapter must be set before jumping to the start page. The listener is attached only
        // afterwards, so this jump does not fire onPageSelected, and the first page's texts come
        // from initDefaultValue instead.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Same text format as initDefaultValue, applied to the newly selected page.
                tvToolBarTitle.setText("Photo No. #" + purchaseItemOrderDataList.get(position).getImageOriginal());
                tvProductNumber.setText(purchaseItemOrderDataList.get(position).getCommercialName());
                tvQty.setText("QTY: " + purchaseItemOrderDataList.get(position).getTotalQty() + " Sheets");

                if (needMoreData) {
                    // Fires on the last index. For example, with 5 items, selecting index 4 gives
                    // 4 >= 4, so more data is requested.
                    if (position >= purchaseItemOrderDataList.size() - 1) {
                        //load data
                        loadMoreData();
                    }
                } else {
                    if (position >= purchaseItemOrderDataList.size() - 1) {
                        //repeat data
                        repeatData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void repeatData() {
        // Appends the list to itself, so each call doubles its length: 6 items become 12, and
        // index 6 is the same object as index 0. ArrayList copies the argument to an array first,
        // so adding a list to itself is well defined.
        purchaseItemOrderDataList.addAll(purchaseItemOrderDataList);
        mImagesAdapter.notifyDataSetChanged();
    }

    private void loadMoreData() {
        // type_id and dealer_id both carry the stored user_id, and start_index carries the page
        // counter.
        AppUtils.hideKeyboard(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "getPurchaseItemGallery");
        map.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        map.put("user_type", AppSetting.getString(activity, "user_type", ""));
        map.put("type_id", AppSetting.getString(activity, "user_id", ""));
        map.put("start_index", pageIndex);
        map.put("page_size", PAGE_SIZE);
        map.put("date", "");
        map.put("dealer_id", AppSetting.getString(activity, "user_id", ""));

        // The progress dialog shown here is dismissed in both callbacks.
        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());

        mCall = ApiClient.getApiService().getPurchaseItemGallery(map);
        mCall.enqueue(new retrofit2.Callback<PurchaseItemNew>() {
            @Override
            public void onResponse(Call<PurchaseItemNew> call, Response<PurchaseItemNew> response) {
                DialogUtil.dismissProgressDialog();
                // A failed HTTP status or an empty body only closes the dialog. needMoreData stays
                // true, so the next arrival at the last page asks again.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // When Util reports an authentication error, the callback returns before
                        // pageIndex or the list change.
                        if (Util.isAuthenticationError(activity, response.body().getResponseCode())) {
                            return;
                        }

                        pageIndex++;
                        if (response.body().getSuccess()) {
                            // For example, 3 orders against a page size of 5 marks this as the
                            // last page. Those 3 orders are still appended below.
                            if (response.body().getData().size() < PAGE_SIZE) {
                                needMoreData = false;
                            }
                            arrangeList(pageIndex, response.body().getData());
                        } else {
                            // A reply that reports no success ends fetching, and the current items
                            // are repeated instead.
                            needMoreData = false;
                            repeatData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PurchaseItemNew> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();

                // A transport failure also ends fetching for good, and the current items are
                // repeated.
                needMoreData = false;
                repeatData();
            }
        });
    }

    /**
     * Flattens each order's inner item list into pages in reply order, stamping every item with
     * its order's id. Two orders holding 2 and 3 items therefore add 5 pages, and
     * notifyDataSetChanged lets the adapter's count pick them up.
     */
    private void arrangeList(int pageIndex, List<PurchaseItemNew.Datum> data) {
        List<PurchaseItemOrderData> purchaseItemOrderData = new ArrayList<>();

        for (PurchaseItemNew.Datum datum : data) {
            for (PurchaseItemOrderData purchaseItemOrderData1 : datum.getData()) {
                purchaseItemOrderData1.setOrderId(datum.getOrderId());
                purchaseItemOrderData.add(purchaseItemOrderData1);
            }
        }

        purchaseItemOrderDataList.addAll(purchaseItemOrderData);
        mImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the texts for the start page, since the pager listener is not triggered for it.
     */
    private void initDefaultValue() {
        tvToolBarTitle.setText("Photo No. #" + purchaseItemOrderDataList.get(position).getImageOriginal());
        tvProductNumber.setText(purchaseItemOrderDataList.get(position).getCommercialName());
        tvQty.setText("QTY: " + purchaseItemOrderDataList.get(position).getTotalQty() + " Sheets");
    }

    private void openMoreDialog(PurchaseItemOrderData purchaseItemOrderData) {
        // Resets all three id lists to exactly the item passed in, so every action in the dialogs
        // below works on that single item.
        idsList.clear();
        productIdsList.clear();
        idsList.add(Integer.valueOf(purchaseItemOrderData.getGroupId()));
        productIdsList.add(Integer.valueOf(purchaseItemOrderData.getProductId()));
        assignProductGroupIdList.clear();
        assignProductGroupIdList.add(Integer.valueOf(purchaseItemOrderData.getProductGroupId()));

        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_more_purchase_item);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // The dialog closes with the back key or its cancel action, but not by a touch outside it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.show();

        mDialog.findViewById(R.id.txt_cencel).setOnClickListener(v -> {
            mDialog.dismiss();
        });

        mDialog.findViewById(R.id.txt_add_to_presentation).setOnClickListener(v -> {
            mDialog.dismiss();
            // The confirm request reads only the two _final ids, so clearing them here means any
            // presentation not chosen in this round is sent empty.
            Share.assign_presentation_share_id_final = "";
            Share.assign_presentation_master_id_final = "";
            Share.assign_presentation_share_id = "";
            Share.assign_presentation_master_id = "";
            final Dialog dlg = new Dialog(activity);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.dlg_which_assign_presentation);
            if (dlg.getWindow() != null) {
                dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(true);
            dlg.show();

            dlg.findViewById(R.id.txt_cancle).setOnClickListener(v1 -> {
                dlg.dismiss();
            });
            dlg.findViewById(R.id.txt_master_presentation).setOnClickListener(v12 -> {
                dlg.dismiss();
                Intent intent = new Intent(activity, AssignToPresentationMasterActivity.class);
                // Both presentation pickers receive the product group id list under the key
                // "product_id".
                intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                startActivity(intent);
            });
            dlg.findViewById(R.id.txt_shared_presentation).setOnClickListener(v13 -> {
                dlg.dismiss();
                Intent intent = new Intent(activity, AssignToPresentationSharedActivity.class);
                intent.putIntegerArrayListExtra("product_id", assignProductGroupIdList);
                startActivity(intent);
            });
            dlg.findViewById(R.id.txt_confirm).setOnClickListener(v14 -> {
                dlg.dismiss();
                // The assign request runs only when Share reports a network connection. Otherwise
                // a toast is shown and nothing is sent.
                if (Share.isNetworkAvaliable(activity)) {
                    new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(activity, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            });
        });
        mDialog.findViewById(R.id.txt_assign_to_architect).setOnClickListener(v -> {
            mDialog.dismiss();
            // Empties the shared sub-user selection before ArchitectAssignActivity opens.
            Share.array_assign_sub_user.clear();
            Intent intent = new Intent(activity, ArchitectAssignActivity.class);
            intent.putIntegerArrayListExtra("group_id", idsList);
            intent.putIntegerArrayListExtra("product_id", productIdsList);
            startActivity(intent);
        });
        mDialog.findViewById(R.id.tv_delete).setOnClickListener(v -> {
            final Dialog dlg = new Dialog(activity);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.setContentView(R.layout.dlg_delete_purchase_history_item);
            dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dlg.setCanceledOnTouchOutside(false);
            // The delete confirmation ignores the back key and outside touches, so only its two
            // buttons close it.
            dlg.setCancelable(false);
            dlg.show();

            dlg.findViewById(R.id.txt_cancle).setOnClickListener(v1 -> {
                dlg.dismiss();
            });
            dlg.findViewById(R.id.txt_delete_confirm).setOnClickListener(v12 -> {
                dlg.dismiss();
                if (Share.isNetworkAvaliable(activity)) {
                    // The deleted id is read from the current page in the task's onPreExecute.
                    new HttpAsyncTask_delete().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(activity, "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Copies a purchase item into a GroupList.Data by a JSON round trip. Fields whose serialized
     * names match are carried over, and the rest keep GroupList.Data's defaults.
     */
    private GroupList.Data getNewObjectModel(PurchaseItemOrderData pData) {
        Gson gson = new GsonBuilder().create();
        String data;
        data = gson.toJson(pData);
        return gson.fromJson(data, GroupList.Data.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgMore:
                idsList.clear();
                productIdsList.clear();
                // The more menu always acts on the page currently showing.
                openMoreDialog(purchaseItemOrderDataList.get(viewPager.getCurrentItem()));
                break;
            case R.id.tvProductInfo:
                Intent intent = new Intent(activity, PurchaseItemProductInfoActivity.class);
                intent.putExtra("_data", purchaseItemOrderDataList.get(viewPager.getCurrentItem()));
                // Starting for a result lets an OK edit close this screen as well, through
                // onActivityResult.
                startActivityForResult(intent, CODE_EDIT_PRODUCT_INFO);
                break;
        }
    }

    /**
     * Reads the outer list directly. getCount returns its size, so notifyDataSetChanged after an
     * append exposes the new pages.
     */
    private class ImagesAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public ImagesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching, then added to the container by hand below, as
            // PagerAdapter expects instantiateItem to do.
            View itemView = inflater.inflate(R.layout.view_pager_image_item, view, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
            // Loads the big image, showing the placeholder logo until it arrives.
            GlideApp.with(imageView.getContext())
                    .load(purchaseItemOrderDataList.get(position).getImageBig())
                    .placeholder(R.drawable.placeholder_logo)
                    .into(imageView);

            // The captured position makes a tap open the zoom screen for that page's big image,
            // with sharing turned off.
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", purchaseItemOrderDataList.get(position).getImageBig());
                startActivity(intent);
            });

            view.addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return purchaseItemOrderDataList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key object.
            return view == object;
        }
    }

    @Override
    public void onSuccessComplete(Object result, int requestCode) {
        // All three callbacks only close the CommonUtil progress dialog.
        CommonUtil.dismissProgressDialog();

    }

    @Override
    public void onFailComplete(Object errorMessage, int requestCode) {
        CommonUtil.dismissProgressDialog();

    }

    @Override
    public void onError(Object error) {
        CommonUtil.dismissProgressDialog();

    }

    /**
     * Posts the add-to-presentation request off the UI thread, then shows its outcome as an alert.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String>
    {
        /**
         * Set only when response_code is "200". error holds the server's message on success, or
         * its error text otherwise.
         */
        Boolean get_responce = false;
        String error;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(ProductDetailPurchaseItemActivity.this.activity, ProductDetailPurchaseItemActivity.this.getSupportFragmentManager());

        }
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                // On a fresh JSONObject, accumulate stores each key like put, because no key
                // repeats.
                jsonObject1.accumulate("auth_token", AppSetting.getString(ProductDetailPurchaseItemActivity.this.activity, "auth_token", ""));
                jsonObject1.accumulate("action", "add_to_presentation");
                // Sent as the list's string form, for example "[12]", not as a JSON array.
                jsonObject1.accumulate("product_group_id",idsList.toString());
                jsonObject1.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonObject1.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);

                String json = jsonObject1.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    response = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is missing. That exception is
                    // caught below, leaving the flag false and error null.
                    if (jsonObject.getString("response_code").equals("200")) {
                        get_responce = true;
                        error =jsonObject.getString("message");
                    }
                    else
                        error = jsonObject.getString("error");
                }
            } catch (JSONException  | IOException  e) {
                e.printStackTrace();
            }

            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // Both branches show an alert titled with error, so success and failure differ only in
            // which server field supplies the text.
            if(get_responce)
            {
                new AlertDialog.Builder(ProductDetailPurchaseItemActivity.this.activity).setTitle(error)
                        .setPositiveButton(android.R.string.ok, null).create().show();
                // Resets the flag after the success alert.
                get_responce=false;
            }
            else
            {
                new AlertDialog.Builder(ProductDetailPurchaseItemActivity.this.activity).setTitle(error)
                        .setPositiveButton(android.R.string.ok, null).create().show();

            }
        }
    }

    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        /**
         * Built in onPreExecute on the UI thread, so it holds the id of the page showing when the
         * delete was confirmed, for example [345].
         */
        JSONArray jsonarray_id = new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the current page's id before the background work starts.
            jsonarray_id.put(purchaseItemOrderDataList.get(viewPager.getCurrentItem()).getId());
            CommonUtil.showProgressDialog(ProductDetailPurchaseItemActivity.this.activity, ProductDetailPurchaseItemActivity.this.getSupportFragmentManager());

        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(ProductDetailPurchaseItemActivity.this.activity, "auth_token", ""));
                jsonObject1.accumulate("action", "delete_invoiceimage");
                jsonObject1.accumulate("id",jsonarray_id);
                // The user type here is fixed to "dealer", while the gallery fetch sends the
                // stored user_type.
                jsonObject1.accumulate("user_type", "dealer");
                jsonObject1.accumulate("type_id", AppSetting.getString(ProductDetailPurchaseItemActivity.this.activity, "user_id", ""));

                String json = jsonObject1.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    response = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("response_code").equals("200")) {
                        get_responce = true;
                        error =jsonObject.getString("message");
                    }
                    else
                        error = jsonObject.getString("error");
                }
            } catch (JSONException  | IOException  e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if(get_responce)
            {
                // Marks the result OK and leaves the screen, so the caller receives the deletion
                // result.
                ProductDetailPurchaseItemActivity.this.setResult(RESULT_OK);
                onBackPressed();
                get_responce=false;
            }
            else
            {
                // On failure the screen stays open and shows the server's error text as the alert
                // title.
                new AlertDialog.Builder(ProductDetailPurchaseItemActivity.this.activity).setTitle(error)
                        .setPositiveButton(android.R.string.ok, null).create().show();
            }
        }
    }

}
