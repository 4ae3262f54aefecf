/*
 * Holds one page of group entries read from a JSON response: paging numbers and a cart count at
 * the top, and a list of DataVo entries below. Gson fills the fields through their @SerializedName
 * keys. DataVo can also be built from one row of a local database Cursor. All three classes can be
 * flattened into an Android Parcel and read back. Each Parcel constructor reads fields in exactly
 * the order its matching writeToParcel writes them, so the two must always change together. Each
 * way of building a DataVo fills a different subset of its fields, as noted at those fields.
 */
package com.jalvira.nvds.vo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvira.nvds.new_module.model.CartSizes;

import java.util.ArrayList;
import java.util.List;

public class GroupListVo extends BaseVo implements Parcelable {

    /**
     * Kept as a String, unlike the int paging fields below, so the JSON value is passed through as
     * text and no number parsing happens here.
     */
    @SerializedName("cart_count")
    private String cartCount;

    /**
     * The paging values are copied from the response as they are; nothing in this class computes
     * or checks them against the size of data.
     */
    @SerializedName("total_group")
    private int total_group;
    @SerializedName("start_index")
    private int startIndex;
    @SerializedName("page_size")
    private int pageSize;

    /**
     * Has no initializer, so it stays null when the JSON has no "data" key; callers must check for
     * null before iterating.
     */
    @SerializedName("data")
    private List<DataVo> data;


    public int getTotal_group() {
        return total_group;
    }

    public void setTotal_group(int total_group) {
        this.total_group = total_group;
    }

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

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }


    /**
     * One entry in the page. Gson sets every annotated field it finds in the JSON, the Cursor
     * constructor sets a fixed set of columns, and the Parcel constructor restores only what
     * writeToParcel wrote. A field missing from one path keeps its default (null, 0 or false)
     * after that path.
     */
    public static class DataVo implements Parcelable {
        /**
         * Filled only by Gson or the setter; neither the Cursor constructor nor the Parcel methods
         * touch it.
         */
        @Expose
        @SerializedName("total_available_sizes")
        private String total_available_sizes;

        public Integer get_id() {
            return _id;
        }

        public void set_id(Integer _id) {
            this._id = _id;
        }


        /**
         * Defaults to -1 until Gson reads "galleryId" or the Cursor constructor reads the "_id"
         * column. It is boxed, but writeToParcel passes it to writeInt, which unboxes it, so it
         * must not be null when the object is parcelled.
         */
        @Expose
        @SerializedName("galleryId")
        private Integer _id = -1;

        @Expose
        @SerializedName("product_group_id")
        private String productGroupId;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("image_original")
        private String image_original;
        @Expose
        @SerializedName("created_at")
        private String created_at;
        @Expose
        @SerializedName("updated_at")
        private String updated_at;

        @Expose
        @SerializedName("group_name")
        private String groupName;
        @Expose
        @SerializedName("group_id")
        private String groupId;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("green_rating")
        private String greenRating;
        @Expose
        @SerializedName("exclusivity")
        private String exclusivity;
        @Expose
        @SerializedName("commercial_name")
        private String commercialName;
        @Expose
        @SerializedName("product_id")
        private String productId;
        /**
         * grain_id, gradation and series_id come only from JSON or their setters; the Cursor
         * constructor and the Parcel methods skip them, so they are null after either of those
         * paths.
         */
        @Expose
        @SerializedName("grain_id")
        private String grain_id;
        @Expose
        @SerializedName("gradation")
        private String gradation;
        @Expose
        @SerializedName("series_id")
        private String series_id;

        @Expose
        @SerializedName("grain_name")
        private String grainName;
        @Expose
        @SerializedName("product_name")
        private String productName;
        @Expose
        @SerializedName("is_accept")
        private String isAccept;
        @Expose
        @SerializedName("is_assign")
        private String is_assign;
        @Expose
        @SerializedName("category_name")
        private String categoryName;
        @Expose
        @SerializedName("series_name")
        private String seriesName;
        @Expose
        @SerializedName("image_big")
        private String imageBig;
        @Expose
        @SerializedName("total_qty")
        private String totleQty;

        /**
         * label1 and label2 are read from the Cursor but label3 is not, and none of the three are
         * parcelled, so all three are null after a Parcel round trip.
         */
        @Expose
        @SerializedName("label1")
        private String label1;
        @Expose
        @SerializedName("label2")
        private String label2;
        @Expose
        @SerializedName("label3")
        private String label3;
        // local download state of the thumbnail and full image
        @Expose
        @SerializedName("thumbPath")
        private String thumbPath;
        /**
         * Plain int with default 0; it takes a value only from JSON, the Cursor column of the same
         * name, the setter or a Parcel.
         */
        @Expose
        @SerializedName("thumb_down_status")
        private int thumb_down_status;
        @Expose
        @SerializedName("imgPath")
        private String imgPath;
        @Expose
        @SerializedName("img_down_status")
        private int img_down_status;
        /**
         * Carries no Gson annotation and is not read from the Cursor, so it starts false. The
         * Parcel path keeps it as one byte.
         */
        private boolean isSelected;
        /**
         * Starts as an empty list so the Cursor constructor can add to it directly. The setter or
         * the Parcel path may replace it with another list or with null.
         */
        @Expose
        @SerializedName("sizes_quantity")
        private List<SizesQuantityVo> sizesQuantity = new ArrayList<>();

        public String getTotal_available_sizes() {
            return total_available_sizes;
        }

        public void setTotal_available_sizes(String total_available_sizes) {
            this.total_available_sizes = total_available_sizes;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }


        /**
         * Runs the field initializers, so _id starts at -1 and sizesQuantity starts as an empty
         * list.
         */
        public DataVo() {

        }

        /**
         * Reads only the row the cursor currently points at, so the caller must move the cursor to
         * that row first. Each column is looked up by name, so the row must carry every name used
         * here. Each call builds exactly one size entry; rows of the same group with different
         * sizes yield separate DataVo objects, each holding one entry. Nothing here merges them.
         */
        public DataVo(Cursor cursor) {//extra constructor for database entry
            this._id = cursor.getInt(cursor.getColumnIndex("_id"));
            this.productGroupId = cursor.getString(cursor.getColumnIndex("product_group_id"));
            this.image = cursor.getString(cursor.getColumnIndex("image"));
            this.image_original = cursor.getString(cursor.getColumnIndex("image_original"));
            this.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
            this.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
            this.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
            this.groupId = cursor.getString(cursor.getColumnIndex("group_id"));
            this.description = cursor.getString(cursor.getColumnIndex("description"));
            this.greenRating = cursor.getString(cursor.getColumnIndex("green_rating"));
            this.exclusivity = cursor.getString(cursor.getColumnIndex("exclusivity"));
            this.commercialName = cursor.getString(cursor.getColumnIndex("commercial_name"));
            this.productId = cursor.getString(cursor.getColumnIndex("product_id"));
            this.grainName = cursor.getString(cursor.getColumnIndex("grain_name"));
            this.productName = cursor.getString(cursor.getColumnIndex("product_name"));
            this.isAccept = cursor.getString(cursor.getColumnIndex("is_accept"));
            this.is_assign = cursor.getString(cursor.getColumnIndex("is_assign"));
            this.categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
            this.seriesName = cursor.getString(cursor.getColumnIndex("series_name"));
            this.imageBig = cursor.getString(cursor.getColumnIndex("image_big"));
            this.totleQty = cursor.getString(cursor.getColumnIndex("total_qty"));
            this.label1 = cursor.getString(cursor.getColumnIndex("label1"));
            this.label2 = cursor.getString(cursor.getColumnIndex("label2"));
            // Example: a row with size_name "M" and quantity 3 produces a sizesQuantity list of
            // exactly one element holding "M" and 3.
            SizesQuantityVo sizesQuantityVo = new SizesQuantityVo();
            sizesQuantityVo.setProductSizeId(cursor.getString(cursor.getColumnIndex("product_size_id")));
            sizesQuantityVo.setSizeName(cursor.getString(cursor.getColumnIndex("size_name")));
            sizesQuantityVo.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
            this.sizesQuantity.add(sizesQuantityVo);
            // The download columns are read last, after the size entry; order here does not matter
            // because each value is looked up by column name.
            this.thumbPath = cursor.getString(cursor.getColumnIndex("thumbPath"));
            this.thumb_down_status = cursor.getInt(cursor.getColumnIndex("thumb_down_status"));
            this.imgPath = cursor.getString(cursor.getColumnIndex("imgPath"));
            this.img_down_status = cursor.getInt(cursor.getColumnIndex("img_down_status"));
        }

        public String getThumbPath() {
            return thumbPath;
        }

        public void setThumbPath(String thumbPath) {
            this.thumbPath = thumbPath;
        }

        public int getThumb_down_status() {
            return thumb_down_status;
        }

        public void setThumb_down_status(int thumb_down_status) {
            this.thumb_down_status = thumb_down_status;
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

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getImg_down_status() {
            return img_down_status;
        }

        public void setImg_down_status(int img_down_status) {
            this.img_down_status = img_down_status;
        }

        /**
         * Must read in exactly the order writeToParcel writes: _id, twenty Strings, one byte, the
         * size list, then the two thumbnail and two image values. One step out of place shifts
         * every later value into the wrong field.
         */
        protected DataVo(Parcel in) {
            _id = in.readInt();
            this.productGroupId = in.readString();
            this.image = in.readString();
            this.image_original = in.readString();
            this.created_at = in.readString();
            this.updated_at = in.readString();
            this.groupName = in.readString();
            this.groupId = in.readString();
            this.description = in.readString();
            this.greenRating = in.readString();
            this.exclusivity = in.readString();
            this.commercialName = in.readString();
            this.productId = in.readString();
            this.grainName = in.readString();
            this.productName = in.readString();
            this.isAccept = in.readString();
            this.is_assign = in.readString();
            this.categoryName = in.readString();
            this.seriesName = in.readString();
            this.imageBig = in.readString();
            this.totleQty = in.readString();
            // Turns the byte written for isSelected back into a boolean: 1 gives true and 0 gives
            // false.
            isSelected = in.readByte() != 0;
            // Replaces the initial empty list with the list read from the Parcel; a null list
            // written as null comes back as null.
            this.sizesQuantity = in.createTypedArrayList(SizesQuantityVo.CREATOR);
            this.thumbPath = in.readString();
            this.thumb_down_status = in.readInt();
            this.imgPath = in.readString();
            this.img_down_status = in.readInt();
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getProductGroupId() {
            return productGroupId;
        }

        public void setProductGroupId(String productGroupId) {
            this.productGroupId = productGroupId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_original() {
            return image_original;
        }

        public void setImage_original(String image_original) {
            this.image_original = image_original;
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

        public String getTotleQty() {
            return totleQty;
        }

        public void setTotleQty(String totleQty) {
            this.totleQty = totleQty;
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

        public String getExclusivity() {
            return exclusivity;
        }

        public void setExclusivity(String exclusivity) {
            this.exclusivity = exclusivity;
        }

        public String getCommercialName() {
            return commercialName;
        }

        public void setCommercialName(String commercialName) {
            this.commercialName = commercialName;
        }

        public String getGradation() {
            return gradation;
        }

        public void setGradation(String gradation) {
            this.gradation = gradation;
        }

        public String getGrain_id() {
            return grain_id;
        }

        public void setGrain_id(String grain_id) {
            this.grain_id = grain_id;
        }

        public String getSeries_id() {
            return series_id;
        }

        public void setSeries_id(String series_id) {
            this.series_id = series_id;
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

        public String getIs_assign() {
            return is_assign;
        }

        public void setIs_assign(String is_assign) {
            this.is_assign = is_assign;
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


        /**
         * Returns the stored list itself, so changes a caller makes to it change this object.
         */
        public List<SizesQuantityVo> getSizesQuantity() {
            return sizesQuantity;
        }

        public void setSizesQuantity(List<SizesQuantityVo> sizesQuantity) {
            this.sizesQuantity = sizesQuantity;
        }

        public String getImageBig() {
            return imageBig;
        }

        public void setImageBig(String imageBig) {
            this.imageBig = imageBig;
        }

        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the fixed order the Parcel constructor reads them. A new field must be
         * added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this._id);
            dest.writeString(this.productGroupId);
            dest.writeString(this.image);
            dest.writeString(this.image_original);
            dest.writeString(this.created_at);
            dest.writeString(this.updated_at);
            dest.writeString(this.groupName);
            dest.writeString(this.groupId);
            dest.writeString(this.description);
            dest.writeString(this.greenRating);
            dest.writeString(this.exclusivity);
            dest.writeString(this.commercialName);
            dest.writeString(this.productId);
            dest.writeString(this.grainName);
            dest.writeString(this.productName);
            dest.writeString(this.isAccept);
            dest.writeString(this.is_assign);
            dest.writeString(this.categoryName);
            dest.writeString(this.seriesName);
            dest.writeString(this.imageBig);
            dest.writeString(this.totleQty);
            // A Parcel has no direct boolean write here, so the flag goes out as 1 or 0.
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            // Writes the list length and then each SizesQuantityVo through its own writeToParcel;
            // a null list is written so that it reads back as null.
            dest.writeTypedList(this.sizesQuantity);
            dest.writeString(this.thumbPath);
            dest.writeInt(this.thumb_down_status);
            dest.writeString(this.imgPath);
            dest.writeInt(this.img_down_status);
        }

        /**
         * Android finds this through the exact field name CREATOR; createTypedArrayList in
         * GroupListVo uses it to rebuild each entry.
         */
        public static final Creator<DataVo> CREATOR = new Creator<DataVo>() {
            @Override
            public DataVo createFromParcel(Parcel source) {
                return new DataVo(source);
            }

            @Override
            public DataVo[] newArray(int size) {
                return new DataVo[size];
            }
        };


        /**
         * One size line of a group, with its name and quantity. Its Gson keys match the Cursor
         * column names that the DataVo Cursor constructor reads.
         */
        public static class SizesQuantityVo implements Parcelable {

            /**
             * size_id and sizes_list are not written by writeToParcel, so they come back as 0 and
             * null after a Parcel round trip; only the setters fill them here.
             */
            private int size_id;

            private List<CartSizes.Datum> sizes_list;

            public int getSize_id() {
                return size_id;
            }

            public void setSize_id(int size_id) {
                this.size_id = size_id;
            }

            public List<CartSizes.Datum> getSizes_list() {
                return sizes_list;
            }

            public void setSizes_list(List<CartSizes.Datum> sizes_list) {
                this.sizes_list = sizes_list;
            }

            @SerializedName("product_size_id")
            private String productSizeId;
            @SerializedName("size_name")
            private String sizeName;
            @SerializedName("quantity")
            private int quantity;
            private String addQuantiity;

            public SizesQuantityVo() {

            }

            /**
             * Reads productSizeId, sizeName, quantity, addQuantiity, the same order writeToParcel
             * uses below.
             */
            protected SizesQuantityVo(Parcel in) {
                productSizeId = in.readString();
                sizeName = in.readString();
                quantity = in.readInt();
                addQuantiity = in.readString();
            }

            public static final Creator<SizesQuantityVo> CREATOR = new Creator<SizesQuantityVo>() {
                @Override
                public SizesQuantityVo createFromParcel(Parcel in) {
                    return new SizesQuantityVo(in);
                }

                @Override
                public SizesQuantityVo[] newArray(int size) {
                    return new SizesQuantityVo[size];
                }
            };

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

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getAddQuantiity() {
                return addQuantiity;
            }

            public void setAddQuantiity(String addQuantiity) {
                this.addQuantiity = addQuantiity;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor above; only these four fields are
             * written.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(productSizeId);
                dest.writeString(sizeName);
                dest.writeInt(quantity);
                dest.writeString(addQuantiity);
            }
        }
    }

    /**
     * Leaves data null and the int fields at 0 until Gson or the setters fill them.
     */
    public GroupListVo() {
    }

    /**
     * DataVo does not override toString, so each list element prints as its class name and hash
     * code, not its field values.
     */
    @Override
    public String toString() {
        return "GroupListVo{" +
                "startIndex=" + startIndex +
                ", pageSize=" + pageSize +
                ", cartCount='" + cartCount + '\'' +
                ", total_group=" + total_group +
                ", data=" + data +
                '}';
    }

    /**
     * Reads startIndex, pageSize, cartCount, total_group and then data, the same order
     * writeToParcel writes. Only the five fields declared in this class are restored.
     */
    protected GroupListVo(Parcel in) {
        startIndex = in.readInt();
        pageSize = in.readInt();
        cartCount = in.readString();
        total_group = in.readInt();
        // Gives null when a null list was written, so a page without data stays without data after
        // the round trip.
        this.data = in.createTypedArrayList(DataVo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract with the Parcel constructor above; changing one requires
     * changing the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startIndex);
        dest.writeInt(this.pageSize);
        dest.writeString(this.cartCount);
        dest.writeInt(this.total_group);
        dest.writeTypedList(this.data);
    }

    /**
     * Lets Android rebuild a whole page from a Parcel, for example when a GroupListVo is passed
     * between screens in an Intent.
     */
    public static final Creator<GroupListVo> CREATOR = new Creator<GroupListVo>() {
        @Override
        public GroupListVo createFromParcel(Parcel source) {
            return new GroupListVo(source);
        }

        @Override
        public GroupListVo[] newArray(int size) {
            return new GroupListVo[size];
        }
    };
}
