/*
 * Gson model of the "get_city" reply: the BaseResponse envelope plus a list of cities, each an id
 * and a display name, both kept as strings.
 */
package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "get_city" for one state.
 */
public class City extends BaseResponse {

    /**
     * Declared here, not in BaseResponse, so each reply can type its own data; it is null when the
     * key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One city.
     */
    public static class Data {

        @SerializedName("city_id")
        @Expose
        private String cityId;

        @SerializedName("city_name")
        @Expose
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }
    }
}
