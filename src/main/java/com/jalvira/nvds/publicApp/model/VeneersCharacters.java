package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "veneers_by_characters": one page of veneer characters. A page shorter than the page
 * size is the last.
 */
public class VeneersCharacters extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One character; its id goes to "veneers_by_characters_products" as character_id.
     */
    public static class Data {

        @SerializedName("character_id")
        @Expose
        private String characterId;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("image")
        @Expose
        private String image;

        public String getCharacterId() {
            return characterId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
