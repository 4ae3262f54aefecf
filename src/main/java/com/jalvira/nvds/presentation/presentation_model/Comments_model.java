package com.jalvira.nvds.presentation.presentation_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of the presentation comments list: one page of comments, each on one product. Not the same
 * class as architect_login.Model.Comments_model, which is one comment of a presentation item built
 * by hand.
 */
public class Comments_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One comment with the product it is on.
     */
    public static class DataVo {

        @SerializedName("product_name")
        @Expose
        private String product_name;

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
