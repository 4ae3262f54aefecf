package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One packing slip of "packingslip": {invoice_id, invoice_no, created_on, file_path}.
 */
public class PackingSlipListVo {

    @SerializedName("invoice_id")
    @Expose
    private String invoiceId;

    @SerializedName("invoice_no")
    @Expose
    private String invoiceNo;

    @SerializedName("created_on")
    @Expose
    private String createdOn;

    /**
     * The slip's document URL, opened with ACTION_VIEW; null or empty when there is none.
     */
    @SerializedName("file_path")
    @Expose
    private String filePath;

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getFilePath() {
        return filePath;
    }
}
