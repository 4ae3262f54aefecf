package com.jalvira.nvds.profile_manager.model;

/**
 * One country of a picker, built by hand from a reply's country_id / country_name.
 */
public class country_model {

    private String county_id;

    private String country_name;

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
