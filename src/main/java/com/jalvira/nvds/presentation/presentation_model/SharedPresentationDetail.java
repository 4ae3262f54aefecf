/*
 * Describes the JSON reply for one shared presentation, read by Gson into a tree of nested
 * classes. The outer object holds data, which holds one PresentationInfo and a list of
 * ProductGroupImage entries, and each image in turn holds its own list of ProductGroupSize
 * entries. One reply therefore gives the presentation's header fields, every product image and,
 * under each image, its sizes with quantity and price. Every field carries @Expose as well as
 * @SerializedName, so the mapping still holds when Gson is set to skip fields without @Expose.
 * Reading goes top-down, getData() then getPresentationInfo() or getProductGroupImages(), then
 * getProductGroupSizes() per image, and any object or list level is null when its key is absent.
 */
package com.jalvira.nvds.presentation.presentation_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalvira.nvds.new_module.model.BaseResponse;

import java.util.List;

public class SharedPresentationDetail extends BaseResponse {


    /**
     * The whole payload under the "data" key; null if the reply has none, so it must be checked
     * before reaching PresentationInfo or the image list.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class, not static, so creating one in code needs an enclosing instance, e.g.
     * detail.new Data().
     */
    public class Data {

        @SerializedName("presentationInfo")
        @Expose
        private PresentationInfo presentationInfo;
        /**
         * Stays null when productGroupImages is missing, while a present but empty JSON array
         * gives an empty list, so callers see two different "no images" cases.
         */
        @SerializedName("productGroupImages")
        @Expose
        private List<ProductGroupImage> productGroupImages = null;

        public PresentationInfo getPresentationInfo() {
            return presentationInfo;
        }

        public void setPresentationInfo(PresentationInfo presentationInfo) {
            this.presentationInfo = presentationInfo;
        }

        public List<ProductGroupImage> getProductGroupImages() {
            return productGroupImages;
        }

        public void setProductGroupImages(List<ProductGroupImage> productGroupImages) {
            this.productGroupImages = productGroupImages;
        }

        /**
         * Header record of the shared presentation: ids, user name, title, status and the created,
         * viewed and shared timestamps, all kept as the text the server sent.
         */
        public class PresentationInfo {

            @SerializedName("presentation_user_id")
            @Expose
            private String presentationUserId;

            @SerializedName("presentation_id")
            @Expose
            private String presentationId;

            @SerializedName("user_name")
            @Expose
            private String userName;

            @SerializedName("viewed_at")
            @Expose
            private String viewedAt;

            @SerializedName("created_at")
            @Expose
            private String createdAt;
            /**
             * Typed Object rather than String, so Gson keeps whatever JSON type arrives: a string
             * becomes a String, a number a Double, a nested object a map, and JSON null stays
             * null; the type has to be checked before casting.
             */
            @SerializedName("dealer_name")
            @Expose
            private Object dealerName;
            @SerializedName("presentation_title")
            @Expose
            private String presentationTitle;
            @SerializedName("status")
            @Expose
            private String status;
            @SerializedName("shared_date")
            @Expose
            private String sharedDate;

            /**
             * The JSON key is "IsLike" with a capital I, and Gson matches keys case-sensitively,
             * so a reply spelled "isLike" leaves this null. Being a boxed Boolean it is null
             * rather than false when absent, and unboxing it straight into a boolean then throws
             * NullPointerException.
             */
            @SerializedName("IsLike")
            @Expose
            private Boolean isLike;

            public String getPresentationUserId() {
                return presentationUserId;
            }

            public void setPresentationUserId(String presentationUserId) {
                this.presentationUserId = presentationUserId;
            }

            public String getPresentationId() {
                return presentationId;
            }

            public void setPresentationId(String presentationId) {
                this.presentationId = presentationId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getViewedAt() {
                return viewedAt;
            }

            public void setViewedAt(String viewedAt) {
                this.viewedAt = viewedAt;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public Object getDealerName() {
                return dealerName;
            }

            public void setDealerName(Object dealerName) {
                this.dealerName = dealerName;
            }

            public String getPresentationTitle() {
                return presentationTitle;
            }

            public void setPresentationTitle(String presentationTitle) {
                this.presentationTitle = presentationTitle;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSharedDate() {
                return sharedDate;
            }

            public void setSharedDate(String sharedDate) {
                this.sharedDate = sharedDate;
            }

            public Boolean getIsLike() {
                return isLike;
            }

            public void setIsLike(Boolean isLike) {
                this.isLike = isLike;
            }
        }

        /**
         * One product image in the presentation, with the product, group, category, series and
         * angle names attached to it and the sizes offered for it.
         */
        public class ProductGroupImage {


            @SerializedName("product_name")
            @Expose
            private String productName;

            /**
             * image, image_original and image_path are three separate keys read independently;
             * nothing in this class derives one from another.
             */
            @SerializedName("image")
            @Expose
            private String image;

            @SerializedName("image_original")
            @Expose
            private String imageOriginal;

            @SerializedName("product_id")
            @Expose
            private String productId;

            @SerializedName("group_name")
            @Expose
            private String groupName;

            @SerializedName("category_name")
            @Expose
            private String categoryName;


            @SerializedName("series_name")
            @Expose
            private String seriesName;


            @SerializedName("angle_name")
            @Expose
            private String angleName;


            /**
             * groupId and productGroupId come from different keys, group_id and product_group_id,
             * and are not reconciled here.
             */
            @SerializedName("group_id")
            @Expose
            private String groupId;

            @SerializedName("product_group_id")
            @Expose
            private String productGroupId;

            @SerializedName("image_path")
            @Expose
            private String imagePath;

            /**
             * Carries the presentation id on each image as well, so an image can be matched to its
             * presentation on its own.
             */
            @SerializedName("presentation_id")
            @Expose
            private String presentationId;

            public String getPresentationId() {
                return presentationId;
            }

            public void setPresentationId(String presentationId) {
                this.presentationId = presentationId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getAngleName() {
                return angleName;
            }

            public void setAngleName(String angleName) {
                this.angleName = angleName;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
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


            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            /**
             * The list field is declared below these accessors; Gson binds by field and
             * annotation, not by position, so the order has no effect.
             */
            public List<ProductGroupSize> getProductGroupSizes() {
                return productGroupSizes;
            }

            public void setProductGroupSizes(List<ProductGroupSize> productGroupSizes) {
                this.productGroupSizes = productGroupSizes;
            }

            /**
             * Null when the image has no productGroupSizes key; each element is one size row for
             * this image.
             */
            @SerializedName("productGroupSizes")
            @Expose
            private List<ProductGroupSize> productGroupSizes = null;


            /**
             * One size option of a product image; as an inner class of ProductGroupImage it can
             * only be created in code from an instance of that class.
             */
            public class ProductGroupSize {

                /**
                 * quantity, price and remainingQtyD are text, e.g. "10"; they need
                 * Integer.parseInt or new BigDecimal before any arithmetic.
                 */
                @SerializedName("quantity")
                @Expose
                private String quantity;

                @SerializedName("product_size_id")
                @Expose
                private String productSizeId;
                @SerializedName("price")
                @Expose
                private String price;
                /**
                 * Object like dealerName, so a JSON number here becomes a Double, e.g. 3 reads
                 * back as 3.0 and prints as "3.0".
                 */
                @SerializedName("ordered_qty")
                @Expose
                private Object orderedQty;
                @SerializedName("size_name")
                @Expose
                private String sizeName;
                /**
                 * The JSON key is "remainingQtyD" in camelCase, unlike the snake_case keys around
                 * it, and the annotation must keep that exact spelling.
                 */
                @SerializedName("remainingQtyD")
                @Expose
                private String remainingQtyD;

                public String getQuantity() {
                    return quantity;
                }

                public void setQuantity(String quantity) {
                    this.quantity = quantity;
                }

                public String getProductSizeId() {
                    return productSizeId;
                }

                public void setProductSizeId(String productSizeId) {
                    this.productSizeId = productSizeId;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public Object getOrderedQty() {
                    return orderedQty;
                }

                public void setOrderedQty(Object orderedQty) {
                    this.orderedQty = orderedQty;
                }

                public String getSizeName() {
                    return sizeName;
                }

                public void setSizeName(String sizeName) {
                    this.sizeName = sizeName;
                }

                public String getRemainingQtyD() {
                    return remainingQtyD;
                }

                public void setRemainingQtyD(String remainingQtyD) {
                    this.remainingQtyD = remainingQtyD;
                }
            }

        }

    }
}
