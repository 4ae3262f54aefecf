/*
 * Guides a user through checking a one-time code sent after the password step, and lets them ask
 * for a new code after a wait. Submitting posts an otp_verification form through FormHttpCaller,
 * and the reply comes back through onSuccessComplete, onFailComplete or onError, where the request
 * code tells the verify and resend calls apart. A Timer hides the resend button for two minutes,
 * then hands off to the UI thread, where resendHandler makes the button visible again. A verified
 * dealer or dealer_sub_user is sent to HomeActivity while the device's Firebase token is posted to
 * the server in the background.
 */
package com.jalvira.nvds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.http.FormHttpCaller;
import com.mimevia.httplib.vo.BaseVo;
import com.mimevia.httplib.vo.NameValuePair;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.constants.WsRequestCode;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.httpcommon.OnCompleteListener;
import com.jalvira.nvds.httpcommon.ResponseHandler;
import com.jalvira.nvds.new_module.api.ApiClient;
import com.jalvira.nvds.permission.PermissionBaseActivity;
import com.jalvira.nvds.publicApp.widget.DialogUtil;
import com.jalvira.nvds.vo.LoginVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends PermissionBaseActivity implements View.OnClickListener, OnCompleteListener {
    private AppCompatActivity activity;
    private final String TAG = OtpVerificationActivity.class.getName();
    private EditText edtOTP;
    private TextView btnSubmitOtp, btnResendOtp;
    /**
     * Set by setResendOTPGone and set back to null when it fires, so onDestroy cancels only a
     * countdown that is still pending.
     */
    private Timer timer;
    private ResendOtpTimer resendOtpTimer;
    /**
     * Created in onCreate on the main thread, so its messages run there: what 0 makes the resend
     * button invisible and what 1 makes it visible.
     */
    private Handler resendHandler;


    /**
     * Fires once on the Timer's own background thread, so it posts its work to the UI thread
     * before touching views.
     */
    class ResendOtpTimer extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(() -> {
                setResendOTPVisibility();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_otp_screen);
        initView();
        resendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        btnResendOtp.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        btnResendOtp.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        // Starts the first two-minute wait as soon as the screen opens, with the resend button
        // hidden.
        setResendOTPGone();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Drops any pending show or hide message so that none reaches the button after the
        // activity is gone.
        resendHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shows the resend button and discards the used Timer and task; a new pair is made on the next
     * resend.
     */
    private void setResendOTPVisibility() {


        Message message = resendHandler.obtainMessage(1);
        resendHandler.sendMessage(message);
        timer.cancel();
        timer = null;
        resendOtpTimer.cancel();
    }

    private void setResendOTPGone() {
        Message message = resendHandler.obtainMessage(0);
        resendHandler.sendMessage(message);
        resendOtpTimer = new ResendOtpTimer();
        timer = new Timer();
        // 2 × 60 × 1000 = 120000 milliseconds, so the resend button comes back two minutes after
        // it is hidden.
        long delay = (long) 2 * 60 * 1000l; // Delay in milliseconds.
        timer.schedule(resendOtpTimer, delay);

    }


    /**
     * Posts the device details and the Firebase token through the Retrofit service; both callbacks
     * close the DialogUtil progress dialog.
     */
    private void sendRegistrationToServer(String token) {
        // sending FCM token to server
        HashMap<String, Object> map = new HashMap<>();
        map.put("auth_token", AppSetting.getString(this, "auth_token", ""));
        map.put("action", "deviceinfo");
        map.put("device_uid", Util.getMobileIMEI(this));
        map.put("device_model", Util.getMobileModel(this));
        map.put("device_version", Util.getMobileOsVersion(this));
        map.put("device_platform", "Android");
        map.put("token_id", token);
        map.put("user_type", AppSetting.getString(this,
                "user_type", ""));
        // type_id is filled from the stored user_id value.
        map.put("type_id", AppSetting.getString(this,
                "user_id", ""));
        Call<BaseVo> tokenCall = ApiClient.getApiService().sendTokenToServer(map);
        tokenCall.enqueue(new Callback<BaseVo>() {
            @Override
            public void onResponse(Call<BaseVo> call, Response<BaseVo> response) {
                DialogUtil.dismissProgressDialog();
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<BaseVo> call, Throwable t) {
                DialogUtil.dismissProgressDialog();
            }
        });
    }


    private void initView() {
        edtOTP = findViewById(R.id.aotp_edtOTPCode);
        btnSubmitOtp = findViewById(R.id.aotp_btnOtpSubmit);
        btnSubmitOtp.setOnClickListener(this);

        btnResendOtp = findViewById(R.id.aotp_btnResendOtp);
        btnResendOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aotp_btnOtpSubmit:
                validateOtp();
                Share.hideKeyboardFrom(activity, btnSubmitOtp);
                break;

            // The button is hidden again and the countdown restarted before the request goes out,
            // so it stays hidden for another two minutes.
            case R.id.aotp_btnResendOtp:
                setResendOTPGone();
                resendOTP();
                break;
        }
    }

    /**
     * Repeats the loginvalidate call with the username and password extras that PassWordActivity
     * puts in the launching Intent, always with user_type dealer; with no extras nothing is sent.
     * Success arrives as REQUEST_CODE_LOGIN.
     */
    private void resendOTP() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", "")));
            nameValuePairList.add(new NameValuePair("action", "loginvalidate"));
            nameValuePairList.add(new NameValuePair("user_type", "dealer"));
            nameValuePairList.add(new NameValuePair("email", bundle.getString("username")));
            nameValuePairList.add(new NameValuePair("password", bundle.getString("password")));
            CommonUtil.showProgressDialog(this, getSupportFragmentManager());
            new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_LOGIN, new ResponseHandler(this)).execute();
        }

    }

    /**
     * Only an empty or all-whitespace entry is rejected here; any other text goes to the server,
     * which decides whether the code matches.
     */
    private void validateOtp() {
        String otp = edtOTP.getText().toString().trim();
        boolean check_error = false;
        if (otp.length() == 0) {
            edtOTP.setError("Invalid OTP");
            check_error = true;
        } else {
            edtOTP.setError(null);
        }

        if (!check_error) {
            submitOtpVerification(otp);
        }
    }

    private void submitOtpVerification(String otp) {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        // Stored values are read with a null default here, unlike the empty-string default used by
        // the resend request.
        nameValuePairList.add(new NameValuePair("auth_token", AppSetting.getString(this, "auth_token", null)));
        nameValuePairList.add(new NameValuePair("action", "otp_verification"));
        nameValuePairList.add(new NameValuePair("user_type", AppSetting.getString(this, "user_type", null)));
        nameValuePairList.add(new NameValuePair("email", AppSetting.getString(this, "email", null)));
        nameValuePairList.add(new NameValuePair("otp", otp));
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        new FormHttpCaller(this, WsUrl.Base_URL, APIType.METHOD_POST, nameValuePairList, WsRequestCode.REQUEST_CODE_OTP_VERIFICATION, new ResponseHandler(this)).execute();
    }

    @Override
    public void onSuccessComplete(Object responseObject, int requestCode) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) responseObject;
        Log.d(TAG, "DATA" + baseVo);
        // For REQUEST_CODE_OTP_VERIFICATION the otp_verify flag is stored for every user type, but
        // only dealer and dealer_sub_user, matched ignoring case, move on to HomeActivity; other
        // types stay on this screen.
        if (requestCode == WsRequestCode.REQUEST_CODE_OTP_VERIFICATION) {
            AppSetting.setBoolean(this, "otp_verify", true);
            if (AppSetting.getString(activity,
                    "user_type", "").equalsIgnoreCase("dealer") || AppSetting.getString(activity,
                    "user_type", "").equalsIgnoreCase("dealer_sub_user")) {

                // The token lookup finishes later, so HomeActivity starts without waiting for it;
                // a failed lookup skips sending device info.
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(Task<InstanceIdResult> task) {
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                sendRegistrationToServer(Objects.requireNonNull(task.getResult()).getToken());
                                Objects.requireNonNull(task.getResult()).getToken();
                                Log.e("FCM TOKEN", "token received");


                            }
                        });
                Intent intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the login screens from the back stack,
                // so Back from HomeActivity does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Toast.makeText(activity, "Login Successfully", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == WsRequestCode.REQUEST_CODE_LOGIN) {
            Toast.makeText(activity, "Resent OTP.", Toast.LENGTH_SHORT).show();
            // The resend reply is read as a LoginVo, and its new auth_token replaces the stored
            // one used by the next verification request.
            AppSetting.setString(this, "auth_token", ((LoginVo) responseObject).getData().getAuthToken());
        }


    }

    @Override
    public void onFailComplete(Object obj, int requestCode) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // The toast is skipped when Util.isAuthenticationError reports true for the status code;
        // otherwise the error text is shown if non-empty, else the message.
        if (!Util.isAuthenticationError(this, baseVo.getStatus_code())) {

            Toast.makeText(this, baseVo.getError().length() > 0 ? baseVo.getError() : baseVo.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Object obj) {
        CommonUtil.dismissProgressDialog();
        BaseVo baseVo = (BaseVo) obj;
        // Failures reported through onError carry an exception inside the BaseVo, and that
        // exception's message is shown.
        Toast.makeText(this, baseVo.getCustomException().getMessage(), Toast.LENGTH_SHORT).show();
    }
}
