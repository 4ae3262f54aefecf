package com.jalvira.nvds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.jalvira.nvds.CodeValidateForUnregisterActivity;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;
import com.jalvira.nvds.vo.LoginVo;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * First login step: the e-mail is checked with "loginvalidate" (request 101), and the reply's
 * session (email, user_id, user_type, auth_token, dealer_type, sub-user rights) is stored. An
 * account without a password, and every architect, goes on to code validation; any other account
 * to the password step. "Skip" opens the public part of the app instead.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, OnCompleteListener {

    private EditText edtUsername;
    private boolean isFrom3D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set when the public web page asked for a login; that page's screen is finished then.
        isFrom3D = getIntent().getBooleanExtra("isFrom3D", false);
        edtUsername = findViewById(R.id.al_edtUsername);
        edtUsername.setText(AppSetting.getString(this, "email", ""));
        TextView btnLoginSubmit = findViewById(R.id.al_btnLoginSubmit);
        btnLoginSubmit.setOnClickListener(this);
        TextView btnSkip = findViewById(R.id.al_btnSkip);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.al_btnLoginSubmit:
                CommonUtil.hideKeyboard(this, view);
                checkLoginValidation();
                break;
            case R.id.al_btnSkip:
                AppSetting.setBoolean(this, "loginSkip", true);
                AppSetting.setString(this, "user_type", "public");
                openPublicHome();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The public screen that sent here was finished, so going back means opening it again.
        if (isFrom3D) {
            openPublicHome();
        } else {
            super.onBackPressed();
        }
    }

    private void openPublicHome() {
        startActivity(new Intent(this, PublicHomeActivity.class));
        finish();
    }

    private void checkLoginValidation() {
        String email = edtUsername.getText().toString().trim();
        if (!Util.emailValidator(email)) {
            edtUsername.setError("Invalid email");
            return;
        }
        edtUsername.setError(null);
        if (!Share.isNetworkAvaliable(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
        nameValuePairList.add(new NameValuePair("action", "loginvalidate"));
        nameValuePairList.add(new NameValuePair("email", email));
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_LOGIN, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object responseObject, int requestCode) {
        CommonUtil.dismissProgressDialog();
        LoginVo.DataVo data = ((LoginVo) responseObject).getData();
        if (data == null) {
            Toast.makeText(this, R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        String userType = data.getUserType() == null ? "" : data.getUserType();
        AppSetting.setString(this, "email", data.getEmail() == null ? edtUsername.getText().toString().trim() : data.getEmail());
        AppSetting.setString(this, "user_id", data.getUserId() == null ? "" : data.getUserId());
        AppSetting.setString(this, "user_type", userType);
        AppSetting.setString(this, "auth_token", data.getAuthToken() == null ? "" : data.getAuthToken());
        AppSetting.setString(this, "dealer_type", data.getDealerType() == null ? "" : data.getDealerType());
        // Readers parse this as a JSON object of right id to "0"/"1"; it is never left empty.
        AppSetting.setString(this, "hashmap_subuser_right", new Gson().toJson(
                data.getSubUserRight() == null ? new HashMap<String, String>() : data.getSubUserRight()));
        AppSetting.setBoolean(this, "otp_verify", false);

        // The OTP step routes only dealers and sub users, so architects set their password through
        // the code instead.
        if (!data.isPasswordSet() || userType.equalsIgnoreCase("architect_user")) {
            startActivity(new Intent(this, CodeValidateForUnregisterActivity.class));
        } else {
            startActivity(new Intent(this, PassWordActivity.class));
        }
    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        Toast.makeText(this, baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Object obj) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
