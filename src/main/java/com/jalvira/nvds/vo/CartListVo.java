/*
 * Models a cart listing that Gson reads from JSON. The response holds a list of cart lines, and
 * each line carries product and image details plus a list of per-size quantity rows. Cart lines
 * and size rows are both Parcelable, but a Parcel carries only part of a line's state: the eight
 * descriptive strings and its size list. Some fields have no JSON key, such as the size error
 * flag, the per-size error text and the per-size lookup list. Other code sets and reads these
 * after the response has been parsed.
 */
package com.jalvira.nvds.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvira.nvds.new_module.model.CartSizes;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the data list is added to BaseVo. It has no initializer, so it stays null when the JSON has
 * no data key.
 */
public class CartListVo extends BaseVo {

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }

    @SerializedName("data")
    private List<DataVo> data;

    /**
     * A single cart line. Writing it to a Parcel and reading it back keeps the names, image URLs,
     * inquiry id and sizes. It resets productGroupId, total_available_sizes, description and
     * total_qty to null and sizeError to false.
     */
    public static class DataVo implements Parcelable {
        @SerializedName("image_big")
        private String imageBig;
        @SerializedName("image")
        private String image;
        @SerializedName("category_name")
        private String categoryName;
        @SerializedName("series_name")
        private String seriesName;
        @SerializedName("inquiry_id")
        private String inquiryId;
        @SerializedName("product_name")
        private String productName;
        @SerializedName("group_name")
        private String groupName;
        @SerializedName("image_original")
        private String imageOriginal;

        @Expose
        @SerializedName("product_group_id")
        private String productGroupId;

        @Expose
        @SerializedName("total_available_sizes")
        private String total_available_sizes;


        /**
         * Filled from the JSON key comment, not from a key named description.
         */
        @SerializedName("comment")
        private String description;

        private boolean sizeError;

        public String getTotal_available_sizes() {
            return total_available_sizes;
        }

        public void setTotal_available_sizes(String total_available_sizes) {
            this.total_available_sizes = total_available_sizes;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isSizeError() {
            return sizeError;
        }

        public void setSizeError(boolean sizeError) {
            this.sizeError = sizeError;
        }

        public String getTotal_qty() {
            return total_qty;
        }

        public void setTotal_qty(String total_qty) {
            this.total_qty = total_qty;
        }

        /**
         * Kept as a String like total_available_sizes, so comparing quantities means parsing both
         * values first.
         */
        @SerializedName("total_qty")
        private String total_qty;

        @SerializedName("sizes_quantity")
        private List<SizesQuantityVo> sizesQuantity;

        /**
         * Gson and callers use this no-arg constructor. All fields start null or false.
         */
        public DataVo() {
        }

        /**
         * Reads the eight strings in the order writeToParcel wrote them, then the size list. The
         * list is always a new ArrayList, so a recreated object never has a null sizesQuantity.
         * Fields this method does not read keep their defaults.
         */
        protected DataVo(Parcel in) {
            imageBig = in.readString();
            image = in.readString();
            categoryName = in.readString();
            seriesName = in.readString();
            inquiryId = in.readString();
            productName = in.readString();
            groupName = in.readString();
            imageOriginal = in.readString();
            sizesQuantity = new ArrayList<>();
            // readList needs SizesQuantityVo's class loader to find its CREATOR and rebuild each
            // element.
            in.readList(sizesQuantity, SizesQuantityVo.class.getClassLoader());
        }

        public String getImageBig() {
            return imageBig;
        }

        public void setImageBig(String imageBig) {
            this.imageBig = imageBig;
        }

        public String getImage() {
            return image;
        }

        public String getProductGroupId() {
            return productGroupId;
        }

        public void setProductGroupId(String productGroupId) {
            this.productGroupId = productGroupId;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getInquiryId() {
            return inquiryId;
        }

        public void setInquiryId(String inquiryId) {
            this.inquiryId = inquiryId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<SizesQuantityVo> getSizesQuantity() {
            return sizesQuantity;
        }

        public void setSizesQuantity(List<SizesQuantityVo> sizesQuantity) {
            this.sizesQuantity = sizesQuantity;
        }

        public String getImageOriginal() {
            return imageOriginal;
        }

        public void setImageOriginal(String imageOriginal) {
            this.imageOriginal = imageOriginal;
        }

        /**
         * Writing order must stay in step with DataVo(Parcel). Adding a field means adding a write
         * here and a read at the same position there, or every later value shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imageBig);
            dest.writeString(image);
            dest.writeString(categoryName);
            dest.writeString(seriesName);
            dest.writeString(inquiryId);
            dest.writeString(productName);
            dest.writeString(groupName);
            dest.writeString(imageOriginal);
            // writeList records each element with its class and delegates to
            // SizesQuantityVo.writeToParcel, so the rows' Parcel rules apply here.
            dest.writeList(sizesQuantity);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the object holds no file descriptors.
            return 0;
        }

        /**
         * Parcel looks up this static field by the name CREATOR when it rebuilds a DataVo,
         * including elements of a list read with readList.
         */
        public static final Creator<DataVo> CREATOR = new Creator<DataVo>() {
            @Override
            public DataVo createFromParcel(Parcel in) {
                return new DataVo(in);
            }

            @Override
            public DataVo[] newArray(int size) {
                return new DataVo[size];
            }
        };

        /**
         * Covers every DataVo field, including those that do not cross a Parcel. The sizes appear
         * through SizesQuantityVo.toString.
         */
        @Override
        public String toString() {
            return "DataVo{" +
                    "imageBig='" + imageBig + '\'' +
                    ", image='" + image + '\'' +
                    ", categoryName='" + categoryName + '\'' +
                    ", seriesName='" + seriesName + '\'' +
                    ", inquiryId='" + inquiryId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", imageOriginal='" + imageOriginal + '\'' +
                    ", total_qty='" + total_qty + '\'' +
                    ", productGroupId='" + productGroupId + '\'' +
                    ", total_available_sizes='" + total_available_sizes + '\'' +
                    ", description='" + description + '\'' +
                    ", sizeError=" + sizeError +
                    ", sizesQuantity=" + sizesQuantity +
                    '}';
        }

        /**
         * A single size row of a cart line. The JSON supplies productSizeId, sizeName and
         * quantity, and other code attaches the remaining fields.
         */
        public static class SizesQuantityVo implements Parcelable {

            @SerializedName("product_size_id")
            private String productSizeId;
            @SerializedName("size_name")
            private String sizeName;
            @SerializedName("quantity")
            private String quantity;

            public List<CartSizes.Datum> getSizes_list() {
                return sizes_list;
            }

            public void setSizes_list(List<CartSizes.Datum> sizes_list) {
                this.sizes_list = sizes_list;
            }

            private List<CartSizes.Datum> sizes_list;

            private String coError;
            private String coAvailbaleQuntity;

            public int getSize_id() {
                return size_id;
            }

            public void setSize_id(int size_id) {
                this.size_id = size_id;
            }

            /**
             * An int separate from the String productSizeId. It starts at 0 and is the last value
             * in the Parcel form.
             */
            private int size_id;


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

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getCoError() {
                return coError;
            }

            public void setCoError(String coError) {
                this.coError = coError;
            }

            public String getCoAvailbaleQuntity() {
                return coAvailbaleQuntity;
            }

            public void setCoAvailbaleQuntity(String coAvailbaleQuntity) {
                this.coAvailbaleQuntity = coAvailbaleQuntity;
            }

            /**
             * Leaves out sizes_list and size_id, so a logged row does not show them.
             */
            @Override
            public String toString() {
                return "SizesQuantityVo{" +
                        "productSizeId='" + productSizeId + '\'' +
                        ", sizeName='" + sizeName + '\'' +
                        ", quantity='" + quantity + '\'' +
                        ", coError='" + coError + '\'' +
                        ", coAvailbaleQuntity='" + coAvailbaleQuntity + '\'' +
                        '}';
            }

            /**
             * Gson and callers use this no-arg constructor. Strings and the list start null and
             * size_id starts at 0.
             */
            public SizesQuantityVo() {
            }

            /**
             * Reads in exactly the order writeToParcel writes. sizes_list does not cross a Parcel.
             */
            protected SizesQuantityVo(Parcel in) {
                productSizeId = in.readString();
                sizeName = in.readString();
                quantity = in.readString();
                coError = in.readString();
                coAvailbaleQuntity = in.readString();
                size_id = in.readInt();
            }

            /**
             * Writes five strings, then one int, in the order the Parcel constructor reads them
             * back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(productSizeId);
                dest.writeString(sizeName);
                dest.writeString(quantity);
                dest.writeString(coError);
                dest.writeString(coAvailbaleQuntity);
                dest.writeInt(size_id);
            }

            /**
             * Returns 0 because the row holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Found by readList through SizesQuantityVo's class loader when a DataVo is rebuilt.
             */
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
        }
    }
}
