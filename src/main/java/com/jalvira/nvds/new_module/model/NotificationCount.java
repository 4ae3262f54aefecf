/*
 * Decodes the unread notification count held in a single "data" object.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "get_unread_notification": how many notifications are unread.
 */
public class NotificationCount extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * A primitive int, so a missing "count" reads as 0. A missing "data" leaves getData()
         * returning null.
         */
        @SerializedName("count")
        @Expose
        private int count;

        public int getCount() {
            return count;
        }
    }
}
