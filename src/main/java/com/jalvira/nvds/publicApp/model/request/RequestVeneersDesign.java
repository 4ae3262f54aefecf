/*
 * Paging body for veneer products filtered by series: action is fixed to
 * veneers_by_designs_products, with series_id, paging, token and search taken from the
 * constructor.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVeneersDesign {

    public RequestVeneersDesign(String seriesId, String startIndex, String pageSize, String tokenId, String search) {
        this.seriesId = seriesId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.tokenId = tokenId;
        this.search = search;
    }

    @Expose
    @SerializedName("action")
    private String action = "veneers_by_designs_products";

    /**
     * Apart from the action, series_id is the only field that sets this body apart from the
     * characters and placement variants.
     */
    @Expose
    @SerializedName("series_id")
    private String seriesId;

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
