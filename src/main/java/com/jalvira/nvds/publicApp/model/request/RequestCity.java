/*
 * Body asking for the cities of one state: action is always get_city, and state_id and token_id
 * come from the constructor.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCity {

    public RequestCity(String stateId, String tokenId) {
        this.stateId = stateId;
        this.tokenId = tokenId;
    }

    @Expose
    @SerializedName("action")
    private String action = "get_city";

    @Expose
    @SerializedName("state_id")
    private String stateId;

    @Expose
    @SerializedName("token_id")
    private String tokenId;

}
