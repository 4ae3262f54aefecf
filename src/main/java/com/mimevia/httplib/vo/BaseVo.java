package com.mimevia.httplib.vo;

import com.androidlib.customexception.CustomException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend reply: {"success", "response_code", "message", "error", ...}.
 * Subclasses add "data" and any other top-level keys, so this class must not declare them (Gson
 * refuses two fields under one JSON name).
 */
public class BaseVo {

    @SerializedName("success")
    @Expose
    private boolean status;

    @SerializedName("response_code")
    @Expose
    private int status_code;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("error")
    @Expose
    private String error = "";

    /**
     * Set when the reply could not be had or read; never read from JSON.
     */
    private transient CustomException customException;

    public boolean getStatus() {
        return status;
    }

    public int getStatus_code() {
        return status_code;
    }

    /**
     * May be null when the reply has no message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Never null: "" when the reply has no error text.
     */
    public String getError() {
        return error == null ? "" : error;
    }

    public CustomException getCustomException() {
        return customException;
    }

    public void setCustomException(CustomException customException) {
        this.customException = customException;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + status + ", response_code=" + status_code
                + ", message=" + message + ", error=" + getError()
                + (customException != null ? ", exception=" + customException.getMessage() : "") + "}";
    }
}
