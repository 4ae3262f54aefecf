package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "get_purpose".
 */
public class Purpose extends BaseResponse {

    /**
     * The purposes by name: the pickers show each string as it is, and the chosen text is sent as
     * "purpose".
     */
    @SerializedName("data")
    @Expose
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
