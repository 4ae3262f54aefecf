package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "auto_search_sale_item_name": names suggested for the gallery search box.
 */
public class AutoSearchItem extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * A second name shown with the first; "" when there is none, never null when the key is
         * missing.
         */
        @SerializedName("name2")
        @Expose
        private String name2 = "";

        public String getName() {
            return name;
        }

        public String getName2() {
            return name2;
        }
    }
}
