package com.jalvira.nvds.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.BackendTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the dealer-side job tests share: opening a screen, typing, the next screen started, the rows a list shows. */
public abstract class ScreenTest extends BackendTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen started, once it has been. */
    protected static Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A signed-in user as login and OTP leave one. */
    protected void session(String userType, boolean otpVerified) {
        AppSetting.setString(app, "user_id", "7");
        AppSetting.setString(app, "auth_token", "tok");
        AppSetting.setString(app, "email", "dealer@shop.example");
        AppSetting.setString(app, "user_type", userType);
        AppSetting.setString(app, "hashmap_subuser_right", "{}");
        AppSetting.setBoolean(app, "otp_verify", otpVerified);
    }

    /** Lays the list out on a tall screen and reads the text of view {@code id} in each row shown. */
    protected static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
