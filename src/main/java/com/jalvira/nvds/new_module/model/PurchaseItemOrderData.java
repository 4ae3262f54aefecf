/*
 * Maps one order row from JSON onto Java fields through Gson annotations and lets the row move
 * between Android components as a Parcelable. Unlike PurchaseItem.Datum, it receives
 * value_added_process, value_added_td_process, characters_name and characters_td_name as string
 * lists, and it has an id key. Two fields, orderId and selected, carry no @SerializedName, yet
 * both travel through the Parcel. The Parcel constructor and writeToParcel share a single field
 * order, with orderId written behind a presence byte.
 */
package com.jalvira.nvds.new_module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * SimilarModel.Sm_Data lists this type as its item type, so Gson builds these rows from the data
 * arrays nested in a similar-items response.
 */
public class PurchaseItemOrderData implements Parcelable {

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Has no JSON key of its own, so Gson matches it only by field name. It is written last in the
     * Parcel as one byte.
     */
    private boolean selected = false;

    /**
     * Reads in the same order writeToParcel writes. The orderId block near the end depends on its
     * presence byte, so one extra or missing read there makes selected come from the wrong byte.
     */
    protected PurchaseItemOrderData(Parcel in) {
        qty = in.readString();
        id = in.readString();
        productGroupId = in.readString();
        productId = in.readString();
        groupId = in.readString();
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
        // String lists here, unlike the plain strings under the same keys in PurchaseItem.Datum.
        // createStringArrayList returns null when null was written.
        valueAddedProcess = in.createStringArrayList();
        valueAddedTdProcess = in.createStringArrayList();
        placementName = in.readString();
        placementTdName = in.readString();
        addedProcess = in.readString();
        placementId = in.readString();
        plywoodCategory = in.readString();
        plywoodCategoryName = in.readString();
        charactersName = in.createStringArrayList();
        charactersTdName = in.createStringArrayList();
        characters = in.readString();
        imageBig = in.readString();
        // A 0 byte marks a null orderId with no int after it, and otherwise the int follows. For
        // orderId 42 the stream holds byte 1 then int 42. For null it holds only byte 0, so the
        // next byte read is selected.
        if (in.readByte() == 0) {
            orderId = null;
        } else {
            orderId = in.readInt();
        }
        selected = in.readByte() != 0;
    }

    /**
     * Android calls this CREATOR to rebuild rows, or typed arrays of them, when reading them back
     * from a Parcel.
     */
    public static final Creator<PurchaseItemOrderData> CREATOR = new Creator<PurchaseItemOrderData>() {
        @Override
        public PurchaseItemOrderData createFromParcel(Parcel in) {
            return new PurchaseItemOrderData(in);
        }

        @Override
        public PurchaseItemOrderData[] newArray(int size) {
            return new PurchaseItemOrderData[size];
        }
    };

    @SerializedName("qty")
    @Expose
    private String qty;
    /**
     * Present here but not in PurchaseItem.Datum, which carries an OrdrNo key instead.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("product_group_id")
    @Expose
    private String productGroupId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("group_id")
    @Expose
    private String groupId;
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
    /**
     * Starts as null, the same value Gson leaves when the key is missing, so readers must
     * null-check before iterating.
     */
    @SerializedName("value_added_process")
    @Expose
    private List<String> valueAddedProcess = null;
    @SerializedName("value_added_td_process")
    @Expose
    private List<String> valueAddedTdProcess = null;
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
    @SerializedName("characters_name")
    @Expose
    private List<String> charactersName = null;
    @SerializedName("characters_td_name")
    @Expose
    private List<String> charactersTdName = null;
    @SerializedName("characters")
    @Expose
    private String characters;
    @SerializedName("image_big")
    @Expose
    private String imageBig;

    /**
     * Has no JSON annotations. It is boxed so that an unset value is null, and the Parcel code
     * keeps that null apart from any real number.
     */
    private Integer orderId;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public void setProductGroupId(String productGroupId) {
        this.productGroupId = productGroupId;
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

    /**
     * Returns the held list, not a copy, so caller edits change this row.
     */
    public List<String> getValueAddedProcess() {
        return valueAddedProcess;
    }

    public void setValueAddedProcess(List<String> valueAddedProcess) {
        this.valueAddedProcess = valueAddedProcess;
    }

    public List<String> getValueAddedTdProcess() {
        return valueAddedTdProcess;
    }

    public void setValueAddedTdProcess(List<String> valueAddedTdProcess) {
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

    public List<String> getCharactersName() {
        return charactersName;
    }

    public void setCharactersName(List<String> charactersName) {
        this.charactersName = charactersName;
    }

    public List<String> getCharactersTdName() {
        return charactersTdName;
    }

    public void setCharactersTdName(List<String> charactersTdName) {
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

    /**
     * May return null, and unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the constructor's read order. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qty);
        dest.writeString(id);
        dest.writeString(productGroupId);
        dest.writeString(productId);
        dest.writeString(groupId);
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
        dest.writeStringList(valueAddedProcess);
        dest.writeStringList(valueAddedTdProcess);
        dest.writeString(placementName);
        dest.writeString(placementTdName);
        dest.writeString(addedProcess);
        dest.writeString(placementId);
        dest.writeString(plywoodCategory);
        dest.writeString(plywoodCategoryName);
        dest.writeStringList(charactersName);
        dest.writeStringList(charactersTdName);
        dest.writeString(characters);
        dest.writeString(imageBig);
        // A Parcel int cannot carry null, and unboxing a null orderId for writeInt would throw, so
        // a presence byte goes first.
        if (orderId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orderId);
        }
        // 1 for true and 0 for false, read back with a != 0 test.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

}
