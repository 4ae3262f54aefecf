package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "get_updates": the news banners.
 */
public class Updates extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One banner. type "1" opens url in a web page, "2" opens the natural veneers tab named by
     * label, "3" opens the products of the series, character or pattern that label ("design",
     * "character", "placement") names.
     */
    public static class Data {

        @SerializedName("image_path")
        @Expose
        private String imagePath;

        @SerializedName("banner_name")
        @Expose
        private String bannerName;

        /**
         * May be null: the row then hides its description.
         */
        @SerializedName("banner_description")
        @Expose
        private String bannerDescription;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("label")
        @Expose
        private String label;

        @SerializedName("series_id")
        @Expose
        private String seriesId;

        @SerializedName("character_id")
        @Expose
        private String characterId;

        @SerializedName("pattern_id")
        @Expose
        private String patternId;

        public String getImagePath() {
            return imagePath;
        }

        public String getBannerName() {
            return bannerName;
        }

        public String getBannerDescription() {
            return bannerDescription;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getCharacterId() {
            return characterId;
        }

        public String getPatternId() {
            return patternId;
        }
    }
}
