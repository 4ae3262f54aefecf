/*
 * Decodes the sizes offered for a product group, each as an int id with a display name.
 * InquiryOrderDetail rows keep such lists as the choices for a size change.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "getSizes": the sizes a product group can be ordered in.
 */
public class CartSizes extends BaseResponse {

    /**
     * Unlike most replies here, the list starts as null, so a reply without "data" leaves
     * getData() returning null.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("name")
        @Expose
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
