/*
 * Lists the dealers mapped to the signed-in architect in a paged RecyclerView, and lets the user
 * search that list and map a new dealer by code. getdata_mapping_dealers posts a form request
 * through FormHttpCaller. The reply comes back to onSuccessComplete, onFailComplete or onError,
 * and each of them clears isLoading and dismisses the progress dialog that the request opened. The
 * scroll listener, the search box and these callbacks share pageIndex, moreItemLoad and isLoading
 * to decide when the next page is fetched. Mapping a dealer goes through the inner AsyncTasks,
 * which post JSON directly with the Apache HttpClient and, on success, reset paging and reload the
 * list.
 */
package com.jalvira.nvds.architect_login.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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
import com.jalvira.nvds.architect_login.Adpter.Architect_map_adpter;
import com.jalvira.nvds.architect_login.Model.architect_map_dealer_list;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each list request passes new ResponseHandler(this), so replies come back to the three
 * OnCompleteListener callbacks below. Each callback must clear isLoading, or scrolling can never
 * fetch another page.
 */
public class Architect_map extends Fragment implements OnCompleteListener {

    /**
     * Root view inflated in onCreateView; initview finds every widget through it, so it must be
     * set before initview runs.
     */
    public View view;


    private RecyclerView rv_comments;
    private TextView txt_add_dealer;
    /**
     * dialog holds the OTP dialog built by dialog_profile_submit, and dialog_filt holds the
     * add-dealer dialog. Each stays null until its dialog is first opened, which is why the
     * mapping success handler null-checks or guards them before dismissing.
     */
    public Dialog dialog,dialog_filt;
    /**
     * Both AsyncTasks read edt_dealer_id on their background thread to build dealer_code, so the
     * add-dealer dialog must have assigned it before either task runs.
     */
    private EditText edt_OTP, edt_dealer_id;

    private EditText edtSearch;

    /**
     * Count of pages loaded for the current search. It is sent as start_index, goes up by one on
     * each successful page and is reset to 0 whenever the list must restart from the top.
     */
    private int pageIndex = 0;


    /**
     * Scratch values refreshed on every scroll event to test whether the last loaded row is on
     * screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * isLoading blocks a second page request while one is in flight; it starts true and only the
     * reply callbacks clear it. moreItemLoad turns false once a page comes back shorter than
     * MAX_ITEM, so scrolling stops asking for more.
     */
    private boolean isLoading = true, moreItemLoad = true;
    /**
     * Page size sent as page_size and compared against each reply's length. It is static, so every
     * instance of this fragment shares it, and onResume sets it back to 10.
     */
    private static int MAX_ITEM = 10;

    /**
     * Text of the last search actually sent. It is compared with the box's text so that pressing
     * search again on unchanged input does not refetch.
     */
    private String searchText = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.architect_profile_map_main, container, false);


        initview();

        return view;
    }





    /**
     * Binds the search box and the add-dealer button and installs a fresh list adapter. It runs
     * again from onResume and after a successful mapping, so each call replaces the adapter and
     * rebinds these listeners.
     */
    private void initview() {
        edtSearch = (EditText) view.findViewById(R.id.fdis_edtSearchProduct);
        rv_comments = (RecyclerView) view.findViewById(R.id.rv_comments);

        initLayoutManager();

        // :::::::::::::::::::cancel text ::::::::::::::::::::::::::://
        edtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables() is the right-hand drawable (the order is left,
                // top, right, bottom), which serves as the clear icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A release within the drawable's width of the box's right edge counts as a
                    // tap on the clear icon. For example, with getRight() at 700 and a 48-pixel
                    // icon, any x from 652 up counts.
                    if (event.getRawX() >= (edtSearch.getRight() - edtSearch.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        // Clearing resets both the shown text and searchText, then reloads from
                        // page 0 so the unfiltered list replaces the filtered one. Returning true
                        // stops the box from also handling the tap.
                        edtSearch.setText(null);
                        edtSearch.clearFocus();
                        searchText = "";
                        pageIndex = 0;
                        getdata_mapping_dealers();
                        return true;

                    }
                }
                // Any other touch falls through, so normal cursor placement and focus still work.
                return false;
            }
        });



        //:::::::::::::::::::::::click of search:::::::::::::::::::::::::: //

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search or done action, or a hardware Enter on key down
                // only, so one key press does not start two searches.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {

                    String currentSearchText = edtSearch.getText().toString().trim();

                    // Case is ignored, so changing "Tile" to "tile" does not reload; the keyboard
                    // is still hidden and the event consumed.
                    if (searchText != null && searchText.equalsIgnoreCase(currentSearchText)) {
                        CommonUtil.hideKeyboard(getActivity(), edtSearch);
                        return true;
                    }

                    CommonUtil.hideKeyboard(getActivity(), edtSearch);



                    // searchText must be updated before the request, because
                    // getdata_mapping_dealers copies it into the search field. pageIndex 0 makes
                    // the reply replace the list rather than extend it.
                    searchText = currentSearchText;
                    pageIndex = 0;
                    getdata_mapping_dealers();

                    return true;
                }
                // Returning false lets other actions, such as next, keep their default handling.
                return false;
            }
        });

        txt_add_dealer = (TextView) view.findViewById(R.id.txt_add_dealer);
        txt_add_dealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the add-dealer dialog anew on each tap. Neither back nor an outside touch
                // cancels it, so only the cancel button or a successful mapping closes it.
                dialog_filt = new Dialog(getContext());
                dialog_filt.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_filt.setContentView(R.layout.dlg_add_dealer_map);
                dialog_filt.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog_filt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_filt.setCanceledOnTouchOutside(false);
                dialog_filt.setCancelable(false);
                dialog_filt.show();

                final TextView txt_cancle = (TextView) dialog_filt.findViewById(R.id.txt_cancle);
                final TextView txt_submit = (TextView) dialog_filt.findViewById(R.id.txt_submit);

                edt_dealer_id = (EditText) dialog_filt.findViewById(R.id.edt_dealer_id);
                // Places the cursor after any text already in the dealer field.
                edt_dealer_id.setSelection(edt_dealer_id.getText().length());

                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_filt.dismiss();


                    }
                });

                // Submitting runs the mapping request directly with the entered dealer code. An
                // empty field or no network only shows a toast and leaves the dialog open.
                txt_submit.setOnClickListener(v1 -> {

                    if (edt_dealer_id.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Add Dealer Id ", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Share.isNetworkAvaliable(getActivity())) {

                            // The task reads edt_dealer_id itself, so the code sent is whatever
                            // the field holds when doInBackground runs.
                            new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }


                });


            }
        });
    }

    /**
     * Opened by HttpAsyncTask_opt_generate once generate_mapping_otp succeeds; like the add-dealer
     * dialog, only its buttons can close it.
     */
    private void dialog_profile_submit() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_profile_submit);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        final TextView txt_submit = (TextView) dialog.findViewById(R.id.txt_submit);

        final TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        edt_OTP = (EditText) dialog.findViewById(R.id.edt_OTP);

        txt_cancle.setOnClickListener(v -> dialog.dismiss());



        txt_submit.setOnClickListener(v -> {
            // Blank input only shows a toast, and the dialog stays open.
            if(edt_OTP.getText().toString().equals("") || edt_OTP.getText().toString().equals(null)){
                Toast.makeText(getActivity(), "Enter OTP", Toast.LENGTH_SHORT).show();
            }
            else {
                if (Share.isNetworkAvaliable(getActivity())) {

                    // This runs the same mapping task as the add-dealer dialog, whose request body
                    // is built from edt_dealer_id; on success, its OK handler dismisses this
                    // dialog as well.
                    new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }


        });
    }



    /**
     * Gives the RecyclerView a vertical LinearLayoutManager and a new, empty adapter, then
     * attaches the scroll listener that drives paging.
     */
    private  void initLayoutManager(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_comments.setLayoutManager(layoutManager);

        Architect_map_adpter dealer_adapter = new Architect_map_adpter(getActivity(), getActivity());
        rv_comments.setAdapter(dealer_adapter);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // childCount is the number of rows on screen, itemCount the rows in the adapter,
                // and the first visible position the rows scrolled past; together they show
                // whether the end of the list is visible.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Fetches the next page once the visible rows reach the end: 6 rows on screen
                // starting at row 4 of 10 gives 10 >= 10. isLoading stops repeated scroll events
                // from sending a second request before the reply, and moreItemLoad stops requests
                // after the last short page.
                if (!isLoading && moreItemLoad && (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                {

                    getdata_mapping_dealers();
                }
            }
        };

        rv_comments.addOnScrollListener(onScrollListener);
    }

    /**
     * Requests one page of mapped dealers for the current searchText, starting at pageIndex with
     * MAX_ITEM rows. It shows a progress dialog that the reply callbacks dismiss.
     */
    private void getdata_mapping_dealers() {
        // Set before sending so the scroll listener cannot queue another page while this one is
        // pending.
        isLoading = true;
        // A first page, from a new search, a clear, a resume or a mapping, turns paging back on.
        if (pageIndex == 0) moreItemLoad = true;

        List<NameValuePair> requestList = new ArrayList<>();
        // Sends the stored auth token, or an empty string if none is saved.
        requestList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        requestList.add(new NameValuePair("action", "get_architect_mapping_dealers"));
        requestList.add(new NameValuePair("start_index", pageIndex));
        requestList.add(new NameValuePair("page_size", MAX_ITEM));
        requestList.add(new NameValuePair("search", searchText));


        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        // The request code tags the reply so onSuccessComplete can recognise this list response;
        // ResponseHandler delivers the result back to this fragment.
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, requestList,
                WsRequestCode.REQUEST_CODE_ARCHITECT_MAP_DEALER_LIST, new ResponseHandler(this)).execute();
    }

    /**
     * Handles a page reply: it advances the page count, ends paging on a short page and hands the
     * rows to the adapter.
     */
    @Override
    public void onSuccessComplete(Object result, int callType) {
        CommonUtil.dismissProgressDialog();

        switch (callType) {
            case WsRequestCode.REQUEST_CODE_ARCHITECT_MAP_DEALER_LIST:
                isLoading = false;

                architect_map_dealer_list response1 = (architect_map_dealer_list) result;
                // Incremented before the adapter check, so pageIndex 1 here means this was the
                // first page of the current search.
                pageIndex++;

                // A page with fewer rows than MAX_ITEM is the last one. For example, 7 rows
                // against 10 stops further scroll loads, while exactly 10 keeps loading on, and
                // the next request may then return 0 rows.
                if (MAX_ITEM > response1.getData().size()) {
                    moreItemLoad = false;
                }

                Architect_map_adpter list_data = (Architect_map_adpter) rv_comments.getAdapter();


                // The first page goes to setAllItems so rows from an earlier search are replaced;
                // every later page goes to setItems.
                if (list_data != null && pageIndex == 1) {

                    list_data.setAllItems(response1.getData());
                } else if (list_data != null) {
                    list_data.setItems(response1.getData());
                }
                break;


        }
    }

    /**
     * Called when the server reports a failure; clearing isLoading lets a later scroll retry.
     */
    @Override
    public void onFailComplete(Object result, int callType) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        BaseVo response = (BaseVo) result;
        // Util.isAuthenticationError handles authentication errors, and no toast is shown for
        // them.
        if (Util.isAuthenticationError(getActivity(), response.getStatus_code())) {
            return;
        }

        String msgError = "";
        // Prefers the error text and falls back to the message when error is empty.
        if (response.getError().length() > 0) {
            msgError = response.getError();
        } else {
            msgError = response.getMessage();
        }

        Toast.makeText(getActivity(), msgError, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called when the request itself fails; it shows the message of the exception carried in the
     * BaseVo.
     */
    @Override
    public void onError(Object result) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();

        BaseVo response = (BaseVo) result;
        Toast.makeText(getActivity(), response.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the architect_mapping request for the dealer code and shows the server's answer in an
     * alert. doInBackground writes verify and error on the worker thread, and onPostExecute, which
     * AsyncTask runs afterwards on the UI thread, reads them.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String> {
        /**
         * Server message on success, or its error text otherwise; stays null if the request throws
         * before either is read.
         */
        String error;
        Boolean verify = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The screen was left before the reply came.
            if (getActivity() == null) return;
            // On success, the alert's OK closes the dialogs and restarts the list; on failure, OK
            // just closes the alert.
            if (verify) {
                AlertDialog.Builder alertname = new AlertDialog.Builder(getActivity());
                alertname.setTitle(error);

                alertname.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Any exception from dismissing the add-dealer dialog is printed rather
                        // than stopping the reload below.
                        try {
                            dialog_filt.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // the OTP dialog only exists when the OTP flow was used
                        if (Architect_map.this.dialog != null) {
                            Architect_map.this.dialog.dismiss();
                        }
                        // Resets paging and rebuilds the adapter, so the newly mapped dealer
                        // appears when page 0 is fetched again.
                        pageIndex = 0;
                        MAX_ITEM = 10;
                        initview();
                        getdata_mapping_dealers();
                    }
                });
                alertname.show();
            } else {
                // With verify false, error holds the server's error text, or null if the request
                // threw.
                AlertDialog.Builder alertname = new AlertDialog.Builder(getActivity());
                alertname.setTitle(error);

                alertname.setNegativeButton("OK", null);
                alertname.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            // Returned to onPostExecute, which decides only on verify and error, not on this
            // string.
            String result = "";

            JSONObject jsonObject = new JSONObject();

            try {

                // A fresh DefaultHttpClient sends this single POST with a JSON body, unlike the
                // form encoding used for the list.
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(urls[0]);

                jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token",
                        AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "architect_mapping");
                // Reads the EditText from the worker thread, taking whatever was typed when the
                // task runs.
                jsonObject.accumulate("dealer_code", edt_dealer_id.getText().toString());
                String json = jsonObject.toString();

                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                request.setEntity(se);

                HttpResponse httpResponse = client.execute(request);
                InputStream inputStream = httpResponse.getEntity().getContent();


                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobjOTP = new JSONObject(result);
                    // response_code is compared as a string, so a JSON value 200, whether number
                    // or text, counts as success. getString on a missing key throws, and the catch
                    // below then leaves verify and error as they were set before the failure.
                    if (jobjOTP.getString("response_code").equals("200")) {
                        verify = true;
                        error = jobjOTP.getString("message");
                    } else {
                        verify = false;
                        error = jobjOTP.getString("error");
                    }
                } else
                    result = "Did not work!";
            } catch (Exception e) {
                // Every failure, from network to JSON parsing, is only printed; the alert in
                // onPostExecute still shows, titled with error.
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Posts generate_mapping_otp for the dealer code. When the server answers 200, it swaps the
     * add-dealer dialog for the OTP dialog; otherwise nothing is shown.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {
        String error;
        Boolean verify = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // The screen was left before the reply came.
            if (getActivity() == null) return;
            // Only success is acted on. dialog_filt has to exist here, since its dialog created
            // the edt_dealer_id this task read.
            if (verify) {
                dialog_filt.dismiss();
                dialog_profile_submit();


            }

        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";

            JSONObject jsonObject = new JSONObject();

            try {

                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(urls[0]);

                jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token",
                        AppSetting.getString(getActivity(), "auth_token", ""));
                jsonObject.accumulate("action", "generate_mapping_otp");
                jsonObject.accumulate("dealer_code", edt_dealer_id.getText().toString());
                String json = jsonObject.toString();

                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                request.setEntity(se);

                HttpResponse httpResponse = client.execute(request);
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobjOTP = new JSONObject(result);
                    // Unlike the mapping task, only response_code is read; no message is kept.
                    if (jobjOTP.getString("response_code").equals("200")) {
                        verify = true;

                    }
                }
            } catch (JSONException e) {
                // Each checked failure is only printed, leaving verify false so no dialog opens.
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
     * Every return to the screen resets paging and MAX_ITEM, rebuilds the adapter and fetches page
     * 0, so the list restarts from the top while keeping the current searchText.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 0;
        MAX_ITEM = 10;
        initview();
        getdata_mapping_dealers();
    }
}
