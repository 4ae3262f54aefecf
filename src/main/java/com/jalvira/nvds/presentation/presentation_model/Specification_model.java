package com.jalvira.nvds.presentation.presentation_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of the presentation specifications list, and also of the presentation orders list (one
 * request code serves both): one page of entries, each on one product.
 */
public class Specification_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One specification or order: who it is for, where, how much, and the product's image.
     */
    public static class DataVo {

        @SerializedName("product_name")
        @Expose
        private String product_name;

        @SerializedName("party_name")
        @Expose
        private String party_name;

        @SerializedName("site_name")
        @Expose
        private String site_name;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("qty")
        @Expose
        private String qty;

        @SerializedName("comment")
        @Expose
        private String comment;

        @SerializedName("comment_date")
        @Expose
        private String comment_date;

        @SerializedName("image_path")
        @Expose
        private String image_path;

        public String getProduct_name() {
            return product_name;
        }

        public String getParty_name() {
            return party_name;
        }

        public String getSite_name() {
            return site_name;
        }

        public String getAddress() {
            return address;
        }

        public String getQty() {
            return qty;
        }

        public String getComment() {
            return comment;
        }

        public String getComment_date() {
            return comment_date;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
