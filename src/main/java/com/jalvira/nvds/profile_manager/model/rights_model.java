package com.jalvira.nvds.profile_manager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One right (a screen) a sub user may or may not hold.
 */
public class rights_model {

    /**
     * The right's id, the key it has in the stored sub-user rights map (e.g. "205").
     */
    @SerializedName("page_id")
    @Expose
    private String page_id;

    @SerializedName("page_name")
    @Expose
    private String page_name;

    /**
     * Whether the sub user holds this right; the row's tick writes it.
     */
    @SerializedName("is_selected")
    @Expose
    private boolean is_selected;

    public String getPage_id() {
        return page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
