/*
 * Holds a product reply parsed by Gson, adding one data object to the fields this class takes from
 * BaseResponse, because Gson also binds fields declared in superclasses. The data object carries
 * two rates as text and a set of lists keyed by category, most of them lists of ProductParam plus
 * one list of size rows. Gson fills every list from the JSON key named in its @SerializedName, and
 * the getters and setters only pass the stored references through with no checks or copying.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductInfo extends BaseResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Null when the reply has no "data" key, so callers check this before reading any of the
     * lists.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Groups every option list for one product; each list is read from its own key, and none is
     * filled from another.
     */
    public class Data {
        /**
         * Both rates are Strings, so a JSON number such as 12.5 is read as the text "12.5" and
         * needs parsing before any math.
         */
        @SerializedName("eco_friendly_rate")
        @Expose
        private String ecoFriendlyRate;
        @SerializedName("rate")
        @Expose
        private String rate;
        /**
         * Unlike the earlier fields, these lists have no explicit start value, yet the outcome is
         * the same: an absent key leaves the list null and an empty JSON array gives an empty
         * list.
         */
        @SerializedName("characters")
        @Expose
        private List<ProductParam> characters;
        @SerializedName("plywood_category")
        @Expose
        private List<ProductParam> plywoodCategory;
        @SerializedName("group_category")
        @Expose
        private List<ProductParam> groupCategory;
        @SerializedName("group_grade")
        @Expose
        private List<ProductParam> groupGrade;
        @SerializedName("timber_colour")
        @Expose
        private List<ProductParam> timberColour;
        @SerializedName("grain_direction")
        @Expose
        private List<ProductParam> grainDirection;
        @SerializedName("dyed_colour")
        @Expose
        private List<ProductParam> dyedColour;
        @SerializedName("collection")
        @Expose
        private List<ProductParam> collection;
        @SerializedName("approved_by")
        @Expose
        private List<ProductParam> approvedBy;
        @SerializedName("veneers_thickness")
        @Expose
        private List<ProductParam> veneersThickness;
        @SerializedName("placement_id")
        @Expose
        private List<ProductParam> placementId;
        @SerializedName("value_added_process")
        @Expose
        private List<ProductParam> valueAddedProcess;

        /**
         * This name resolves to a SizesQuantity type visible from this package, not to the inner
         * class of MasterPresentationDetail, which would need qualifying to be used here.
         */
        @SerializedName("sizes_quantity")
        @Expose
        private List<SizesQuantity> sizesQuantity;

        @SerializedName("timber")
        @Expose
        private List<ProductParam> timber;

        /**
         * Each getter below returns the stored list itself, so a caller that adds or removes
         * entries changes this object's data.
         */
        public List<ProductParam> getTimber() {
            return timber;
        }

        public void setTimber(List<ProductParam> timber) {
            this.timber = timber;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public List<SizesQuantity> getSizesQuantity() {
            return sizesQuantity;
        }

        public void setSizesQuantity(List<SizesQuantity> sizesQuantity) {
            this.sizesQuantity = sizesQuantity;
        }

        public List<ProductParam> getValueAddedProcess() {
            return valueAddedProcess;
        }

        public void setValueAddedProcess(List<ProductParam> valueAddedProcess) {
            this.valueAddedProcess = valueAddedProcess;
        }

        public List<ProductParam> getPlacementId() {
            return placementId;
        }

        public void setPlacementId(List<ProductParam> placementId) {
            this.placementId = placementId;
        }

        public List<ProductParam> getVeneersThickness() {
            return veneersThickness;
        }

        public void setVeneersThickness(List<ProductParam> veneersThickness) {
            this.veneersThickness = veneersThickness;
        }

        public List<ProductParam> getCharacters() {
            return characters;
        }

        public void setCharacters(List<ProductParam> characters) {
            this.characters = characters;
        }

        public List<ProductParam> getPlywoodCategory() {
            return plywoodCategory;
        }

        public void setPlywoodCategory(List<ProductParam> plywoodCategory) {
            this.plywoodCategory = plywoodCategory;
        }

        public List<ProductParam> getGroupCategory() {
            return groupCategory;
        }

        public void setGroupCategory(List<ProductParam> groupCategory) {
            this.groupCategory = groupCategory;
        }

        public List<ProductParam> getGroupGrade() {
            return groupGrade;
        }

        public void setGroupGrade(List<ProductParam> groupGrade) {
            this.groupGrade = groupGrade;
        }

        public List<ProductParam> getTimberColour() {
            return timberColour;
        }

        public void setTimberColour(List<ProductParam> timberColour) {
            this.timberColour = timberColour;
        }

        public List<ProductParam> getGrainDirection() {
            return grainDirection;
        }

        public void setGrainDirection(List<ProductParam> grainDirection) {
            this.grainDirection = grainDirection;
        }

        public List<ProductParam> getDyedColour() {
            return dyedColour;
        }

        public void setDyedColour(List<ProductParam> dyedColour) {
            this.dyedColour = dyedColour;
        }

        public List<ProductParam> getCollection() {
            return collection;
        }

        public void setCollection(List<ProductParam> collection) {
            this.collection = collection;
        }

        public List<ProductParam> getApprovedBy() {
            return approvedBy;
        }

        public void setApprovedBy(List<ProductParam> approvedBy) {
            this.approvedBy = approvedBy;
        }

        public String getEcoFriendlyRate() {
            return ecoFriendlyRate;
        }

        public void setEcoFriendlyRate(String ecoFriendlyRate) {
            this.ecoFriendlyRate = ecoFriendlyRate;
        }
    }
}
