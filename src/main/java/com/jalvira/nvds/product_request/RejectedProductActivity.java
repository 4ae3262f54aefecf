/*
 * Lists the reasons held in Share.array_rejected_reason and, on submit, sends an
 * update_product_request call for the product request named by the intent's id extra, with
 * status_id 43 and Share.array_assign_sub_user as rejected_reason. Submission runs in
 * HttpAsyncTask1. onPreExecute shows a progress dialog, doInBackground posts the JSON and records
 * success or the server's error text in the task's fields, and onPostExecute reads those fields to
 * pick a dialog. The success dialog's OK button closes the activity, while the failure dialog
 * leaves it open for another try.
 */
package com.jalvira.nvds.product_request;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.product_request.Adpter.Rejected_reason_adpter;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RejectedProductActivity extends AppCompatActivity {
    private TextView txt_submit;
    private ImageView img_back;
    private RecyclerView rv_rejected;
    private Rejected_reason_adpter adpter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rejected_product_activity);
        // initview must run first so the views exist before initviewlistner attaches listeners and
        // the adapter.
        initview();
        initviewlistner();
        Log.e("TAG", "rejected reason"+Share.array_rejected_reason);
    }

    private void initviewlistner() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linearLayoutManager = new LinearLayoutManager(this);
        rv_rejected.setLayoutManager(linearLayoutManager);

        // The list shows whatever Share.array_rejected_reason holds when the activity is created.
        adpter = new Rejected_reason_adpter(this, Share.array_rejected_reason, this);
        rv_rejected.setAdapter(adpter);

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submitting needs at least one entry in Share.array_assign_sub_user and a network
                // connection; otherwise only a toast is shown.
                if (Share.array_assign_sub_user.size() != 0) {
                    if (Share.isNetworkAvaliable(RejectedProductActivity.this)) {
                        new HttpAsyncTask1().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(RejectedProductActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RejectedProductActivity.this, "Select Reason", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    private void initview() {
        txt_submit = (TextView) findViewById(R.id.txt_submit);
        img_back = (ImageView) findViewById(R.id.img_back);
        rv_rejected = (RecyclerView) findViewById(R.id.rv_rejected);
    }



    /**
     * An inner, non-static task, so it can read the activity's intent and show dialogs on it.
     * onPostExecute ignores the returned string and relies on responce and error.
     */
    public class HttpAsyncTask1 extends AsyncTask<String, Void, String> {
        String error;
        /**
         * Becomes true only when response_code is "200". Otherwise error holds the server's error
         * text, or stays null if an exception was thrown, and the error dialog then shows the
         * generic failure text.
         */
        boolean responce=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(RejectedProductActivity.this, getSupportFragmentManager());
        }
        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (responce) {

                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(RejectedProductActivity.this);
                alertDialog1.setTitle("Successfull");
                alertDialog1.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a successful update, OK closes this activity.
                        finish();
                    }
                });

                alertDialog1.show();

            }else {
                AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(RejectedProductActivity.this);
                // error stays null whenever an exception was caught, including a non-200 reply
                // with no error key, so the generic string resource is shown then.
                alertDialog1.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialog1.setNegativeButton("OK", null);
                alertDialog1.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            // On any exception the method still returns with responce false, and the finally block
            // shuts down the client's connection manager.
            String result = "";
            JSONObject jsonObject = new JSONObject();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);

                jsonObject = new JSONObject();

                jsonObject.accumulate("auth_token", AppSetting.getString(RejectedProductActivity.this, "auth_token", ""));
                jsonObject.accumulate("action", "update_product_request");
                // Requires extras on the launching intent; if the extras are missing the call
                // throws, the exception is caught below, and the generic failure dialog follows.
                jsonObject.accumulate("product_request_id", getIntent().getExtras().getString("id"));
                jsonObject.accumulate("status_id", "43");
                jsonObject.accumulate("rejected_reason", Share.array_assign_sub_user);

                String json = jsonObject.toString();
                // The body goes out as a JSON string with this content type rather than as form
                // fields.
                httpPost.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(json);

                httpPost.setEntity(stringEntity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    Log.e("TAG", "inputStream" + inputStream);
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject1 = new JSONObject(result);
                    // Success needs response_code to read as "200"; any other code takes the error
                    // key, and a missing error key throws into the catch below.
                    if (jsonObject1.getString("response_code").equals("200")) {
                        responce = true;
                    } else {
                        error = jsonObject1.getString("error");
                    }

                }


            } catch (Exception e) {

                // Exceptions are only printed, which leaves responce false and error as it was.
                e.printStackTrace();

            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return result;
        }
    }
}
