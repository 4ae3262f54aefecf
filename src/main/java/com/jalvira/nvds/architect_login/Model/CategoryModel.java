package com.jalvira.nvds.architect_login.Model;

/**
 * One gallery category, filled by hand from "get_gallery_category". selected is the tick in the
 * picker.
 */
public class CategoryModel {

    private String id;

    private String category_name;

    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
