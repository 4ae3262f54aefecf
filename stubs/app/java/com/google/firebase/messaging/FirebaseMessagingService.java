/*
 * Plain stand-in for the push service com.google.firebase.messaging, written for this app: the base
 * class of the app's message service. Nothing pushes to it from outside; a message is delivered
 * by starting the service with ACTION_MESSAGE and the message's extras (see RemoteMessage), or by
 * calling onMessageReceived directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

    /** Action of an intent that carries a message in its extras. */
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";

    private static final String TAG = "FirebaseMessaging";

    private ExecutorService worker;
    private Handler main;
    private int running;
    private int lastStartId;

    /**
     * Called with each message on a worker thread (one message at a time, so it may block).
     * Does nothing unless overridden.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Declared for subclasses that override it; the stand-in never replaces the token it made
     * once, so it never calls this. The token is read through FirebaseInstanceId.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands a message intent to onMessageReceived on the worker thread; any other start (such as
     * a plain startService) has nothing to do. The service stops itself once idle.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null && ACTION_MESSAGE.equals(intent.getAction()) && intent.getExtras() != null) {
            final RemoteMessage message = new RemoteMessage(intent.getExtras());
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor();
                main = new Handler(Looper.getMainLooper());
            }
            running++;
            worker.execute(() -> {
                try {
                    onMessageReceived(message);
                } catch (RuntimeException e) {
                    Log.e(TAG, "onMessageReceived failed", e);
                } finally {
                    main.post(() -> {
                        running--;
                        if (running == 0) {
                            stopSelfResult(lastStartId);
                        }
                    });
                }
            });
        } else if (running == 0) {
            stopSelfResult(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.shutdown();
        }
        super.onDestroy();
    }
}
