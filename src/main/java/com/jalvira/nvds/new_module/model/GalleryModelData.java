/*
 * Holds one gallery item as Gson reads it from a server reply, and lets Android pass it between
 * components as a Parcelable. Gson fills each field from the JSON key named in its annotation. The
 * Parcel constructor and writeToParcel then copy every field in one fixed order, using null
 * markers for the Boolean and the lists, so any change to one of them must be matched in the
 * other. The nested SizesQuantity rows go into the parcel as three raw values each, because that
 * class is not Parcelable.
 */
package com.jalvira.nvds.new_module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GalleryModelData implements Parcelable {

    @SerializedName("product_group_id")
    @Expose
    private String productGroupId;

    @SerializedName("image_original")
    @Expose
    private String imageOriginal;

    /**
     * Typed as Object, so Gson stores whatever plain shape the JSON holds here: a string, a number
     * as Double, a list or a map.
     */
    @SerializedName("gradation")
    @Expose
    private Object gradation;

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
    @SerializedName("order_by")
    @Expose
    private String orderBy;

    /**
     * Null when the key is absent from the JSON; the parcel code keeps null apart from an empty
     * list.
     */
    @SerializedName("value_added_process")
    @Expose
    private List<String> valueAddedProcess = null;

    @SerializedName("placement_name")
    @Expose
    private String placementName;
    @SerializedName("added_process")
    @Expose
    private String addedProcess;
    @SerializedName("placement_id")
    @Expose
    private String placementId;
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_id")
    @Expose
    private String groupId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("green_rating")
    @Expose
    private String greenRating;
    @SerializedName("exclusivity")
    @Expose
    private Object exclusivity;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("grain_name")
    @Expose
    private String grainName;
    @SerializedName("grain_id")
    @Expose
    private String grainId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("is_accept")
    @Expose
    private String isAccept;
    /**
     * A Boolean rather than a boolean, so it can be null as well as true or false; unboxing it
     * while null throws.
     */
    @SerializedName("is_assign")
    @Expose
    private Boolean isAssign;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("series_name")
    @Expose
    private String seriesName;
    @SerializedName("series_id")
    @Expose
    private String seriesId;

    /**
     * Null when the JSON omits the key; the parcel code writes -1 for null so it can be told apart
     * from an empty list.
     */
    @SerializedName("sizes_quantity")
    @Expose
    private List<SizesQuantity> sizesQuantity = null;

    @SerializedName("tot")
    @Expose
    private String tot;
    @SerializedName("image_big")
    @Expose
    private String imageBig;

    /**
     * The JSON key "data" fills this with GroupList.Data items, which the parcel code writes
     * through their own CREATOR.
     */
    @SerializedName("data")
    @Expose
    private List<GroupList.Data> list;


    private boolean selected;

    @SerializedName("sales_td_name")
    @Expose
    private String salesTdName;

    @SerializedName("order_type")
    @Expose
    private String orderType;


    @SerializedName("value_added_td_process")
    @Expose
    private Object valueAddedTdProcess;
    @SerializedName("placement_td_name")
    @Expose
    private String placementTdName;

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
    private String charactersTdName;
    @SerializedName("characters")
    @Expose
    private String characters;


    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel has no field names,
     * so adding, moving or dropping one read without the matching write shifts every later value
     * into the wrong field.
     */
    protected GalleryModelData(Parcel in) {
        productGroupId = in.readString();
        imageOriginal = in.readString();
        totalQty = in.readString();
        image = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        commercialName = in.readString();
        orderBy = in.readString();
        valueAddedProcess = in.createStringArrayList();
        placementName = in.readString();
        addedProcess = in.readString();
        placementId = in.readString();
        groupName = in.readString();
        groupId = in.readString();
        description = in.readString();
        greenRating = in.readString();
        productId = in.readString();
        grainName = in.readString();
        grainId = in.readString();
        productName = in.readString();
        isAccept = in.readString();
        byte tmpIsAssign = in.readByte();
        // Decodes the three-state byte written below: 0 gives null, 1 gives true, and any other
        // value, such as the 2 that is written for false, gives false.
        isAssign = tmpIsAssign == 0 ? null : tmpIsAssign == 1;
        categoryName = in.readString();
        seriesName = in.readString();
        seriesId = in.readString();
        tot = in.readString();
        imageBig = in.readString();
        // Written as 1 or 0, so any nonzero byte reads back as true.
        selected = in.readByte() != 0;
        salesTdName = in.readString();
        orderType = in.readString();
        // The class loader of Object is passed for these untyped values, which is enough for the
        // strings, numbers, lists and maps that Parcel writes itself.
        valueAddedTdProcess = in.readValue(Object.class.getClassLoader());
        placementTdName = in.readString();

        plywoodCategory = in.readString();
        plywoodCategoryName = in.readString();
        charactersName = in.createStringArrayList();
        charactersTdName = in.readString();
        characters = in.readString();
        gradation = in.readValue(Object.class.getClassLoader());
        exclusivity = in.readValue(Object.class.getClassLoader());
        // A count of -1 leaves the list null, and 0 gives an empty list. A count of 2, for
        // example, reads two rows, each as id, name and quantity.
        int sizesCount = in.readInt();
        if (sizesCount >= 0) {
            sizesQuantity = new ArrayList<>();
            for (int i = 0; i < sizesCount; i++) {
                // SizesQuantity is an inner class, so the object being built becomes the enclosing
                // instance of each new row.
                SizesQuantity sq = new SizesQuantity();
                sq.setProductSizeId(in.readString());
                sq.setSizeName(in.readString());
                // Quantity went through writeValue, so a null quantity comes back as null; the
                // cast only holds because an Integer or null was written in that slot.
                sq.setQuantity((Integer) in.readValue(Integer.class.getClassLoader()));
                sizesQuantity.add(sq);
            }
        }
        // Reads the list that writeTypedList wrote, and a list written as null comes back as null.
        list = in.createTypedArrayList(GroupList.Data.CREATOR);

    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back; the flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productGroupId);
        dest.writeString(imageOriginal);
        dest.writeString(totalQty);
        dest.writeString(image);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(commercialName);
        dest.writeString(orderBy);
        dest.writeStringList(valueAddedProcess);
        dest.writeString(placementName);
        dest.writeString(addedProcess);
        dest.writeString(placementId);
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeString(description);
        dest.writeString(greenRating);
        dest.writeString(productId);
        dest.writeString(grainName);
        dest.writeString(grainId);
        dest.writeString(productName);
        dest.writeString(isAccept);
        // Encodes the nullable Boolean in one byte: null as 0, true as 1 and false as 2, so the
        // reader can tell null apart from false.
        dest.writeByte((byte) (isAssign == null ? 0 : isAssign ? 1 : 2));
        dest.writeString(categoryName);
        dest.writeString(seriesName);
        dest.writeString(seriesId);
        dest.writeString(tot);
        dest.writeString(imageBig);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(salesTdName);
        dest.writeString(orderType);
        // writeValue tags each value with its type so readValue can rebuild it; a value whose type
        // Parcel cannot write makes this call throw.
        dest.writeValue(valueAddedTdProcess);
        dest.writeString(placementTdName);

        dest.writeString(plywoodCategory);
        dest.writeString(plywoodCategoryName);
        dest.writeStringList(charactersName);
        dest.writeString(charactersTdName);
        dest.writeString(characters);
        dest.writeValue(gradation);
        dest.writeValue(exclusivity);
        if (sizesQuantity == null) {
            // -1 marks a null list, which matches the sizesCount >= 0 check on read.
            dest.writeInt(-1);
        } else {
            dest.writeInt(sizesQuantity.size());
            // Each row goes out as id, size name and quantity, the same order in which the
            // constructor reads them back.
            for (SizesQuantity sq : sizesQuantity) {
                dest.writeString(sq.getProductSizeId());
                dest.writeString(sq.getSizeName());
                dest.writeValue(sq.getQuantity());
            }
        }
        dest.writeTypedList(list);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild an item and newArray to
     * make typed arrays of items.
     */
    public static final Creator<GalleryModelData> CREATOR = new Creator<GalleryModelData>() {
        @Override
        public GalleryModelData createFromParcel(Parcel in) {
            return new GalleryModelData(in);
        }

        @Override
        public GalleryModelData[] newArray(int size) {
            return new GalleryModelData[size];
        }
    };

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

    public Object getGradation() {
        return gradation;
    }

    public void setGradation(Object gradation) {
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

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public List<String> getValueAddedProcess() {
        return valueAddedProcess;
    }

    public void setValueAddedProcess(List<String> valueAddedProcess) {
        this.valueAddedProcess = valueAddedProcess;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGreenRating() {
        return greenRating;
    }

    public void setGreenRating(String greenRating) {
        this.greenRating = greenRating;
    }

    public Object getExclusivity() {
        return exclusivity;
    }

    public void setExclusivity(Object exclusivity) {
        this.exclusivity = exclusivity;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGrainName() {
        return grainName;
    }

    public void setGrainName(String grainName) {
        this.grainName = grainName;
    }

    public String getGrainId() {
        return grainId;
    }

    public void setGrainId(String grainId) {
        this.grainId = grainId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public Boolean getIsAssign() {
        return isAssign;
    }

    public void setIsAssign(Boolean isAssign) {
        this.isAssign = isAssign;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this item.
     */
    public List<SizesQuantity> getSizesQuantity() {
        return sizesQuantity;
    }

    public void setSizesQuantity(List<SizesQuantity> sizesQuantity) {
        this.sizesQuantity = sizesQuantity;
    }

    public String getTot() {
        return tot;
    }

    public void setTot(String tot) {
        this.tot = tot;
    }

    public String getImageBig() {
        return imageBig;
    }

    public void setImageBig(String imageBig) {
        this.imageBig = imageBig;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One size and its quantity, from the "sizes_quantity" JSON array. It is not Parcelable, so
     * GalleryModelData writes its three fields itself.
     */
    public class SizesQuantity {

        @SerializedName("product_size_id")
        @Expose
        private String productSizeId;
        @SerializedName("size_name")
        @Expose
        private String sizeName;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;

        public String getProductSizeId() {
            return productSizeId;
        }

        public void setProductSizeId(String productSizeId) {
            this.productSizeId = productSizeId;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

    }

    /**
     * Second accessor pair for isAssign, working on the same field as getIsAssign and setIsAssign.
     */
    public Boolean getAssign() {
        return isAssign;
    }

    public void setAssign(Boolean assign) {
        isAssign = assign;
    }

    public String getSalesTdName() {
        return salesTdName;
    }

    public void setSalesTdName(String salesTdName) {
        this.salesTdName = salesTdName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }


    public Object getValueAddedTdProcess() {
        return valueAddedTdProcess;
    }

    public void setValueAddedTdProcess(Object valueAddedTdProcess) {
        this.valueAddedTdProcess = valueAddedTdProcess;
    }

    public String getPlacementTdName() {
        return placementTdName;
    }

    public void setPlacementTdName(String placementTdName) {
        this.placementTdName = placementTdName;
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
}
