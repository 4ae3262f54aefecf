/*
 * Plain stand-in for the push service com.google.firebase.iid, written for this app: a push token
 * made once per install and kept. No message service is reached.
 */
package com.google.firebase.iid;

import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.internal.AppContext;

import java.security.SecureRandom;

public class FirebaseInstanceId {

    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    /** The token when no application exists to keep it in (kept for the process only). */
    private String memoryToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * A completed task whose result holds this install's token: made on the first call, then the
     * same on every later call and launch until the app's data is wiped.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = token();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private synchronized String token() {
        SharedPreferences prefs = AppContext.prefs();
        String token = prefs != null ? prefs.getString(KEY_TOKEN, null) : memoryToken;
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (prefs != null) {
                prefs.edit().putString(KEY_TOKEN, token).commit();
            } else {
                memoryToken = token;
            }
        }
        return token;
    }
}
