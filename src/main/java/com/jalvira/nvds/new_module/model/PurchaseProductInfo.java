package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "get_purchase_info": the size and quantity of one purchased item and its other
 * details as name/value pairs.
 */
public class PurchaseProductInfo extends BaseResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("size")
        @Expose
        private String size;

        @SerializedName("qty")
        @Expose
        private String qty;

        @SerializedName("other_information")
        @Expose
        private List<OtherInformation> otherInformation = new ArrayList<>();

        public String getSize() {
            return size;
        }

        public String getQty() {
            return qty;
        }

        public List<OtherInformation> getOtherInformation() {
            return otherInformation;
        }

        /**
         * One detail, e.g. "Placements" or "Characters".
         */
        public static class OtherInformation {

            @SerializedName("name")
            @Expose
            private String name;

            /**
             * A string, or a list of strings (Gson reads a JSON array here as a List).
             */
            @SerializedName("value")
            @Expose
            private Object value;

            public String getName() {
                return name;
            }

            public Object getValue() {
                return value;
            }
        }
    }
}
