/*
 * Maps a paged gallery reply from JSON through Gson's @SerializedName keys. The outer object
 * carries a page size, a start index and a list of DataVo records, and each record carries project
 * details plus a list of GalleryPhotoModel photo entries. Gson fills the private fields directly
 * from the annotated keys, so the getters and setters serve only the app's own code. Keys absent
 * from the JSON leave object fields null and int fields 0, and every id and date stays the text
 * the server sent.
 */
package com.jalvira.nvds.architect_login.Model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The outer reply object, adding three fields to whatever BaseVo supplies.
 */
public class GalleryModel extends BaseVo {
    /**
     * A missing page_size key and a real value of 0 both read as 0, since the field is a primitive
     * int; the same holds for start_index below.
     */
    @SerializedName("page_size")
    private int pageSize;

    @SerializedName("start_index")
    private int startIndex;

    /**
     * Gson builds this list from the "data" array: an empty array gives an empty list, while a
     * missing or null key leaves the field null, so callers must check before iterating.
     */
    @SerializedName("data")
    private List<DataVo> data;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }

    /**
     * One photo of a record. It is an inner (non-static) class, so in plain Java code an instance
     * can only be created through an enclosing GalleryModel instance. All four values, ids
     * included, are held as strings with no numeric parsing.
     */
    public class GalleryPhotoModel {

        @SerializedName("photo_gallery_id")
        private String photo_gallery_id;
        @SerializedName("image_name")
        private String image_name;
        /**
         * This category_id is read per photo, apart from the category_id on DataVo; nothing in
         * this class ties the two together.
         */
        @SerializedName("category_id")
        private String category_id;
        @SerializedName("image_path")
        private String image_path;

        public String getPhoto_gallery_id() {
            return photo_gallery_id;
        }

        public void setPhoto_gallery_id(String photo_gallery_id) {
            this.photo_gallery_id = photo_gallery_id;
        }

        public String getImage_name() {
            return image_name;
        }

        public void setImage_name(String image_name) {
            this.image_name = image_name;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }
    }

    /**
     * One gallery record. Unlike GalleryPhotoModel it is static, so it can be built on its own
     * without a GalleryModel instance.
     */
    public static class DataVo {
        @SerializedName("title")
        private String title;
        @SerializedName("project_name")
        private String project_name;
        @SerializedName("project_city")
        private String project_city;
        @SerializedName("design_philosophy")
        private String design_philosophy;
        @SerializedName("product_used")
        private String product_used;
        @SerializedName("description")
        private String description;
        @SerializedName("architect_name")
        private String architect_name;
        /**
         * The theme id and its display name both arrive in each record, as do category_id and
         * category_name below, so the name can be shown without resolving the id.
         */
        @SerializedName("design_theme_id")
        private String design_theme_id;
        /**
         * Kept as the raw string from the server; no date parsing happens here.
         */
        @SerializedName("created_at")
        private String created_at;
        @SerializedName("category_id")
        private String category_id;
        @SerializedName("category_name")
        private String category_name;
        @SerializedName("design_theme_name")
        private String design_theme_name;
        @SerializedName("id")
        private String id;

        /**
         * The Java name differs from the JSON key, and only the annotation binds it to "photos":
         * renaming the field leaves parsing unchanged, while changing the annotation string stops
         * the photos from being read.
         */
        @SerializedName("photos")
        private ArrayList<GalleryPhotoModel> ary_photos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }

        public String getProject_city() {
            return project_city;
        }

        public void setProject_city(String project_city) {
            this.project_city = project_city;
        }

        public String getDesign_philosophy() {
            return design_philosophy;
        }

        public void setDesign_philosophy(String design_philosophy) {
            this.design_philosophy = design_philosophy;
        }

        public String getProduct_used() {
            return product_used;
        }

        public void setProduct_used(String product_used) {
            this.product_used = product_used;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getArchitect_name() {
            return architect_name;
        }

        public void setArchitect_name(String architect_name) {
            this.architect_name = architect_name;
        }

        public String getDesign_theme_id() {
            return design_theme_id;
        }

        public void setDesign_theme_id(String design_theme_id) {
            this.design_theme_id = design_theme_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getDesign_theme_name() {
            return design_theme_name;
        }

        public void setDesign_theme_name(String design_theme_name) {
            this.design_theme_name = design_theme_name;
        }

        /**
         * Returns the field itself, not a copy, so changes made through the returned list show up
         * in this record.
         */
        public ArrayList<GalleryPhotoModel> getAry_photos() {
            return ary_photos;
        }

        public void setAry_photos(ArrayList<GalleryPhotoModel> ary_photos) {
            this.ary_photos = ary_photos;
        }

        /**
         * Prints one field per line by starting each with a newline. ary_photos is left out, and a
         * null field prints as the text null inside the quotes, e.g. title='null'.
         */
        @Override
        public String toString() {
            return "DataVo{" +
                    "\nid='" + id + '\'' +
                    ", \ntitle='" + title + '\'' +
                    ", \nproject_name='" + project_name + '\'' +
                    ", \nproject_city='" + project_city + '\'' +
                    ", \ndesign_philosophy='" + design_philosophy + '\'' +
                    ", \nproduct_used='" + product_used + '\'' +
                    ", \ndescription='" + description + '\'' +
                    ", \narchitect_name='" + architect_name + '\'' +
                    ", \ndesign_theme_id='" + design_theme_id + '\'' +
                    ", \ncreated_at='" + created_at + '\'' +
                    ", \ncategory_id='" + category_id + '\'' +
                    ", \ncategory_name='" + category_name + '\'' +
                    ", \ndesign_theme_name='" + design_theme_name + '\'' +
                    '}';
        }
    }
}
