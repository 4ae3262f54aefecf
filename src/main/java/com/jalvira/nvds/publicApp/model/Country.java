package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "get_country".
 */
public class Country extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One country; its id is sent with the state request and the inquiries.
     */
    public static class Data {

        @SerializedName("country_id")
        @Expose
        private String countryId;

        @SerializedName("country_name")
        @Expose
        private String countryName;

        public String getCountryId() {
            return countryId;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
