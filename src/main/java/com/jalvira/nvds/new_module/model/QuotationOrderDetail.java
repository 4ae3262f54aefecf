/*
 * Gson model of a quotation's detail reply, and also of the reply to a line update, which carries
 * only the changed line in data. Each line holds product text, a price, the total and allowed size
 * counts, the chosen attribute values as Toppings lists, and its size rows. Unlike the
 * confirmed-order model, lines and size rows carry ids, and size rows can be changed in place
 * through setters. Getters return the fields themselves, so edits made through a returned list or
 * row show up in this object.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "orderdetail" for a quotation (status 52), and of "updatequation" (the changed line only).
 */
public class QuotationOrderDetail extends BaseResponse {

    /**
     * Empty, not null, when "data" is missing; for the update reply it holds the changed line.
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

        /**
         * Ids are text, like every number in this reply, so compare them as strings or parse them
         * first.
         */
        @SerializedName("inquiry_id")
        @Expose
        private String inquiryId;

        @SerializedName("product_group_id")
        @Expose
        private String productGroupId;

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * A third image reference beside image and imageOriginal; the confirmed-order line has no
         * such field.
         */
        @SerializedName("image_big")
        @Expose
        private String imageBig;

        @SerializedName("image_original")
        @Expose
        private String imageOriginal;

        @SerializedName("product_name")
        @Expose
        private String productName;

        @SerializedName("remarks")
        @Expose
        private String remarks;

        /**
         * Price as text; it is null when the key is missing.
         */
        @SerializedName("rate_price")
        @Expose
        private String ratePrice;

        /**
         * Whole number as a string; the size rows parse it.
         */
        @SerializedName("total_qty")
        @Expose
        private String total_qty;

        /**
         * How many size rows the line may have, as a string.
         */
        @SerializedName("total_available_sizes")
        @Expose
        private String total_available_sizes;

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
         * Nothing in this class checks the number of rows against total_available_sizes.
         */
        @SerializedName("sizes_quantity")
        @Expose
        private List<SizesQuantity> sizesQuantity = new ArrayList<>();

        public String getInquiryId() {
            return inquiryId;
        }

        public String getProductGroupId() {
            return productGroupId;
        }

        public String getImage() {
            return image;
        }

        public String getImageBig() {
            return imageBig;
        }

        public String getImageOriginal() {
            return imageOriginal;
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

        public String getTotal_qty() {
            return total_qty;
        }

        public String getTotal_available_sizes() {
            return total_available_sizes;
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
     * One size of a line, with its quantity and square-foot rates.
     */
    public static class SizesQuantity {

        @SerializedName("product_size_id")
        @Expose
        private String productSizeId;

        @SerializedName("size_id")
        @Expose
        private String sizeId;

        @SerializedName("size_name")
        @Expose
        private String sizeName;

        /**
         * Whole number as a string.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;

        @SerializedName("sqft_rate")
        @Expose
        private String sqftRate;

        /**
         * Kept beside sqftRate, so the row holds both the first rate and the changed one;
         * finalSqft is a third value, and nothing here derives one from the others.
         */
        @SerializedName("updated_sqft_rate")
        @Expose
        private String updatedSqftRate;

        @SerializedName("final_sqft")
        @Expose
        private String finalSqft;

        public String getProductSizeId() {
            return productSizeId;
        }

        public String getSizeId() {
            return sizeId;
        }

        /**
         * Only sizeId, sizeName and quantity have setters. A row can therefore be switched to
         * another size, or given a new quantity, in place, while its productSizeId and rates stay
         * as the server sent them.
         */
        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getQuantity() {
            return quantity;
        }

        /**
         * Stores the text unchecked; parsing it with Integer.parseInt throws NumberFormatException
         * on anything but digits.
         */
        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getSqftRate() {
            return sqftRate;
        }

        public String getUpdatedSqftRate() {
            return updatedSqftRate;
        }

        public String getFinalSqft() {
            return finalSqft;
        }
    }
}
