package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "veneers_by_placement": one page of placement patterns. A page shorter than the page
 * size is the last.
 */
public class VeneersPlacement extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One pattern; its id goes to "veneers_by_placement_products" as pattern_id.
     */
    public static class Data {

        @SerializedName("pattern_id")
        @Expose
        private String patternId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("image")
        @Expose
        private String image;

        public String getPatternId() {
            return patternId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
