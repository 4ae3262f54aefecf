package com.jalvira.nvds.dealer_inquiry.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of the follow-up notes of one inquiry or one product request (request code 160): one page
 * of notes, newest as the server orders them.
 */
public class follow_up_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One follow-up note.
     */
    public static class DataVo {

        @SerializedName("notes")
        @Expose
        private String notes;

        /**
         * Null when the note sets no reminder.
         */
        @SerializedName("reminder_datetime")
        @Expose
        private String reminder_datetime;

        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getNotes() {
            return notes;
        }

        public String getReminder_datetime() {
            return reminder_datetime;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
