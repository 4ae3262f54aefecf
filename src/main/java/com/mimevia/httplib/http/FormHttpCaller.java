package com.mimevia.httplib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mimevia.httplib.common.APIType;
import com.mimevia.httplib.common.StaticInit;
import com.mimevia.httplib.vo.NameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts a list of name/value pairs form-url-encoded (application/x-www-form-urlencoded, UTF-8) to
 * one URL, off the main thread, and hands the answer to the listener on the main thread.
 * Each instance makes one call.
 */
public class FormHttpCaller {

    private static final String TAG = "FormHttpCaller";

    private static OkHttpClient client;

    private final String url;
    private final APIType apiType;
    private final List<NameValuePair> params;
    private final int requestCode;
    private final HttpResponseListener listener;

    /**
     * @param context     the caller; not kept
     * @param url         where to post
     * @param apiType     the HTTP method
     * @param params      the form fields, sent in this order; a null value is sent as ""
     * @param requestCode handed back to the listener with the outcome
     * @param listener    gets the outcome on the main thread
     */
    public FormHttpCaller(Context context, String url, APIType apiType, List<NameValuePair> params,
                          int requestCode, HttpResponseListener listener) {
        this.url = url;
        this.apiType = apiType;
        this.params = params != null ? new ArrayList<>(params) : new ArrayList<NameValuePair>();
        this.requestCode = requestCode;
        this.listener = listener;
    }

    /**
     * Starts the call and returns at once.
     */
    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : params) {
                if (pair != null && pair.getName() != null) {
                    form.add(pair.getName(), pair.getValue() != null ? pair.getValue() : "");
                }
            }
            request = new Request.Builder()
                    .url(url)
                    .method(apiType.getHttpMethod(), form.build())
                    .build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // A missing or malformed URL: report it like any other failure, still asynchronously.
            deliverFailure(mainHandler, new IOException("Invalid URL: " + url, e));
            return;
        }

        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log("failed: " + e);
                deliverFailure(mainHandler, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    log("HTTP " + response.code());
                    if (!response.isSuccessful()) {
                        deliverFailure(mainHandler, new IOException("HTTP " + response.code()
                                + (response.message().isEmpty() ? "" : " " + response.message())));
                        return;
                    }
                    final String text = body != null ? body.string() : "";
                    mainHandler.post(() -> listener.onResponse(requestCode, text));
                } catch (IOException e) {
                    log("failed reading the answer: " + e);
                    deliverFailure(mainHandler, e);
                }
            }
        });
    }

    private void deliverFailure(Handler mainHandler, final IOException e) {
        mainHandler.post(() -> listener.onFailure(requestCode, e));
    }

    private void log(String what) {
        if (StaticInit.isDebug()) {
            Log.d(TAG, apiType.getHttpMethod() + " " + url + " [" + requestCode + "] " + what);
        }
    }

    /**
     * One client for all calls. Its threads are daemons, so idle ones never keep a process alive.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            });
            client = new OkHttpClient.Builder()
                    .dispatcher(new Dispatcher(executor))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
