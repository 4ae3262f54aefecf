package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "orderlist" (request code 113): one page of product rows, each tagged with the inquiry
 * code of the order it belongs to (the screen groups rows by that code), plus the paging cursor
 * "last_inquiry_id" to send with the next page.
 */
public class OrderListVo extends BaseVo {

    @SerializedName("last_inquiry_id")
    @Expose
    private String last_inquiry_id;

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    /**
     * Null when the reply has no cursor; the screen then keeps the one it had.
     */
    public String getLast_inquiry_id() {
        return last_inquiry_id;
    }

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One product row of an order.
     */
    public static class DataVo {

        /**
         * The order's code, shared by all its rows.
         */
        @SerializedName("inquiry_code")
        @Expose
        private String inquiryCode;

        @SerializedName("sheets")
        @Expose
        private String sheets;

        /**
         * "dd MMM yy" (e.g. "05 Mar 24"): the cancellation window is counted from it.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        @SerializedName("dealer_name")
        @Expose
        private String dealerName;

        @SerializedName("remarks")
        @Expose
        private String remarks;

        /**
         * This row's own id.
         */
        @SerializedName("inquiry_id")
        @Expose
        private String inquiryId;

        /**
         * Null until the row has become an order.
         */
        @SerializedName("order_id")
        @Expose
        private String orderId;

        @SerializedName("product_name")
        @Expose
        private String productName;

        @SerializedName("group_name")
        @Expose
        private String groupName;

        @SerializedName("series_name")
        @Expose
        private String seriesName;

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("image_big")
        @Expose
        private String imageBig;

        @SerializedName("image_original")
        @Expose
        private String imageOriginal;

        /**
         * Whether the row offers the order / rate button: "1" or true.
         */
        @SerializedName("is_order_btn")
        @Expose
        private String isOrderBtn;

        @SerializedName("sizes_quantity")
        @Expose
        private List<SizesQuantityVo> sizesQuantity;

        public String getInquiryCode() {
            return inquiryCode;
        }

        public String getSheets() {
            return sheets;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getInquiryId() {
            return inquiryId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProductName() {
            return productName;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getSeriesName() {
            return seriesName;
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

        public boolean isOrderBtn() {
            return "1".equals(isOrderBtn) || "true".equalsIgnoreCase(isOrderBtn);
        }

        public List<SizesQuantityVo> getSizesQuantity() {
            return sizesQuantity;
        }

        public static class SizesQuantityVo {

            @SerializedName("product_size_id")
            @Expose
            private String productSizeId;

            @SerializedName("size_name")
            @Expose
            private String sizeName;

            /**
             * Whole number as text: the screen adds them up with Integer.parseInt.
             */
            @SerializedName("quantity")
            @Expose
            private String quantity;

            /**
             * Null or empty while no rate has been given.
             */
            @SerializedName("rate")
            @Expose
            private String rate;

            /**
             * 1 confirmed, 0 rejected; null while not decided.
             */
            @SerializedName("order_status")
            @Expose
            private Integer orderStatus;

            public String getProductSizeId() {
                return productSizeId;
            }

            public String getSizeName() {
                return sizeName;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getRate() {
                return rate;
            }

            public Integer getOrderStatus() {
                return orderStatus;
            }
        }
    }
}
