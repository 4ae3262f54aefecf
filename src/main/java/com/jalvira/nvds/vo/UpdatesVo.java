/*
 * Gson fills the inherited envelope and the notification list from one reply, and each entry keeps
 * its three values as plain text.
 */
package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "updates" (request code 116): a page of notifications, {"data": [{notification_title,
 * notification_message, created_at}]}.
 */
public class UpdatesVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    /**
     * Null, not empty, when the reply has no "data" key, since Gson leaves an absent field unset.
     */
    public List<DataVo> getData() {
        return data;
    }

    /**
     * One notification; any of its keys missing from the reply leaves that field null.
     */
    public static class DataVo {

        @SerializedName("notification_title")
        @Expose
        private String notificationTitle;

        @SerializedName("notification_message")
        @Expose
        private String notificationMessage;

        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getNotificationMessage() {
            return notificationMessage;
        }

        /**
         * Returned exactly as the server sent it; nothing here parses it into a date.
         */
        public String getCreatedAt() {
            return createdAt;
        }
    }
}
