/*
 * Checks the typed e-mail, then posts a form with the action and e-mail through FormHttpCaller,
 * whose ResponseHandler calls back exactly one of the three listener methods here. The progress
 * dialog is shown just before the request, and each callback dismisses it first. Only success
 * closes the screen (through the dialog's OK), while a refusal or error leaves it open so the
 * address can be corrected and sent again.
 */
package com.jalvira.nvds.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server to send a new password to the e-mail ("forgot_password", request 104) and shows
 * the reply's message. The e-mail typed at login is filled in.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, OnCompleteListener {

    private EditText edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        edtEmail = findViewById(R.id.afp_edtEmail);
        // Prefilled from the stored "email" setting, or left blank when none is stored.
        edtEmail.setText(AppSetting.getString(this, "email", ""));
        TextView btnSubmit = findViewById(R.id.afp_btnSubmit);
        btnSubmit.setOnClickListener(this);
        TextView back = findViewById(R.id.afp_back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.afp_btnSubmit:
                // The keyboard is hidden before validation so the field error or toast is not
                // covered.
                CommonUtil.hideKeyboard(this, view);
                submitForgotPassword();
                break;
            case R.id.afp_back:
                finish();
                break;
        }
    }

    private void submitForgotPassword() {
        // Trimmed so that spaces around a pasted address do not fail the validator.
        String email = edtEmail.getText().toString().trim();
        if (!Util.emailValidator(email)) {
            edtEmail.setError("Invalid email");
            return;
        }
        // Clears an error left by an earlier invalid attempt.
        edtEmail.setError(null);
        // Checked before the progress dialog is shown, so a missing connection never leaves a
        // dialog on screen with no callback to dismiss it.
        if (!Share.isNetworkAvaliable(this)) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("action", "forgot_password"));
        nameValuePairList.add(new NameValuePair("email", email));
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_FORGOT_PASSWORD, new ResponseHandler(this)).execute();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which finishes this screen.
     */
    @Override
    public void onSuccessComplete(Object responseObject, int requestCode) {
        CommonUtil.dismissProgressDialog();
        // OK returns to the password step.
        new AlertDialog.Builder(this)
                .setMessage(((BaseVo) responseObject).getMessage())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .show();
    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // The server's error text wins when it is non-empty; for example, error "" with message
        // "Email not found" shows "Email not found".
        new AlertDialog.Builder(this)
                .setMessage(baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onError(Object obj) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // A transport failure only toasts the exception's message and keeps the form open for a
        // retry.
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
