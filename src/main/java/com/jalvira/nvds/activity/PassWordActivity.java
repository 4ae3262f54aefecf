/*
 * Checks a user's password with the server before the one-time-code step. Tapping submit rejects
 * an empty field, checks connectivity, then runs an AsyncTask that posts a JSON
 * login_password_validate request with the stored auth_token, user_type and user_id. A reply whose
 * success field reads "true" opens OtpVerificationActivity with the stored email as username and
 * the typed password, and closes this screen; any other outcome shows an alert. The
 * forgot-password link clears the field and opens ForgotPasswordActivity.
 */
package com.jalvira.nvds.activity;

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
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;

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

public class PassWordActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = PassWordActivity.class.getName();
    private EditText edtPassword, edtUsername;
    private TextView btnForgotPassword, btnLoginSubmit;
    private boolean isStoragePermission, isSMSPermission;
    private TextView al_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DbHelper(PassWordActivity.this);
        setContentView(R.layout.activity_password_screen);
        initView();
    }


    private void initView() {
        al_back = (TextView) findViewById(R.id.al_back);


        edtPassword = findViewById(R.id.al_edtPassword);
        btnLoginSubmit = findViewById(R.id.al_btnLoginSubmit);
        btnLoginSubmit.setOnClickListener(this);
        btnForgotPassword = findViewById(R.id.al_btnForgotPassword);
        btnForgotPassword.setOnClickListener(this);


        al_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back label finishes this activity, returning to whichever screen opened it.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_btnLoginSubmit:
                CommonUtil.hideKeyboard(PassWordActivity.this, view);
                checkLoginValidation();
                break;

            case R.id.al_btnForgotPassword:
                // The typed password is cleared before leaving, so it is not left in the field on
                // return.
                edtPassword.setText(null);
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }
    }

    private void checkLoginValidation() {
        String password = edtPassword.getText().toString().trim();

        boolean check_error = false;

        // Only an empty or whitespace-only password is refused; whether it is correct is left to
        // the server.
        if (password.length() == 0) {
            edtPassword.setError("Invalid");
            check_error = true;
        } else {
            edtPassword.setError(null);
        }

        if (!check_error) {
            if (Share.isNetworkAvaliable(PassWordActivity.this)) {
                // The URL is passed as the task's only parameter and read as urls[0] in
                // doInBackground.
                new HttpAsyncTask_password_validation().execute(WsUrl.Base_URL);
            } else {

                Toast.makeText(PassWordActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * get_responce and error are written on the background thread and read in onPostExecute, which
     * AsyncTask runs on the UI thread only after doInBackground returns.
     */
    public class HttpAsyncTask_password_validation extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        ProgressDialog pd;
        ArrayList<String> array_presentation_ids = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(PassWordActivity.this, getSupportFragmentManager());
        }

        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                Intent intent = new Intent(PassWordActivity.this, OtpVerificationActivity.class);
                intent.putExtra("username", AppSetting.getString(PassWordActivity.this, "email", ""));
                // The password travels to the OTP screen in the Intent so that a resend there can
                // repeat the login call.
                intent.putExtra("password", edtPassword.getText().toString().trim());
                startActivity(intent);
                // Finishing here means Back from the OTP screen skips the password screen.
                finish();
                get_responce = false;
            } else {
                Log.e("TAG", "error is this-->" + error);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PassWordActivity.this);
                // error holds the server's "error" field only when the reply parsed and success
                // was not "true". Otherwise the general error text is shown.
                builder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                builder.setNegativeButton("OK", null);
                builder.show();

            }
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";


            JSONObject jsonObject;
            jsonObject = new JSONObject();
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                JSONObject requestJson = new JSONObject();
                // On a fresh JSONObject, accumulate with a new key behaves like put, so each field
                // holds a single value.
                requestJson.accumulate("auth_token",
                        AppSetting.getString(PassWordActivity.this, "auth_token",
                                ""));
                requestJson.accumulate("action",
                        "login_password_validate");
                requestJson.accumulate("user_type",
                        AppSetting.getString(PassWordActivity.this,
                                "user_type", ""));
                requestJson.accumulate("user_id",
                        AppSetting.getString(PassWordActivity.this,
                                "user_id", ""));
                requestJson.accumulate("password",
                        edtPassword.getText().toString().trim());
                String json = requestJson
                        .toString();


                // Set some headers to inform server about the type of the
                // content
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                // Blocking network call; it runs only on the AsyncTask background thread.
                HttpResponse httpResponse = httpclient
                        .execute(httpPost);
                InputStream inputStream = null;
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share
                            .convertInputStreamToString(inputStream);
                    JSONObject jo = new JSONObject(result);
                    // getString throws if success or error is missing, which lands in the
                    // JSONException handler with get_responce still false and error still null, so
                    // the alert falls back to the general message. A JSON boolean true also
                    // passes, since getString returns it as the text "true".
                    if (jo.getString("success").equals("true")) {
                        get_responce = true;
                    } else {
                        error = jo.getString("error");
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
                // connections whether the call succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }

            // The raw reply text is returned, but onPostExecute decides only from get_responce and
            // error.
            return result;
        }
    }

    DbHelper dbHelper;
}
