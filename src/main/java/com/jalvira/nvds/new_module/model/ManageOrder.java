/*
 * Holds a parsed response whose data object gives four totals: inquiries, quotations, orders and
 * cancellation requests. Each is kept as the string the server sends, alongside whatever
 * BaseResponse adds. Callers read data and then its getters; data is null when the key is absent.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManageOrder extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class. Each total is a String, so a null or non-numeric value has to be
     * handled before it is parsed as a number.
     */
    public  class Data {

        @SerializedName("total_inquiry")
        @Expose
        private String totalInquiry;
        /**
         * The JSON key is spelled "total_quatation" and must match the server exactly for Gson to
         * fill this field.
         */
        @SerializedName("total_quatation")
        @Expose
        private String totalQuatation;
        @SerializedName("total_order")
        @Expose
        private String totalOrder;

        @SerializedName("total_cancellation_request")
        @Expose
        private String totalCancellationRequest;


        public String getTotalInquiry() {
            return totalInquiry;
        }

        public void setTotalInquiry(String totalInquiry) {
            this.totalInquiry = totalInquiry;
        }

        public String getTotalQuatation() {
            return totalQuatation;
        }

        public void setTotalQuatation(String totalQuatation) {
            this.totalQuatation = totalQuatation;
        }

        public String getTotalOrder() {
            return totalOrder;
        }

        public void setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
        }

        public String getTotalCancellationRequest() {
            return totalCancellationRequest;
        }

        public void setTotalCancellationRequest(String totalCancellationRequest) {
            this.totalCancellationRequest = totalCancellationRequest;
        }

    }
}
