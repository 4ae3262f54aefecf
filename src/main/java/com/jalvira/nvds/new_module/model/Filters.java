package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "get_filters" and "get_quotation_form": groups of options, each group with an id (the
 * key under which its chosen option ids are sent back) and a name.
 */
public class Filters extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<MainData> data = new ArrayList<>();

    public List<MainData> getData() {
        return data;
    }

    public static class MainData {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("data")
        @Expose
        private List<Data> data = new ArrayList<>();

        /**
         * Screen state, not part of the reply: the group is the one shown.
         */
        private boolean selected;

        /**
         * Screen state, not part of the reply: every option of the group is chosen.
         */
        private boolean selectedAll;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Data> getData() {
            return data;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelectedAll() {
            return selectedAll;
        }

        public void setSelectedAll(boolean selectedAll) {
            this.selectedAll = selectedAll;
        }

        /**
         * One option of a group.
         */
        public static class Data {

            @SerializedName("id")
            @Expose
            private String id;

            @SerializedName("name")
            @Expose
            private String name;

            /**
             * Screen state, not part of the reply: the option is chosen.
             */
            private boolean selected;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
