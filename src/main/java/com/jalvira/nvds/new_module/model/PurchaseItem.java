/*
 * Maps a paged purchase-list JSON response onto Java objects through Gson field annotations, and
 * lets each row move between Android components as a Parcelable. The outer class holds the row
 * list and three paging values, which Gson fills by their @SerializedName keys, so Java field
 * names may differ from the JSON keys. Each row is a Datum. Its Parcel constructor and
 * writeToParcel must handle the same fields in the same order. Its selected flag has no JSON key
 * of its own.
 */
package com.jalvira.nvds.new_module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends BaseResponse, so Gson also fills any fields declared there from the same JSON object as
 * these.
 */
public class PurchaseItem extends BaseResponse {

    /**
     * Rows of the page, read from the key "data". It stays null when the key is absent or null, so
     * callers must null-check before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    /**
     * Kept as text even though it is a count, so it must be parsed, and that parse can fail,
     * before any arithmetic with startIndex or pageSize.
     */
    @SerializedName("totalRecords")
    @Expose
    private String totalRecords;
    /**
     * Boxed Integer, so a missing start_index stays null rather than 0, and unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("start_index")
    @Expose
    private Integer startIndex;
    /**
     * Boxed like startIndex, and null when page_size is missing.
     */
    @SerializedName("page_size")
    @Expose
    private Integer pageSize;

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the list this object holds, not a copy, so a caller's changes to it show up here as
     * well.
     */
    public List<Datum> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are seen
     * through getData.
     */
    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * One purchase row. Every JSON value is held as a String except characters_name, so
     * numeric-looking values such as qty and total_qty must be parsed before use in arithmetic.
     */
    public static class Datum implements Parcelable {

        @SerializedName("qty")
        @Expose
        private String qty;
        @SerializedName("OrdrNo")
        @Expose
        private String ordrNo;
        @SerializedName("product_group_id")
        @Expose
        private String productGroupId;
        @SerializedName("image_original")
        @Expose
        private String imageOriginal;
        @SerializedName("gradation")
        @Expose
        private String gradation;
        @SerializedName("total_qty")
        @Expose
        private String totalQty;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("commercial_name")
        @Expose
        private String commercialName;
        @SerializedName("sales_td_name")
        @Expose
        private String salesTdName;
        @SerializedName("order_by")
        @Expose
        private String orderBy;
        @SerializedName("order_type")
        @Expose
        private String orderType;
        @SerializedName("value_added_process")
        @Expose
        private String valueAddedProcess;
        @SerializedName("value_added_td_process")
        @Expose
        private String valueAddedTdProcess;
        @SerializedName("placement_name")
        @Expose
        private String placementName;
        @SerializedName("placement_td_name")
        @Expose
        private String placementTdName;
        @SerializedName("added_process")
        @Expose
        private String addedProcess;
        @SerializedName("placement_id")
        @Expose
        private String placementId;
        @SerializedName("plywood_category")
        @Expose
        private String plywoodCategory;
        @SerializedName("plywood_category_name")
        @Expose
        private String plywoodCategoryName;
        /**
         * The only list field in Datum. It goes through the Parcel with writeStringList and comes
         * back through createStringArrayList, which builds a new ArrayList rather than handing
         * back the sender's list.
         */
        @SerializedName("characters_name")
        @Expose
        private List<String> charactersName;
        @SerializedName("characters_td_name")
        @Expose
        private String charactersTdName;
        @SerializedName("characters")
        @Expose
        private String characters;
        @SerializedName("image_big")
        @Expose
        private String imageBig;
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("group_id")
        @Expose
        private String groupId;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        private boolean selected = false;

        /**
         * Rebuilds a row by reading values in exactly the order writeToParcel wrote them. Parcel
         * values carry no field names, so adding, removing or reordering a field on one side only
         * shifts every later value into the wrong field.
         */
        protected Datum(Parcel in) {
            qty = in.readString();
            ordrNo = in.readString();
            productGroupId = in.readString();
            imageOriginal = in.readString();
            gradation = in.readString();
            totalQty = in.readString();
            image = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            commercialName = in.readString();
            salesTdName = in.readString();
            orderBy = in.readString();
            orderType = in.readString();
            valueAddedProcess = in.readString();
            valueAddedTdProcess = in.readString();
            placementName = in.readString();
            placementTdName = in.readString();
            addedProcess = in.readString();
            placementId = in.readString();
            plywoodCategory = in.readString();
            plywoodCategoryName = in.readString();
            // Reads the list written by writeStringList, and a list written as null comes back as
            // null.
            charactersName = in.createStringArrayList();
            charactersTdName = in.readString();
            characters = in.readString();
            imageBig = in.readString();
            productId = in.readString();
            groupId = in.readString();
            // Any non-zero byte reads as true, though writeToParcel only ever writes 1 or 0.
            selected = in.readByte() != 0;
        }

        /**
         * Android calls this CREATOR to rebuild rows from a Parcel, for example a Datum or a list
         * of them read back from an Intent extra or Bundle. newArray sizes the typed arrays it
         * needs.
         */
        public static final Creator<Datum> CREATOR = new Creator<Datum>() {
            @Override
            public Datum createFromParcel(Parcel in) {
                return new Datum(in);
            }

            @Override
            public Datum[] newArray(int size) {
                return new Datum[size];
            }
        };

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getOrdrNo() {
            return ordrNo;
        }

        public void setOrdrNo(String ordrNo) {
            this.ordrNo = ordrNo;
        }

        public String getProductGroupId() {
            return productGroupId;
        }

        public void setProductGroupId(String productGroupId) {
            this.productGroupId = productGroupId;
        }

        public String getImageOriginal() {
            return imageOriginal;
        }

        public void setImageOriginal(String imageOriginal) {
            this.imageOriginal = imageOriginal;
        }

        public String getGradation() {
            return gradation;
        }

        public void setGradation(String gradation) {
            this.gradation = gradation;
        }

        public String getTotalQty() {
            return totalQty;
        }

        public void setTotalQty(String totalQty) {
            this.totalQty = totalQty;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getCommercialName() {
            return commercialName;
        }

        public void setCommercialName(String commercialName) {
            this.commercialName = commercialName;
        }

        public String getSalesTdName() {
            return salesTdName;
        }

        public void setSalesTdName(String salesTdName) {
            this.salesTdName = salesTdName;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getValueAddedProcess() {
            return valueAddedProcess;
        }

        public void setValueAddedProcess(String valueAddedProcess) {
            this.valueAddedProcess = valueAddedProcess;
        }

        public String getValueAddedTdProcess() {
            return valueAddedTdProcess;
        }

        public void setValueAddedTdProcess(String valueAddedTdProcess) {
            this.valueAddedTdProcess = valueAddedTdProcess;
        }

        public String getPlacementName() {
            return placementName;
        }

        public void setPlacementName(String placementName) {
            this.placementName = placementName;
        }

        public String getPlacementTdName() {
            return placementTdName;
        }

        public void setPlacementTdName(String placementTdName) {
            this.placementTdName = placementTdName;
        }

        public String getAddedProcess() {
            return addedProcess;
        }

        public void setAddedProcess(String addedProcess) {
            this.addedProcess = addedProcess;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public String getPlywoodCategory() {
            return plywoodCategory;
        }

        public void setPlywoodCategory(String plywoodCategory) {
            this.plywoodCategory = plywoodCategory;
        }

        public String getPlywoodCategoryName() {
            return plywoodCategoryName;
        }

        public void setPlywoodCategoryName(String plywoodCategoryName) {
            this.plywoodCategoryName = plywoodCategoryName;
        }

        /**
         * Returns the held list itself, so editing it edits this row.
         */
        public List<String> getCharactersName() {
            return charactersName;
        }

        public void setCharactersName(List<String> charactersName) {
            this.charactersName = charactersName;
        }

        public String getCharactersTdName() {
            return charactersTdName;
        }

        public void setCharactersTdName(String charactersTdName) {
            this.charactersTdName = charactersTdName;
        }

        public String getCharacters() {
            return characters;
        }

        public void setCharacters(String characters) {
            this.characters = characters;
        }

        public String getImageBig() {
            return imageBig;
        }

        public void setImageBig(String imageBig) {
            this.imageBig = imageBig;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        /**
         * Builds a debug string of every field, with string values in single quotes. A null String
         * prints as 'null' inside the quotes, so it looks the same as the text "null". For qty "5"
         * and selected true, the output contains qty='5' and selected=true, while charactersName
         * prints through List.toString, e.g. [a, b].
         */
        @Override
        public String toString() {
            return "Datum{" +
                    "qty='" + qty + '\'' +
                    ", ordrNo='" + ordrNo + '\'' +
                    ", productGroupId='" + productGroupId + '\'' +
                    ", imageOriginal='" + imageOriginal + '\'' +
                    ", gradation='" + gradation + '\'' +
                    ", totalQty='" + totalQty + '\'' +
                    ", image='" + image + '\'' +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", commercialName='" + commercialName + '\'' +
                    ", salesTdName='" + salesTdName + '\'' +
                    ", orderBy='" + orderBy + '\'' +
                    ", orderType='" + orderType + '\'' +
                    ", valueAddedProcess='" + valueAddedProcess + '\'' +
                    ", valueAddedTdProcess='" + valueAddedTdProcess + '\'' +
                    ", placementName='" + placementName + '\'' +
                    ", placementTdName='" + placementTdName + '\'' +
                    ", addedProcess='" + addedProcess + '\'' +
                    ", placementId='" + placementId + '\'' +
                    ", plywoodCategory='" + plywoodCategory + '\'' +
                    ", plywoodCategoryName='" + plywoodCategoryName + '\'' +
                    ", charactersName=" + charactersName +
                    ", charactersTdName='" + charactersTdName + '\'' +
                    ", characters='" + characters + '\'' +
                    ", imageBig='" + imageBig + '\'' +
                    ", productId='" + productId + '\'' +
                    ", groupId='" + groupId + '\'' +
                    ", selected=" + selected +
                    '}';
        }

        /**
         * Returns 0 because no field holds a file descriptor that the Parcel would have to track.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes each field in the order the Parcel constructor reads it. flags is not consulted,
         * since every value written is a String, a String list or a byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qty);
            dest.writeString(ordrNo);
            dest.writeString(productGroupId);
            dest.writeString(imageOriginal);
            dest.writeString(gradation);
            dest.writeString(totalQty);
            dest.writeString(image);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeString(commercialName);
            dest.writeString(salesTdName);
            dest.writeString(orderBy);
            dest.writeString(orderType);
            dest.writeString(valueAddedProcess);
            dest.writeString(valueAddedTdProcess);
            dest.writeString(placementName);
            dest.writeString(placementTdName);
            dest.writeString(addedProcess);
            dest.writeString(placementId);
            dest.writeString(plywoodCategory);
            dest.writeString(plywoodCategoryName);
            // writeStringList accepts a null list and records it so the reader returns null.
            dest.writeStringList(charactersName);
            dest.writeString(charactersTdName);
            dest.writeString(characters);
            dest.writeString(imageBig);
            dest.writeString(productId);
            dest.writeString(groupId);
            // The boolean goes as one byte, 1 for true and 0 for false, matching the != 0 test on
            // read.
            dest.writeByte((byte) (selected ? 1 : 0));
        }
    }

}
