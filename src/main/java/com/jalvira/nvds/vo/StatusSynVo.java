/*
 * Gson maps a JSON "data" array of status records into DataVo objects. Each record keeps its id,
 * name, sort order and two flags as Strings, plus an isSelected value that is not read from the
 * JSON key list.
 */
package com.jalvira.nvds.vo;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusSynVo extends BaseVo {

    @SerializedName("data")
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }


    public static class DataVo {
        private boolean isSelected;
        @SerializedName("status_id")
        private String statusId;
        @SerializedName("status_name")
        private String statusName;
        /**
         * Held as a String, so sorting by it compares text: "10" sorts before "9" unless the
         * caller converts it to a number.
         */
        @SerializedName("sort_order")
        private String sortOrder;

        @SerializedName("is_price_editable")
        private String isPriceEditable;
        @SerializedName("is_confirm")
        private String is_confirm;

        public String getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(String is_confirm) {
            this.is_confirm = is_confirm;
        }

        /**
         * getIs_price_editable and getIsPriceEditable read the same field, and both setters write
         * it, so a change through either name shows through the other.
         */
        public String getIs_price_editable() {
            return isPriceEditable;
        }

        public void setIs_price_editable(String isPriceEditable) {
            this.isPriceEditable = isPriceEditable;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getIsPriceEditable() {
            return isPriceEditable;
        }

        public void setIsPriceEditable(String isPriceEditable) {
            this.isPriceEditable = isPriceEditable;
        }
    }
}
