package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "dealerlist": the dealers an admin may order for, each with the session token the
 * order is then placed under.
 */
public class DealerList extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("dealer_id")
        @Expose
        private String dealerId;

        @SerializedName("dealer_name")
        @Expose
        private String dealerName;

        @SerializedName("auth_token")
        @Expose
        private String authToken;

        /**
         * A string: the caller hands it back as the "type_id" string extra.
         */
        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getAuthToken() {
            return authToken;
        }
    }
}
