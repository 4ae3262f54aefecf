package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of every request that carries nothing but its action ("get_profession",
 * "get_country", "get_purpose", "get_updates") and the install's token.
 */
public class ActionToken {

    public ActionToken(String action, String tokenId) {
        this.action = action;
        this.tokenId = tokenId;
    }

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("token_id")
    private String tokenId;

}
