/*
 * Gson model of the loyalty-points reply: one total, kept as text, inside a data object.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "get_user_total_points".
 */
public class TotalLoyaltyPoint extends BaseResponse {

    /**
     * Null when the reply has no "data", so check it before reading the total.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("total_loyalty_points")
        @Expose
        private String totalLoyaltyPoints;

        public String getTotalLoyaltyPoints() {
            return totalLoyaltyPoints;
        }
    }
}
