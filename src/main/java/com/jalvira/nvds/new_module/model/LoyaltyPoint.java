/*
 * Decodes one page of loyalty point movements with the BaseResponse envelope. It reads the same
 * keys as loyalty_point_history_model, so both models can decode this reply.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "get_loyalty_points_history": one page of point movements.
 */
public class LoyaltyPoint extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        /**
         * The date is kept as the server's text, and its format is not checked here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        @SerializedName("particulars")
        @Expose
        private String particulars;

        /**
         * Points added; null on a row that takes points away.
         */
        @SerializedName("credit")
        @Expose
        private String credit;

        /**
         * Null on a row that adds points, mirroring credit, so a screen shows whichever of the two
         * is set.
         */
        @SerializedName("debit")
        @Expose
        private String debit;

        /**
         * The balance after this movement, as text; it is not recomputed from credit and debit
         * here.
         */
        @SerializedName("balance")
        @Expose
        private String balance;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getParticulars() {
            return particulars;
        }

        public String getCredit() {
            return credit;
        }

        public String getDebit() {
            return debit;
        }

        public String getBalance() {
            return balance;
        }
    }
}
