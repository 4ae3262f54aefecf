/*
 * Gson builds a page from the reply's "data" array, mapping each element by key onto a DataVo.
 * Promotional_request_adpter reads those rows through the getters. There are no setters, so rows
 * only ever come from decoding.
 */
package com.jalvira.nvds.promotion_request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "get_promotional_material_request" (request code 162): one page of the dealer's
 * promotional material requests.
 */
public class Promotional_request_model extends BaseVo {

    /**
     * Null when the reply has no "data" key.
     */
    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One request, as its list row shows it.
     */
    public static class DataVo {

        @SerializedName("material_name")
        @Expose
        private String material_name;

        /**
         * Text, shown as it comes.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;

        @SerializedName("description")
        @Expose
        private String description;

        /**
         * The readable status shown in the row as it comes.
         */
        @SerializedName("status_name")
        @Expose
        private String status_name;

        /**
         * Kept as the server's text; the row shows it without formatting.
         */
        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getMaterial_name() {
            return material_name;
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

        public String getCreated_at() {
            return created_at;
        }
    }
}
