/*
 * A plain holder for one design theme: an int id and its display name, each set by hand through
 * its setter, with no parsing of its own.
 */
package com.jalvira.nvds.architect_login.Model;

/**
 * One design theme, filled by hand from "get_design_theme".
 */
public class DesignThemeModel {

    private int id;

    private String design_theme_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesign_theme_name() {
        return design_theme_name;
    }

    public void setDesign_theme_name(String design_theme_name) {
        this.design_theme_name = design_theme_name;
    }
}
