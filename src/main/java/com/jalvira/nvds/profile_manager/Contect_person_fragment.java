/*
 * Shows the logged-in dealer's contact persons as a paged list and lets the user add a new contact
 * through a dialog. onResume resets the paging state, rebuilds the list and calls getdata_contect,
 * which posts form parameters through FormHttpCaller. The reply comes back in onSuccessComplete,
 * onFailComplete or onError, and each of these clears isLoading so the scroll listener may ask for
 * the next page. Adding a contact runs HttpAsyncTask_add_contect, which posts a JSON body on a
 * background thread and shows the server's reply in an alert. On a "200" response code it resets
 * paging and reloads the list from its first page.
 */
package com.jalvira.nvds.profile_manager;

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

public class Contect_person_fragment extends Fragment implements OnCompleteListener{
    private TextView txt_delete,txt_add_new_contect;
    private EditText edtSearch;
    private Dialog dialog;
    /**
     * Written by the add task's background thread and read in onPostExecute. onPreExecute sets it
     * back to false so a success from an earlier add is not reused.
     */
    private Boolean add_contect_responce = false;
    /**
     * Copied from the dialog fields before the add task starts, because doInBackground reads these
     * fields rather than the views.
     */
    private String add_name,add_mob1,add_mob2,add_email;
    private View view;
    private int totalItemCount, visibleItemCount, pastVisiblesItems;
    /**
     * Counts the pages loaded so far and is sent unchanged as start_index (0, 1, 2, …).
     * onSuccessComplete increments it, and a value of 1 afterwards marks the first page, which
     * replaces the whole list.
     */
    private int pageIndex = 0;
    private RecyclerView rv_contect_fragment;
    private ContactPersonAdapter adpter;
    /**
     * Starts true so the scroll listener cannot start a request before the first load returns. It
     * is set true when each request starts and false in every callback.
     */
    private boolean isLoading = true;
    /**
     * Cleared once a page comes back shorter than MAX_ITEM, which stops further scroll-triggered
     * loads until paging is reset.
     */
    private boolean moreItemLoad = true;
    private String searchText = "";
    /**
     * Page size sent as page_size. It is static, so it is shared by all instances, and it is reset
     * to 10 whenever paging restarts.
     */
    private static int MAX_ITEM = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initview looks up its views through it, and initview only runs
        // from onResume or later, after this has been set.
        view = inflater.inflate(R.layout.contect_person_fragment,container,false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging is reset on every resume so the list reloads from the first page. initview also
        // installs a fresh adapter, so old rows are dropped.
        pageIndex = 0;
        moreItemLoad = true;
        MAX_ITEM = 10;
        initview();
        getdata_contect();
    }

    private void initview()
    {
        rv_contect_fragment = (RecyclerView)view.findViewById(R.id.rv_contect_fragment);
        initLayoutManager();
        txt_add_new_contect = (TextView)view.findViewById(R.id.txt_add_new_contect);
        txt_add_new_contect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every click. The field keeps only the latest one, which
                // is the one onPostExecute dismisses after a successful add.
                dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_contect_edit);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Touches outside the dialog do not close it, so typed input is not lost by
                // accident.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                final TextView txt_contect_add = (TextView)dialog.findViewById(R.id.txt_contect_add);
                final TextView txt_cancle = (TextView)dialog.findViewById(R.id.txt_cancle);
                final EditText edt_contect_name = (EditText)dialog.findViewById(R.id.edt_contect_name);
                final EditText edt_con_mob1 = (EditText)dialog.findViewById(R.id.edt_con_mob1);
                final EditText edt_con_mob2 = (EditText)dialog.findViewById(R.id.edt_con_mob2);
                final EditText edt_con_email_id = (EditText)dialog.findViewById(R.id.edt_con_email_id);
                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Share.hideKeyboardFrom(getActivity(),txt_cancle);
                        dialog.dismiss();
                    }
                });
                txt_contect_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Name, first mobile and email are required, and the second mobile may
                        // stay empty. These checks compare untrimmed text, so a field holding only
                        // spaces passes here.
                        if (edt_contect_name.getText().toString().equals("") || edt_con_mob1.getText().toString().equals("") || edt_con_email_id.getText().toString().equals(""))
                        {
                            Toast.makeText(getActivity(),"Fill all detail",Toast.LENGTH_SHORT).show();
                        }
                        else if (edt_con_email_id.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                        {
                            add_name = edt_contect_name.getText().toString();
                            add_mob1 = edt_con_mob1.getText().toString();
                            add_mob2 = edt_con_mob2.getText().toString();
                            add_email = edt_con_email_id.getText().toString().trim();
                            // The network is checked before the task starts. Without a network the
                            // dialog stays open with its input so the user can retry.
                            if (Share.isNetworkAvaliable(getActivity())) {
                                new HttpAsyncTask_add_contect().execute(WsUrl.Base_URL);
                                Share.hideKeyboardFrom(getActivity(),txt_contect_add);
                            }else {
                                Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(),"Invalid email address",Toast.LENGTH_SHORT).show();
                            Share.hideKeyboardFrom(getActivity(),txt_contect_add);
                        }
                    }
                });
            }
        });
    }

    /**
     * Installs a new adapter on each call, which discards earlier rows. clearOnScrollListeners
     * stops a listener from stacking up each time initview runs again.
     */
    private void initLayoutManager() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_contect_fragment.setLayoutManager(layoutManager);
        rv_contect_fragment.setAdapter(new ContactPersonAdapter(getActivity(),getActivity()));
        rv_contect_fragment.clearOnScrollListeners();
        rv_contect_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Loads the next page when the last item comes into view. For example, with 10
                // items, first visible position 4 and 6 children on screen, 6+4 ≥ 10 starts a
                // load. isLoading keeps the repeated scroll events from sending duplicate requests
                // while one is still in flight.
                if (!isLoading && moreItemLoad) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_contect();
                    }
                }
            }
        });
    }




    private void getdata_contect()
    {
        isLoading = true;
        List<NameValuePair> param = new ArrayList<>();
        // The token and dealer id come from AppSetting and default to empty strings when they are
        // not stored.
        param.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(),"auth_token","")));
        param.add(new NameValuePair("action","fetch_dealer_contacts"));
        param.add(new NameValuePair("dealer_id",AppSetting.getString(getActivity(),"user_id","")));
        param.add(new NameValuePair("start_index",pageIndex));
        param.add(new NameValuePair("page_size",MAX_ITEM));
        // The progress dialog is dismissed in whichever of the three callbacks receives the reply.
        CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        FormHttpCaller formHttpCaller = new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, param, WsRequestCode.REQUEST_CODE_GET_CONTECT_DETAIL,new ResponseHandler(this));
        formHttpCaller.execute();

    }


    @Override
    public void onSuccessComplete(Object o, int task_code) {
        CommonUtil.dismissProgressDialog();
        // Replies with any other task code only dismiss the progress dialog and leave isLoading
        // unchanged.
        if (task_code == WsRequestCode.REQUEST_CODE_GET_CONTECT_DETAIL)
        {
            isLoading = false;
            Contect_model_pageindex contect_model_pageindex = (Contect_model_pageindex)o;
            // The increment happens before the adapter call, so the first reply sees pageIndex 1
            // and replaces all items, and later replies go through setItems.
            pageIndex++;

            // For example, with MAX_ITEM 10, a page of 7 rows ends paging. A page of exactly 10
            // keeps it on, so the next scroll may fetch an empty page, and that empty page then
            // ends paging.
            if(MAX_ITEM > contect_model_pageindex.getData().size()) moreItemLoad = false;

            ContactPersonAdapter adapter = (ContactPersonAdapter) rv_contect_fragment.getAdapter();
            if (adapter != null  && pageIndex == 1) adapter.setAllItems(contect_model_pageindex.getData());
            else if (adapter != null)  adapter.setItems(contect_model_pageindex.getData());


        }
    }

    @Override
    public void onFailComplete(Object o, int task_code) {
        // Clearing the flag lets a later scroll retry the same pageIndex, because it only advances
        // on success.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) o;
        // Authentication status codes are left to Util.isAuthenticationError. Any other failure
        // shows the error text if it is non-empty, and otherwise the message.
        if (!Util.isAuthenticationError(getActivity(), baseVo.getStatus_code())) {
            String strErrorMessage = "";
            if (baseVo.getError().length() > 0) strErrorMessage = baseVo.getError();
            else strErrorMessage = baseVo.getMessage();
            Toast.makeText(getActivity(),strErrorMessage,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object o) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) o;
        // Transport or parsing errors carry their text in the custom exception, and its message is
        // shown directly.
        Toast.makeText(getActivity(),baseVo.getCustomException().getMessage(),Toast.LENGTH_SHORT).show();
    }



    /**
     * Sends a new contact built from the add_* fields to the URL passed to execute, then reloads
     * the list if the server reports success.
     */
    public class HttpAsyncTask_add_contect extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            add_contect_responce = false;
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // Reloads only when doInBackground saw a "200" response code. The dialog is dismissed
            // only in the branch where the network is available, so after a failure the dialog and
            // its input remain.
            if (add_contect_responce)
            {
                if (Share.isNetworkAvaliable(getActivity())) {
                    pageIndex = 0;
                    moreItemLoad = true;
                    MAX_ITEM = 10;
                    // Rebuilds the adapter and scroll listener, then fetches page 0, so the new
                    // contact appears in a freshly loaded list.
                    initview();
                    getdata_contect();
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }


        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty if the response has no content stream or the request throws before
            // reading it.
            String result = "";
            JSONObject jsonObject = new JSONObject();
            // 1. create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {

                // 2. make POST request to the given URL
                HttpPost httpPost = new HttpPost(urls[0]);

                // 3. build jsonObject
                jsonObject = new JSONObject();
                // Unlike the fetch request, this call sends a JSON body. contact_office_number is
                // always sent as 0, and dealer_id is the stored user_id.
                jsonObject.accumulate("auth_token", AppSetting.getString(getActivity(),"auth_token",""));
                jsonObject.accumulate("action","create_dealer_contacts");
                jsonObject.accumulate("contact_person_name",add_name);
                jsonObject.accumulate("contact_person_mobile_no_1",add_mob1);
                jsonObject.accumulate("contact_person_mobile_no_2",add_mob2);
                jsonObject.accumulate("contact_office_number",0);
                jsonObject.accumulate("email",add_email);
                jsonObject.accumulate("dealer_id",AppSetting.getString(getActivity(),"user_id",""));


                // 4. convert JSONObject to JSON to String
                String json = jsonObject.toString();

                // 5. set json to StringEntity
                StringEntity se = new StringEntity(json);

                // 6. set httpPost Entity
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(se);

                // 8. Execute POST request to the given URL
                HttpResponse httpResponse = httpclient.execute(httpPost);

                // 9. receive response as inputStream
                InputStream inputStream = httpResponse.getEntity().getContent();

                // 10. convert inputstream to string
                if(inputStream != null)
                {
                    // A reply that is not valid JSON throws JSONException, which is caught below
                    // and leaves add_contect_responce false.
                    result = Share.convertInputStreamToString(inputStream);
                    final JSONObject jsonObject1 = new JSONObject(result);
                    Log.e("TAG", "data is this contect-->" + jsonObject1.toString());
                    CommonUtil.dismissProgressDialog();
                    // The alert has to be built on the UI thread. The null check skips it when the
                    // fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                        getActivity());
                                try {
                                    // The title shows "error" when success is the string "false",
                                    // and "data" otherwise. If a key is missing, the exception is
                                    // logged and the alert appears without a title.
                                    if (jsonObject1.getString("success").equals("false")) alertDialog.setTitle(jsonObject1.getString("error"));
                                    else alertDialog.setTitle(jsonObject1.getString("data"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                alertDialog.setNegativeButton("OK", null);
                                alertDialog.show();
                            }
                        });
                    }
                    // Success is judged only by response_code, separately from the alert text.
                    // getString turns a numeric 200 into "200", so a number or a string both
                    // match.
                    if (jsonObject1.getString("response_code").equals("200"))
                    {
                        add_contect_responce = true;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally so the client's connections are released whether the request
                // succeeded, failed or threw.
                httpclient.getConnectionManager().shutdown();
            }


            return result;
        }
    }
}
