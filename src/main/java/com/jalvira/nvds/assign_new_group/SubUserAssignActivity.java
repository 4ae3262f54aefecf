/*
 * Lists a dealer's sub-users one page at a time and submits an assignment of groups to the
 * selected sub-users. onCreate wires the views and requests the first page. FormHttpCaller reports
 * back through onSuccessComplete, onFailComplete or onError, and each of these clears isLoading so
 * the scroll listener can request the next page. pageIndex and moreItemLoad are shared between the
 * scroll listener and these callbacks, and together decide which page comes next and when paging
 * stops. The submit button passes the selection in Share.array_assign_sub_user, plus the group and
 * product id lists from the launching intent, to an AsyncTask that posts JSON and shows the
 * server's reply in a dialog.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.assign_new_group.Adpter.Assign_sub_user_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.User_model_pageindex;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubUserAssignActivity extends AppCompatActivity implements OnCompleteListener {
    private TextView txt_submit;
    private ImageView txt_close;
    private RecyclerView rv_sub_user;
    /**
     * Page number sent as start_index. It counts successful page loads, so requests go 0, 1, 2
     * rather than by item offset.
     */
    private int pageIndex = 0;
    /**
     * Starts true so the scroll listener cannot fire a second request before the first page
     * arrives. It is set true again at each request and cleared by every callback.
     */
    private boolean isLoading = true;
    /**
     * Becomes false once a page returns fewer than MAX_ITEM rows; after that, scrolling no longer
     * requests pages.
     */
    private boolean moreItemLoad = true;
    /**
     * Page size sent with each fetch, and also the threshold used to detect the last page.
     */
    private static int MAX_ITEM = 10;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_sub_user);
        initview();
        // Issues the first page request. initview must run first because the response is delivered
        // to the adapter installed there.
        getdata_sub_user_list();
    }
    private void initview(){
        txt_close = (ImageView) findViewById(R.id.txt_close);
        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_sub_user = (RecyclerView)findViewById(R.id.rv_sub_user);
        initLayoutManager();

        txt_submit = (TextView) findViewById(R.id.txt_submit);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs at least one selected sub-user in the shared list; that list is
                // filled outside this activity.
                if(Share.array_assign_sub_user.size()>0){
                    if (Share.isNetworkAvaliable(SubUserAssignActivity.this)) {
                        new HttpAsyncTask_assign_sub_user_submit().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(SubUserAssignActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(SubUserAssignActivity.this, "Select user.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Pairs the intent's group_id and product_id lists by index into a JSON array of one-entry
     * objects, each keyed by the group id as text. For group_id [5, 7] and product_id [12, 30] it
     * returns [{"5":12},{"7":30}]. The product_id list must be at least as long as group_id, and
     * an empty group_id list yields "[]".
     */
    private String jsonSubuser(){
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<getIntent().getExtras().getIntegerArrayList("group_id").size();i++){
            try {
                JSONObject jsonObject = new JSONObject();
                    jsonObject.put(String.valueOf(getIntent().getExtras().getIntegerArrayList("group_id").get(i)), getIntent().getExtras().getIntegerArrayList("product_id").get(i));

                    jsonArray.put(jsonObject);
                // Logs the growing array on each pass, so the last log line shows the full
                // payload.
                Log.e("TAG", "Submit data::-" + jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonArray.toString();
    }
    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_sub_user.setLayoutManager(layoutManager);
        rv_sub_user.setAdapter(new Assign_sub_user_adpter(this));
        rv_sub_user.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // isLoading blocks overlapping requests while one is in flight, and moreItemLoad
                // stops requests after the final short page.
                if (!isLoading && moreItemLoad) {
                    // Fires when the last row is on screen. With 4 rows visible starting at
                    // position 6 in a list of 10, 4 + 6 = 10 reaches the total and the next page
                    // is fetched.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // End has been reached
                        //Do pagination.. i.e. fetch new data
                        getdata_sub_user_list();
                    }
                }
            }
        });
    }
    private void getdata_sub_user_list() {
        // Set before the request so further scroll events are ignored until a callback clears it.
        isLoading = true;
        List<NameValuePair> param = new ArrayList<>();
        param.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token","")));
        param.add(new NameValuePair("action", "fetch_dealer_sub_user"));
        param.add(new NameValuePair("start_index", pageIndex));
        param.add(new NameValuePair("page_size", MAX_ITEM));

        // This progress dialog is dismissed in whichever of the three callbacks the request ends
        // in.
        CommonUtil.showProgressDialog(this,getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST,
                param, WsRequestCode.REQUEST_CODE_FETCH_DEALER_SUB_USER, new ResponseHandler(this)).execute();    }

    @Override
    public void onSuccessComplete(Object entity, int API) {
        CommonUtil.dismissProgressDialog();
        if (API == WsRequestCode.REQUEST_CODE_FETCH_DEALER_SUB_USER) {
            isLoading = false;
           User_model_pageindex userList_model = (User_model_pageindex) entity;

            // Incremented before the adapter update, so a value of 1 here means the response was
            // the first page.
            pageIndex++;
            // With MAX_ITEM 10, a page of 7 rows marks the end. A full page of 10 leaves paging
            // on, so a list whose length is an exact multiple of 10 needs one more request before
            // the end is detected.
            if (MAX_ITEM > userList_model.getData().size()) {
                moreItemLoad = false;
            }
            Assign_sub_user_adpter adapter = (Assign_sub_user_adpter) rv_sub_user.getAdapter();
            // The first page replaces the adapter's contents through setAllItems; later pages go
            // through setItems.
            if (adapter != null && pageIndex == 1) {

                adapter.setAllItems(userList_model.getData());
            } else if (adapter != null) {
                adapter.setItems(userList_model.getData());
            }
        }
    }

    @Override
    public void onFailComplete(Object entity, int API) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) entity;
        // When Util.isAuthenticationError reports an authentication status, no toast is shown
        // here. Otherwise the server's error text is preferred, and the message is used only if
        // the error is empty.
        if(!Util.isAuthenticationError(this, baseVo.getStatus_code())) {
            String message = "";
            if (baseVo.getError().length() > 0) {
                message = baseVo.getError();
            } else {
                message = baseVo.getMessage();
            }
            Toast.makeText(SubUserAssignActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object entity) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) entity;
        // Shows the message of the exception carried in the BaseVo.
        Toast.makeText(SubUserAssignActivity.this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
    /**
     * Posts the group-to-sub-user assignment off the main thread. doInBackground sets the outcome
     * flag and the dialog text, and onPostExecute reads them on the main thread.
     */
    public class HttpAsyncTask_assign_sub_user_submit extends AsyncTask<String, Void, String> {
        /**
         * True only when the server answered with response_code "200"; any exception or other code
         * leaves it false.
         */
        Boolean add_user_responce = false;
        String ConfirmInquery,error;

        protected void onPreExecute() {
            // The group payload is built on the main thread before the background work starts,
            // since doInBackground only reads ConfirmInquery.
            ConfirmInquery = jsonSubuser();
            super.onPreExecute();
            CommonUtil.showProgressDialog(SubUserAssignActivity.this,getSupportFragmentManager());

        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On success the dialog title is the server's message and OK closes the activity.
            // Otherwise the title is the error text and the activity stays open for another try.
            if (add_user_responce) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SubUserAssignActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SubUserAssignActivity.this);
                builder.setTitle(error);
                builder.setNegativeButton("OK", null);
                builder.show();
            }

        }
        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            InputStream inputStream = null;
            JSONObject jsonObject = new JSONObject();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(strings[0]);

                JSONObject jsonobj = new JSONObject();

                jsonobj.accumulate("auth_token", AppSetting.getString(SubUserAssignActivity.this, "auth_token",""));
                jsonobj.accumulate("action", "group_assign_to_sub_user");
                // The selected ids are sent as the list's toString text. group_id carries the
                // jsonSubuser array as a string value, not as nested JSON.
                jsonobj.accumulate("dealers_sub_user_id",Share.array_assign_sub_user.toString());
                jsonobj.accumulate("group_id", ConfirmInquery);

                String json = jsonobj.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {

                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);
                    // response_code is read as text and compared with "200"; any other value takes
                    // the error field instead.
                    if (jsonObject.getString("response_code").equals("200")) {


                        add_user_responce = true;
                        error=jsonObject.getString("message");


                    } else {
                        add_user_responce = false;
                        error = jsonObject.getString("error");
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
                // Every caught failure replaces the error with the same generic string resource,
                // so the dialog cannot tell them apart.
                error = getString(R.string.err_something_went_wrong);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            } catch (IOException e) {
                e.printStackTrace();
                error = getString(R.string.err_something_went_wrong);
            } finally {
                // Shutting down the connection manager in finally releases this one-off client
                // whether the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }

            // The raw response body is returned, but onPostExecute decides only from the fields
            // set above.
            return result;
        }

    }


}
