/*
 * Declares the calls to the public services API. Every method posts to the same services.php path
 * relative to the base URL, so requests differ only in their body, where the request models carry
 * an action field. Each method returns a Retrofit Call whose JSON reply Gson parses into the named
 * model. A Call runs once, through execute or enqueue.
 */
package com.jalvira.nvds.publicApp.api;

import com.jalvira.nvds.publicApp.model.BaseResponse;
import com.jalvira.nvds.publicApp.model.City;
import com.jalvira.nvds.publicApp.model.Country;
import com.jalvira.nvds.publicApp.model.Inquiry;
import com.jalvira.nvds.publicApp.model.Profession;
import com.jalvira.nvds.publicApp.model.Purpose;
import com.jalvira.nvds.publicApp.model.State;
import com.jalvira.nvds.publicApp.model.Updates;
import com.jalvira.nvds.publicApp.model.VeneersCharacters;
import com.jalvira.nvds.publicApp.model.VeneersDesigns;
import com.jalvira.nvds.publicApp.model.VeneersPlacement;
import com.jalvira.nvds.publicApp.model.VeneersProducts;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PublicApiService {


    /**
     * The body is typed Object, so the scalars converter passes it over and Gson writes it by its
     * runtime class, which lets any request model be sent.
     */
    @POST("services.php")
    Call<BaseResponse> apiAppRegister(@Body Object jsonString);

    @POST("services.php")
    Call<Inquiry> apiGetInquiry(@Body Object jsonString);

    @POST("services.php")
    Call<Profession> apiGetProfession(@Body Object jsonString);

    @POST("services.php")
    Call<Purpose> apiGetPurpose(@Body Object jsonString);

    @POST("services.php")
    Call<Country> apiGetCountry(@Body Object jsonString);

    @POST("services.php")
    Call<State> apiGetState(@Body Object jsonString);

    @POST("services.php")
    Call<City> apiGetCity(@Body Object jsonString);

    @POST("services.php")
    Call<Updates> apiGetUpdates(@Body Object jsonString);

    @POST("services.php")
    Call<VeneersDesigns> apiGetVeneersDesigns(@Body Object jsonString);

    @POST("services.php")
    Call<VeneersCharacters> apiGetVeneersCharacters(@Body Object jsonString);

    @POST("services.php")
    Call<VeneersProducts> apiGetVeneersProducts(@Body Object jsonString);

    @POST("services.php")
    Call<VeneersPlacement> apiGetVeneersPlacement(@Body Object jsonString);

}
