/*
 * Shows a paged list of sub-users for the signed-in dealer and lets the user add a new one from a
 * dialog. Pages are fetched through FormHttpCaller, whose ResponseHandler calls back into
 * onSuccessComplete, onFailComplete or onError. pageIndex, isLoading and moreItemLoad are shared
 * between those callbacks and the scroll listener, so scrolling does not start another page
 * request while one is pending and stops requesting once a short page arrives. Adding a user runs
 * HttpAsyncTask_add_user, which posts JSON built from the add_* fields and, on success, resets
 * paging and reloads from the first page.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.jalvira.nvds.profile_manager.model.User_model_pageindex;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.UserAdapter;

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

public class UserFragment extends Fragment implements OnCompleteListener {
    private RecyclerView rv_user_fragment;
    private Dialog dialog;
    /**
     * Starts true so scrolling before the first page arrives cannot trigger a fetch; each response
     * callback sets it back to false.
     */
    private boolean isLoading = true;
    /**
     * Dialog input is copied here on confirm because HttpAsyncTask_add_user reads these fields on
     * its background thread.
     */
    private String add_user_name, add_otp, add_pass, add_email;
    /**
     * Static; set in onViewCreated, hidden when a page arrives and shown on a failure that is not
     * an authentication error.
     */
    public static TextView no_data_found;

    /**
     * pageIndex counts pages already received and is sent as start_index; the other three are
     * scratch values taken from the layout manager on each scroll.
     */
    private int pageIndex = 0, pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page size sent as page_size; a page with fewer entries than this ends paging. Being static,
     * it is shared by every instance.
     */
    private static int MAX_ITEM = 10;
    /**
     * Cleared once a short page arrives, after which the scroll listener stops requesting.
     */
    private boolean moreItemLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_back).setOnClickListener((v) -> requireFragmentManager().popBackStackImmediate());
        no_data_found = view.findViewById(R.id.no_data_found_fragment_user);
        initView(view);
        // Loads the first page (pageIndex 0) as soon as the view exists.
        getdata_user();
    }

    private void initView(View view) {
        view.findViewById(R.id.txt_add_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on each tap and kept in the field so the success alert of
                // HttpAsyncTask_add_user can dismiss it.
                dialog = new Dialog(requireContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dlg_add_profil_user_detail);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Outside taps do not close it, so only Cancel or the OK of a successful add
                // closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                EditText name = dialog.findViewById(R.id.edt_user_name);
                EditText pass = dialog.findViewById(R.id.edt_user_pass);
                EditText otp = dialog.findViewById(R.id.edt_user_otp);
                EditText email = dialog.findViewById(R.id.edt_user_email);

                dialog.findViewById(R.id.txt_user_cancle).setOnClickListener(view12 -> {
                    Share.hideKeyboardFrom(requireContext(), view12);
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.txt_user_confirm).setOnClickListener(view1 -> {
                    // The first gate needs name, otp and password to be non-empty; the nested gate
                    // then needs name, otp and email, so all four must be filled before a request
                    // is sent.
                    if (!name.getText().toString().equals("") && !otp.getText().toString().equals("") &&
                            !pass.getText().toString().equals("")) {
                        add_user_name = name.getText().toString();
                        add_pass = pass.getText().toString();
                        add_otp = otp.getText().toString();
                        // Only the email is trimmed; name, password and otp are sent exactly as
                        // typed.
                        add_email = email.getText().toString().trim();

                        if (!name.getText().toString().equals("") && !otp.getText().toString().equals("") &&
                                !email.getText().toString().equals("")) {
                            if (email.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                                if (Share.isNetworkAvaliable(requireActivity())) {
                                    // The add dialog stays open here; only the success alert's OK
                                    // dismisses it.
                                    new HttpAsyncTask_add_user().execute(WsUrl.Base_URL);
                                    Share.hideKeyboardFrom(requireContext(), view1);
                                } else
                                    Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(requireContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                                Share.hideKeyboardFrom(requireContext(), view1);
                            }
                        } else {
                            Toast.makeText(requireContext(), "Fill the detail", Toast.LENGTH_SHORT).show();
                            Share.hideKeyboardFrom(requireContext(), view1);
                        }

                    } else {
                        Toast.makeText(requireContext(), "Fill all detail", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        rv_user_fragment = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_user_fragment.setLayoutManager(layoutManager);
        rv_user_fragment.setAdapter(new UserAdapter(getActivity(), getActivity()));
        rv_user_fragment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 items loaded, 6 on screen and the first visible at position 4,
                // 6 + 4 >= 10, so the next page is requested.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                if (!isLoading && moreItemLoad) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        getdata_user();
                    }
                }
            }
        });
    }

    private void getdata_user() {
        // Set before the request so scroll callbacks skip fetching until one of the response
        // callbacks clears it.
        isLoading = true;
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("auth_token", AppSetting.getString(getActivity(), "auth_token", "")));
        list.add(new NameValuePair("action", "fetch_dealer_sub_user"));
        list.add(new NameValuePair("dealer_id", AppSetting.getString(getActivity(), "user_id", "")));
        // pageIndex counts pages, so the second request sends start_index 1 with page_size 10.
        list.add(new NameValuePair("start_index", pageIndex));
        list.add(new NameValuePair("page_size", MAX_ITEM));

        CommonUtil.showProgressDialog(requireActivity(), getFragmentManager());
        // The result comes back to this fragment through ResponseHandler, tagged with
        // REQUEST_CODE_FETCH_DEALER_SUB_USER so onSuccessComplete can pick its case.
        new FormHttpCaller(getActivity(), WsUrl.Base_URL, APIType.METHOD_POST, list, WsRequestCode.REQUEST_CODE_FETCH_DEALER_SUB_USER, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object result, int requestCode) {
        CommonUtil.dismissProgressDialog();
        switch (requestCode) {
            case WsRequestCode.REQUEST_CODE_FETCH_DEALER_SUB_USER:
                isLoading = false;
                User_model_pageindex model = (User_model_pageindex) result;
                // Incremented before the adapter check, so pageIndex == 1 means the first page
                // since the last reset: it replaces the list via setAllItems, while later pages go
                // through setItems.
                pageIndex++;

                // Example: page size 10 and 7 users returned, so no further pages are requested.
                if (MAX_ITEM > model.getData().size())
                    moreItemLoad = false;

                UserAdapter adapter = (UserAdapter) rv_user_fragment.getAdapter();
                if (adapter != null && pageIndex == 1) {
                    adapter.setAllItems(model.getData());
                } else if (adapter != null) {
                    adapter.setItems(model.getData());
                }

                // Hidden whenever a page arrives, even one with no users.
                no_data_found.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFailComplete(Object result, int requestCode) {
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        // When Util.isAuthenticationError returns true nothing more happens here; otherwise the
        // error text is shown, falling back to the message when error is empty, and the
        // empty-state label appears.
        if (!Util.isAuthenticationError(requireContext(), baseVo.getStatus_code())) {
            String errorMessage = "";
            if (baseVo.getError().length() > 0)
                errorMessage = baseVo.getError();
            else
                errorMessage = baseVo.getMessage();

            Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show();
            no_data_found.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Object result) {
        // Clearing isLoading lets a later scroll retry after a transport error; the empty-state
        // label is left as it is.
        isLoading = false;
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) result;
        Toast.makeText(requireContext(), baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * An inner class so it can read the add_* fields and reset this fragment's paging state after
     * a successful add.
     */
    public class HttpAsyncTask_add_user extends AsyncTask<String, Void, String> {
        private String error;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work finishes.
         */
        private boolean add_user_responce;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String s) {
            CommonUtil.dismissProgressDialog();
            // If the request threw, add_user_responce is false and error may be null; the plain OK
            // dialog then shows a generic failure message as its title.
            if (add_user_responce) {
                // On success the server's message becomes the title, and OK closes the add dialog,
                // resets paging to page 0 with page size 10 and reloads, so the new user appears
                // in a fresh first page.
                new AlertDialog.Builder(getActivity())
                        .setTitle(error)
                        .setNegativeButton("OK", (dialogInterface, which) -> {
                            dialog.dismiss();
                            pageIndex = 0;
                            moreItemLoad = true;
                            MAX_ITEM = 10;
                            getdata_user();
                        }).show();

            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                        .setNegativeButton("OK", null).show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Returns the raw body, or "" if nothing was read; onPostExecute ignores it and uses
            // add_user_responce and error instead.
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "create_dealer_sub_user");
                json.accumulate("name", add_user_name);
                json.accumulate("email", add_email);
                // The value typed in the otp field is sent under mobile_no.
                json.accumulate("mobile_no", add_otp);
                json.accumulate("password", add_pass);

                String body = json.toString();
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(body));

                HttpResponse httpResponse = httpClient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObjects = new JSONObject(result);

                    // response_code is compared as a string: "200" marks success and reads the
                    // message key, and any other value reads the error key.
                    if (jsonObjects.getString("response_code").equals("200")) {
                        add_user_responce = true;
                        error = jsonObjects.getString("message");
                    } else {
                        add_user_responce = false;
                        error = jsonObjects.getString("error");
                    }

                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // A parse or network failure leaves error unchanged and marks the add as failed.
                add_user_responce = false;
            }
            return result;
        }
    }
}
