package com.jalvira.nvds.profile_manager.model;

/**
 * One architect in the share-presentation picker, built by hand from the architect list.
 */
public class Architect_model {

    private String id;

    private String name;

    /**
     * Whether the architect is ticked to share with.
     */
    private boolean setction_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetction_id() {
        return setction_id;
    }

    public void setSetction_id(boolean setction_id) {
        this.setction_id = setction_id;
    }
}
