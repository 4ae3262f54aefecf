package com.jalvira.nvds.shareMultipleImage.model;

/**
 * The photo categories offered when sharing images.
 */
public class Category {

    /**
     * One category, built by hand from the category list's id / category_name. selected is its
     * tick.
     */
    public static class Data {

        private String id;

        private String categoryName;

        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
