package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "veneers_by_designs": one page of veneer series. A page shorter than the page size is
 * the last.
 */
public class VeneersDesigns extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One series; its id goes to "veneers_by_designs_products" as series_id.
     */
    public static class Data {

        @SerializedName("series_id")
        @Expose
        private String seriesId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("image")
        @Expose
        private String image;

        public String getSeriesId() {
            return seriesId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
