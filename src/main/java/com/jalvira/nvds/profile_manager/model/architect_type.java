package com.jalvira.nvds.profile_manager.model;

/**
 * One architect type (profession), built by hand from "fetch_architect_type".
 */
public class architect_type {

    private String id;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
