/*
 * Maps a paged JSON list of shared presentation records onto Gson-bound objects: start_index and
 * page_size describe the page and data holds one DataVo per record. Each DataVo keeps every value
 * as a String, including the like flag and the item count, so parsing is left to callers. Its
 * toString gives a readable dump of one record.
 */
package com.jalvira.nvds.presentation.presentation_model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shared_presentation extends BaseVo{


    /**
     * Reads as 0 when the key is missing, since an int field cannot be left null.
     */
    @SerializedName("start_index")
    private int startIndex;
    @SerializedName("page_size")
    private int pageSize;


    /**
     * Null rather than empty when the reply has no data key.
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
     * Static nested class, so it can be created without an outer Shared_presentation instance.
     */
    public static class DataVo {

        @SerializedName("presentation_user_id")
        private  String presentation_user_id;

        @SerializedName("presentation_id")
        private  String presentation_id;

        public String getPresentation_user_id() {
            return presentation_user_id;
        }

        public void setPresentation_user_id(String presentation_user_id) {
            this.presentation_user_id = presentation_user_id;
        }

        public String getPresentation_id() {
            return presentation_id;
        }

        public void setPresentation_id(String presentation_id) {
            this.presentation_id = presentation_id;
        }

        @SerializedName("user_name")
        private  String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        @SerializedName("viewed_at")
        private  String viewed_at;

        public String getViewed_at() {
            return viewed_at;
        }

        public void setViewed_at(String viewed_at) {
            this.viewed_at = viewed_at;
        }

        @SerializedName("created_at")
        private  String created_at;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }



        @SerializedName("token")
        private  String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @SerializedName("presentation_title")
        private String presentation_title;

        public String getPresentation_title() {
            return presentation_title;
        }

        public void setPresentation_title(String presentation_title) {
            this.presentation_title = presentation_title;
        }

        /**
         * Item count as text, e.g. "5"; it needs Integer.parseInt before any arithmetic.
         */
        @SerializedName("no_of_item")
        private String no_of_item;

        public String getNo_of_item() {
            return no_of_item;
        }

        public void setNo_of_item(String no_of_item) {
            this.no_of_item = no_of_item;
        }

        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @SerializedName("shared_date")
        private String shared_date;

        public String getShared_date() {
            return shared_date;
        }

        public void setShared_date(String shared_date) {
            this.shared_date = shared_date;
        }

        /**
         * comments, specification and order are each one String holding whatever text the server
         * sends under those keys; this class does not parse any structure inside them.
         */
        @SerializedName("comments")
        private String comments;

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        @SerializedName("specification")
        private String specification;

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        @SerializedName("order")
        private String order;

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        @SerializedName("prn")
        private String prn;

        public String getPrn() {
            return prn;
        }

        public void setPrn(String prn) {
            this.prn = prn;
        }

        /**
         * The key is "isLike" in lower camelCase and the value a String, unlike the Boolean
         * "IsLike" in SharedPresentationDetail, so it is compared as text rather than used as a
         * boolean.
         */
        @SerializedName("isLike")
        private String isLike;

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        @Override
        public String toString() {
            // Built by concatenation, so a null field prints as the word null, e.g.
            // user_name='null'. prn and isLike are not part of the output.
            return "DataVo{" +
                    "presentation_user_id='" + presentation_user_id + '\'' +
                    ", presentation_id='" + presentation_id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", viewed_at='" + viewed_at + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", token='" + token + '\'' +
                    ", presentation_title='" + presentation_title + '\'' +
                    ", no_of_item='" + no_of_item + '\'' +
                    ", status='" + status + '\'' +
                    ", shared_date='" + shared_date + '\'' +
                    ", comments='" + comments + '\'' +
                    ", specification='" + specification + '\'' +
                    ", order='" + order + '\'' +
                    '}';
        }
    }
}
