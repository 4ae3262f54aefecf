/*
 * A fragment with two tabs: a status pane that shows the user's total loyalty points and sends a
 * points transfer, and a paged, searchable history list. On creation it fetches the total through
 * HttpAsyncTaskTotalPoints, a raw JSON POST. The transfer button posts through
 * HttpAsyncTaskPointsPurchase and, once its success dialog is dismissed, fetches the total again.
 * History pages go through FormHttpCaller with a ResponseHandler built around this fragment, and
 * onSuccessComplete replaces or appends adapter rows. The tab handlers, the search box, the scroll
 * listener and the callbacks all share pageIndex, isLoading, moreItemLoad, searchText and
 * isSearch, so each path that starts a first-page fetch resets them before calling
 * getdata_loyalty_points_history.
 */
package com.jalvira.nvds.architect_login.Fragment.sidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.loyalty_points.LoyaltyPoint_History_Adapter;
import com.jalvira.nvds.loyalty_points.loyalty_point_history_model;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Implements OnCompleteListener so that the history requests can report back to it; the two
 * AsyncTask classes handle their own results in onPostExecute instead.
 */
public class Architect_Loyalty_points extends Fragment implements OnCompleteListener{
    private ImageView img_sidemenu, img_serach;
    private TextView txt_point_status, txt_point_history, txt_total_points, txt_transfer;
    private EditText edt_buy_points;
    /**
     * 0 shows the status pane and 1 shows the history list; setcolor reads it.
     */
    private int which_select = 0;
    private LinearLayout ll_point_status;
    private RecyclerView rv_point_history;
    private String total_points;
    /**
     * Written only by the scroll listener, from the layout manager, each time the list scrolls.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Starts true, so the scroll listener fetches nothing until the first history response or
     * failure clears it. Each history request sets it to true again, which keeps repeated scroll
     * events from sending the same page twice.
     */
    private boolean isLoading = true;
    /**
     * Cleared when a page returns fewer than MAX_ITEM rows, and set again whenever paging restarts
     * from page 0.
     */
    private boolean moreItemLoad = true;
    /**
     * Counts the history pages received so far and is sent unchanged as start_index, not
     * multiplied by the page size; onSuccessComplete treats the value 1 as "first page".
     */
    private int pageIndex = 0;
    /**
     * Static, so its value is shared by every instance of this fragment; the history tab sets it
     * back to 10.
     */
    private static int MAX_ITEM = 10;
    private EditText edtSearch;
    /**
     * An empty string means no filter. It is sent as the search parameter on every history
     * request.
     */
    private String searchText = "";
    /**
     * Set to true by getdata_loyalty_points_history when a non-empty search is sent; hideSearch
     * reads it to decide whether the unfiltered list must be fetched again.
     */
    private boolean isSearch;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.architect_loyalty_point_main, container, false);
        // The fetch can start before initview because onPostExecute, which writes
        // txt_total_points, is posted to the main thread and cannot run until onCreateView has
        // returned.
        if (Share.isNetworkAvaliable(getActivity())) {
            new HttpAsyncTaskTotalPoints().execute(WsUrl.Base_URL);
        }else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



        initview();
        initlistner();
        // which_select is 0 here, so the status pane starts visible and the history list starts
        // hidden.
        setcolor();

        return view;
    }

    private void initview() {
        img_sidemenu = (ImageView)view.findViewById(R.id.img_sidemenu);

        txt_point_status = (TextView)view.findViewById(R.id.txt_point_status);
        txt_point_history = (TextView)view.findViewById(R.id.txt_point_history);
        txt_total_points = (TextView)view.findViewById(R.id.txt_total_points);
        edt_buy_points = (EditText)view.findViewById(R.id.edt_buy_points);
        txt_transfer = (TextView)view.findViewById(R.id.txt_transfer);
        rv_point_history = (RecyclerView) view.findViewById(R.id.rv_point_history);

        ll_point_status = (LinearLayout)view.findViewById(R.id.ll_point_status);
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        // Fields survive a new view on the same fragment instance, so the box stays visible only
        // if a search is still active.
        if (!isSearch) {
            edtSearch.setVisibility(View.GONE);
        }
        img_serach = (ImageView)view.findViewById(R.id.img_serach);
    }

    private void initlistner() {
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the static drawer field of ArchitectHomepageActivity being set by that
                // activity.
                ArchitectHomepageActivity.drawer.openDrawer(Gravity.START);
            }
        });

        txt_point_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving history hides the search UI and clears the field text and searchText.
                // The loaded rows are kept.
                img_serach.setVisibility(View.GONE);
                searchText = "";
                isSearch = false;
                which_select = 0;
                setcolor();
                edtSearch.setText(null);
                edtSearch.clearFocus();
                edtSearch.setVisibility(View.GONE);
                CommonUtil.hideKeyboard(getActivity(), txt_point_status);
            }
        });

        txt_point_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchText is not reset here, so a search still in progress stays applied to the
                // new first page.
                which_select = 1;
                setcolor();
                // Paging restarts with a fresh adapter, so the first response (pageIndex becomes
                // 1) replaces rows instead of appending them.
                pageIndex = 0;
                isLoading = true;
                moreItemLoad = true;
                // Needed because MAX_ITEM is static and could hold a value set elsewhere.
                MAX_ITEM = 10;
                initLayoutManager();
                getdata_loyalty_points_history();
                img_serach.setVisibility(View.VISIBLE);
            }
        });

        txt_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share.hideKeyboardFrom(getActivity(), txt_transfer);
                // Only empty input is rejected; the text is sent exactly as typed, with no numeric
                // check.
                if (edt_buy_points.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "Add points", Toast.LENGTH_SHORT).show();
                }else {
                    if (Share.isNetworkAvaliable(getActivity())) {
                        new HttpAsyncTaskPointsPurchase().execute(WsUrl.Base_URL);
                    }else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
                // Stays hidden while the box is open; hideSearch makes it visible again.
                img_serach.setVisibility(View.INVISIBLE);
            }

        });

        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tap on the right compound drawable clears and closes the search
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables()[2] is the right drawable. For example, with the right
                    // edge at 1000 and a 48-wide icon, any touch at x 952 or more counts as a tap
                    // on the icon.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        return true;
                    }
                }
                return false;
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so a key event counts only when it is non-null, a key
                // press (ACTION_DOWN) and the Enter key; the IME search and done actions count on
                // their own.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String s = edtSearch.getText().toString().trim();
                    // Repeating the same query, in any letter case, only hides the keyboard and
                    // keeps the loaded rows without a new request.
                    if (searchText != null && searchText.equalsIgnoreCase(s)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);
                    searchText = s;
                    // isLoading is not set here because getdata_loyalty_points_history sets it
                    // before sending.
                    pageIndex = 0;
                    moreItemLoad = true;
                    initLayoutManager();
                    getdata_loyalty_points_history();
                    return true;
                }
                return false;
            }
        });
        // Installs an empty adapter and scroll listener up front, so the list is ready before the
        // history tab is first opened.
        initLayoutManager();
    }
    /**
     * The box must be visible and focused before the keyboard is shown for it.
     */
    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    /**
     * Fetches the unfiltered first page again only when a filtered search was actually sent. With
     * pageIndex at 0, that response becomes page 1 and replaces the filtered rows in the existing
     * adapter.
     */
    public void hideSearch() {
        CommonUtil.hideKeyboard(getActivity(), edtSearch);
        // Guards the icon update for when the fragment is no longer attached.
        if (getActivity() != null) {
            img_serach.setVisibility(View.VISIBLE);
        }
        searchText = "";
        if (isSearch) {
            pageIndex = 0;
            moreItemLoad = true;
            getdata_loyalty_points_history();
        }
        edtSearch.setVisibility(View.GONE);
        isSearch = false;
    }
    /**
     * Each call replaces the layout manager, the adapter and the scroll listener. Clearing the old
     * listeners first stops them from stacking up, since each would trigger its own fetch. The new
     * listener captures this call's layoutManager.
     */
    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_point_history.setLayoutManager(layoutManager);
        rv_point_history.setAdapter(new LoyaltyPoint_History_Adapter(getActivity()));
        rv_point_history.clearOnScrollListeners();
        rv_point_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                // Load the next page once the end of the list is reached
                if (!isLoading && moreItemLoad) {
                    // For example, with 10 rows loaded, the first visible row at position 3 and 7
                    // rows on screen, 7 + 3 = 10 ≥ 10, so the next page is requested.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_loyalty_points_history();
                    }
                }
            }
        });
    }
    /**
     * Builds the form parameters from the current paging and search state. Setting isLoading stops
     * the scroll listener from sending a duplicate while this request is in flight. Results come
     * back through the OnCompleteListener methods below.
     */
    private void getdata_loyalty_points_history() {
        // isSearch is only ever set to true here; hideSearch and the status tab are what clear it.
        if (searchText.length() > 0) {
            isSearch = true;
        }
        isLoading = true;
        List<NameValuePair> params = new ArrayList<>();

        params.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        params.add(new NameValuePair("action", "get_loyalty_points_history"));
        params.add(new NameValuePair("start_index", pageIndex));
        params.add(new NameValuePair("page_size", MAX_ITEM));
        params.add(new NameValuePair("search", searchText));

        // The dialog is dismissed in each of the three callbacks below.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, params, WsRequestCode.REQUEST_CODE_LOYALTY_POINTS, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object taskSpecificResponse, int requestCode) {
        CommonUtil.dismissProgressDialog();
        // 161 is the request code passed to FormHttpCaller in getdata_loyalty_points_history.
        if (requestCode == WsRequestCode.REQUEST_CODE_LOYALTY_POINTS) {
            isLoading = false;
            loyalty_point_history_model history_model = (loyalty_point_history_model)taskSpecificResponse;
            // Incremented before the adapter check, so the first response after a reset leaves it
            // at 1.
            pageIndex++;
            // With MAX_ITEM 10, a page of 4 rows stops further paging. A page of exactly 10 keeps
            // paging on, so one more request may return no rows.
            if (MAX_ITEM > history_model.getData().size()){
                moreItemLoad = false;
            }
            LoyaltyPoint_History_Adapter adapter = (LoyaltyPoint_History_Adapter) rv_point_history.getAdapter();
            // The first page replaces all rows and later pages go through setItems. If there is no
            // adapter, the data is dropped but pageIndex has still advanced.
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(history_model.getData());
            } else if (adapter != null) {
                adapter.setItems(history_model.getData());
            }

        }
    }


    @Override
    public void onFailComplete(Object taskSpecificResponse, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) taskSpecificResponse;
        // When Util.isAuthenticationError returns true, no toast is shown. Otherwise the server's
        // error text is preferred, and message is used only when error is empty.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String message = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onError(Object taskSpecificResponse) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) taskSpecificResponse;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the tab backgrounds and shows exactly one of the status pane and the history list,
     * depending on which_select.
     */
    private void setcolor() {
        if (which_select == 0){
            txt_point_status.setBackgroundResource(R.drawable.bg_radius_left_light_blue);
            txt_point_history.setBackgroundResource(R.drawable.bg_radius_right_white);

            ll_point_status.setVisibility(View.VISIBLE);
            rv_point_history.setVisibility(View.GONE);
        }else {
            txt_point_status.setBackgroundResource(R.drawable.bg_radius_right_white);
            txt_point_history.setBackgroundResource(R.drawable.bg_radius_right_light_blue);

            ll_point_status.setVisibility(View.GONE);
            rv_point_history.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the user's total points as a JSON POST on a background thread. doInBackground stores
     * the outcome in responce, error and the fragment's total_points, and onPostExecute reads them
     * on the main thread to show either the total or an alert.
     */
    public class HttpAsyncTaskTotalPoints extends AsyncTask<String, Void, String> {

        boolean responce = false;
        String error;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The progress dialog is dismissed first; if the fragment is detached, no view or
            // dialog is touched.
            if (getActivity() == null) {
                return;
            }
            if (responce){
                txt_total_points.setText("You have total "+total_points+" Points");
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Falls back to a generic string resource when the server gave no error text.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            JSONObject jObj = new JSONObject();
            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);
                // build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token"  , AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action"  , "get_user_total_points");

                // type_id is filled from the stored user_id.
                jsonObject.accumulate("user_type"  , AppSetting.getString(getActivity(), "user_type", ""));
                jsonObject.accumulate("type_id"  , AppSetting.getString(getActivity(), "user_id", ""));


                // convert JSONObject to JSON to String
                String json = jsonObject.toString();

                httpPost.setHeader("Content-type", "application/json");
                // set json to StringEntity
                StringEntity se = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();

                // convert inputstream to string
                if(inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jObj = new JSONObject(result);
                    // total_points is read from data before response_code is checked, so a reply
                    // without data throws, lands in the catch block and leaves responce false.
                    JSONObject j_data = jObj.getJSONObject("data");
                    total_points = j_data.getString("total_loyalty_points");
                    if (jObj.getString("response_code").equals("200")) {
                        responce = true;
                    }else {
                        error = jObj.getString("error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If parsing never got as far as assigning jObj, it is still empty, optString
                // returns null, and onPostExecute shows the generic message.
                error = jObj.optString("error", null);
            } finally {
                // Runs on success and failure alike, so the client's connections are released
                // every time.
                httpclient.getConnectionManager().shutdown();
            }

            return result;

        }
    }

    /**
     * Sends a points transfer with the typed amount, then reports the result in an alert. On
     * success, dismissing the alert fetches the total again and clears the input.
     */
    public class HttpAsyncTaskPointsPurchase extends AsyncTask<String, Void, String> {

        boolean responce = false;
        String error;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) {
                return;
            }
            if (responce) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // On success, error holds the server's message field, which is shown as the dialog
                // title.
                builder.setTitle(error);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fetches the total again so the displayed balance reflects the transfer.
                        if (Share.isNetworkAvaliable(getActivity())) {
                            new HttpAsyncTaskTotalPoints().execute(WsUrl.Base_URL);
                        }else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        edt_buy_points.setText("");
                    }
                });
                builder.show();

            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {

            InputStream inputStream = null;
            String result = "";
            JSONObject jObj = new JSONObject();
            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);
                // build jsonObject
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token"  , AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action"  , "points_withdraw_to_paytm");
                // The amount is sent as the raw string from the input field.
                jsonObject.accumulate("points"  , edt_buy_points.getText().toString());

                // convert JSONObject to JSON to String
                String json = jsonObject.toString();

                httpPost.setHeader("Content-type", "application/json");
                // set json to StringEntity
                StringEntity se = new StringEntity(json);

                // set httpPost Entity
                httpPost.setEntity(se);

                HttpResponse httpResponse = httpclient.execute(httpPost);
                HttpEntity entity = httpResponse.getEntity();
                inputStream = entity.getContent();

                // convert inputstream to string
                if(inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jObj = new JSONObject(result);
                    // Success reads message and failure reads error, both into the same field. A
                    // reply missing the expected key throws and falls through to the catch block.
                    if(jObj.getString("response_code").equals("200")) {
                        responce = true;
                        error =jObj.getString("message");
                    }else {
                        error = jObj.getString("error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Same fallback as the total-points task: a null error leads to the generic
                // message in onPostExecute.
                error = jObj.optString("error", null);
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return result;

        }
    }
}
