/*
 * Shows who a product group has been shared with. When the view is created it posts a
 * group_share_details request to the base web-service URL on a background task, then fills a
 * product header and a list of share records from the reply. doInBackground stores the parsed
 * reply in the fragment field data_obj and sets a success flag. onPostExecute reads both on the UI
 * thread, looks up the views, binds the product name, original number and image, and turns each
 * shareList entry into a Share_list_model for an inner RecyclerView adapter. Each row offers a
 * dial action and, when chat is allowed, opens ChatListActivity for the sharing dealer.
 */
package com.jalvira.nvds.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.ChatListActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.common.GlideOptions;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.vo.Share_list_model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects its arguments Bundle to hold "product_group_id", which the background request reads
 * through getArguments().
 */
public class Share_detail_fragment_user extends Fragment {

    private View view;
    private TextView txt_product_name, txt_original_no;
    private ImageView img_product;
    private RecyclerView rv_share_detail_data;
    private Share_list_adpter adpter;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Share rows built from the reply. The adapter is handed this same list instance, so it shows
     * whatever the list holds.
     */
    private ArrayList<Share_list_model> array = new ArrayList<>();
    /**
     * The "message" object of a successful reply. It stays null until the background task
     * succeeds, and AsyncTask makes the value set in doInBackground visible to onPostExecute.
     */
    private JSONObject data_obj;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.share_detail_fragment, container, false);

        // The request starts as soon as the layout is inflated, but the view fields are only
        // looked up later, in initview, once a successful reply arrives.
        new HttpAsyncTask_getdeatil().execute(WsUrl.Base_URL);

        return view;
    }

    /**
     * Binds the view fields from the inflated layout, so it must run before any of them is used;
     * onPostExecute calls it first on success. The back arrow pops this fragment off the back
     * stack at once.
     */
    private void initview() {
        view.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        txt_product_name = (TextView) view.findViewById(R.id.txt_product_name);
        txt_original_no = (TextView) view.findViewById(R.id.txt_original_no);
        img_product = (ImageView) view.findViewById(R.id.img_product);

        rv_share_detail_data = (RecyclerView) view.findViewById(R.id.rv_share_detail_data);
    }


    public class HttpAsyncTask_getdeatil extends AsyncTask<String, Void, String> {
        /**
         * Set true only when the server answers with response_code "200". If the request throws,
         * this stays false and error stays null, so the alert shows the general error text.
         */
        boolean profile_responce = false;
        /**
         * Holds the server's "error" text when response_code is not "200". If that key is absent,
         * getString throws JSONException and this stays null.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog opens before the request and is dismissed at the start of
            // onPostExecute, whatever the outcome.
            CommonUtil.showProgressDialog(getActivity(), getFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            // If the fragment was detached while the request ran, there is no Activity to bind
            // views or build a dialog with, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            if (profile_responce) {
                try {
                    initview();

                    // A missing productGroups or shareList key, or a missing field in any share
                    // entry, throws JSONException. The catch below only logs it, so the screen
                    // keeps whatever was bound up to that point.
                    JSONObject productGroups_obj = data_obj.getJSONObject("productGroups");

                    Log.e("TAG", "productGroups_obj--->" + productGroups_obj.toString());

                    txt_product_name.setText(productGroups_obj.getString("product_name"));

                    txt_original_no.setText(productGroups_obj.getString("image_original"));

                    GlideApp.with(getActivity())
                            .load(productGroups_obj.getString("image"))
                            .apply(new GlideOptions().centerCrop())
                            .into(img_product);

                    JSONArray shareList_ary = data_obj.getJSONArray("shareList");
                    Log.e("TAG", "shareList--->" + shareList_ary);

                    // Each shareList element becomes one model appended in server order; for
                    // example, a three-element shareList yields rows 0 to 2.
                    for (int i = 0; i < shareList_ary.length(); i++) {
                        JSONObject shareList_obj = shareList_ary.getJSONObject(i);

                        Share_list_model share_list_model = new Share_list_model();
                        share_list_model.setDealer_id(shareList_obj.getString("dealer_id"));
                        share_list_model.setShared_to_person(shareList_obj.getString("shared_to_person"));
                        share_list_model.setShared_by_name(shareList_obj.getString("shared_by_name"));
                        share_list_model.setMobile_no(shareList_obj.getString("mobile_no"));
                        share_list_model.setDatetime(shareList_obj.getString("datetime"));
                        share_list_model.setIs_chat(shareList_obj.getString("is_chat"));
                        array.add(share_list_model);

                    }

                    // The layout manager and adapter are attached only after the whole list is
                    // built, so the first layout already has every row.
                    linearLayoutManager = new LinearLayoutManager(getActivity());
                    rv_share_detail_data.setLayoutManager(linearLayoutManager);
                    adpter = new Share_list_adpter(getActivity(), array);
                    rv_share_detail_data.setAdapter(adpter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached on a non-"200" code, on any caught exception, and when the entity has no
                // content stream. In the last two cases error is null, so the generic message is
                // used.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
                alert.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alert.setNegativeButton("OK", null);
                alert.show();
            }


        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";
            JSONObject jsonObject = new JSONObject();
            // 1st set the adress of the post
            HttpClient client = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                // 2nd add parameter to get data from user
                JSONObject json = new JSONObject();

                // The request body is a JSON object with these four keys. The token and the user
                // id come from stored app settings with an empty default, and the user id is sent
                // under the key dealer_id.
                json.accumulate("auth_token", AppSetting.getString(getActivity(), "auth_token", ""));
                json.accumulate("action", "group_share_details");
                json.accumulate("product_group_id", getArguments().getString("product_group_id"));
                json.accumulate("dealer_id", AppSetting.getString(getActivity(), "user_id", ""));

                String json_string = json.toString();


                // The header tells the server the body is JSON; StringEntity wraps the serialized
                // object as the POST body.
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json_string);
                httpPost.setEntity(se);

                // 4th execute our data that is done hear
                HttpResponse httpResponse = client.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream inputStream = httpEntity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject responseJson = new JSONObject(result);

                    // Only the exact string "200" counts as success. Any other code goes to the
                    // else branch and reads "error".
                    if (responseJson.getString("response_code").equals("200")) {
                        profile_responce = true;
                        data_obj = responseJson.getJSONObject("message");
                        Log.e("TAG", "data is this--->" + data_obj);
                    } else {
                        error = responseJson.getString("error");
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
                // Shutting down the connection manager in finally releases the client's
                // connections whether the request succeeded or threw.
                client.getConnectionManager().shutdown();
            }
            return result;
        }
    }


    /**
     * Binds each Share_list_model to a row_share_detail row. The constructor replaces the initial
     * empty list with the caller's list reference.
     */
    private class Share_list_adpter extends RecyclerView.Adapter<Share_list_adpter.MyViewHolder> {
        Context context;
        Activity activity;

        private ArrayList<Share_list_model> ary_share_list = new ArrayList<>();

        public Share_list_adpter(Context context, ArrayList<Share_list_model> ary_share_list) {
            this.context = context;
            this.ary_share_list = ary_share_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_share_detail, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.txt_dealer_name.setText(ary_share_list.get(position).getShared_by_name());
            holder.txt_share_person_name.setText(ary_share_list.get(position).getShared_to_person());
            holder.txt_date.setText(ary_share_list.get(position).getDatetime());

            // The chat option appears only when is_chat is exactly "true"; "false", "True" or "1"
            // all hide it. Visibility is set in both branches because recycled rows keep their
            // earlier state.
            if (ary_share_list.get(position).getIs_chat().equals("true")) {
                holder.txt_chate.setVisibility(View.VISIBLE);
            } else {
                holder.txt_chate.setVisibility(View.GONE);
            }


            // The click listeners capture this bind's position and read the row from the list when
            // clicked.
            holder.txt_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialContactPhone(ary_share_list.get(position).getMobile_no());
                }
            });

            holder.txt_chate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chat screen receives the dealer id and the sharer's name of this row as
                    // extras.
                    Intent i = new Intent(context, ChatListActivity.class);
                    i.putExtra("chat_user_id", ary_share_list.get(position).getDealer_id());
                    i.putExtra("chat_user_name", ary_share_list.get(position).getShared_by_name());
                    context.startActivity(i);
                }
            });

        }


        /**
         * Opens the dialer with the number filled in through a tel: URI. ACTION_DIAL does not
         * place the call itself. The startActivity called here is the enclosing fragment's.
         */
        private void dialContactPhone(String phoneNumber) {
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phoneNumber, null)));
        }


        @Override
        public int getItemCount() {
            return ary_share_list.size();
        }

        /**
         * Caches the row's view lookups once per inflated row so that binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_dealer_name, txt_date, txt_share_person_name;
            TextView txt_call, txt_chate;


            public MyViewHolder(View view) {
                super(view);
                txt_dealer_name = view.findViewById(R.id.txt_dealer_name);
                txt_date = view.findViewById(R.id.txt_date);
                txt_share_person_name = view.findViewById(R.id.txt_share_person_name);
                txt_call = view.findViewById(R.id.txt_call);
                txt_chate = view.findViewById(R.id.txt_chate);

            }
        }
    }

}
