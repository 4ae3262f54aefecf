/*
 * Gson model of the presentation-count reply, which holds both counts as text under one data
 * object.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "presentation_count": how many master and shared presentations the user has, as text.
 */
public class PresentationCount extends BaseResponse {

    /**
     * This field has no initializer, unlike the list replies, so a reply without "data" leaves it
     * null; check it before reading the counts.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("presentation_count")
        @Expose
        private String presentationCount;

        @SerializedName("shared_presentation_count")
        @Expose
        private String sharedPresentationCount;

        public String getPresentationCount() {
            return presentationCount;
        }

        public String getSharedPresentationCount() {
            return sharedPresentationCount;
        }
    }
}
