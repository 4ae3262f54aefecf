/*
 * Paging body for veneer listings where the caller chooses the action, unlike the other veneer
 * request classes, which fix theirs.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVeneers {

    /**
     * start_index and page_size are Strings, so the caller must convert numeric paging values,
     * e.g. String.valueOf(10).
     */
    public RequestVeneers(String action, String startIndex, String pageSize, String tokenId, String search) {
        this.action = action;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.tokenId = tokenId;
        this.search = search;
    }

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("start_index")
    private String startIndex;

    @Expose
    @SerializedName("page_size")
    private String pageSize;

    @Expose
    @SerializedName("token_id")
    private String tokenId;

    @Expose
    @SerializedName("search")
    private String search;

}
