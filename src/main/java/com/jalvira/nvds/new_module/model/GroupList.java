/*
 * Holds a parsed list response that Gson fills from JSON keys. GroupList carries a page of Data
 * entries, similar entries, the filter choices on offer, string totals and paging integers, plus
 * whatever BaseResponse adds. Callers read all of it through getters; nothing here checks or
 * converts values. AvailableFilters and its Filter entries describe filter options, and a Filter
 * counts as chosen only when its flag is the string "1". Data is also Parcelable so one entry can
 * move between Android components, and its Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.jalvira.nvds.new_module.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupList extends BaseResponse {

    /**
     * Stays null, not empty, when the response has no "data" key, so check for null before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;
    @SerializedName("available_filters")
    @Expose
    private AvailableFilters availableFilters;
    /**
     * The JSON key is spelled "similar_itmes". The annotation must match the server's spelling
     * exactly, or Gson leaves this list null.
     */
    @SerializedName("similar_itmes")
    @Expose
    private List<Data> similarItmes;
    /**
     * Totals are kept as the strings sent. Any arithmetic needs parsing first, and a null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    @SerializedName("total_group")
    @Expose
    private String totalGroup;
    @SerializedName("cart_count")
    @Expose
    private String cartCount;

    /**
     * Paging values are boxed Integer, so an absent key stays null instead of reading as 0.
     * Unboxing a null into an int throws NullPointerException.
     */
    @SerializedName("start_index")
    @Expose
    private Integer startIndex;

    @SerializedName("page_size")
    @Expose
    private Integer pageSize;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up in this
     * object.
     */
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public AvailableFilters getAvailableFilters() {
        return availableFilters;
    }

    public void setAvailableFilters(AvailableFilters availableFilters) {
        this.availableFilters = availableFilters;
    }

    public List<Data> getSimilarItmes() {
        return similarItmes;
    }

    public void setSimilarItmes(List<Data> similarItmes) {
        this.similarItmes = similarItmes;
    }

    public String getTotalGroup() {
        return totalGroup;
    }

    public void setTotalGroup(String totalGroup) {
        this.totalGroup = totalGroup;
    }

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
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
     * Inner, non-static class grouping the filter option lists that come with the response. Each
     * list holds Filter entries with an id, a name and a selection flag.
     */
    public class AvailableFilters {

        /**
         * The key "placement_id" holds a list of Filter objects here. Data reads the same key as a
         * single string, which works because the two keys sit in different JSON objects.
         */
        @SerializedName("placement_id")
        @Expose
        private List<Filter> placements = null;
        /**
         * Filled from the key "value_added_process". The JSON key, not the field name, decides
         * what Gson reads.
         */
        @SerializedName("value_added_process")
        @Expose
        private List<Filter> addedProgress = null;

        public List<Filter> getPlacements() {
            return placements;
        }

        public void setPlacements(List<Filter> placements) {
            this.placements = placements;
        }

        public List<Filter> getAddedProgress() {
            return addedProgress;
        }

        public void setAddedProgress(List<Filter> addedProgress) {
            this.addedProgress = addedProgress;
        }

        /**
         * One selectable filter option. The id and name stay strings as sent, and selection is a
         * string flag rather than a boolean.
         */
        public class Filter {
            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("name")
            @Expose
            private String name;
            /**
             * Starts as "0", which isSelected reads as unselected. Gson overwrites it with the
             * string the JSON carries, or with null for a JSON null.
             */
            @SerializedName("selected")
            @Expose
            private String selected="0";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * True only for exactly "1"; values such as "true", "01" or " 1" count as unselected.
             * A null value counts as unselected.
             */
            public boolean isSelected() {
                return "1".equals(selected);
            }

            /**
             * Stores the raw string. Passing "1" makes isSelected return true; any other value,
             * null included, makes it return false.
             */
            public void setSelected(String selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * Static nested class, so Gson and CREATOR can build it without a GroupList instance. Used for
     * entries in data, in similar_itmes and in the nested list below.
     */
    public static class Data implements Parcelable {

        @SerializedName("group_id")
        @Expose
        private String groupId;
        @SerializedName("group_name")
        @Expose
        private String groupName;
        @SerializedName("product_group_id")
        @Expose
        private String productGroupId;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("image_original")
        @Expose

        private String imageOriginal;

        @SerializedName("image_big")
        @Expose
        private String imageBig;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("total_qty")
        @Expose
        private String totalQty;

        @SerializedName("label1")
        @Expose
        private String label1;

        @SerializedName("label2")
        @Expose
        private String label2;

        @SerializedName("label3")
        @Expose
        private String label3;

        @SerializedName("total_available_sizes")
        @Expose
        private String total_available_sizes;

        @SerializedName("placement_id")
        @Expose
        private String placementId;
        @SerializedName("placement_name")
        @Expose
        private String placementName;
        @SerializedName("placement_td_name")
        @Expose
        private String placementTdName;

        /**
         * A list of strings here, while AvailableFilters reads the same key as Filter objects. If
         * the JSON shape doesn't match the declared type, Gson throws JsonSyntaxException.
         */
        @SerializedName("value_added_process")
        @Expose
        private List<String> valueAddedProcess = null;

        /**
         * Declared as Object, so Gson accepts any JSON shape: a string becomes a String, a number
         * a Double, an object a Map and an array a List. writeToParcel hands it to
         * Parcel.writeValue.
         */
        @SerializedName("value_added_td_process")
        @Expose
        private Object valueAddedTdProcess;

        @SerializedName("added_process")
        @Expose
        private String addedProcess;
        @SerializedName("commercial_name")
        @Expose
        private String commercialName;
        @SerializedName("grain_id")
        @Expose
        private String grainId;
        @SerializedName("grain_name")
        @Expose
        private String grainName;
        @SerializedName("product_id")
        @Expose
        private String productId;

        @SerializedName("product_name")
        @Expose
        private String productName;

        /**
         * Boxed Boolean, so it holds three states: true, false, and null when the key is absent.
         * The Parcel code keeps all three apart.
         */
        @SerializedName("is_assign")
        @Expose
        private Boolean isAssign;

        @SerializedName("order_by")
        @Expose
        private String orderBy;

        /**
         * A string flag, unlike isAssign, which is a Boolean. Compare it with equals against the
         * expected text.
         */
        @SerializedName("is_accept")
        @Expose
        private String isAccept;
        @SerializedName("rate")
        @Expose
        private String rate;
        private boolean selected;

        @SerializedName("series_id")
        @Expose
        private String seriesId;

        @SerializedName("series_name")
        @Expose
        private String seriesName;

        @SerializedName("green_rating")
        @Expose
        private String greenRating;

        @SerializedName("category_name")
        @Expose
        private String categoryName;

        /**
         * An Object like valueAddedTdProcess, so any JSON shape is accepted. Unlike that field, it
         * is not written to the Parcel.
         */
        @SerializedName("gradation")
        @Expose
        private Object gradation;

        @SerializedName("exclusivity")
        @Expose
        private Object exclusivity;

        /**
         * Nested entries of the same Data type under the key "data", so an entry can hold its own
         * sub-list. This list is not written to the Parcel.
         */
        @SerializedName("data")
        @Expose
        private List<Data> list;
        /**
         * The element type is GalleryModelData.SizesQuantity, not the SizesQuantity class declared
         * inside Data.
         */
        @SerializedName("sizes_quantity")
        @Expose
        private List<GalleryModelData.SizesQuantity> sizesQuantity = null;

        @SerializedName("tot")
        @Expose
        private String tot;

        @SerializedName("sales_td_name")
        @Expose
        private String salesTdName;

        @SerializedName("order_type")
        @Expose
        private String orderType;

        @SerializedName("plywood_category")
        @Expose
        private String plywoodCategory;

        @SerializedName("plywood_category_name")
        @Expose
        private String plywoodCategoryName;
        /**
         * A list of names, while characters and charactersTdName are single strings. It is null
         * when absent, and the Parcel round trip keeps a null list as null.
         */
        @SerializedName("characters_name")
        @Expose
        private List<String> charactersName = null;

        @SerializedName("characters_td_name")
        @Expose
        private String charactersTdName;

        @SerializedName("characters")
        @Expose
        private String characters;



        public String getProductGroupId() {
            return productGroupId;
        }

        public void setProductGroupId(String productGroupId) {
            this.productGroupId = productGroupId;
        }

        public String getTotal_available_sizes() {
            return total_available_sizes;
        }

        public void setTotal_available_sizes(String total_available_sizes) {
            this.total_available_sizes = total_available_sizes;
        }

        public String getRate() {
            return rate;
        }

        public String getLabel1() {
            return label1;
        }

        public void setLabel1(String label1) {
            this.label1 = label1;
        }

        public String getLabel2() {
            return label2;
        }

        public void setLabel2(String label2) {
            this.label2 = label2;
        }

        public String getLabel3() {
            return label3;
        }

        public void setLabel3(String label3) {
            this.label3 = label3;
        }

        public void setRate(String rate) {
            this.rate = rate;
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

        public List<GalleryModelData.SizesQuantity> getSizesQuantity() {
            return sizesQuantity;
        }

        public void setSizesQuantity(List<GalleryModelData.SizesQuantity> sizesQuantity) {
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
         * A second accessor pair for isAssign. getAssign and getIsAssign return the same field,
         * and setAssign and setIsAssign both overwrite it.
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

        /**
         * Per-size row: the size id and name are strings, and quantity is a boxed Integer so a
         * missing value stays null rather than 0.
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
         * Rebuilds an entry from a Parcel written by writeToParcel. Parcel data carries no field
         * names, so each read must sit at the same position as its write, or every later field is
         * misread. label1, label2, label3, total_available_sizes, rate, gradation, exclusivity,
         * list and sizesQuantity are never written, so they stay null here.
         */
        protected Data(Parcel in) {
            productGroupId = in.readString();
            imageOriginal = in.readString();
            totalQty = in.readString();
            image = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            commercialName = in.readString();
            orderBy = in.readString();
            // Pairs with writeStringList. A list written as null comes back null; otherwise it
            // returns as a new ArrayList.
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
            // Three-state decode: 0 gives null, 1 gives true, and 2 or any other non-zero byte
            // gives false. For example, a stored false was written as 2, and 2 == 1 is false.
            byte tmpIsAssign = in.readByte();
            isAssign = tmpIsAssign == 0 ? null : tmpIsAssign == 1;
            categoryName = in.readString();
            seriesName = in.readString();
            seriesId = in.readString();
            tot = in.readString();
            imageBig = in.readString();
            // Any non-zero byte reads as true, though writeToParcel only writes 1 or 0.
            selected = in.readByte() != 0;
            salesTdName = in.readString();
            orderType = in.readString();
            // Reads back the value that writeValue tagged with its type, so the same kind of
            // object returns, for example a String as a String.
            valueAddedTdProcess = in.readValue(Object.class.getClassLoader());
            placementTdName = in.readString();
            plywoodCategory = in.readString();
            plywoodCategoryName = in.readString();
            charactersName = in.createStringArrayList();
            charactersTdName = in.readString();
            characters = in.readString();
        }

        /**
         * Writes fields in the exact order the Parcel constructor reads them. Adding a field needs
         * a write here and a read at the matching position there.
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
            // A null list is written as a marker that createStringArrayList reads back as null.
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
            // Packs the Boolean into one byte so absent and false stay distinct: null is written
            // as 0, true as 1 and false as 2.
            dest.writeByte((byte) (isAssign == null ? 0 : isAssign ? 1 : 2));
            dest.writeString(categoryName);
            dest.writeString(seriesName);
            dest.writeString(seriesId);
            dest.writeString(tot);
            dest.writeString(imageBig);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeString(salesTdName);
            dest.writeString(orderType);
            // writeValue throws a RuntimeException for types it cannot write. The values Gson puts
            // in an Object field (String, Double, Boolean, Map, List) are all writable.
            dest.writeValue(valueAddedTdProcess);
            dest.writeString(placementTdName);
            dest.writeString(plywoodCategory);
            dest.writeString(plywoodCategoryName);
            dest.writeStringList(charactersName);
            dest.writeString(charactersTdName);
            dest.writeString(characters);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Required by Parcelable: Android calls it to rebuild single entries and arrays of entries
         * when reading a Parcel back.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                // Returns an array of nulls of the requested size for the platform to fill.
                return new Data[size];
            }
        };
    }

}
