package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "get_today_inquiry_follow_up_notes" (request code 169): a page of follow-up notes,
 * {"data": [{id, order_sample_id, notes, added_name, reminder_datetime, status_name}]}.
 */
public class Follow_up_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        /**
         * The inquiry number shown as "inq.#id".
         */
        @SerializedName("id")
        @Expose
        private String id;

        /**
         * The inquiry whose details open when the row is tapped.
         */
        @SerializedName("order_sample_id")
        @Expose
        private String order_sample_id;

        @SerializedName("notes")
        @Expose
        private String notes;

        @SerializedName("added_name")
        @Expose
        private String added_name;

        @SerializedName("reminder_datetime")
        @Expose
        private String reminder_datetime;

        @SerializedName("status_name")
        @Expose
        private String status_name;

        public String getId() {
            return id;
        }

        public String getOrder_sample_id() {
            return order_sample_id;
        }

        public String getNotes() {
            return notes;
        }

        public String getAdded_name() {
            return added_name;
        }

        public String getReminder_datetime() {
            return reminder_datetime;
        }

        public String getStatus_name() {
            return status_name;
        }
    }
}
