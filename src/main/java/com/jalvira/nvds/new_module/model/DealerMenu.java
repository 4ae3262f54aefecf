package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "dealer_menu_permission": the drawer entries a dealer may see, by title.
 */
public class DealerMenu extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        /**
         * The drawer title, compared without spaces.
         */
        @SerializedName("menu")
        @Expose
        private String menu;

        public String getMenu() {
            return menu;
        }
    }
}
