/*
 * Decodes the line items of a cancellation request. Each line carries its product name, image,
 * remarks and rate as strings, five option lists of Toppings, and a list of sizes. Screens read
 * the lines through the getters, and nothing here changes them. The sizes reuse the order size row
 * through inheritance, so both screens read the same fields.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "orderdetail" for a cancellation request (status 77).
 */
public class CancellationOrderDetail extends BaseResponse {

    /**
     * Stays an empty list when the reply has no "data" key, so iterating the lines needs no null
     * check.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    /**
     * One line (product group) of the order.
     */
    public static class Data {

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("product_name")
        @Expose
        private String productName;

        @SerializedName("remarks")
        @Expose
        private String remarks;

        /**
         * The rate is kept as text and is not parsed here; whoever needs a number must convert it.
         */
        @SerializedName("rate_price")
        @Expose
        private String ratePrice;

        /**
         * Each list is empty, never null, when its key is missing: the screens call size() on them.
         */
        @SerializedName("value_added_process")
        @Expose
        private List<Toppings> valueAddedProcess = new ArrayList<>();

        @SerializedName("veneers_thickness")
        @Expose
        private List<Toppings> veneersThickness = new ArrayList<>();

        @SerializedName("grain_direction")
        @Expose
        private List<Toppings> grainDirection = new ArrayList<>();

        @SerializedName("plywood_category")
        @Expose
        private List<Toppings> plywoodCategory = new ArrayList<>();

        @SerializedName("make_quality")
        @Expose
        private List<Toppings> makeQuality = new ArrayList<>();

        /**
         * The rows are declared as this file's SizesQuantity, but Gson also fills fields declared
         * in the superclass. Every field of OrderDetail.SizesQuantity is therefore read from each
         * row.
         */
        @SerializedName("sizes_quantity")
        @Expose
        private List<SizesQuantity> sizesQuantity = new ArrayList<>();

        public String getImage() {
            return image;
        }

        public String getProductName() {
            return productName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getRatePrice() {
            return ratePrice;
        }

        public List<Toppings> getValueAddedProcess() {
            return valueAddedProcess;
        }

        public List<Toppings> getVeneersThickness() {
            return veneersThickness;
        }

        public List<Toppings> getGrainDirection() {
            return grainDirection;
        }

        public List<Toppings> getPlywoodCategory() {
            return plywoodCategory;
        }

        public List<Toppings> getMakeQuality() {
            return makeQuality;
        }

        public List<SizesQuantity> getSizesQuantity() {
            return sizesQuantity;
        }
    }

    /**
     * One size of a line: the same fields as an order's.
     */
    public static class SizesQuantity extends OrderDetail.SizesQuantity {
    }
}
