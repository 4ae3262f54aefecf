package com.jalvira.nvds.architect_login.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of the application gallery categories (request code 165): one page of categories, each with
 * its cover image and the count of photos in it.
 */
public class ApplicationGalleyModel extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One category. Its id and name go on to the category's photo list.
     */
    public static class DataVo {

        @SerializedName("category_id")
        @Expose
        private String category_id;

        @SerializedName("category_name")
        @Expose
        private String category_name;

        @SerializedName("image_path")
        @Expose
        private String image_path;

        @SerializedName("total")
        @Expose
        private String total;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getTotal() {
            return total;
        }
    }
}
