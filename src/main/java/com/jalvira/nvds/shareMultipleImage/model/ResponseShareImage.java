package com.jalvira.nvds.shareMultipleImage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "create_share_image": the addresses of the images made for sharing.
 */
public class ResponseShareImage {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The images, one address each.
     */
    public static class Data {

        @SerializedName("image_url")
        @Expose
        private List<String> imageUrl;

        public List<String> getImageUrl() {
            return imageUrl;
        }
    }
}
