/*
 * Collects a new password and its confirmation and sends them as a "change_password" request. The
 * submit handler checks the fields locally and then starts HttpAsyncTask_register against the base
 * URL if the network is available. The task builds a JSON body with the stored auth_token and
 * user_type and reads the "success" flag from the reply. On success it opens the dealer or
 * architect home according to the stored user_type; otherwise it shows an alert with the server's
 * error text.
 */
package com.jalvira.nvds.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.constants.WsUrl;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    private TextView al_btnLoginSubmit;
    private EditText edt_pass, edt_confirm_pass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_screen);

        initView();
    }


    private void initView() {

        al_btnLoginSubmit = (TextView) findViewById(R.id.al_btnLoginSubmit);

        edt_pass = (EditText) findViewById(R.id.edt_pass);
        edt_confirm_pass = (EditText) findViewById(R.id.edt_confirm_pass);


        // The checks run in order and only the first failure is reported: empty password, empty
        // confirmation, then mismatch. Both values are trimmed, so "abc " and "abc" count as
        // equal.
        al_btnLoginSubmit.setOnClickListener(v -> {
                    Log.e("TAG", "lenth-->" + edt_confirm_pass.getText().toString().trim().length());
                    if (edt_pass.getText().toString().trim().length() == 0) {
                        edt_pass.setError("Invalid");
                    } else if (edt_confirm_pass.getText().toString().trim().length() == 0) {
                        edt_confirm_pass.setError("Invalid");
                    } else if (!edt_confirm_pass.getText().toString().trim().equals(edt_pass.getText().toString().trim())) {
                        Toast.makeText(RegisterActivity.this, "Please check password", Toast.LENGTH_SHORT).show();
                    } else {
                        // This toast appears as soon as the local checks pass, before the network
                        // check, so it also shows when the device is offline.
                        Toast.makeText(RegisterActivity.this, "success!!!!", Toast.LENGTH_SHORT).show();


                        if (Share.isNetworkAvaliable(RegisterActivity.this)) {
                            // The URL becomes urls[0] in doInBackground, which reads the password
                            // fields again on the worker thread.
                            new HttpAsyncTask_register().execute(WsUrl.Base_URL);
                            Share.hideKeyboardFrom(RegisterActivity.this, al_btnLoginSubmit);

                        } else {
                            Toast.makeText(RegisterActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                        }
                    }
                }

        );


    }

    public class HttpAsyncTask_register extends AsyncTask<String, Void, String> {

        /**
         * Set on the worker thread in doInBackground and read in onPostExecute on the main thread;
         * AsyncTask runs the two in that order.
         */
        Boolean get_responce = false;
        /**
         * Holds the server's "error" text when "success" is not "true"; it stays null if parsing
         * never got that far.
         */
        String error;
        ProgressDialog pd;
        ArrayList<String> array_presentation_ids = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(RegisterActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String message) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                // A user_type other than dealer or architect_user gets no navigation on success,
                // and the screen stays open.
                if (AppSetting.getString(RegisterActivity.this, "user_type", "").equalsIgnoreCase("dealer")) {
                    Intent dealer = new Intent(RegisterActivity.this, HomeActivity.class);
                    // CLEAR_TASK together with NEW_TASK leaves the home screen as the only
                    // activity, so Back cannot return here.
                    dealer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    RegisterActivity.this.startActivity(dealer);
                    finish();
                } else if (AppSetting.getString(RegisterActivity.this, "user_type", "").equalsIgnoreCase("architect_user")) {
                    Intent architect = new Intent(RegisterActivity.this, ArchitectHomepageActivity.class);
                    architect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    RegisterActivity.this.startActivity(architect);
                    finish();
                }
                // The flag is reset so that a later run of this same task object does not reuse a
                // stale success.
                get_responce = false;
            } else {
                // error is still null if the request threw before a response was parsed; the
                // general error text is shown then.
                Log.e("TAG", "error is this-->" + error);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterActivity.this);
                alertDialog.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialog.setNegativeButton("OK", null);
                alertDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";

            JSONObject obj = new JSONObject();
            try {

                HttpClient client = new DefaultHttpClient();

                HttpPost request = new HttpPost(urls[0]);

                JSONObject json = new JSONObject();

                // accumulate on a key not yet present behaves like put, so each key holds a single
                // value.
                json.accumulate("auth_token", AppSetting.getString(RegisterActivity.this, "auth_token", ""));
                json.accumulate("action", "change_password");
                json.accumulate("user_type", AppSetting.getString(RegisterActivity.this, "user_type", ""));
                json.accumulate("new_password", edt_pass.getText().toString().trim());
                json.accumulate("retype_password", edt_confirm_pass.getText().toString().trim());
                String userInfo = json.toString();

                // The body is the JSON text, and the header tells the server to parse it as JSON
                // rather than as form fields.
                request.setHeader("Content-type", "application/json");
                request.setEntity(new StringEntity(userInfo));

                HttpResponse response = client.execute(request);
                // The body is read whatever the HTTP status is; only the JSON "success" field
                // decides the outcome.
                InputStream inputStream = response.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);

                    JSONObject job = new JSONObject(result);
                    // If "success" is missing, getString throws a JSONException, which is caught
                    // below and leaves get_responce false, so the alert is shown.
                    if (job.getString("success").equals("true")) {
                        get_responce = true;
                    } else {
                        // If the reply has no "error" key either, the JSONException leaves error
                        // null.
                        error = job.getString("error");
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
            }
            // The raw body becomes the message passed to onPostExecute, which does not use it.
            return result;
        }
    }
}
