package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "update_size_in_product": the size now held by the changed row. The size id arrives
 * as a string and is parsed by the caller.
 */
public class UpdateSizeInProduct extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("size_id")
        @Expose
        private String sizeId;

        @SerializedName("product_size_id")
        @Expose
        private String productSizeId;

        public String getSizeId() {
            return sizeId;
        }

        public String getProductSizeId() {
            return productSizeId;
        }
    }
}
