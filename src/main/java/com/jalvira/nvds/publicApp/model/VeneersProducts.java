package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the three "veneers_by_*_products" actions: one page of products.
 */
public class VeneersProducts extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One product. The thumbnail fills the grid, the big image the viewer and the zoom screen.
     */
    public static class Data {

        @SerializedName("product_id")
        @Expose
        private String productId;

        @SerializedName("commercial_name")
        @Expose
        private String commercialName;

        @SerializedName("thumb_image")
        @Expose
        private String thumbImage;

        @SerializedName("big_image")
        @Expose
        private String bigImage;

        public String getProductId() {
            return productId;
        }

        public String getCommercialName() {
            return commercialName;
        }

        public String getThumbImage() {
            return thumbImage;
        }

        public String getBigImage() {
            return bigImage;
        }
    }
}
