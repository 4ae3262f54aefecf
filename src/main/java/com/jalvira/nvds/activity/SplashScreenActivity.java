/*
 * Splash screen that generates a random token_id on first launch and then, after a short delay,
 * picks the start screen from stored session values. The routing runnable is posted in onResume
 * and removed in onPause, so leaving within 100 ms cancels navigation and coming back schedules it
 * again. A full session (user id, auth token and OTP verified) for a dealer or dealer sub-user
 * opens HomeActivity; otherwise an architect goes to the architect home, a user who skipped login
 * goes to the public home, and anyone else goes to login.
 */
package com.jalvira.nvds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.architect_login.ArchitectHomepageActivity;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;
import com.jalvira.nvds.publicApp.utils.RandomString;

public class SplashScreenActivity extends AppCompatActivity {
    private Activity activity = this;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        runOnlyOnce();
        handler = new Handler();
        runnable = () -> {
            String userId = AppSetting.getString(activity, "user_id", "");
            String authToken = AppSetting.getString(activity, "auth_token", "");
            boolean otpVerify = AppSetting.getBoolean(activity, "otp_verify", false);

            // A full session with any other user type starts no activity here, but the splash
            // still finishes below.
            if (userId.length() > 0 && authToken.length() > 0 && otpVerify) {
                if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer") ||
                        AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    startActivity(intent);
                }
            } else {
                // The architect branch is reached only when the session check above fails.
                if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("architect_user")) {

                    Intent intent = new Intent(activity, ArchitectHomepageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else {
                    if (AppSetting.getBoolean(activity, "loginSkip", false)) {
                        startActivity(new Intent(activity, PublicHomeActivity.class));
                    } else {
                        startActivity(new Intent(activity, LoginActivity.class));
                    }

                }
            }
            // finish runs on every branch, so Back never returns to the splash.
            finish();
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // handler is assigned in onCreate, which runs before onResume, so this check only guards
        // odd lifecycles.
        if (handler != null)
            handler.postDelayed(runnable, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    private void runOnlyOnce() {
        // The default true makes a missing key count as a first run; clearing the flag afterwards
        // means the token is generated only once until preferences are wiped.
        if (AppSetting.getBoolean(this, "firstStart", true)) {
            AppSetting.setString(this, "token_id", new RandomString().nextString());
            AppSetting.setBoolean(this, "firstStart", false);
        }
    }
}
