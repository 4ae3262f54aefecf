/*
 * Gson model of the purchase gallery reply: one page of order groups, each pairing an order id
 * with its PurchaseItemOrderData entries.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "getPurchaseItemGallery": one page of orders, each with the images bought in it.
 */
public class PurchaseItemNew extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        /**
         * A boxed Integer, so a missing id reads as null, and unboxing it into an int would then
         * throw.
         */
        @SerializedName("order_id")
        @Expose
        private Integer orderId;

        @SerializedName("data")
        @Expose
        private List<PurchaseItemOrderData> data = new ArrayList<>();

        public Integer getOrderId() {
            return orderId;
        }

        public List<PurchaseItemOrderData> getData() {
            return data;
        }
    }
}
