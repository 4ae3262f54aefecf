/*
 * Builds one Retrofit-backed ApiService for the app, whose calls all run on a single OkHttp client
 * with long timeouts and basic request logging. The base address comes from the nvds.services
 * system property, or a built-in default when it is unset. getApiService creates the proxy on
 * first use and returns it afterwards.
 */
package com.jalvira.nvds.new_module.api;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Read once, when the class loads, so setting the property later has no effect on this client.
     */
    private static final String BASE_URL = System.getProperty("nvds.services", "http://app.shop.example/services/");

    private static final String LIVE = "services_v6.php";

    /**
     * A compile-time constant, which lets ApiService use it inside its POST annotations.
     */
    public static final String postURL = LIVE;

    private static ApiService API_SERVICE_INSTANCE;

    private static okhttp3.OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
            .readTimeout(2, TimeUnit.MINUTES)    // socket timeout
            .writeTimeout(3, TimeUnit.MINUTES)
            .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build();

    /**
     * Retrofit builder with scalar and lenient Gson converters.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));

    /**
     * Retrofit object.
     */
    private static final Retrofit retrofit = builder.build();

    public static ApiService getApiService() {

        if (API_SERVICE_INSTANCE == null) {
            API_SERVICE_INSTANCE = retrofit.create(ApiService.class);
        }

        return API_SERVICE_INSTANCE;
    }

    /**
     * Stops calls from every ApiService user at once, since all of them share this client's
     * dispatcher.
     */
    public static void cancelAllRequest() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
