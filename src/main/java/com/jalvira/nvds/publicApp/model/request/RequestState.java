/*
 * Body asking for the states of one country: action is always get_state, with country_id and
 * token_id taken from the constructor.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestState {

    public RequestState(String countryId, String tokenId) {
        this.countryId = countryId;
        this.tokenId = tokenId;
    }

    @Expose
    @SerializedName("action")
    private String action = "get_state";

    @Expose
    @SerializedName("country_id")
    private String countryId;

    @Expose
    @SerializedName("token_id")
    private String tokenId;

}
