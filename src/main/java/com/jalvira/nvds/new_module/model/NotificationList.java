package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "updates": the notification feed.
 */
public class NotificationList extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private String id;

        /**
         * How the entry is shown: "big" (image pager), "multiple" (product strip) or "single"
         * (one image).
         */
        @SerializedName("type")
        @Expose
        private String type = "";

        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Images of a "big" entry.
         */
        @SerializedName("images")
        @Expose
        private List<String> images = new ArrayList<>();

        /**
         * Address opened on a tap; "" opens the gallery for this notification instead.
         */
        @SerializedName("link")
        @Expose
        private String link = "";

        /**
         * Shape of a "single" entry's image: "vertical", "horizontal" or "square".
         */
        @SerializedName("image_type")
        @Expose
        private String image_type = "";

        /**
         * Image of a "single" entry.
         */
        @SerializedName("image")
        @Expose
        private String image;

        /**
         * Products of a "multiple" entry.
         */
        @SerializedName("products")
        @Expose
        private List<Product> products = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImages() {
            return images;
        }

        public String getLink() {
            return link;
        }

        public String getImage_type() {
            return image_type;
        }

        public String getImage() {
            return image;
        }

        public List<Product> getProducts() {
            return products;
        }
    }

    public static class Product {

        @SerializedName("image")
        @Expose
        private String image;

        @SerializedName("title")
        @Expose
        private String title;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
