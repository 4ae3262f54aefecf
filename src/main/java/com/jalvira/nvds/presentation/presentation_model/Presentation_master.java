/*
 * Maps a paged JSON list of presentations onto Java objects through Gson, whose @SerializedName
 * keys tie each field to a snake_case JSON key. The outer object carries the paging numbers
 * start_index and page_size and a data array, and each element of that array becomes one DataVo.
 * Every value inside DataVo is kept as a String, so counts and dates arrive as text and any
 * arithmetic or date handling falls to the caller.
 */
package com.jalvira.nvds.presentation.presentation_model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Presentation_master extends BaseVo{

    /**
     * Stays 0 when the JSON has no start_index key, because an int field cannot be null, so a
     * missing value reads the same as a real 0.
     */
    @SerializedName("start_index")
    private int startIndex;
    /**
     * A missing page_size also reads as 0, for the same reason as startIndex.
     */
    @SerializedName("page_size")
    private int pageSize;

    /**
     * Null, not an empty list, when the JSON lacks a data key; a JSON array of N objects yields N
     * DataVo entries in the same order.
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
     * Static nested class, so it can be created without a Presentation_master instance; each one
     * is a single element of the data array.
     */
    public static class DataVo {

        @SerializedName("presentation_id")
        private String presentation_id;

        public String getPresentation_id() {
            return presentation_id;
        }

        public void setPresentation_id(String presentation_id) {
            this.presentation_id = presentation_id;
        }

        @SerializedName("presentation_title")
        private String presentation_title;
        @SerializedName("created_at")
        private String created_at;
        /**
         * Count held as text, e.g. "12"; it has to go through Integer.parseInt before comparing or
         * summing.
         */
        @SerializedName("no_of_item")
        private String no_of_item;
        @SerializedName("dealer_name")
        private String dealer_name;
        @SerializedName("prn")
        private String prn;
        @SerializedName("presentation_description")
        private String presentation_description;

        @SerializedName("total_share")
        private String total_share;

        public String getPresentation_title() {
            return presentation_title;
        }

        public void setPresentation_title(String presentation_title) {
            this.presentation_title = presentation_title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getTotal_share() {
            return total_share;
        }

        public void setTotal_share(String total_share) {
            this.total_share = total_share;
        }

        public String getNo_of_item() {
            return no_of_item;
        }

        public void setNo_of_item(String no_of_item) {
            this.no_of_item = no_of_item;
        }

        public String getDealer_name() {
            return dealer_name;
        }

        public void setDealer_name(String dealer_name) {
            this.dealer_name = dealer_name;
        }

        public String getPrn() {
            return prn;
        }

        public void setPrn(String prn) {
            this.prn = prn;
        }

        public String getPresentation_description() {
            return presentation_description;
        }

        public void setPresentation_description(String presentation_description) {
            this.presentation_description = presentation_description;
        }
    }
}
