/*
 * A screen takes a code the user types and checks it with the server before the user can register.
 * On submit, an empty or whitespace-only entry is flagged on the field, and a missing network
 * shows a toast. Otherwise HttpAsyncTask_code_validatte sends a JSON POST to WsUrl.Base_URL with
 * action "code_validate", the stored auth_token, user_type and user_id, and the trimmed code. A
 * reply with "success" equal to "true" opens RegisterActivity and closes this screen. Any other
 * outcome shows a dialog titled with the server's "error" text or the general error string.
 */
package com.jalvira.nvds;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.activity.RegisterActivity;
import com.jalvira.nvds.constants.WsUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeValidateForUnregisterActivity extends AppCompatActivity {
    private EditText aotp_edtOTPCode;
    private TextView aotp_btnOtpSubmit, email_id,txt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_validate_screen);
        initView();
    }

    private void initView() {
        aotp_edtOTPCode = (EditText) findViewById(R.id.aotp_edtOTPCode);
        aotp_btnOtpSubmit = (TextView) findViewById(R.id.aotp_btnOtpSubmit);
        email_id = (TextView) findViewById(R.id.email_id);
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The email label is shown only when the stored user_type equals "architect_user",
        // ignoring case, and it then shows the stored email, or "" if none was saved.
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("architect_user")) {
            email_id.setVisibility(View.VISIBLE);
            email_id.setText(AppSetting.getString(CodeValidateForUnregisterActivity.this, "email", ""));
        } else {
            email_id.setVisibility(View.GONE);
        }
        aotp_btnOtpSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean error = false;

                // The text is trimmed first, so "   " counts as empty, gets the "Invalid" marker
                // and sends no request.
                if (aotp_edtOTPCode.getText().toString().trim().length() == 0) {
                    aotp_edtOTPCode.setError("Invalid");
                    error = true;
                }
                else {
                    // Clears a marker left by an earlier empty submit once the field has text.
                    aotp_edtOTPCode.setError(null);
                }

                Log.e("TAG", "error---->" + error);

                if (error == false) {
                    // The check passes when either the mobile or the Wi-Fi network reports
                    // CONNECTED.
                    if (Share.isNetworkAvaliable(CodeValidateForUnregisterActivity.this)) {
                        // A fresh task is built on every tap because an AsyncTask instance can be
                        // executed only once.
                        new HttpAsyncTask_code_validatte().execute(WsUrl.Base_URL);
                    } else {
                        Toast.makeText(CodeValidateForUnregisterActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    public class HttpAsyncTask_code_validatte extends AsyncTask<String, Void, String> {

        /**
         * Set only in doInBackground and read in onPostExecute, which runs after it, so no extra
         * locking is needed between the two.
         */
        Boolean get_responce = false;
        ArrayList<String> array_presentation_ids = new ArrayList<>();
        ProgressDialog pd;
        /**
         * Holds the server's "error" value when "success" is anything other than "true", and stays
         * null otherwise.
         */
        String error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(CodeValidateForUnregisterActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed before branching, so it closes on both the success path and
            // the failure path.
            CommonUtil.dismissProgressDialog();

            if (get_responce){

                // Calling finish after starting RegisterActivity removes this screen from the back
                // stack, so Back does not return to the code entry.
                Intent i = new Intent(CodeValidateForUnregisterActivity.this, RegisterActivity.class);
                startActivity(i);
                finish();
                get_responce = false;

            }else {
                Log.e("TAG","error is this-->"+error);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CodeValidateForUnregisterActivity.this);
                // error is null when no reply was parsed or "success" was missing; the general
                // error text is shown then.
                alertDialog.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialog.setNegativeButton("OK", null);
                alertDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {

            // Stays "" when the request or the read fails; otherwise it holds the whole reply
            // body.
            String result = "";
            InputStream inputStream = null;
            JSONObject jsonObject = null;
            HttpClient httpclient = new DefaultHttpClient();

            try {

                HttpPost httpPost = new HttpPost(urls[0]);
                String json = "";
                JSONObject requestJson = new JSONObject();

                // Each key is set once on a new object, so accumulate behaves like put here, and
                // any setting that was never stored is sent as "".
                requestJson.accumulate("auth_token", AppSetting.getString(CodeValidateForUnregisterActivity.this, "auth_token", ""));
                requestJson.accumulate("action", "code_validate");
                requestJson.accumulate("user_type", AppSetting.getString(CodeValidateForUnregisterActivity.this, "user_type", ""));
                requestJson.accumulate("user_id", AppSetting.getString(CodeValidateForUnregisterActivity.this, "user_id", ""));

                requestJson.accumulate("code", aotp_edtOTPCode.getText().toString().trim());


                json = requestJson.toString();

                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));

                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    jsonObject = new JSONObject(result);



                    // If "success" is absent, getString throws JSONException, which the catch
                    // below swallows, leaving get_responce false and error null. A present
                    // "success" other than "true" reads "error" the same way.
                    if (jsonObject.getString("success").equals("true")) {

                        get_responce = true;

                    } else {
                        error=jsonObject.getString("error");

                    }



                }


            } catch (JSONException | IOException e) {
                // After a JSON or I/O failure, get_responce is still false, so onPostExecute shows
                // the failure dialog.
                e.printStackTrace();
            } finally {
                // Runs on every path, success or exception, and releases the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            return result;
        }

    }
}
