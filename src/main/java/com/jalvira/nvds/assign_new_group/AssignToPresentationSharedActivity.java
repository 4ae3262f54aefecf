/*
 * Shows the shared collections in a searchable list and, when products were passed in, adds them
 * to the chosen shared collection. Views and listeners are bound in onCreate, then bound again
 * with a fresh adapter on each onResume, which also reloads the list. Searches and the clear icon
 * go through getdata_shared_presentation, and its replies arrive in the OnCompleteListener
 * callbacks. No scroll listener is added and pageIndex only ever holds 0, so only the first
 * MAX_ITEM rows are fetched. The Assign button copies Share's current shared id into its final
 * field.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.jalvira.nvds.assign_new_group.Adpter.Assign_to_shared_presentation_adpter;
import com.jalvira.nvds.assign_new_group.model.Assign_shared_presentation;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignToPresentationSharedActivity extends AppCompatActivity implements OnCompleteListener {
    private AppCompatActivity activity = this;
    private EditText fdis_edtSearchProduct;
    private RecyclerView rv_achitect_list;
    private TextView tv_noData,txt_add_new_presentation,txt_assign;
    private ImageView txt_close;
    /**
     * Starts empty and only ever receives trimmed text, so the length() call in
     * getdata_shared_presentation always has a string.
     */
    private String searchText = "";
    /**
     * This class only ever assigns 0 here, so every request asks for the first page.
     */
    private int pageIndex = 0;
    /**
     * Static page size shared by all instances and reset to 10 on each onResume. With no further
     * paging, it caps how many collections the list can hold.
     */
    private static int MAX_ITEM = 10;
    private boolean isLoading = true;
    private boolean moreItemLoad = true;
    private boolean isSearch;
    /**
     * Product ids from the starting intent; null when the caller passed none, which turns the
     * Assign button into a plain pick-and-close.
     */
    private ArrayList<Integer> Array_id = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_presentation);

        Bundle bundle = getIntent().getExtras();
        // Several callers start this picker without extras; the list is then null, as it is when
        // the "product_id" key is absent.
        Array_id = getIntent().getIntegerArrayListExtra("product_id");
        initview();
    }

    /**
     * Looks up the views, binds the buttons and search box, and installs a new empty adapter. Rows
     * reappear only after the next reply.
     */
    private void initview() {
        txt_close = findViewById(R.id.txt_close);
        fdis_edtSearchProduct = findViewById(R.id.fdis_edtSearchProduct);
        rv_achitect_list = findViewById(R.id.rv_achitect_list);
        tv_noData = findViewById(R.id.tv_noData);
        txt_assign = findViewById(R.id.txt_assign);

        txt_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied before the null check, so the pick is recorded even when the screen just
                // closes. The inner task posts the current id, not this copy.
                Share.assign_presentation_share_id_final=Share.assign_presentation_share_id;
                // Started without products, this screen only picks the collection: the caller
                // sends its own products with the pick, so nothing is sent from here.
                if (Array_id == null) {
                    finish();
                    return;
                }
                new AlertDialog.Builder(AssignToPresentationSharedActivity.this)
                        .setPositiveButton("OK", (dialog, which) -> {
                            // The network is checked only after confirmation. Without a connection
                            // nothing is sent and the screen stays open.
                            if (Share.isNetworkAvaliable(activity)) {
                                new AssignToPresentationSharedActivity.HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                            } else {
                                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        }).setTitle("Assign Collection")
                        .setMessage("Are you sure you want assign to this collection?")
                        .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).show();
            }
        });

        txt_add_new_presentation=findViewById(R.id.txt_add_new_presentation);
        txt_add_new_presentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create screen; when the user returns, onResume reloads the list, so a
                // new collection appears.
                Intent intent = new Intent(activity, AssignAddNewPresentationActivity.class);
                startActivity(intent);
            }
        });

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fdis_edtSearchProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand icon. A release at or past
                    // its left edge clears the search. Example: right edge 1000 and icon width 60
                    // means a raw x of 940 or more.
                    if (event.getRawX() >= (fdis_edtSearchProduct.getRight() - fdis_edtSearchProduct.getCompoundDrawables()[2].getBounds().width())) {
                        fdis_edtSearchProduct.setText(null);
                        fdis_edtSearchProduct.clearFocus();
                        // The clear path leaves pageIndex alone, which is still 0, and reloads
                        // with an empty search, even if the box was already empty.
                        searchText = "";
                        getdata_shared_presentation();
                        return true;
                    }
                }
                return false;
            }
        });

        fdis_edtSearchProduct.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard search or done action, or a hardware Enter key-down, submits.
                // Anything else returns false for default handling.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String searchTextTemp = fdis_edtSearchProduct.getText().toString().trim();
                    // The comparison ignores case, so a change in letter case alone does not
                    // reload; the same text only hides the keyboard.
                    if (searchText == null || (!searchText.equalsIgnoreCase(searchTextTemp))) {
                        CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                        searchText = searchTextTemp;
                        pageIndex = 0;
                        getdata_shared_presentation();
                    } else {
                        CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                    }
                    return true;
                }
                return false;
            }
        });
        initLayoutManager();
    }

    private void initLayoutManager() {
        // No scroll listener is attached, so rows past the first page are never requested.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_achitect_list.setLayoutManager(layoutManager);
        rv_achitect_list.setAdapter(new Assign_to_shared_presentation_adpter(activity));
    }

    /**
     * Sends one request for the current searchText. The reply returns with
     * REQUEST_CODE_GET_SHARED_PRESENTATION_DROP_DOWN_LIST, and the progress dialog stays up until
     * a callback dismisses it.
     */
    private void getdata_shared_presentation() {
        // Writes the search text to logcat at error level on every request.
        Log.e("TAG", "searchText---->" + searchText);
        if (searchText.length() > 0) {
            isSearch = true;
        }
        isLoading = true;
        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("auth_token", AppSetting.getString(activity, "auth_token", "")));
        data.add(new NameValuePair("action", "get_shared_presentation_dropdown_list"));
        data.add(new NameValuePair("search", searchText));
        data.add(new NameValuePair("dealer_id", AppSetting.getString(activity, "user_id", "")));
        // Always 0 here; see pageIndex.
        data.add(new NameValuePair("start_index", pageIndex));
        data.add(new NameValuePair("page_size", MAX_ITEM));
        CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        new FormHttpCaller(activity, WsUrl.Base_URL, APIType.METHOD_POST, data, WsRequestCode.REQUEST_CODE_GET_SHARED_PRESENTATION_DROP_DOWN_LIST, new ResponseHandler(this)).execute();
    }

    @Override
    protected void onResume() {
        // Resets paging and the page size, rebinds the views with a new empty adapter, and reloads
        // while keeping the current searchText.
        super.onResume();
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_shared_presentation();
    }

    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_GET_SHARED_PRESENTATION_DROP_DOWN_LIST) {
            // Every reply replaces the whole list, since there is only ever one page.
            Assign_shared_presentation shared = (Assign_shared_presentation) response;
            Assign_to_shared_presentation_adpter adapter = (Assign_to_shared_presentation_adpter) rv_achitect_list.getAdapter();
            if (adapter != null)
                adapter.setAllItems(shared.getData());
            // Example: an empty data list leaves getItemCount at 0, so the no-data text replaces
            // the list; any rows reverse that.
            if (adapter.getItemCount() <= 0) {
                tv_noData.setVisibility(View.VISIBLE);
                rv_achitect_list.setVisibility(View.GONE);
            } else {
                tv_noData.setVisibility(View.GONE);
                rv_achitect_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailComplete(Object response, int requestCode) {
        // For failures other than authentication, shows the server's error text, or its message
        // when error is empty, then switches to the no-data view.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) response;
        if (!Util.isAuthenticationError(activity, vo.getStatus_code())) {

            Toast.makeText(this,vo.getError().length()>0?vo.getError():vo.getMessage(),Toast.LENGTH_SHORT).show();
            tv_noData.setVisibility(View.VISIBLE);
            rv_achitect_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object response) {
        // Releases the loading flag and shows the exception message carried in the BaseVo; the
        // list keeps its rows.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) response;
        Toast.makeText(activity, vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the product ids to the chosen shared collection off the main thread and shows the
     * server's answer in a dialog. error holds that text for both outcomes, and get_responce marks
     * success.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        ArrayList<String> array_presentation_ids = new ArrayList<>();
        String error;
        Boolean get_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            InputStream inputStream = null;
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "add_to_presentation");
                jsonObject.accumulate("product_group_id", Array_id);
                // master_presentation_id is sent empty because the target is a shared collection.
                // The shared id is read from Share's current field when the task runs, not from
                // the final copy the Assign button made.
                jsonObject.accumulate("master_presentation_id", "");
                jsonObject.accumulate("shared_presentation_id", Share.assign_presentation_share_id);
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject_auth = new JSONObject(result);
                    // The code compares response_code as a string; getString turns a numeric 200
                    // into "200", so both forms match.
                    if (jsonObject_auth.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject_auth.getString("data");
                    } else {
                        error = jsonObject_auth.getString("error");
                    }
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Any JSON or I/O failure falls back to the generic error text and leaves
                // get_responce false.
                error = getString(R.string.err_something_went_wrong);
            } finally {
                // Runs on every path, so the client's connections are released whether the call
                // succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();
            // On success, OK closes this screen. On failure, OK only dismisses the dialog, leaving
            // the user free to try again.
            if (get_responce) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(error);
                alert.setNegativeButton("OK", (dialog, which) -> finish());
                alert.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }
    }
}
