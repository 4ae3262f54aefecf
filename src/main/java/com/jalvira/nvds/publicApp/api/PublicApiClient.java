/*
 * Configures one Retrofit instance for the public services endpoint and caches a single
 * PublicApiService built from it. The base URL is read from the nvds.services system property,
 * with a fixed default. Retrofit first wraps a plain OkHttp client. The first getApiService call
 * adds a BASIC logging interceptor and rebuilds Retrofit, so createService used before that call
 * gets a client without logging.
 */
package com.jalvira.nvds.publicApp.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PublicApiClient {

    private static final String BASE_URL = System.getProperty("nvds.services", "https://www.shop-api.example/services/");

    private static PublicApiService API_SERVICE_INSTANCE;

    private static Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    private static OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

    /**
     * The scalars converter is added first, so String and primitive types use it and every other
     * type falls through to the lenient Gson converter.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpBuilder.build());

    private static Retrofit retrofit = builder.build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public static PublicApiService getApiService() {

        if (API_SERVICE_INSTANCE == null) {

            // set your desired log level
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            okHttpBuilder.addInterceptor(logging);

            retrofit = builder.client(okHttpBuilder.build()).build();

            API_SERVICE_INSTANCE = createService(PublicApiService.class);

        }

        return API_SERVICE_INSTANCE;

    }

}
