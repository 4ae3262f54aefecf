package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of the dealer lists (request code 109): {"data": [{dealer_id, dealer_name, unread_msg}]}.
 * isSelected is screen state only and has no JSON key.
 */
public class DiscussionVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        @SerializedName("dealer_id")
        @Expose
        private String dealerId;

        @SerializedName("dealer_name")
        @Expose
        private String dealerName;

        /**
         * The count of unread messages as text; null or "0" hides the badge.
         */
        @SerializedName("unread_msg")
        @Expose
        private String unreadMsg;

        private transient boolean isSelected;

        public String getDealerId() {
            return dealerId;
        }

        public String getDealerName() {
            return dealerName;
        }

        public String getUnreadMsg() {
            return unreadMsg;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
