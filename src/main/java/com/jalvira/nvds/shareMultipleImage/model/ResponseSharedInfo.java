package com.jalvira.nvds.shareMultipleImage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "auto_search_shared_info": the people images were shared with before whose name matches
 * what was typed.
 */
public class ResponseSharedInfo {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One earlier recipient.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("mobile_no")
        @Expose
        private String mobileNo;

        @SerializedName("email")
        @Expose
        private String email;

        public String getName() {
            return name;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getEmail() {
            return email;
        }
    }
}
