/*
 * Paging body for veneer products filtered by character: action is fixed to
 * veneers_by_characters_products, with character_id, paging, token and search text taken from the
 * constructor.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestVeneersCharacters {

    /**
     * Matches RequestVeneers except that a character id replaces the caller-chosen action. Paging
     * values arrive as Strings, and under Gson's default settings a null search is omitted from
     * the JSON.
     */
    public RequestVeneersCharacters(String characterId, String startIndex, String pageSize, String tokenId, String search) {
        this.characterId = characterId;
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.tokenId = tokenId;
        this.search = search;
    }

    @Expose
    @SerializedName("action")
    private String action = "veneers_by_characters_products";

    @Expose
    @SerializedName("character_id")
    private String characterId;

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
