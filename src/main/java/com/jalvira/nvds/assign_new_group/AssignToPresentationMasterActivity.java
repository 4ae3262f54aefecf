/*
 * Shows a searchable, page-by-page list of master collections and, when products were passed in,
 * adds those products to the chosen collection. Each onResume resets paging, rebuilds the views
 * and adapter, and loads the first page. The search box, its clear icon and the scroll listener
 * all reload through getdata_master_presentation, whose replies arrive in the three
 * OnCompleteListener callbacks. isLoading and moreItemLoad hold back scroll loads between a
 * request and its reply. The Assign button copies Share's current master id into its final field,
 * which the inner task then posts together with the product ids.
 */
package com.jalvira.nvds.assign_new_group;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.jalvira.nvds.assign_new_group.Adpter.Assign_to_mater_presentation_adpter;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.presentation.presentation_model.Presentation_master;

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

public class AssignToPresentationMasterActivity extends AppCompatActivity implements OnCompleteListener {
    private AppCompatActivity activity = this;
    private EditText fdis_edtSearchProduct;
    private RecyclerView rv_achitect_list;
    private TextView tv_noData;
    /**
     * Starts empty rather than null, and the editor listener only stores trimmed text, so the
     * length() call in getdata_master_presentation always has a string.
     */
    private String searchText = "";
    /**
     * Count of pages received so far, sent as start_index. It is reset to 0 for each fresh load
     * and raised by one on each successful master reply, so the first reply sees 1.
     */
    private int pageIndex = 0;
    /**
     * Page size sent to the server and the threshold for spotting the last page. Being static, it
     * is shared by every instance, and onResume writes 10 back into it.
     */
    private static int MAX_ITEM = 10;
    /**
     * True from the moment a request is sent until a reply or error arrives. The scroll listener
     * loads nothing while it is set, so a fast fling cannot queue duplicate page requests.
     */
    private boolean isLoading = true;
    /**
     * Cleared when a reply holds fewer rows than MAX_ITEM, and set again only when a load starts
     * from page 0.
     */
    private boolean moreItemLoad = true;
    private boolean isSearch;
    /**
     * Product ids taken from the starting intent. When the caller passed none it is null, and the
     * Assign button then just records the pick and closes.
     */
    private ArrayList<Integer> Array_id = new ArrayList<>();
    /**
     * Scroll metrics refreshed on each onScrolled call; they only feed the end-of-list test there.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assign_presentation);
        Bundle bundle = getIntent().getExtras();
        // Several callers start this picker without extras; the list is then null, as it is when
        // the "product_id" key is absent.
        Array_id = getIntent().getIntegerArrayListExtra("product_id");
    }

    /**
     * Binds every listener and installs a fresh adapter. Because it runs on each onResume,
     * returning to this screen replaces the listeners and drops the loaded rows until the new page
     * 0 arrives.
     */
    private void initview() {
        fdis_edtSearchProduct = findViewById(R.id.fdis_edtSearchProduct);
        rv_achitect_list = findViewById(R.id.rv_achitect_list);

        findViewById(R.id.txt_assign).setOnClickListener(v -> {
            // The copy happens before the null check, so the pick is recorded even when the screen
            // just closes. The inner task reads this final copy, so later changes to the current
            // id do not alter what it sends.
            Share.assign_presentation_master_id_final = Share.assign_presentation_master_id;
            // Started without products, this screen only picks the collection: the caller sends
            // its own products with the pick, so nothing is sent from here.
            if (Array_id == null) {
                finish();
                return;
            }
            new AlertDialog.Builder(AssignToPresentationMasterActivity.this)
                    .setPositiveButton("OK", (dialog, which) -> {
                        // The network is checked only once the user confirms. Without a connection
                        // nothing is sent and the screen stays open.
                        if (Share.isNetworkAvaliable(activity)) {
                            new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }).setTitle("Assign Collection")
                    .setMessage("Are you sure you want assign to this collection?")
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).show();
        });

        findViewById(R.id.txt_add_new_presentation).setOnClickListener(v -> {
            // Opens the create screen; when the user comes back, onResume reloads page 0, so a
            // newly created collection shows up in the list.
            Intent intent = new Intent(activity, AssignAddNewPresentationActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.txt_close).setOnClickListener(v -> finish());

        fdis_edtSearchProduct.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand clear icon. A release whose x is at or past the icon's left edge
                // counts as a tap on it. Example: right edge 1000 and icon width 60 means a raw x
                // of 940 or more clears.
                if (event.getRawX() >= (fdis_edtSearchProduct.getRight() - fdis_edtSearchProduct.getCompoundDrawables()[2].getBounds().width())) {
                    fdis_edtSearchProduct.setText(null);
                    fdis_edtSearchProduct.clearFocus();
                    searchText = "";
                    pageIndex = 0;
                    // Clearing always reloads from page 0 with an empty search, even when the text
                    // was already empty.
                    getdata_master_presentation();
                    return true;
                }
            }
            return false;
        });

        //set on enter listener
        fdis_edtSearchProduct.setOnEditorActionListener((v, actionId, event) -> {
            // A soft-keyboard search or done action, or a hardware Enter key-down, all submit.
            // Other actions return false so the default editor handling runs.
            if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                String searchTextTemp = fdis_edtSearchProduct.getText().toString().trim();
                // The comparison ignores case, so changing only letter case does not reload.
                // Submitting the same text just hides the keyboard.
                if (searchText == null || (!searchText.equalsIgnoreCase(searchTextTemp))) {
                    CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                    this.searchText = searchTextTemp;
                    pageIndex = 0;
                    getdata_master_presentation();

                } else {
                    CommonUtil.hideKeyboard(activity, fdis_edtSearchProduct);
                }
                return true;
            }
            return false;
        });

        initLayoutManager();
    }

    private void initLayoutManager() {
        tv_noData = findViewById(R.id.tv_noData);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_achitect_list.setLayoutManager(layoutManager);
        rv_achitect_list.setAdapter(new Assign_to_mater_presentation_adpter(activity));
        // Loads the next page once the last visible row reaches the end of the adapter. Example:
        // 10 rows, 6 on screen and the first visible at 4 gives 6 + 4 >= 10, so a request goes
        // out, provided no load is running and the last page has not been seen.
        rv_achitect_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading) {
                    if (moreItemLoad) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getdata_master_presentation();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one page request with the current searchText and pageIndex. The progress dialog stays
     * up until onSuccessComplete, onFailComplete or onError dismisses it.
     */
    private void getdata_master_presentation() {
        if (searchText.length() > 0) {
            isSearch = true;
        }
        isLoading = true;
        // A page 0 load starts a fresh list, so the end-of-list flag left by an earlier search is
        // cleared here.
        if (pageIndex == 0) {
            moreItemLoad = true;
        }
        List<NameValuePair> data = new ArrayList<>();
        data.add(new NameValuePair("auth_token", AppSetting.getString(activity, "auth_token", "")));
        data.add(new NameValuePair("action", "master_presentation"));
        data.add(new NameValuePair("dealer_id", AppSetting.getString(activity, "user_id", "")));
        // start_index carries the page counter, not a row offset.
        data.add(new NameValuePair("start_index", pageIndex));
        data.add(new NameValuePair("page_size", MAX_ITEM));
        data.add(new NameValuePair("search", searchText));
        CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        new FormHttpCaller(activity, WsUrl.Base_URL, APIType.METHOD_POST, data, WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION, new ResponseHandler(this)).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts over from page 0 but keeps searchText, so an active
        // search is run again.
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_master_presentation();
    }

    @Override
    public void onSuccessComplete(Object response, int requestCode) {
        CommonUtil.dismissProgressDialog();
        if (requestCode == WsRequestCode.REQUEST_CODE_MASTER_PRESENTATION) {
            isLoading = false;
            Presentation_master master = (Presentation_master) response;
            // Raised before the checks below, so a value of 1 means this reply is the first page.
            pageIndex++;
            // A short page marks the end. Example: 7 rows with a page size of 10 stops further
            // scroll loads. A new load from page 0 sets moreItemLoad back to true.
            if (MAX_ITEM > master.getData().size()) {
                moreItemLoad = false;
            }
            Assign_to_mater_presentation_adpter adapter = (Assign_to_mater_presentation_adpter) rv_achitect_list.getAdapter();
            // The first page replaces whatever the adapter held; later pages go to setItems.
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(master.getData());
            } else if (adapter != null) {
                adapter.setItems(master.getData());
            }
            // The list is shown even when the first page is empty; only a failure reply switches
            // to the no-data view.
            tv_noData.setVisibility(View.GONE);
            rv_achitect_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailComplete(Object response, int requestCode) {
        // Clearing isLoading here lets a later scroll try again. Authentication errors are left to
        // Util.isAuthenticationError; any other failure hides the list and shows the no-data text.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) response;
        if (!Util.isAuthenticationError(activity, vo.getStatus_code())) {
            Assign_to_mater_presentation_adpter adapter = (Assign_to_mater_presentation_adpter) rv_achitect_list.getAdapter();
            rv_achitect_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Object response) {
        // Releases the loading gate and shows the exception message carried in the BaseVo; the
        // list is left as it was.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo vo = (BaseVo) response;
        Toast.makeText(activity, vo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts the product ids to the chosen master collection off the main thread and reports the
     * server's answer in a dialog. error holds the dialog text for both outcomes, and get_responce
     * marks success.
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
                // Each accumulate adds to a fresh object, so it acts like put.
                // shared_presentation_id is sent empty because this request targets a master
                // collection.
                jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "add_to_presentation");
                jsonObject.accumulate("product_group_id", Array_id);
                jsonObject.accumulate("shared_presentation_id", "");
                jsonObject.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);
                String json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject_auth = new JSONObject(result);
                    // The code compares response_code as a string; org.json's getString turns a
                    // numeric 200 into "200", so that also matches.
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
            // On success, OK closes this screen. On failure, OK only dismisses the dialog, so the
            // user can try the assignment again.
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
