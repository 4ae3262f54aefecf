/*
 * Gson model for a paged list response: page size, start index and a list of DataVo entries, on
 * top of the BaseVo status and error fields. Each DataVo carries group fields, image links,
 * timestamps and a product description, along with a nested list of size and quantity rows. Every
 * value, counts included, is stored as a string in the form received, so callers must parse
 * numbers themselves.
 */
package com.jalvira.nvds.architect_login.Model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Asign_new_group extends BaseVo {
    /**
     * A missing key leaves the int field at 0.
     */
    @SerializedName("page_size")
    private int pageSize;

    @SerializedName("start_index")
    private int startIndex;
    /**
     * Null when the response omits "data".
     */
    @SerializedName("data")
    private List<DataVo> data;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }

    /**
     * Lists start index, page size and data for logging.
     */
    @Override
    public String toString() {
        return "Comments_model{" +
                "startIndex=" + startIndex +
                ", pageSize=" + pageSize +
                ", data=" + data +
                '}';
    }

    /**
     * One row of the list; static, so Gson can build it directly.
     */
    public static class DataVo {
        @SerializedName("product_group_id")
        private String product_group_id;

        public String getProduct_group_id() {
            return product_group_id;
        }

        public void setProduct_group_id(String product_group_id) {
            this.product_group_id = product_group_id;
        }

        public String getImage_original() {
            return image_original;
        }

        public void setImage_original(String image_original) {
            this.image_original = image_original;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * image and image_original are separate keys, kept side by side with image_big further
         * down.
         */
        @SerializedName("image")
        private String image;
        @SerializedName("image_original")
        private String image_original;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        /**
         * Timestamps are unparsed strings.
         */
        @SerializedName("created_at")
        private String created_at;
        @SerializedName("updated_at")
        private String updated_at;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        /**
         * group_id and product_group_id are distinct keys; each maps only to the field named the
         * same.
         */
        @SerializedName("group_name")
        private String group_name;


        @SerializedName("group_id")
        private String group_id;
        /**
         * Filled from the "tot" key as a string; any arithmetic needs an explicit parse.
         */
        @SerializedName("tot")
        private String tot;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getGreen_rating() {
            return green_rating;
        }

        public void setGreen_rating(String green_rating) {
            this.green_rating = green_rating;
        }

        public String getExclusivity() {
            return exclusivity;
        }

        public void setExclusivity(String exclusivity) {
            this.exclusivity = exclusivity;
        }

        public String getCommercial_name() {
            return commercial_name;
        }

        public void setCommercial_name(String commercial_name) {
            this.commercial_name = commercial_name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getGrain_name() {
            return grain_name;
        }

        public void setGrain_name(String grain_name) {
            this.grain_name = grain_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getIs_accept() {
            return is_accept;
        }

        public void setIs_accept(String is_accept) {
            this.is_accept = is_accept;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getSeries_name() {
            return series_name;
        }

        public void setSeries_name(String series_name) {
            this.series_name = series_name;
        }

        public String getTotal_qty() {
            return total_qty;
        }

        public void setTotal_qty(String total_qty) {
            this.total_qty = total_qty;
        }

        public List<sizes_quantity> getSizes_quantity() {
            return sizes_quantity;
        }

        public void setSizes_quantity(List<sizes_quantity> sizes_quantity) {
            this.sizes_quantity = sizes_quantity;
        }

        public String getTot() {
            return tot;
        }

        public void setTot(String tot) {
            this.tot = tot;
        }

        public String getImage_big() {
            return image_big;
        }

        public void setImage_big(String image_big) {
            this.image_big = image_big;
        }

        /**
         * The fields from here down describe the product attached to the row.
         */
        @SerializedName("description")
        private String description;

        @SerializedName("green_rating")
        private String green_rating;

        @SerializedName("exclusivity")
        private String exclusivity;

        @SerializedName("commercial_name")
        private String commercial_name;

        @SerializedName("product_id")
        private String product_id;

        /**
         * Total quantity is text too; converting it with Integer.parseInt throws if the value is
         * empty or not a number.
         */
        @SerializedName("total_qty")
        private String total_qty;
        @SerializedName("grain_name")
        private String grain_name;

        @SerializedName("product_name")
        private String product_name;

        /**
         * is_accept stays a string, so callers compare it with string values rather than a
         * boolean.
         */
        @SerializedName("is_accept")
        private String is_accept;
        @SerializedName("image_big")
        private String image_big;
        @SerializedName("category_name")
        private String category_name;

        @SerializedName("series_name")
        private String series_name;

        /**
         * Null when the key is absent, so callers must check before iterating.
         */
        @SerializedName("sizes_quantity")
        private List<sizes_quantity> sizes_quantity;

        /**
         * A non-static inner class, so building one in code needs an enclosing DataVo instance;
         * Gson fills it from each element of the sizes_quantity array.
         */
        public class sizes_quantity {
            public String getProduct_size_id() {
                return product_size_id;
            }

            public void setProduct_size_id(String product_size_id) {
                this.product_size_id = product_size_id;
            }

            /**
             * Each row pairs a size id and name with a quantity, all as strings.
             */
            @SerializedName("product_size_id")
            private String product_size_id;

            public String getSize_name() {
                return size_name;
            }

            public void setSize_name(String size_name) {
                this.size_name = size_name;
            }

            @SerializedName("size_name")
            private String size_name;

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            /**
             * Quantity is text; parse it before summing across sizes.
             */
            @SerializedName("quantity")
            private String quantity;


        }
    }
}
