package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "share_option": the ways images may be shared (e.g. with or without a watermark).
 */
public class ShareOption extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * The option's id, sent back as the watermark id when images are shared.
         */
        @SerializedName("withwatermark")
        @Expose
        private String withwatermark;

        public String getName() {
            return name;
        }

        public String getWithwatermark() {
            return withwatermark;
        }
    }
}
