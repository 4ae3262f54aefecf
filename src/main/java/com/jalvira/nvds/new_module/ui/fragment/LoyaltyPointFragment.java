/*
 * Shows the signed-in user's loyalty point total and a paged history list, and runs a point
 * transfer that must pass an OTP check first. The total and each history page come from Retrofit
 * calls whose callbacks update the views only while an activity is still attached. A transfer is a
 * chain of steps: the Transfer button checks the two inputs and asks for confirmation, then a
 * generate-OTP task opens the OTP dialog. The dialog stores the code in edt_otp_value and starts
 * the verify task, and a verified code starts the transfer task. A successful transfer resets the
 * list and paging, then reloads the total and page 0.
 */
package com.jalvira.nvds.new_module.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.new_module.adapter.LoyaltyPointHistoryAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.model.LoyaltyPoint;
import com.jalvira.nvds.new_module.model.TotalLoyaltyPoint;
import com.jalvira.nvds.new_module.utils.EndlessRecyclerViewScrollListener;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyPointFragment extends Fragment {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created in onCreate, which runs before onViewCreated makes the first loadMoreData call, so
     * it is ready for the request log.
     */
    private Gson mGson;

    /**
     * Read on the main thread when Transfer is tapped and read again on the background thread of
     * HttpAsyncTaskTransferPoints when the request body is built.
     */
    private EditText et_userId, et_points;
    private TextView tv_totalPoints;

    private LoyaltyPointHistoryAdapter mPointHistoryAdapter;
    /**
     * Sent as page_size on each history request and compared with the returned count to find the
     * last page. Half of it, 5, is passed to the scroll listener.
     */
    private final int PAGE_SIZE = 10;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Cleared once a page returns fewer than PAGE_SIZE items, which stops later scroll callbacks
     * from requesting more; a successful transfer sets it again. For example, a page of 7 items
     * turns it off, while a full page of 10 leaves it on and allows one more request.
     */
    private boolean moreItemLoad = true;
    /**
     * Written by the OTP dialog's submit button just before HttpAsyncTask_otp_verify starts, and
     * read by that task as the otp field. It keeps its last value between attempts.
     */
    private String edt_otp_value = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new GsonBuilder().create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loyalty_point, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_sideMenu).setOnClickListener(v -> HomeActivity.mDrawerLayout.openDrawer(Gravity.START));
        // initView must run first, because the total and history callbacks write to tv_totalPoints
        // and mPointHistoryAdapter, which initView assigns.
        initView(view);
        getTotalPoint();
        // Page 0 is requested directly, without the moreItemLoad guard that scroll callbacks use.
        loadMoreData(0);
    }

    private void initView(View view) {
        tv_totalPoints = view.findViewById(R.id.tv_totalPoints);
        et_userId = view.findViewById(R.id.et_userId);
        et_points = view.findViewById(R.id.et_points);
        // The user id is checked before the points, so with both fields empty only the user-id
        // toast shows. Nothing is sent until the confirm dialog calls onConfirm.
        view.findViewById(R.id.tv_transfer).setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_userId.getText())) {
                Toast.makeText(requireContext(), "Please enter user id", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(et_points.getText())) {
                Toast.makeText(requireContext(), "Please enter points", Toast.LENGTH_SHORT).show();
            } else {
                String msg = "Are you sure you want to transfer this Points? This action is not reversible.";
                DialogUtil.showMsgConfirmDialog(requireContext(), msg, new DialogResponseListener() {
                    @Override
                    public void onConfirm() {
                        if (Share.isNetworkAvaliable(requireActivity())) {
                            // This only starts OTP generation; the transfer itself waits until the
                            // OTP is verified.
                            new HttpAsyncTask_opt_generate().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        view.findViewById(R.id.tv_byNewPoints).setOnClickListener(v -> {
            Dialog dialog = new Dialog(requireContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_buy_points);

            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The buy-points dialog cannot be closed by tapping outside it, but Back still closes
            // it because it stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();

            EditText et_points = dialog.findViewById(R.id.et_points);
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> dialog.dismiss());
            dialog.findViewById(R.id.tv_buy).setOnClickListener(v2 -> {
                dialog.dismiss();
            });
        });

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // The second argument is PAGE_SIZE / 2, which is 5. onLoadMore returns early once
        // moreItemLoad is false, so a history that has reached its end is not requested again.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager, PAGE_SIZE / 2) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!moreItemLoad) {
                    return;
                }
                loadMoreData(page);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        mPointHistoryAdapter = new LoyaltyPointHistoryAdapter();
        recyclerView.setAdapter(mPointHistoryAdapter);
    }

    /**
     * Requests the user's total with the stored auth token, user type and user id, sent as
     * type_id. Each stored value falls back to an empty string when absent.
     */
    private void getTotalPoint() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "get_user_total_points");
        map.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        map.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        map.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));


        ApiClient.getApiService().apiTotalLoyaltyPoint(map).enqueue(new Callback<TotalLoyaltyPoint>() {
            @Override
            public void onResponse(Call<TotalLoyaltyPoint> call, Response<TotalLoyaltyPoint> response) {
                // The screen was left before the reply came.
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // When the helper reports an authentication error, the reply is dropped and
                    // the view is left unchanged.
                    if (Util.isAuthenticationError(requireContext(), response.body().getResponseCode())) {
                        return;
                    }

                    if (response.body().getSuccess()) {
                        // The catch covers any exception raised while reading the data or setting
                        // the text, so a malformed reply leaves the previous total showing.
                        try {
                            tv_totalPoints.setText(response.body().getData().getTotalLoyaltyPoints());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TotalLoyaltyPoint> call, Throwable t) {
                // Network failures are only logged, and the total keeps its current text.
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches one history page, sending the page number as start_index; for example, page 2 sends
     * start_index 2 with page_size 10. Requests for different pages can be in flight at once, and
     * each reply is passed to the adapter with its own page number.
     */
    private void loadMoreData(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "get_loyalty_points_history");
        map.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        map.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        map.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));
        map.put("start_index", page);
        map.put("page_size", PAGE_SIZE);

        // keep the auth token out of the log
        HashMap<String, Object> logMap = new HashMap<>(map);
        logMap.remove("auth_token");
        Log.d(TAG, "loadMoreData: " + mGson.toJson(logMap));
        ApiClient.getApiService().apiLoyaltyPointHistory(map).enqueue(new Callback<LoyaltyPoint>() {
            @Override
            public void onResponse(Call<LoyaltyPoint> call, Response<LoyaltyPoint> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    LoyaltyPoint data = response.body();
                    if (Util.isAuthenticationError(requireContext(), data.getResponseCode())) {
                        return;
                    }

                    if (data.getSuccess()) {
                        // A short page marks the end of the history before its items are added.
                        if (data.getData().size() < PAGE_SIZE) {
                            moreItemLoad = false;
                        }
                        mPointHistoryAdapter.addData(page, data.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoyaltyPoint> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Called only from HttpAsyncTask_opt_generate after the server accepts OTP generation. An
     * empty entry keeps the dialog open and shows a toast. Otherwise the trimmed code is stored in
     * edt_otp_value before the verify task starts, because the task reads that field rather than
     * taking a parameter.
     */
    private void openOtpDialog() {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_otp);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        EditText et_OTP = dialog.findViewById(R.id.et_OTP);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_OTP.getText())) {
                Toast.makeText(requireContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
            } else {
                edt_otp_value = et_OTP.getText().toString().trim();
                dialog.dismiss();
                if (Share.isNetworkAvaliable(requireActivity())) {
                    new HttpAsyncTask_otp_verify().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                Share.hideKeyboardFrom(requireContext(), v);
            }
        });
    }

    /**
     * Asks the server to generate an OTP for the stored auth token and user type, and opens the
     * OTP dialog on a 200 reply. The progress dialog shown in onPreExecute is dismissed in
     * onPostExecute before the attachment check, so it closes even after the screen is left.
     */
    public class HttpAsyncTask_opt_generate extends AsyncTask<String, Void, String> {
        private String error;
        boolean add_user_response = false;

        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(requireActivity(), requireFragmentManager());

        }

        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) return;

            // add_user_response stays false unless the reply parses and carries response_code
            // "200", so any IO or JSON failure leads to the alert branch.
            if (add_user_response) {
                openOtpDialog();
            } else {
                new AlertDialog.Builder(requireContext()).setTitle(error)
                        .setNegativeButton("OK", null).show();
            }

        }

        /**
         * Runs off the main thread: it builds a JSON body, posts it with the Apache HTTP client
         * and reads the whole reply. onPostExecute ignores the returned string and acts only on
         * the flags set here.
         */
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject user_json = new JSONObject();
                user_json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                user_json.accumulate("action", "generate_otp");
                user_json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));

                String json = user_json.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);

                InputStream inputStream = null;

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("response_code").equals("200")) {
                        add_user_response = true;
                    } else {
                        add_user_response = false;
                        error = object.getString("error");
                    }
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Sends the stored email and the code from edt_otp_value for verification. A 200 reply starts
     * HttpAsyncTaskTransferPoints; any other reply shows the server's error as the alert title.
     */
    public class HttpAsyncTask_otp_verify extends AsyncTask<String, Void, String> {
        private String error;
        private Boolean verify = false;

        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) return;
            // The transfer starts only from this branch, so points move only after the server has
            // accepted the OTP.
            if (verify) {
                if (Share.isNetworkAvaliable(requireActivity())) {
                    new HttpAsyncTaskTransferPoints().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            } else {
                new AlertDialog.Builder(requireContext()).setTitle(error)
                        .setNegativeButton("OK", null).show();
            }
        }

        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject user_json = new JSONObject();
                user_json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                user_json.accumulate("action", "otp_verification");
                user_json.accumulate("user_type", AppSetting.getString(getContext(), "user_type", ""));
                user_json.accumulate("email", AppSetting.getString(getActivity(), "email", null));
                user_json.accumulate("otp", edt_otp_value);

                String json = user_json.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);

                InputStream inputStream = null;

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("response_code").equals("200")) {
                        verify = true;
                    } else {
                        verify = false;
                        error = object.getString("error");

                    }
                } else
                    result = "Did not work!";

            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Posts the transfer using the text currently in et_userId and et_points, read when the task
     * runs rather than when Transfer was tapped.
     */
    public class HttpAsyncTaskTransferPoints extends AsyncTask<String, Void, String> {
        private String error;
        private boolean response = false;

        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (getActivity() == null) return;

            if (response) {
                if (Share.isNetworkAvaliable(requireActivity())) {
                    // The order of the resets matters. The adapter and scroll listener are reset
                    // and moreItemLoad is turned back on before loadMoreData(0), so a history that
                    // had reached its end can page again.
                    mPointHistoryAdapter.resetData();
                    // The history is paged again from page 0, so paging starts over.
                    scrollListener.resetState();
                    moreItemLoad = true;
                    getTotalPoint();
                    loadMoreData(0);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                new AlertDialog.Builder(requireContext()).setTitle(error)
                        .setNegativeButton("OK", null).show();
            }
        }

        protected String doInBackground(String... urls) {
            String result = "";
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(urls[0]);

                JSONObject user_json = new JSONObject();
                user_json.accumulate("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
                user_json.accumulate("action", "assign_points");
                // The entered id is trimmed and given the "ARC-" prefix, so " 123 " is sent as
                // "ARC-123". Points are sent as the trimmed text, not as a number.
                user_json.accumulate("user_id", "ARC-" + et_userId.getText().toString().trim());
                user_json.accumulate("points", et_points.getText().toString().trim());
                user_json.accumulate("particulars", "");

                String json = user_json.toString();

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpClient.execute(httpPost);

                InputStream inputStream = null;

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject object = new JSONObject(result);
                    if (object.getString("response_code").equals("200")) {
                        response = true;
                    } else {
                        // response stays false whenever response_code is not "200", so
                        // onPostExecute shows the server's error.
                        error = object.getString("error");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
