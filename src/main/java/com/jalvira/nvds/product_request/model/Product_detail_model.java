package com.jalvira.nvds.product_request.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "get_product_request" (request code 164): one page of the dealer's product requests in
 * one status.
 */
public class Product_detail_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One product request.
     */
    public static class DataVo {

        @SerializedName("product_request_id")
        @Expose
        private String product_request_id;

        @SerializedName("product_name")
        @Expose
        private String product_name;

        /**
         * Text: it is passed on as a String extra.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;

        @SerializedName("description")
        @Expose
        private String description;

        @SerializedName("status_name")
        @Expose
        private String status_name;

        /**
         * The photos sent with the request; may be empty.
         */
        @SerializedName("photo")
        @Expose
        private List<Photo> photo;

        /**
         * The reasons a request can be rejected for, offered when rejecting this one.
         */
        @SerializedName("rejected_reason")
        @Expose
        private List<Rejected_reason> rejected_reason;

        public String getProduct_request_id() {
            return product_request_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus_name() {
            return status_name;
        }

        public List<Photo> getPhoto() {
            return photo;
        }

        public List<Rejected_reason> getRejected_reason() {
            return rejected_reason;
        }

        /**
         * One photo of the request.
         */
        public static class Photo {

            @SerializedName("image_path")
            @Expose
            private String image_path;

            public String getImage_path() {
                return image_path;
            }
        }

        /**
         * One rejection reason.
         */
        public static class Rejected_reason {

            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("reason_name")
            @Expose
            private String reason_name;

            /**
             * The tick in the reject picker; not part of the reply.
             */
            private boolean is_selected;

            public String getId() {
                return id;
            }

            public String getReason_name() {
                return reason_name;
            }

            public boolean isIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }
        }
    }
}
