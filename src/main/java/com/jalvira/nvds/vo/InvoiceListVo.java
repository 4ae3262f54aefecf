/*
 * Gson maps a JSON response whose "data" array holds invoice records into DataVo objects, using
 * the capitalised keys given in @SerializedName; the classes only carry values.
 */
package com.jalvira.nvds.vo;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceListVo extends BaseVo {

    @SerializedName("data")
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }


    /**
     * Fields are named exactly like their JSON keys; each setter assigns the field directly
     * because its parameter name differs only in the first letter.
     */
    public static class DataVo {

        @SerializedName("InvoiceId")
        private int InvoiceId;

        @SerializedName("InvoiceNo")
        private int InvoiceNo;

        /**
         * Kept as the raw String from the response; no date parsing or format check happens here.
         */
        @SerializedName("InvoiceDate")
        private String InvoiceDate;

        /**
         * Quantity and amount are ints, so Gson can read them only when the JSON holds whole
         * numbers.
         */
        @SerializedName("TotalQuantity")
        private int TotalQuantity;

        @SerializedName("TotalAmount")
        private int TotalAmount;

        @SerializedName("InvoicePath")
        private String InvoicePath;

        public int getInvoiceId() {
            return InvoiceId;
        }

        public void setInvoiceId(int invoiceId) {
            InvoiceId = invoiceId;
        }

        public int getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(int invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
        }

        public int getTotalQuantity() {
            return TotalQuantity;
        }

        public void setTotalQuantity(int totalQuantity) {
            TotalQuantity = totalQuantity;
        }

        public int getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getInvoicePath() {
            return InvoicePath;
        }

        public void setInvoicePath(String invoicePath) {
            InvoicePath = invoicePath;
        }
    }
}
