/*
 * Shows one master collection's details and lets the user remove products from it. onCreate reads
 * prn_id and presentation_id from the intent, builds the views with a three-column grid and, when
 * online, calls getData. getData posts master_presentation_detail through ApiClient and fills the
 * header labels and a MasterDetailAdapter from the typed reply. onItemSelect, the
 * OnItemSelectListener handed to that adapter, takes a position and product group id, posts
 * remove_presentation_product and on success removes that position from array_detail_main, the
 * list the adapter was built with, then refreshes the count label. An AsyncTask sends the same
 * detail request with Apache HttpClient and parses the JSON by hand into fields of this activity.
 */
package com.jalvira.nvds.presentation;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.MasterDetailAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.DeleteItemFromCollection;
import com.jalvira.nvds.new_module.model.MasterPresentationDetail;
import com.jalvira.nvds.presentation.presentation_model.detail_model;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class PresentationMasterDetailActivity extends AppCompatActivity  implements OnItemSelectListener {
    private final String TAG = getClass().getSimpleName();
    private AppCompatActivity activity = PresentationMasterDetailActivity.this;
    private TextView txt_created_by, txt_created_date, txt_title, txt_header, tv_labelItems;
    /**
     * prn_id feeds only the header text; title, no_of_item and created_by are set only by the
     * AsyncTask's parsing.
     */
    private String prn_id = "", title, no_of_item, created_by;
    private RecyclerView recyclerView;
    private List<MasterPresentationDetail.ProductGroupImage> array_detail_main = new ArrayList<>();
    private MasterDetailAdapter adpter;
    /**
     * Starts as the intent value and is replaced by the server's presentation id once getData
     * succeeds; removal requests send whichever value is current.
     */
    private String presentation_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presentation_master_detail);
        try {
            // getStringExtra gives null for a missing extra; string concatenation then shows the
            // header as "Collection Id null".
            prn_id = getIntent().getStringExtra("prn_id");
            presentation_id = getIntent().getStringExtra("presentation_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Views are looked up before the request so the response callback can write into them.
        initView();
        if (Share.isNetworkAvaliable(PresentationMasterDetailActivity.this)) {
            getData();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        findViewById(R.id.img_back_arraow).setOnClickListener(v -> onBackPressed());
        txt_header = findViewById(R.id.txt_header);
        txt_created_date = findViewById(R.id.txt_created_date);
        txt_created_by = findViewById(R.id.txt_created_by);
        txt_title = findViewById(R.id.txt_title);
        tv_labelItems = findViewById(R.id.tv_labelItems);
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns, so items fill rows of three.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        txt_header.setText("Collection Id " + prn_id);
    }

    public void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "master_presentation_detail");
        params.put("auth_token", AppSetting.getString(this, "auth_token", ""));
        params.put("presentation_id", presentation_id);
        Log.e("presentation_id", String.valueOf(presentation_id));

        // Shown here and dismissed in both onResponse and onFailure, so any reply or failure
        // closes it.
        DialogUtil.showProgressDialog(this, getSupportFragmentManager());
        ApiClient.getApiService().apiMasterPresentationDetail(params).enqueue(new Callback<MasterPresentationDetail>() {
            @Override
            public void onResponse(Call<MasterPresentationDetail> call, Response<MasterPresentationDetail> response) {
                DialogUtil.dismissProgressDialog();
                // A non-2xx status or empty body leaves the screen without data and shows no
                // message.
                if (response.isSuccessful() && response.body() != null) {
                    MasterPresentationDetail masterPresentationDetail = response.body();
                    try {

                        if (response.body().getSuccess()) {
                            // When Util.isAuthenticationError returns true the handler stops
                            // before any view is filled.
                            if (Util.isAuthenticationError(PresentationMasterDetailActivity.this, masterPresentationDetail.getResponseCode())) {
                                return;
                            }
                            txt_title.setText(": " + masterPresentationDetail.getData().getPresentationInfo().getPresentationTitle());
                            txt_created_by.setText(": " + masterPresentationDetail.getData().getPresentationInfo().getCreatedBy());
                            txt_created_date.setText(": " + masterPresentationDetail.getData().getPresentationInfo().getCreatedDate());
                            presentation_id = masterPresentationDetail.getData().getPresentationInfo().getPresentationId();
                            // The reply's list is stored as is and passed to the adapter, so
                            // onItemSelect and the adapter work on the same list object.
                            array_detail_main = masterPresentationDetail.getData().getProductGroupImages();
                            // The count comes from the list size: four images give "This
                            // Collection Has (4) Items."
                            tv_labelItems.setText("This Collection Has (" + array_detail_main.size() + ") Items.");
                            adpter = new MasterDetailAdapter(PresentationMasterDetailActivity.this, array_detail_main, PresentationMasterDetailActivity.this, true);
                            recyclerView.setAdapter(adpter);


                        } else {
                            DialogUtil.dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MasterPresentationDetail> call, Throwable t) {
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts the detail request with Apache HttpClient and parses the reply field by field in
     * doInBackground.
     */
    public class GetMasterPresentationDetail_HttpAsyncTask extends AsyncTask<String, Void, String> {
        String error;

        Boolean get_response = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the list the adapter shares before the request, on the main thread, as
            // onPreExecute runs there.
            array_detail_main.clear();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "master_presentation_detail");
                jsonObject.accumulate("presentation_id", presentation_id);


                Log.e("jsonObjectaas", jsonObject.toString());
                String json;
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                Log.d(TAG, "doInBackground: " + jsonObject.toString());
                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    Log.d(TAG, "doInBackground: " + result);
                    JSONObject jObject = new JSONObject(result);
                    // optString yields "" for a missing response_code, so a reply without one is
                    // handled as a failure and its "error" text is kept.
                    if (jObject.optString("response_code").equals("200")) {
                        get_response = true;
                    } else {
                        error = jObject.optString("error");
                    }
                    // data is parsed whatever the code was; a missing data or presentationInfo key
                    // throws JSONException, which is caught below, and the raw body is still
                    // returned.
                    JSONObject jObject_data = jObject.getJSONObject("data");
                    JSONObject json_presentationInfo = jObject_data.getJSONObject("presentationInfo");
                    title = json_presentationInfo.optString("presentation_title");
                    no_of_item = json_presentationInfo.optString("no_of_item");
                    created_by = json_presentationInfo.optString("created_by");
                    JSONArray array_productGroupImages = jObject_data.getJSONArray("productGroupImages");
                    for (int i = 0; i < array_productGroupImages.length(); i++) {
                        JSONObject json_productGroupImage = array_productGroupImages.getJSONObject(i);
                        detail_model detail_model = new detail_model();
                        detail_model.setPresentation_id(json_productGroupImage.optString("presentation_id"));
                        detail_model.setImage_path(json_productGroupImage.optString("image_path"));
                        detail_model.setGroup_id(json_productGroupImage.optString("group_id"));
                        detail_model.setProductname(json_productGroupImage.optString("product_name"));

                        // Each size entry overwrites the model's quantity, so the last one stays:
                        // sizes with quantities 2 and 5 leave 5.
                        JSONArray array_productGroupSizes = json_productGroupImage.getJSONArray("productGroupSizes");
                        if (array_productGroupSizes.length() > 0) {
                            for (int k = 0; k < array_productGroupSizes.length(); k++) {
                                detail_model.setQuantity(array_productGroupSizes.getJSONObject(k).optString("quantity"));
                            }
                        }
                    }


                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_response) {
                // Reset so a later run of this same task object starts from false.
                get_response = false;

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The title is the server's error text, which is null when the request threw
                // before any reply was read.
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();

            }
        }
    }

    @Override
    public void onItemSelect(int position, Object item) {
        // item is sent unchanged as product_group_id; user_type and type_id come from values saved
        // in AppSetting.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "remove_presentation_product");
        params.put("user_type", AppSetting.getString(activity, "user_type", ""));
        params.put("type_id", AppSetting.getString(activity, "user_id", ""));
        params.put("auth_token", AppSetting.getString(activity, "auth_token", ""));
        // After a successful getData this is the id the server returned, not the intent extra.
        params.put("presentation_id", presentation_id);
        params.put("product_group_id", item);

        DialogUtil.showProgressDialog(activity, getSupportFragmentManager());
        ApiClient.getApiService().deleteItemFromCollection(params)
                .enqueue(new Callback<DeleteItemFromCollection>() {
                    @Override
                    public void onResponse(Call<DeleteItemFromCollection> call, Response<DeleteItemFromCollection> response) {
                        DialogUtil.dismissProgressDialog();
                        DeleteItemFromCollection deleteItemFromCollection = null;
                        if (response.isSuccessful() && response.body() != null) {
                            deleteItemFromCollection = response.body();

                            try {
                                if (response.body().getSuccess()) {
                                    if (Util.isAuthenticationError(activity, deleteItemFromCollection.getResponseCode())) {
                                        return;
                                    }

                                    // The same position is removed from the list the adapter
                                    // holds, then the later rows are rebound so their positions
                                    // stay right: removing position 1 of 4 leaves 3 items and
                                    // rebinds from 1 for a count of 3.
                                    array_detail_main.remove(position);
                                    adpter.notifyItemRemoved(position);
                                    adpter.notifyItemRangeChanged(position, array_detail_main.size());
                                    // The label is recomputed from the shrunken list, so four
                                    // items become "This Collection Has (3) Items."
                                    tv_labelItems.setText("This Collection Has (" + array_detail_main.size() + ") Items.");


                                } else {
                                    DialogUtil.dismissProgressDialog();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteItemFromCollection> call, Throwable t) {
                        t.printStackTrace();
                        DialogUtil.dismissProgressDialog();
                    }
                });

    }
}
