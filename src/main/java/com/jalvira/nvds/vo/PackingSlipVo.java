package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Retrofit reply of "packingslip": the envelope's flag and code, and one page of packing slips
 * under "data". Primitives, so an absent key reads as false / 0.
 */
public class PackingSlipVo {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("response_code")
    @Expose
    private int responseCode;

    @SerializedName("data")
    @Expose
    private List<PackingSlipListVo> data;

    public boolean getSuccess() {
        return success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<PackingSlipListVo> getData() {
        return data;
    }
}
