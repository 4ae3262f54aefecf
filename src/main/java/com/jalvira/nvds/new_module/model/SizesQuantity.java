/*
 * Gson model of one product size row: two ids, the size's name and its quantity, all as text, with
 * only the quantity changeable after creation.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size row of a product: the size's name and the quantity (sheets) in it.
 */
public class SizesQuantity {

    @SerializedName("product_size_id")
    @Expose
    private String productSizeId;

    @SerializedName("size_name")
    @Expose
    private String sizeName;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    @SerializedName("size_id")
    @Expose
    private String sizeId;

    /**
     * No-arg constructor, so Gson can build the row and leave any missing keys null.
     */
    public SizesQuantity() {
    }

    /**
     * Builds a row in code, e.g. new SizesQuantity("7", "8x4", "10", "3") sets productSizeId "7",
     * sizeName "8x4", quantity "10" and sizeId "3".
     */
    public SizesQuantity(String productSizeId, String sizeName, String quantity, String sizeId) {
        this.productSizeId = productSizeId;
        this.sizeName = sizeName;
        this.quantity = quantity;
        this.sizeId = sizeId;
    }

    public String getProductSizeId() {
        return productSizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
