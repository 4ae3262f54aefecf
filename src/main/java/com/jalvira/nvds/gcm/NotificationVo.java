package com.jalvira.nvds.gcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a push notification points at: the group it is about, or the order (its inquiry code and
 * status) to open.
 */
public class NotificationVo {

    @SerializedName("group_id")
    @Expose
    private String group_id;

    @SerializedName("order_inquiry_code")
    @Expose
    private String orderInquiryCode;

    @SerializedName("order_status_id")
    @Expose
    private String orderStatusId;

    public String getGroup_id() {
        return group_id;
    }

    public String getOrderInquiryCode() {
        return orderInquiryCode;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }
}
