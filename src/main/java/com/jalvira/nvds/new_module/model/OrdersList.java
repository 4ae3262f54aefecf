package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "orderslist": one page of the inquiries, quotations, orders or cancellation requests
 * of one status.
 */
public class OrdersList extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("inquiry_code")
        @Expose
        private String inquiryCode;

        /**
         * The order's own code, once an inquiry has become an order; null before that.
         */
        @SerializedName("inquiry_order_code")
        @Expose
        private String inquiry_order_code;

        @SerializedName("sheets")
        @Expose
        private String sheets;

        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getInquiryCode() {
            return inquiryCode;
        }

        public String getInquiry_order_code() {
            return inquiry_order_code;
        }

        public String getSheets() {
            return sheets;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
