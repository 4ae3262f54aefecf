/*
 * Gson model for a response whose "data" object carries an admin status list, a dealer status list
 * and a today_follow_ups value. Inquiri_main_vo extends BaseVo and adds only the data field.
 * DataVo holds the two lists, and each Dealervo or Adminvo row has an order_status, a status_name
 * and a toralrecord. Each field is bound to its JSON key by @SerializedName, so a Java name may
 * differ from its key, as dataAdmin reads "admin". Every value is kept as a String, so any numeric
 * use needs parsing by the caller.
 */
package com.jalvira.nvds.dealer_inquiry.model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Inquiri_main_vo extends BaseVo {


    /**
     * Stays null when the JSON has no "data" key, so callers of getData should check it before
     * reading the lists.
     */
    @SerializedName("data")
    private DataVo data;

    public DataVo getData() {
        return data;
    }

    public void setData(DataVo data) {
        this.data = data;
    }


    /**
     * Dealervo and Adminvo have the same three fields and JSON keys but are separate types, so a
     * list of one cannot be assigned to the other.
     */
    public static class Dealervo {
        @SerializedName("order_status")
        private String order_status;
        @SerializedName("status_name")
        private String status_name;
        @SerializedName("toralrecord")
        private String toralrecord;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getToralrecord() {
            return toralrecord;
        }

        public void setToralrecord(String toralrecord) {
            this.toralrecord = toralrecord;
        }

        /**
         * Builds a debug string with each field quoted, and a null field prints as null.
         */
        @Override
        public String toString() {
            return "Dealervo{" +
                    "order_status='" + order_status + '\'' +
                    ", status_name='" + status_name + '\'' +
                    ", toralrecord='" + toralrecord + '\'' +
                    '}';
        }
    }


    /**
     * Filled from the "admin" array, while Dealervo is filled from "dealer".
     */
    public static class Adminvo {
        @SerializedName("order_status")
        private String order_status;
        @SerializedName("status_name")
        private String status_name;
        @SerializedName("toralrecord")
        private String toralrecord;

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getToralrecord() {
            return toralrecord;
        }

        public void setToralrecord(String toralrecord) {
            this.toralrecord = toralrecord;
        }

        @Override
        public String toString() {
            return "Dealervo{" +
                    "order_status='" + order_status + '\'' +
                    ", status_name='" + status_name + '\'' +
                    ", toralrecord='" + toralrecord + '\'' +
                    '}';
        }
    }


    /**
     * Either list is null if its key is absent from the JSON, and an empty JSON array gives an
     * empty list.
     */
    public static class DataVo {
        @SerializedName("admin")
        private List<Adminvo> dataAdmin;
        @SerializedName("dealer")
        private List<Dealervo> dataDealer;
        /**
         * Kept as a String, so Gson reads a numeric JSON value into it as text.
         */
        @SerializedName("today_follow_ups")
        private String today_follow_ups;

        public List<Adminvo> getDataAdmin() {
            return dataAdmin;
        }

        public void setDataAdmin(List<Adminvo> dataAdmin) {
            this.dataAdmin = dataAdmin;
        }

        public List<Dealervo> getDataDealer() {
            return dataDealer;
        }

        public void setDataDealer(List<Dealervo> dataDealer) {
            this.dataDealer = dataDealer;
        }

        public String getToday_follow_ups() {
            return today_follow_ups;
        }

        public void setToday_follow_ups(String today_follow_ups) {
            this.today_follow_ups = today_follow_ups;
        }





    }
}
