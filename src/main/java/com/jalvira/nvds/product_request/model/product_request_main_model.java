package com.jalvira.nvds.product_request.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "product_request_dashboard" (request code 163): the count of the dealer's product
 * requests per status. Here "data" is an object, not a list.
 */
public class product_request_main_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private DataVo data;

    public DataVo getData() {
        return data;
    }

    /**
     * The counts, one entry per status.
     */
    public static class DataVo {

        @SerializedName("product_request")
        @Expose
        private List<product_request> product_request;

        public List<product_request> getProduct_request() {
            return product_request;
        }

        /**
         * The count of requests in one status.
         */
        public static class product_request {

            /**
             * The status code, e.g. "71" pending new.
             */
            @SerializedName("order_status")
            @Expose
            private String order_status;

            @SerializedName("totalrecord")
            @Expose
            private String totalrecord;

            public String getOrder_status() {
                return order_status;
            }

            public String getTotalrecord() {
                return totalrecord;
            }
        }
    }
}
