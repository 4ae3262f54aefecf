package com.jalvira.nvds.profile_manager.model;

/**
 * One city of a picker, built by hand from a reply's city_id / city_name.
 */
public class city_model {

    private String city_id;

    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
