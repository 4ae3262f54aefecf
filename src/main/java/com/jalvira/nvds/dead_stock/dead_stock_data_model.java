package com.jalvira.nvds.dead_stock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "get_dead_stock" (request code 168): one page of the dealer's dead stock photos.
 */
public class dead_stock_data_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One dead stock photo.
     */
    public static class DataVo {

        /**
         * Numeric text: deleting sends it as a number.
         */
        @SerializedName("dead_stock_id")
        @Expose
        private String dead_stock_id;

        @SerializedName("product_name")
        @Expose
        private String product_name;

        @SerializedName("photo_number")
        @Expose
        private String photo_number;

        @SerializedName("quantity")
        @Expose
        private String quantity;

        /**
         * May be null or empty: the row then keeps its placeholder.
         */
        @SerializedName("image_path")
        @Expose
        private String image_path;

        /**
         * Whether the row is picked for deleting; not part of the reply.
         */
        private boolean selected;

        public String getDead_stock_id() {
            return dead_stock_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getPhoto_number() {
            return photo_number;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getImage_path() {
            return image_path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
