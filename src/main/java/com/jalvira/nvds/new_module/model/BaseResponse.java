package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope of the backend: {"success", "response_code", "message", "error"}. It declares
 * no "data": each subclass declares its own, since Gson refuses two fields under one JSON name.
 * The flag and the code are primitives, so an absent key reads as false / 0 instead of failing on
 * unboxing.
 */
public class BaseResponse {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("response_code")
    @Expose
    private int responseCode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error")
    @Expose
    private String error;

    public boolean getSuccess() {
        return success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
