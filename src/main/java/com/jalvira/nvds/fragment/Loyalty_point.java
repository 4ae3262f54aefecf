/*
 * Runs a loyalty-points screen with a total-points panel, a paged and searchable points history, a
 * recipient lookup and an OTP-guarded point transfer. The total, lookup, OTP and transfer calls
 * are AsyncTask subclasses that post a JSON body to WsUrl.Base_URL on a worker thread and report
 * back in onPostExecute on the main thread. History pages instead go through FormHttpCaller, whose
 * replies reach onSuccessComplete, onFailComplete or onError through a ResponseHandler wrapping
 * this fragment. A transfer must run in order: confirm dialog, generate_otp, OTP entry dialog,
 * otp_verification, assign_points, then a fresh total. Paging is held together by the shared
 * fields pageIndex, isLoading, moreItemLoad, searchText and isSearch, and the confirm and OTP
 * dialogs share one dialog field.
 */
package com.jalvira.nvds.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.loyalty_points.LoyaltyPoint_History_Adapter;
import com.jalvira.nvds.loyalty_points.loyalty_point_history_model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCompleteListener so that getdata_loyalty_points_history can pass this fragment to
 * ResponseHandler and get the history replies back on its three callbacks.
 */
public class Loyalty_point extends Fragment implements OnCompleteListener
{
    /**
     * Page size sent as page_size with each history request, and the yardstick for the end of
     * paging: a reply with fewer items than this stops further loads. Being static, one value is
     * shared by every instance; the history tab sets it back to 10.
     */
    private static int MAX_ITEM = 10;
    private View view;
    /**
     * Selected tab: 0 shows the points-status panel, any other value shows the history list;
     * setcolor reads it.
     */
    private int which_select = 0;
    private ImageView img_sidemenu;
    private TextView txt_point_status,txt_point_history,txt_total_points,txt_transfer,txt_show_detail;
    private LinearLayout ll_point_status,ll_show_detail;
    private RecyclerView rv_point_history;
    /**
     * Written by HttpAsyncTaskTotalPoints on its worker thread and read in that task's
     * onPostExecute to build the total text.
     */
    private String total_points;
    private EditText edt_user_id, edt_points, edt_perticuler, edtSearch, edt_buy_points;
    /**
     * Holds whichever dialog was opened last, first the transfer confirmation and then the OTP
     * dialog, so a later dialog.dismiss() acts on the one currently stored.
     */
    private Dialog dialog;
    private ImageView img_serach;
    /**
     * Sent as start_index; it goes back to 0 before a fresh list and rises by one per successful
     * history reply, so a value of 1 right after a reply marks the first page.
     */
    private int pageIndex = 0;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Starts true so the scroll listener cannot ask for a page before the first request; set true
     * as each history request goes out and false in each of the three reply callbacks.
     */
    private boolean isLoading=true;
    /**
     * Cleared once a reply holds fewer than MAX_ITEM items, which stops scroll-driven loads until
     * the history tab or hideSearch sets it back to true.
     */
    private boolean moreItemLoad=true;
    /**
     * Last submitted keyword, sent as the search field; an empty string means an unfiltered
     * request.
     */
    private String searchText="";
    /**
     * Set by getdata_loyalty_points_history whenever it sends a non-empty keyword; hideSearch uses
     * it to decide whether the unfiltered list must be fetched again.
     */
    private boolean isSearch;
    private TextView txt_name,txt_mo_no,txt_email,txt_address;
    /**
     * OTP copied out of the OTP dialog on submit, because HttpAsyncTask_otp_verify reads it later
     * on its worker thread.
     */
    private String edt_otp_value;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The layout must be inflated first, since initview looks up every widget inside this
        // view.
        view = inflater.inflate(R.layout.loyalty_point_main, container, false);

        // The total request can start before initview because onPostExecute is posted to the main
        // thread and cannot run until onCreateView has returned and txt_total_points has been
        // assigned.
        if (Share.isNetworkAvaliable(requireActivity()))
        {
            new HttpAsyncTaskTotalPoints().execute(WsUrl.Base_URL);
        }
        else
        {
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
        }

        // Order matters: widgets are looked up first, then listeners attached to them, then
        // setcolor shows the status tab because which_select is still 0.
        initview();
        initlistner();
        setcolor();

        return view;
    }

    private void initview()
    {
        img_sidemenu = view.findViewById(R.id.img_sidemenu);
        txt_point_status = view.findViewById(R.id.txt_point_status);
        txt_point_history = view.findViewById(R.id.txt_point_history);
        txt_total_points = view.findViewById(R.id.txt_total_points);
        edt_user_id = view.findViewById(R.id.edt_user_id);
        edt_points = view.findViewById(R.id.edt_points);
        edt_perticuler = view.findViewById(R.id.edt_perticuler);
        txt_transfer = view.findViewById(R.id.txt_transfer);
        rv_point_history = view.findViewById(R.id.rv_point_history);
        ll_point_status = view.findViewById(R.id.ll_point_status);
        edtSearch = view.findViewById(R.id.fdis_edtSearchProduct);
        // isSearch is false on a new instance, so the search box starts hidden; it stays visible
        // only if the view is rebuilt while a search is still active.
        if(!isSearch)edtSearch.setVisibility(View.GONE);
        img_serach = view.findViewById(R.id.img_serach);
        txt_show_detail = view.findViewById(R.id.txt_show_detail);
        ll_show_detail = view.findViewById(R.id.ll_show_detail);
        txt_name = view.findViewById(R.id.txt_name);
        txt_mo_no = view.findViewById(R.id.txt_mo_no);
        txt_email = view.findViewById(R.id.txt_email);
        txt_address = view.findViewById(R.id.txt_address);
    }

    private void initlistner()
    {
        img_sidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation drawer through the drawer layout that HomeActivity holds in
                // a static field.
                HomeActivity.mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // Switching to the status tab hides the search icon and the search box and clears the box,
        // but searchText and isSearch keep their values.
        txt_point_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_serach.setVisibility(View.GONE);
                which_select = 0;
                setcolor();
                edtSearch.setText(null);
                edtSearch.clearFocus();
                edtSearch.setVisibility(View.GONE);
                CommonUtil.hideKeyboard(getActivity(),txt_point_status);
            }
        });

        // The history tab resets every paging field and installs a fresh, empty adapter before
        // fetching, so the reply arrives with pageIndex becoming 1 and replaces the list instead
        // of appending to it.
        txt_point_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                which_select = 1;
                setcolor();
                pageIndex = 0;
                isLoading = true;
                moreItemLoad = true;
                MAX_ITEM = 10;
                initLayoutManager();
                getdata_loyalty_points_history();
                img_serach.setVisibility(View.VISIBLE);
            }
        });

        txt_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only emptiness is checked here; the entered points are sent as typed by
                // HttpAsyncTaskTransferPoints.
                if (edt_user_id.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Add User id",Toast.LENGTH_SHORT).show();
                }
                else if (edt_points.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Add points to transfer",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Opens a confirmation dialog that neither the back key nor an outside touch
                    // can close, so only Cancel or Confirm dismisses it.
                    dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dlg_transfer_points);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();

                    TextView txt_confirm = dialog.findViewById(R.id.txt_confirm);
                    TextView txt_cancle=dialog.findViewById(R.id.txt_cancle);

                    txt_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });

                    txt_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation closes before the OTP request starts; if that
                            // request succeeds, dialog_profile_submit puts the OTP dialog into the
                            // same dialog field.
                            dialog.dismiss();
                            if (Share.isNetworkAvaliable(getActivity()))
                            {
                                new HttpAsyncTask_opt_generate().execute(WsUrl.Base_URL);
                            }
                            else
                            {
                                Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        img_serach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
                // INVISIBLE rather than GONE keeps the icon's space in the layout while the search
                // box is open.
                img_serach.setVisibility(View.INVISIBLE);
            }
        });

        // Clears and closes the search when the touch is released over the right-hand compound
        // drawable.
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; a release whose raw x
                    // is within that drawable's width of the field's right edge counts as a tap on
                    // it.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[2].getBounds().width())) {

                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        hideSearch();
                        // Returning true consumes the release, so the field does not handle it as
                        // an ordinary tap.
                        return true;
                    }
                }
                return false;
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, the Enter-key test applies only when an event
                // is present and it is a key-down; the search and done IME actions match on their
                // own.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    String keyword = edtSearch.getText().toString().trim();

                    // Repeating the current keyword sends nothing: with searchText "abc", a typed
                    // " ABC " trims to "ABC", matches ignoring case, and only the keyboard is
                    // hidden.
                    if (searchText != null && searchText.equalsIgnoreCase(keyword)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }
                    CommonUtil.hideKeyboard(getActivity(), edtSearch);

                    searchText = keyword;
                    // Page 0 plus a new empty adapter means the filtered reply replaces the list
                    // rather than being appended to the earlier results.
                    pageIndex = 0;
                    initLayoutManager();
                    getdata_loyalty_points_history();

                    return true;
                }
                return false;
            }
        });

        txt_show_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The lookup needs a user id; the keyboard is hidden only when the request
                // actually starts.
                if (!edt_user_id.getText().toString().equals(""))
                {
                    if (Share.isNetworkAvaliable(getActivity()))
                    {
                        new HttpAsyncTaskShowDetail().execute(WsUrl.Base_URL);
                        CommonUtil.hideKeyboard(getActivity(),txt_show_detail);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(),"Enter UserId",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Installs the first adapter and scroll listener so the history list has both before any
        // tab is chosen.
        initLayoutManager();
    }

    /**
     * Shows the OTP entry dialog after generate_otp succeeds. setCancelable is not called, so the
     * back key can close it while an outside touch cannot. Submit leaves the dialog open;
     * HttpAsyncTask_otp_verify closes it through the dialog field only when verification succeeds.
     */
    private void dialog_profile_submit()
    {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final TextView txt_submit = dialog.findViewById(R.id.txt_submit);
        final TextView txt_cancle = dialog.findViewById(R.id.txt_cancle);
        final EditText edt_OTP = dialog.findViewById(R.id.edt_OTP);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Share.hideKeyboardFrom(getActivity(),txt_cancle);
            }
        });

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (!edt_OTP.getText().toString().equals("") && !edt_OTP.getText().toString().equals(null))
                {
                    // Stored in a field because the verify task builds its request from it later,
                    // off the main thread.
                    edt_otp_value = edt_OTP.getText().toString();

                    if (Share.isNetworkAvaliable(getActivity()))
                    {
                        new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                    // The keyboard is hidden whether or not a request was started.
                    Share.hideKeyboardFrom(getActivity(),txt_submit);
                }
                else
                {
                    Toast.makeText(getActivity(),"Enter OTP",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Focus is requested before the keyboard is shown so the keyboard attaches to the search box.
     */
    public void showSearch() {
        edtSearch.setVisibility(View.VISIBLE);
        edtSearch.requestFocus();
        CommonUtil.showKeyboard(getActivity(), edtSearch);
    }

    /**
     * Closes the search and, if a filtered request had gone out, reloads page 0 without a filter.
     * searchText is emptied before that reload so the request carries an empty search value.
     */
    public void hideSearch() {

        CommonUtil.hideKeyboard(getActivity(), edtSearch);

        // Skipped while the fragment is detached and getActivity() returns null.
        if (getActivity() != null) {
            img_serach.setVisibility(View.VISIBLE);
        }
        searchText = "";
        if (isSearch)
        {
            pageIndex = 0;
            // The reload reuses the current adapter; with pageIndex at 0 the reply becomes page 1
            // and replaces the filtered items.
            moreItemLoad = true;
            getdata_loyalty_points_history();
        }
        edtSearch.setVisibility(View.GONE);
        // Set after the refetch. getdata_loyalty_points_history does not set isSearch again because
        // searchText is now empty.
        isSearch = false;
    }

    /**
     * Creates a new layout manager and a new empty adapter on each call, so callers get an empty
     * list to refill. Each call also adds one more scroll listener to the same RecyclerView; since
     * getdata_loyalty_points_history sets isLoading before returning, only the first of them can
     * start a load within one scroll event.
     */
    private void initLayoutManager() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_point_history.setLayoutManager(layoutManager);

        LoyaltyPoint_History_Adapter pointHistoryAdapter = new LoyaltyPoint_History_Adapter(getActivity());
        rv_point_history.setAdapter(pointHistoryAdapter);

        rv_point_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page once the last item is on screen. With 5 children shown,
                // first visible position 5 and 10 items, 5 + 5 >= 10 starts a load; with first
                // position 4 it does not.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // No load while a request is outstanding or after a short page has ended paging.
                if (!isLoading
                        && moreItemLoad)
                {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount)
                    {
                        getdata_loyalty_points_history();
                    }
                }
            }
        });
    }

    /**
     * Requests one history page of MAX_ITEM items starting at pageIndex, filtered by searchText,
     * and shows a progress dialog until a reply callback runs.
     */
    private void getdata_loyalty_points_history()
    {
        if (searchText.length() > 0)
            isSearch = true;

        // Set before the request goes out so scroll events that come before the reply cannot start
        // a duplicate request.
        isLoading = true;

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        // The auth token and the stored user_id, sent here as dealer_id, come from AppSetting with
        // an empty string when nothing is saved.
        nameValuePairs.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        nameValuePairs.add(new NameValuePair("action", "get_loyalty_points_history"));
        nameValuePairs.add(new NameValuePair("dealer_id",AppSetting.getString(getActivity(), "user_id", "")));
        nameValuePairs.add(new NameValuePair("start_index", pageIndex));
        nameValuePairs.add(new NameValuePair("page_size", MAX_ITEM));
        nameValuePairs.add(new NameValuePair("search", searchText));

        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());

        // The request code lets onSuccessComplete tell this reply apart; ResponseHandler(this)
        // routes the outcome back to this fragment.
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(),
                WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairs, WsRequestCode.REQUEST_CODE_LOYALTY_POINTS, new ResponseHandler(this));

        formHttpCaller.execute();
    }

    /**
     * Dismisses the progress dialog for any request code but handles only history replies; the
     * reply object is cast to the history model.
     */
    @Override
    public void onSuccessComplete(Object obj, int request_code)
    {
        CommonUtil.dismissProgressDialog();

        if (request_code == WsRequestCode.REQUEST_CODE_LOYALTY_POINTS)
        {
            isLoading = false;
            loyalty_point_history_model pointHistoryModel = (loyalty_point_history_model) obj;
            // pageIndex is raised before the check below, so a value of 1 here means this reply is
            // the first page after a reset.
            pageIndex++;
            // Ends paging on a short page: with MAX_ITEM 10, a reply of 7 items stops further
            // loads, while a full 10 keeps them going until a later reply comes back short, even
            // with 0 items.
            if (MAX_ITEM > pointHistoryModel.getData().size())
                moreItemLoad = false;

            LoyaltyPoint_History_Adapter pointHistoryAdapter = (LoyaltyPoint_History_Adapter) rv_point_history.getAdapter();
            // The first page goes to setAllItems on the current adapter and later pages go to
            // setItems; with no adapter set, the data is dropped.
            if (pointHistoryAdapter != null && pageIndex == 1) {
                pointHistoryAdapter.setAllItems(pointHistoryModel.getData());
            } else if (pointHistoryAdapter != null) {
                pointHistoryAdapter.setItems(pointHistoryModel.getData());
            }
        }
    }

    /**
     * Clears isLoading so scrolling can try again, then shows the server's error text, or its
     * message when the error is empty, unless Util.isAuthenticationError reports the status code
     * as an authentication failure.
     */
    @Override
    public void onFailComplete(Object obj, int request_code)
    {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        if (!Util.isAuthenticationError(getActivity(),baseVo.getStatus_code())) {
            String msg = "";
            msg = baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage();
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Covers requests that raised an exception: clears isLoading, closes the progress dialog and
     * shows the exception's message.
     */
    @Override
    public void onError(Object obj) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        Toast.makeText(getActivity(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Swaps the rounded backgrounds of the two tab labels and shows the status panel or the
     * history list to match which_select.
     */
    private void setcolor()
    {
        if (which_select == 0)
        {
            txt_point_status.setBackgroundResource(R.drawable.bg_radius_left_light_blue);
            txt_point_history.setBackgroundResource(R.drawable.bg_radius_right_white);
            ll_point_status.setVisibility(View.VISIBLE);
            rv_point_history.setVisibility(View.GONE);
        }
        else
        {
            txt_point_status.setBackgroundResource(R.drawable.bg_radius_left_white);
            txt_point_history.setBackgroundResource(R.drawable.bg_radius_right_light_blue);
            ll_point_status.setVisibility(View.GONE);
            rv_point_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's total points. doInBackground runs on a worker thread and only sets the
     * fields, while onPostExecute, back on the main thread, shows either the total or an alert.
     */
    public class HttpAsyncTaskTotalPoints extends AsyncTask<String, Void, String> {

        String error;
        /**
         * Becomes true only when response_code is "200"; any exception leaves it false, so
         * onPostExecute then shows the alert with whatever error holds.
         */
        boolean responce = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            if (responce)
            {
                // For a total_points of "250" the label reads "You have total 250 Points".
                txt_total_points.setText("You have total "+total_points+" Points");
            }
            else
            {

                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                // accumulate on a fresh JSONObject with distinct keys stores one value per key,
                // just as put would.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_user_total_points");
                json.accumulate("user_type", AppSetting.getString(getActivity(), "user_type", ""));
                // The stored user_id is sent under the key type_id alongside the stored user_type.
                json.accumulate("type_id", AppSetting.getString(getActivity(), "user_id", ""));

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);

                    // The total is read from data before response_code is checked, so a reply
                    // without data or total_loyalty_points throws and ends in the catch.
                    JSONObject data_object = jsonObject.getJSONObject("data");

                    total_points = data_object.getString("total_loyalty_points");

                    String response_code = jsonObject.getString("response_code");

                    // The code is compared as a string, so only the exact text "200" counts as
                    // success.
                    if (response_code.equals("200"))
                    {
                        responce = true;
                    }
                    else
                    {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the recipient id, the points and the particulars from the form as an assign_points
     * request; it is started only after the OTP has been verified.
     */
    public class HttpAsyncTaskTransferPoints extends AsyncTask<String, Void, String>
    {
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On success the current dialog is dismissed and the total is fetched again so the
            // panel shows the balance after the transfer.
            if (responce)
            {
                dialog.dismiss();

                if (Share.isNetworkAvaliable(getActivity()))
                {
                    new HttpAsyncTaskTotalPoints().execute(WsUrl.Base_URL);
                }
                else
                {
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "assign_points");
                // The three values are read from the form when the background step runs, not when
                // the transfer was confirmed.
                json.accumulate("user_id",edt_user_id.getText().toString());
                json.accumulate("points", edt_points.getText().toString());
                json.accumulate("particulars",edt_perticuler.getText().toString());

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);
                    String response_code = jsonObject.getString("response_code");

                    if (response_code.equals("200"))
                    {
                        responce = true;
                    }
                    else
                    {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Posts a points withdrawal request for the amount in edt_buy_points and reports the server's
     * reply in an alert.
     */
    public class HttpAsyncTaskPointsPurchase extends AsyncTask<String, Void, String>
    {
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result)
        {
            CommonUtil.dismissProgressDialog();

            // Both branches show the same alert; only the title differs, carrying the server
            // message on success and the error text otherwise.
            if (responce)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "points_withdraw_to_paytm");
                json.accumulate("points", edt_buy_points.getText().toString());

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);
                    String response_code = jsonObject.getString("response_code");

                    if (response_code.equals("200"))
                    {
                        responce = true;
                        // On success the error field is reused to carry the server's message for
                        // the alert title.
                        error=jsonObject.getString("message");
                    }
                    else
                    {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Looks up the name, mobile number, email and address for the entered user id so they can be
     * checked before a transfer.
     */
    public class HttpAsyncTaskShowDetail extends AsyncTask<String, Void, String>
    {
        String error,name,mo_no,email,address;
        boolean responce = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // Success reveals the detail panel and fills its four fields from the parsed reply.
            if (responce)
            {
                ll_show_detail.setVisibility(View.VISIBLE);
                txt_name.setText(name);
                txt_mo_no.setText(mo_no);
                txt_email.setText(email);
                txt_address.setText(address);
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", null);
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "get_user_short_details");
                json.accumulate("user_id",edt_user_id.getText().toString());

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);

                    // The four fields are parsed before response_code is checked, so a reply
                    // without data throws and ends in the catch with responce still false.
                    JSONObject data_object = jsonObject.getJSONObject("data");

                    name = data_object.getString("name");
                    mo_no = data_object.getString("mobile_no");
                    email = data_object.getString("email");
                    address = data_object.getString("address");
                    String response_code = jsonObject.getString("response_code");

                    if (response_code.equals("200"))
                    {
                        responce = true;
                    }
                    else
                    {
                        error = jsonObject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Asks the server to generate an OTP for the stored user type; success opens the OTP entry
     * dialog and anything else shows the error in an alert.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String>
    {

        String error;
        /**
         * Stays false on any caught exception, so the alert branch runs.
         */
        boolean add_user_responce = false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result)
        {
            CommonUtil.dismissProgressDialog();

            // Only after generate_otp succeeds is the OTP dialog shown, which keeps the transfer
            // chain in order.
            if (add_user_responce)
            {
                dialog_profile_submit();
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener()
                {
                    // The OK button only closes the alert.
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                    }
                });
                // show alert
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            String result = "";
            try
            {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
                json.accumulate("action", "generate_otp");
                json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);
                    // Logs the whole reply at error level under the tag "TAG".
                    Log.e("TAG", "result is this jsonObject1.toString())------>" + jsonObject.toString());
                    String response_code = jsonObject.getString("response_code");
                    if (response_code.equals("200"))
                    {
                        add_user_responce = true;
                    }
                    else
                    {
                        add_user_responce = false;
                        error= jsonObject.getString("error");
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the entered OTP with the stored user type and email for verification; only a "200"
     * reply lets the transfer go ahead.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String>
    {
        String error;
        /**
         * A boxed Boolean that starts as false, so unboxing it in onPostExecute never meets a
         * null.
         */
        Boolean verify = false;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result)
        {
            CommonUtil.dismissProgressDialog();

            // On success the OTP dialog is closed and assign_points is sent, the last network step
            // before the total is refreshed.
            if (verify)
            {
                dialog.dismiss();
                if (Share.isNetworkAvaliable(getActivity()))
                {
                    new HttpAsyncTaskTransferPoints().execute(WsUrl.Base_URL);
                }
                else
                {
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(error);
                alert.setNegativeButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {

                    }
                });
                alert.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
                json.accumulate("action", "otp_verification");
                json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                // The stored email is read with a null default, unlike the other settings, which
                // default to an empty string.
                json.accumulate("email", AppSetting.getString(getActivity(),"email",null));
                // Uses the value saved by the submit button of the OTP dialog.
                json.accumulate("otp", edt_otp_value);

                String jsonString = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(jsonString));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                if (inputStream != null)
                {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject jsonObject = new JSONObject(result);
                    String response_code = jsonObject.getString("response_code");
                    if (response_code.equals("200"))
                    {
                        verify=true;
                    }
                    else
                    {
                        verify = false;
                        error= jsonObject.getString("error");
                    }
                }
                else
                {
                    // This text is only returned; onPostExecute decides from verify, which stays
                    // false here.
                    result = "Did not work!";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }
    }
}
