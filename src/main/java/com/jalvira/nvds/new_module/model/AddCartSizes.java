/*
 * Holds the size row that the server sends back after a size is added. The envelope comes from
 * BaseResponse, and the row sits in the single "data" object, which is null if that key is absent.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "add_new_size" / "add_new_size_in_product": the size row the server has just added.
 */
public class AddCartSizes extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The size id and quantity are primitive ints and read 0 when their keys are absent, while
         * product_size_id stays a string.
         */
        @SerializedName("size_id")
        @Expose
        private int sizeId;

        @SerializedName("qty")
        @Expose
        private int qty;

        @SerializedName("product_size_id")
        @Expose
        private String productSizeId;

        public int getSizeId() {
            return sizeId;
        }

        public int getQty() {
            return qty;
        }

        public String getProductSizeId() {
            return productSizeId;
        }
    }
}
