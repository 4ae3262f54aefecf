package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of "inquiry" (contact, product inquiry and texture download).
 */
public class Inquiry extends BaseResponse {

    /**
     * The text to show the visitor once the inquiry is taken.
     */
    @SerializedName("data")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
