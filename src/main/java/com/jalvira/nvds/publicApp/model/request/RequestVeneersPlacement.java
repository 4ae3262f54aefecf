/*
 * Paging body for veneer products filtered by pattern: action is fixed to
 * veneers_by_placement_products, with pattern_id, paging, token and search taken from the
 * constructor.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVeneersPlacement {

    /**
     * Arguments are stored as given. As with the sibling veneer bodies, paging values travel as
     * Strings, and under Gson's default settings a null argument's key is dropped.
     */
    public RequestVeneersPlacement(String patternId, String startIndex, String pageSize, String tokenId, String search) {
        this.patternId = patternId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.tokenId = tokenId;
        this.search = search;
    }

    @Expose
    @SerializedName("action")
    private String action = "veneers_by_placement_products";

    @Expose
    @SerializedName("pattern_id")
    private String patternId;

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
