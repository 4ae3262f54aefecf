/*
 * Shows a dealer's contact persons as a paged list and lets the user add a new contact through a
 * dialog. Each page is requested through FormHttpCaller with start_index set to pageIndex and
 * page_size set to MAX_ITEM. Results come back through the OnCompleteListener callbacks, which
 * advance pageIndex, stop paging after a short page, and pass items to the adapter. Scrolling to
 * the bottom asks for the next page, but only when no request is in flight. Adding a contact posts
 * JSON from an AsyncTask; when the response_code is "200", paging is reset and the list is
 * reloaded from page zero.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.profile_manager.model.Contect_model_pageindex;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.ContactPersonAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own OnCompleteListener, so every FormHttpCaller response, whatever its
 * request code, lands in the three callbacks below.
 */
public class ContactPersonFragment extends Fragment  implements OnCompleteListener {


private RecyclerView rv_contect_fragment;
    /**
     * Scroll metrics are rewritten on every onScrolled call and are read only there.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
private Dialog dialog;
    /**
     * Static, so it is set to null in onDestroyView to avoid holding the destroyed view; every
     * callback null-checks it before use.
     */
    public static TextView tv_error;
/**
 * Page size sent to the server, and also the threshold below which a page is treated as the last
 * one.
 */
private final int MAX_ITEM = 10;

/**
 * Copied from the dialog on the UI thread before the task starts, because doInBackground reads
 * them off the UI thread.
 */
private String add_name,add_mob1,add_mob2,add_email;
/**
 * Written by doInBackground and read by onPostExecute to decide whether to reload the list.
 */
private Boolean add_contect_responce=false;
    /**
     * Counts pages already received, not items; it is sent as start_index.
     */
    private int pageIndex=0;
    /**
     * isLoading starts true so the scroll listener cannot fire a request before the first page
     * arrives; moreItemLoad turns false after a short page.
     */
    private boolean  isLoading = true, moreItemLoad = true;


    public ContactPersonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_contact_person,container,false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_back).setOnClickListener(view1 -> requireFragmentManager().popBackStackImmediate());
        initView(view);
        // Loads the first page as soon as the view exists.
        getdata_contect();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tv_error = null;
    }

    private void initView(View v) {

    v.findViewById(R.id.txt_add_new_contect).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is created on each tap and kept in a field so that onPostExecute can
            // dismiss it after a successful add.
            dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_contect_edit);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            EditText edt_contect_name=dialog.findViewById(R.id.edt_contect_name);
            EditText edt_con_mob1=dialog.findViewById(R.id.edt_con_mob1);
            EditText edt_con_mob2=dialog.findViewById(R.id.edt_con_mob2);
            EditText edt_con_email_id=dialog.findViewById(R.id.edt_con_email_id);

            dialog.findViewById(R.id.txt_cancle).setOnClickListener(v1 -> {
                dialog.dismiss();
                Share.hideKeyboardFrom(requireContext(),v1);
            });




            dialog.findViewById(R.id.txt_contect_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks are nested, so validation stops at the first empty field and only
                    // that field's toast is shown.
                    if(checkTF(edt_contect_name,"Please Enter Name"))
                        if(checkTF(edt_con_mob1,"Please Enter Mobile Number"))
                            if(checkTF(edt_con_mob2,"Please Enter another Mobile Number"))
                                if(checkTF(edt_con_email_id,"Please Enter Email")){



                                    if (edt_con_email_id.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {

                                        add_name=edt_contect_name.getText().toString();
                                        add_mob1=edt_con_mob1.getText().toString();
                                        add_mob2=edt_con_mob2.getText().toString();
                                        add_email=edt_con_email_id.getText().toString().trim();

                                        // When offline, the dialog stays open with its input
                                        // intact and only a toast is shown.
                                        if (Share.isNetworkAvaliable(getActivity()))
                                        {
                                            new HttpAsyncTask_add_contect().execute(WsUrl.Base_URL);
                                            Share.hideKeyboardFrom(getActivity(),v);
                                        }else {
                                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                        Share.hideKeyboardFrom(getActivity(),v);
                                    }



                                }
                }
            });
                }
    });



        rv_contect_fragment= v.findViewById(R.id.recyclerView);
        tv_error  =   v.findViewById(R.id.no_data_found_contact_person);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        rv_contect_fragment.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled only by onSuccessComplete.
        ContactPersonAdapter adapter = new ContactPersonAdapter(requireContext(), requireActivity());
        rv_contect_fragment.setAdapter(adapter);
        rv_contect_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 items loaded, first visible position 4 and 6 rows on screen, 6
                // + 4 >= 10, so the next page is requested.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Prevents overlapping requests while one is pending, and stops further requests
                // once the last page has arrived.
                if (!isLoading && moreItemLoad) {

                    if ( (visibleItemCount + pastVisiblesItems) >=(totalItemCount)) {
                        //case user comes at the end of the list
                        getdata_contect();
                    }

                }

            }

        });



    }
    private boolean checkTF(EditText editText, String message) {

        // Only an exactly empty field fails; a field holding just spaces passes.
        if (!editText.getText().toString().equals("")) {
            return true;
        } else {
            Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    private void getdata_contect() {
        // Set before the request so that scroll events cannot queue duplicates; each callback
        // clears it.
        isLoading = true;
        List<NameValuePair> pairList=new ArrayList<>();
        pairList.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(),"auth_token","")));
        pairList.add(new NameValuePair("action", "fetch_dealer_contacts"));
        pairList.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(),"user_id","")));
        // The page counter itself is sent, so the second request carries start_index 1, not 10.
        pairList.add(new NameValuePair("start_index", pageIndex));
        pairList.add(new NameValuePair("page_size", MAX_ITEM));

        CommonUtil.showProgressDialog(getActivity(),getFragmentManager());
        // ResponseHandler routes the reply back to this fragment, tagged with the request code
        // that onSuccessComplete checks.
        FormHttpCaller formHttpCaller=new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST,pairList, WsRequestCode.REQUEST_CODE_GET_CONTECT_DETAIL, new ResponseHandler(ContactPersonFragment.this));
        formHttpCaller.execute();
    }



    @Override
    public void onSuccessComplete(Object data, int serviceCode) {

        // The progress dialog is dismissed for every service code, not only the contact fetch.
        CommonUtil.dismissProgressDialog();
        if(serviceCode==WsRequestCode.REQUEST_CODE_GET_CONTECT_DETAIL){
            isLoading = false;
            rv_contect_fragment.setVisibility(View.VISIBLE);
            if (tv_error != null) tv_error.setVisibility(View.GONE);

            // The cast assumes that this request code always delivers a Contect_model_pageindex.
            Contect_model_pageindex sResponseData = (Contect_model_pageindex)data;
            // Incremented before the adapter call, so pageIndex equal to 1 means this was the
            // first page and goes to setAllItems; later pages go to setItems.
            pageIndex++;

            // Example: 7 items is less than 10, so paging stops. Exactly 10 keeps paging on, which
            // allows one more request that may return nothing.
            if (MAX_ITEM > sResponseData.getData().size()) {
                moreItemLoad = false;
            }


            ContactPersonAdapter adapter = (ContactPersonAdapter) rv_contect_fragment.getAdapter();
            if (adapter != null && pageIndex == 1) {
                adapter.setAllItems(sResponseData.getData());
            } else if (adapter != null) {
                adapter.setItems(sResponseData.getData());
            }
        }

    }


    @Override
    public void onFailComplete(Object data, int serviceCode) {

        // pageIndex is not advanced on failure, so a later scroll retries the same page.
        isLoading = false;
        CommonUtil.dismissProgressDialog();


        BaseVo sResponseData = (BaseVo)data;
        // Authentication errors are left to Util. Otherwise the error text is used if non-empty,
        // else the message, and it is only logged; the user sees the no-data label in place of the
        // list.
        if(!Util.isAuthenticationError(getActivity(), sResponseData.getStatus_code())) {

            String error;

            if(sResponseData.getError().length()>0)
                error = sResponseData.getError();
            else
                error = sResponseData.getMessage();

            Log.d("API ERROR", error);
            if (tv_error != null) tv_error.setVisibility(View.VISIBLE);
            rv_contect_fragment.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object data) {

        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo sResponseData = (BaseVo) data;
        // Used for exceptions raised during the call; it shows the exception text but leaves the
        // list and label visibility unchanged.
        Toast.makeText(getActivity(), sResponseData.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();


    }

    //add contect

    public class HttpAsyncTask_add_contect extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared so that a success from an earlier add is not reused.
            add_contect_responce = false;
            CommonUtil.showProgressDialog(getActivity(),getFragmentManager());

        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();

            // Resetting pageIndex to 0 and moreItemLoad to true makes the reload start from the
            // first page, so its reply goes to setAllItems. The dialog is closed only on success,
            // leaving it open for correction otherwise.
            if(add_contect_responce) {
                if (Share.isNetworkAvaliable((requireActivity()))) {
                    pageIndex=0;
                    moreItemLoad = true;
                    getdata_contect();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else if (s.isEmpty()) {
                Toast.makeText(getActivity(), R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected String doInBackground(String... url) {
            // Stays empty unless a body was read, and is reset to empty in the catch;
            // onPostExecute treats empty as failure.
            String result = "";
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(url[0]);
                //Post Data
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
                jsonObject.accumulate("action","create_dealer_contacts");
                jsonObject.accumulate("contact_person_name", add_name);
                jsonObject.accumulate("contact_person_mobile_no_1", add_mob1);
                jsonObject.accumulate("contact_person_mobile_no_2", add_mob2);
                // The office number is not collected by the dialog and is always sent as 0.
                jsonObject.accumulate("contact_office_number", 0);
                jsonObject.accumulate("email", add_email);
                jsonObject.accumulate("dealer_id", AppSetting.getString(getActivity(),"user_id",""));


                String json = jsonObject.toString();
                StringEntity se = new StringEntity(json);
                // The body is sent as raw JSON rather than form pairs, unlike the list request.
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    // A body that is not a JSON object throws here, skipping the alert and the
                    // success flag.
                    final JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    CommonUtil.dismissProgressDialog();
                    // Dialogs must be shown on the UI thread. The alert title comes from "error"
                    // when success is the string "false", and from "message" otherwise.
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(getActivity());
                            try {
                                if (jsonObject1.getString("success").equals("false")) {
                                    mAlertDialog.setTitle(jsonObject1.getString("error"));
                                } else {
                                    mAlertDialog.setTitle(jsonObject1.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mAlertDialog.setNegativeButton("OK", null);
                            mAlertDialog.show();
                        }
                    });
                    // Success depends only on response_code being the string "200", not on the
                    // success field used for the alert title.
                    if (jsonObject1.getString("response_code").equals("200")) {
                        add_contect_responce =true;

                    }
                }



            } catch (IOException | JSONException e) {
                e.printStackTrace();
                result = "";
            } finally {
                // Runs on both success and failure so that the client's connections are released.
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }
    }

}
