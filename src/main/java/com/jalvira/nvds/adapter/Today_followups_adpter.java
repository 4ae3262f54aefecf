/*
 * Lists today's follow-up reminders and, when one is tapped, fetches the full inquiry behind it
 * and opens a detail screen. onBindViewHolder fills each row from a Follow_up_model entry and sets
 * a click handler. If the network is available, the handler stores the entry's order sample id in
 * the adapter's id field and starts HttpAsyncTask_dashboard_detail_follow. That task posts a JSON
 * request in the background, keeps the message array on a "200" response code, and then, on the
 * main thread, packs the first record's fields into an Intent for AdminAllDetailFormActivity.
 * setAllItems replaces the list, while setItems appends to it.
 */
package com.jalvira.nvds.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.user_inquiry.AdminAllDetailFormActivity;
import com.jalvira.nvds.vo.Follow_up_model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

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

public class Today_followups_adpter extends RecyclerViewAdapter<Follow_up_model.DataVo>{
    Context context;
    /**
     * Order sample id of the last tapped row. The click handler writes it, and the task reads it
     * both for the request body and for the Intent.
     */
    String id;

    public Today_followups_adpter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.row_today_follow_ups, parent, false);
        return  new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;

        Log.e("TAG","com.jalvira.nvds.presentation is this-->"+items.toString());

        // Each label adds a fixed prefix to its value: an entry with id 42 reads "inq.#42", and a
        // status name Open reads "Status : Open".
        holder.txt_id.setText("inq.#"+items.get(position).getId());
        holder.txt_note.setText(items.get(position).getNotes());
        holder.txt_name.setText("For "+items.get(position).getAdded_name()+"(Admin)");
        holder.txt_date.setText(""+items.get(position).getReminder_datetime());
        holder.txt_status.setText("Status : "+items.get(position).getStatus_name());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network, only a short toast is shown and no request starts.
                if (Share.isNetworkAvaliable(context)) {
                    // The id must be set before execute, since doInBackground reads it on a worker
                    // thread.
                    id=items.get(position).getOrder_sample_id();
                    new HttpAsyncTask_dashboard_detail_follow().execute(WsUrl.Base_URL);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public class MyViewHolder extends ItemViewHolder {

        TextView txt_name,txt_id,txt_date,txt_note,txt_status;

        public MyViewHolder(View view) {
            super(view);
            txt_date = (TextView) view.findViewById(R.id.txt_date);
            txt_note = (TextView) view.findViewById(R.id.txt_note);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_id = (TextView) view.findViewById(R.id.txt_id);
            txt_status = (TextView) view.findViewById(R.id.txt_status);

        }
    }

    /**
     * Replaces every current entry with mylist and redraws the whole list.
     */
    public void setAllItems(List<Follow_up_model.DataVo> mylist) {
        items.clear();
        items.addAll(mylist);
        notifyDataSetChanged();
    }
    /**
     * Appends mylist after the existing entries without clearing them, so repeated calls grow the
     * list.
     */
    public void setItems(List<Follow_up_model.DataVo> mylist) {
        Log.e("TAG","before clear------setItems after 20--------->"+mylist.size());
        items.addAll(mylist);
        notifyDataSetChanged();
    }



    /**
     * Fetches one order sample by id and opens its detail screen. responce and data are set in
     * doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    public class HttpAsyncTask_dashboard_detail_follow extends AsyncTask<String, Void, String> {
        JSONArray data;
        String error;
        boolean responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The adapter's context must be an AppCompatActivity, since it is cast to one here for
            // the progress dialog and its fragment manager.
            CommonUtil.showProgressDialog((AppCompatActivity)context  , ((AppCompatActivity)context ).getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed whatever the outcome. When responce is false, as after a
            // non-200 code, a null stream or a caught exception, nothing else happens.
            CommonUtil.dismissProgressDialog();
            if (responce) {
                Intent intent = new Intent(context, AdminAllDetailFormActivity.class);
                try {
                    // Only the first record of the message array is used. A missing key throws
                    // JSONException, which is printed, and the screen does not open.
                    JSONObject object = data.getJSONObject(0);
                    intent.putExtra("header", object.getString("status_name"));
                    intent.putExtra("product_name", object.getString("product_name"));
                    intent.putExtra("name", object.getString("name"));
                    intent.putExtra("email", object.getString("email"));
                    intent.putExtra("company_name", object.getString("company_name"));
                    intent.putExtra("address", object.getString("address"));
                    intent.putExtra("phoneno", object.getString("phone"));
                    intent.putExtra("country", object.getString("country"));
                    intent.putExtra("city", object.getString("city"));
                    intent.putExtra("comment", object.getString("comments"));
                    // id is the order sample id saved by the click handler; dealer_id and click
                    // carry fixed values.
                    intent.putExtra("id", id);
                    intent.putExtra("dealer_id", "");
                    intent.putExtra("click","dealer");
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays empty unless the response stream is read.
            String result = "";
            JSONObject nameVal = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                // The request body sends the saved auth token, user type and user id from
                // AppSetting (each with an empty default), the action name, a fixed start index of
                // 0 and page size of 10, and the tapped id.
                JSONObject json = new JSONObject();
                json.accumulate("auth_token", AppSetting.getString(context, "auth_token", ""));
                json.accumulate("action", "getproductordersample");
                json.accumulate("user_type", AppSetting.getString(context, "user_type", ""));
                json.accumulate("type_id", AppSetting.getString(context, "user_id", ""));
                json.accumulate("start_index", 0);
                json.accumulate("page_size", 10);
                json.accumulate("id", id);

                String json_string = json.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json_string));
                HttpResponse response = httpclient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject responseJson = new JSONObject(result);
                    Log.e("TAG", "json responmce---->" + responseJson);

                    // The code is compared as text; getString also accepts a numeric code and
                    // returns its text form.
                    if (responseJson.getString("response_code").equals("200")) {
                        responce = true;
                        data = responseJson.getJSONArray("message");
                    } else {
                        // On any other code, the server's error text is kept in error and responce
                        // stays false.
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
                // Releases the client's connections whether the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
}
