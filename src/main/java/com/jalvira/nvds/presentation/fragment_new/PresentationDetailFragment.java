/*
 * Shows one shared presentation: once the view exists and the network is up, it posts a
 * "presentation_detail" request through Retrofit with the stored auth token and
 * Share.presentation_token, then fills the header text views and a three-column grid of product
 * group images. Picking a grid item sends a "remove_presentation_product" request for that group,
 * and on success calls getData again so the grid and counts refresh. presentation_id starts from
 * the fragment argument and is replaced by the id in each detail response, and the removal request
 * sends whichever value is current. The inner AsyncTask is a second route that posts the same
 * detail request with a raw HTTP client and fills the header through initView.
 */
package com.jalvira.nvds.presentation.fragment_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.new_module.adapter.MasterDetailAdapter;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.new_module.listener.OnItemSelectListener;
import com.jalvira.nvds.new_module.model.MasterPresentationDetail;
import com.jalvira.nvds.presentation.presentation_model.SharedPresentationDetail;
import com.jalvira.nvds.publicApp.widget.DialogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class PresentationDetailFragment extends Fragment implements OnItemSelectListener {

    /**
     * Used as the log tag when the AsyncTask logs the raw response body.
     */
    private final String TAG = this.getClass().getSimpleName();

    RecyclerView recyclerView;
    /**
     * Set in onViewCreated to this fragment's own onItemSelect and handed to each new adapter, so
     * grid selections come back here.
     */
    OnItemSelectListener onItemSelectListener;
    MasterDetailAdapter adpter;
    /**
     * Starts empty, is taken from the arguments in onCreateView, and is then overwritten by every
     * successful detail load; it is both the "Prn#" label text and the id sent with a removal.
     */
    private String presentation_id = "";
    /**
     * Replaced as a whole by the server list on each successful load, not appended to, so its size
     * is the current item count.
     */
    List<MasterPresentationDetail.ProductGroupImage> array_detail_main = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing Bundle or key gives "", so later string building and the removal map never get
        // null from here.
        presentation_id = getArguments() != null ? getArguments().getString("presentation_id", "") : "";
        return inflater.inflate(R.layout.fragment_presentation_detail, container, false);
    }

    private View mView;

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that callbacks arriving after view creation can look up widgets.
        mView = view;
        onItemSelectListener = this::onItemSelect;
        // Without a connection no request is made, and the screen keeps its layout defaults.
        if (Share.isNetworkAvaliable(requireActivity())) {
            getData();
        } else {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the header from an AsyncTask result; the like icon is only ever switched to the filled
     * image, never back, and several fields get only the ": " prefix.
     */
    @SuppressLint("SetTextI18n")
    private void initView(SharedPresentationDetail sharedPresentationDetail) {
        ((TextView) mView.findViewById(R.id.txt_presentation_id)).setText(": Prn#" + presentation_id);
        SharedPresentationDetail.Data.PresentationInfo presentationInfo = sharedPresentationDetail.getData().getPresentationInfo();
        if (presentationInfo.getIsLike())
            ((ImageView) mView.findViewById(R.id.img_is_like)).setImageResource(R.mipmap.favorite_fill);
        ((TextView) mView.findViewById(R.id.txt_title)).setText(": " + presentationInfo.getPresentationTitle());
        ((TextView) mView.findViewById(R.id.txt_no_of_item)).setText(": ");
        ((TextView) mView.findViewById(R.id.txt_share_with_archi_name)).setText(": ");
        ((TextView) mView.findViewById(R.id.txt_status_seen)).setText(": " + presentationInfo.getStatus());
        ((TextView) mView.findViewById(R.id.txt_shared_date)).setText(": " + presentationInfo.getSharedDate());
        ((TextView) mView.findViewById(R.id.txt_createdBy)).setText(": ");
        ((TextView) mView.findViewById(R.id.txt_description)).setText(": ");
    }

    /**
     * Builds the form map, shows a progress dialog and enqueues the call; Retrofit runs the
     * Android callback on the main thread, so the view updates inside it run there.
     */
    public void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "presentation_detail");
        map.put("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
        map.put("presentation_token", Share.presentation_token);
        DialogUtil.showProgressDialog(getActivity(), getFragmentManager());
        Call<MasterPresentationDetail> call = ApiClient.getApiService().apiMasterPresentationDetail(map);
        call.enqueue(new Callback<MasterPresentationDetail>() {
            @Override
            public void onResponse(@NonNull Call<MasterPresentationDetail> call, @NonNull Response<MasterPresentationDetail> response) {
                // Closed before any check, so the dialog goes away for every HTTP response,
                // including non-2xx codes and empty bodies.
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    MasterPresentationDetail masterPresentationDetail = response.body();
                    try {
                        // When the body's success flag is false, nothing on screen changes.
                        if (response.body().getSuccess()) {
                            // An authentication error code is handled inside Util, and the return
                            // leaves the views untouched.
                            if (Util.isAuthenticationError(getActivity(), masterPresentationDetail.getResponseCode())) {
                                return;
                            }
                            ((TextView) mView.findViewById(R.id.txt_title)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getPresentationTitle());
                            ((TextView) mView.findViewById(R.id.txt_createdBy)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getCreatedBy());
                            ((TextView) mView.findViewById(R.id.txt_shared_date)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getShared_date());
                            ((TextView) mView.findViewById(R.id.txt_share_with_archi_name)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getUser_name());
                            // From here on the server's id, not the argument, is what a removal
                            // sends.
                            presentation_id = masterPresentationDetail.getData().getPresentationInfo().getPresentationId();
                            array_detail_main = masterPresentationDetail.getData().getProductGroupImages();
                            ((TextView) mView.findViewById(R.id.txt_status_seen)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getStatus());
                            ((TextView) mView.findViewById(R.id.txt_description)).setText(": " + masterPresentationDetail.getData().getPresentationInfo().getPresentationDescription());
                            ((TextView) mView.findViewById(R.id.tv_labelItems)).setText("This Collection Has (" + array_detail_main.size() + ") Items.");
                            ((TextView) mView.findViewById(R.id.txt_no_of_item)).setText(": " + array_detail_main.size());

                            // The layout manager is set again on each load; with three columns,
                            // seven images lay out as rows of 3, 3 and 1.
                            recyclerView = mView.findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));

                            // A fresh adapter is built on every load, so a reload after a removal
                            // shows exactly the server's new list.
                            adpter = new MasterDetailAdapter(getActivity(), array_detail_main, onItemSelectListener, false);
                            recyclerView.setAdapter(adpter);
                        } else {
                            DialogUtil.dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        // Any exception thrown while reading the body, such as a null data block,
                        // is only printed, and fields already set stay as they are.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MasterPresentationDetail> call, @NonNull Throwable t) {
                // A network or parsing failure only logs and closes the dialog; the user sees no
                // message.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * An inner class rather than a static one, so it can reach requireContext, initView and TAG on
     * the enclosing fragment.
     */
    public class GetSharedPresentationDetail_HttpAsyncTask extends AsyncTask<String, Void, SharedPresentationDetail> {

        /**
         * Becomes true only when the response's "response_code" is the string "200", and
         * onPostExecute resets it after use.
         */
        Boolean get_response = false;
        /**
         * Holds the response's "error" text when the code is not "200"; it stays null if the
         * request throws before the body is read.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            CommonUtil.showProgressDialog(requireActivity(), requireFragmentManager());
        }

        @SuppressLint("LongLogTag")
        @Override
        protected SharedPresentationDetail doInBackground(String... urls) {
            // urls[0] is the endpoint. The JSON body carries the same three keys that getData
            // sends, and this runs off the main thread.
            InputStream inputStream = null;
            String result = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject = new JSONObject();

                // accumulate on a key not yet present behaves like put, giving a plain string
                // value.
                jsonObject.accumulate("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
                jsonObject.accumulate("action", "presentation_detail");
                jsonObject.accumulate("presentation_token", Share.presentation_token);

                String json = jsonObject.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse httpResponse = httpclient.execute(httppost);
                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    Log.d(TAG, "doInBackground: " + result);
                    JSONObject responseJson = new JSONObject(result);
                    // optString returns "" for a missing key, so a response without a code counts
                    // as a failure.
                    if (responseJson.optString("response_code").equals("200"))
                        get_response = true;
                    else
                        error = responseJson.optString("error");

                    // The body is parsed whatever the code, so a non-200 response still returns an
                    // object; onPostExecute decides by get_response.
                    Gson gson = new Gson();
                    return gson.fromJson(result, SharedPresentationDetail.class);
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success, on exception and after the early return, so connections are
                // released on every path.
                httpclient.getConnectionManager().shutdown();
            }

            // Reached when the entity stream is null or a JSON or IO exception was caught.
            return null;
        }

        @Override
        protected void onPostExecute(SharedPresentationDetail sharedPresentationDetail) {
            CommonUtil.dismissProgressDialog();
            if (get_response) {
                get_response = false;
                if (sharedPresentationDetail != null)
                    initView(sharedPresentationDetail);
            } else {
                // The title is the server's error text, which is null if the request failed before
                // the body was read.
                new AlertDialog.Builder(requireContext())
                        .setTitle(error)
                        .setNegativeButton("OK", null)
                        .show();
            }
        }
    }

    /**
     * Removes the tapped product group from this presentation on the server, then reloads the
     * detail.
     */
    @Override
    public void onItemSelect(int pos, Object pro_group_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "remove_presentation_product");
        map.put("user_type", AppSetting.getString(requireContext(), "user_type", ""));
        // The stored user id is sent under the key "type_id".
        map.put("type_id", AppSetting.getString(requireContext(), "user_id", ""));
        map.put("auth_token", AppSetting.getString(requireContext(), "auth_token", ""));
        map.put("presentation_id", presentation_id);
        map.put("product_group_id", pro_group_id);

        // The casts require the hosting context to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        DialogUtil.showProgressDialog((Activity) requireContext(), (((AppCompatActivity) requireContext()).getSupportFragmentManager()));
        // This uses the same service method as the detail load; only the "action" field sets the
        // operation.
        Call<MasterPresentationDetail> call = ApiClient.getApiService().apiMasterPresentationDetail(map);
        call.enqueue(new Callback<MasterPresentationDetail>() {
            @Override
            public void onResponse(@NonNull Call<MasterPresentationDetail> call, @NonNull Response<MasterPresentationDetail> response) {
                DialogUtil.dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    MasterPresentationDetail masterPresentationDetail = response.body();
                    try {
                        if (response.body().getSuccess()) {
                            if (Util.isAuthenticationError(requireContext(), masterPresentationDetail.getResponseCode())) {
                                return;
                            }
                            // Reloading rebuilds the grid and counts from the server; getData
                            // shows its own progress dialog.
                            getData();
                        } else {
                            DialogUtil.dismissProgressDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MasterPresentationDetail> call, @NonNull Throwable t) {
                // On failure the dialog is closed and the list stays as it was.
                t.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }
        });
    }
}
