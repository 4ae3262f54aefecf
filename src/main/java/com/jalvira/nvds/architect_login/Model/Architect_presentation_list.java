/*
 * Gson model for a paged list of presentations: the page size and start index echoed in the
 * response, plus a list of DataVo entries, one per presentation. It extends BaseVo, so the status
 * code, error and message fields that callers read on failure come with it. All entry fields are
 * kept as strings exactly as received, with no parsing of ids or times.
 */
package com.jalvira.nvds.architect_login.Model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Architect_presentation_list extends BaseVo {
    /**
     * Filled from the response's "page_size" key; it is a plain int, so a missing key leaves it 0.
     */
    @SerializedName("page_size")
    private int pageSize;

    @SerializedName("start_index")
    private int startIndex;
    /**
     * Can be null when the response has no "data" key.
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
     * One presentation entry; static, so Gson can create it without an enclosing list object.
     */
    public static class DataVo {

        public String getPresentation_user_id() {
            return presentation_user_id;
        }

        public void setPresentation_user_id(String presentation_user_id) {
            this.presentation_user_id = presentation_user_id;
        }

        /**
         * Ids are strings, so comparisons must use equals, not numeric checks.
         */
        @SerializedName("presentation_user_id")
        private String presentation_user_id;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPresentation_id() {
            return presentation_id;
        }

        public void setPresentation_id(String presentation_id) {
            this.presentation_id = presentation_id;
        }

        public String getPresentation_title() {
            return presentation_title;
        }

        public void setPresentation_title(String presentation_title) {
            this.presentation_title = presentation_title;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getShared_by() {
            return shared_by;
        }

        public void setShared_by(String shared_by) {
            this.shared_by = shared_by;
        }

        public String getDate_time() {
            return date_time;
        }

        public void setDate_time(String date_time) {
            this.date_time = date_time;
        }

        /**
         * created_at and date_time are separate keys kept as unparsed text.
         */
        @SerializedName("created_at")
        private String created_at;

        @SerializedName("presentation_id")
        private String presentation_id;


        @SerializedName("presentation_title")
        private String presentation_title;


        @SerializedName("item")
        private String item;

        @SerializedName("shared_by")
        private String shared_by;

        @SerializedName("date_time")
        private String date_time;


    }
}
