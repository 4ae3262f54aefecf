/*
 * Holds the parsed form of a JSON reply that Gson fills by reflection: a success flag, a response
 * code and one data object. The data object carries a single PresentationInfo record and a list of
 * ProductGroupImage entries, and each entry may carry its own list of SizesQuantity rows, so data
 * flows reply to Data to images to sizes. Each field is tied to a JSON key by @SerializedName, so
 * the Java name need not match the key. The getters and setters only read and write those fields,
 * with no checks or conversion, and nothing is set until Gson or a caller writes it.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level reply object; the three nested types below are declared inside it and are reached only
 * through getData().
 */
public class MasterPresentationDetail {





    /**
     * Boxed Boolean, so a reply without a "success" key leaves this null rather than false, and
     * unboxing it in a condition would throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Stays null when the reply has no "data" key or sends it as JSON null, so callers reach
     * presentation and image data only after checking this.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Integer wrapper for the same reason as success: an absent "response_code" gives null, not 0.
     */
    @SerializedName("response_code")
    @Expose
    private Integer responseCode;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }



    /**
     * Payload wrapper holding the two parts of the reply; it has no logic of its own and only
     * groups the presentation record with its image list.
     */
    public class Data {

        @SerializedName("presentationInfo")
        @Expose
        private PresentationInfo presentationInfo;
        /**
         * The explicit null start has no effect on parsing: Gson writes this field only when the
         * key is present, so an absent "productGroupImages" leaves it null and an empty JSON array
         * gives an empty list.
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

    }


    /**
     * Flat record of one presentation's details, with every value kept as a String except prn;
     * dates and ids are not parsed here, so any date or number handling is up to the caller.
     */
    public class PresentationInfo {

        @SerializedName("presentation_id")
        @Expose
        private String presentationId;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("presentation_title")
        @Expose
        private String presentationTitle;
        @SerializedName("presentation_description")
        @Expose
        private String presentationDescription;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value itself: a string
         * becomes String, a number becomes Double (7 arrives as 7.0), an object becomes a map and
         * an array a list, and callers must check the type before casting.
         */
        @SerializedName("prn")
        @Expose
        private Object prn;
        /**
         * A separate key from "created_at" above; both are kept, and this class does not relate
         * one to the other.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("created_by")
        @Expose
        private String createdBy;
        @SerializedName("shared_date")
        @Expose
        private String shared_date;
        @SerializedName("company_name")
        @Expose
        private String company_name;
        @SerializedName("dealer_name")
        @Expose
        private String dealer_name;
        @SerializedName("viewed_at")
        @Expose
        private String viewed_at;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        @SerializedName("presentation_user_id")
        @Expose
        private String presentation_user_id;

        /**
         * The accessors from here on match their fields one to one and return the stored reference
         * as it is, including null when the key was absent.
         */
        public String getPresentation_user_id() {
            return presentation_user_id;
        }

        public void setPresentation_user_id(String presentation_user_id) {
            this.presentation_user_id = presentation_user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getViewed_at() {
            return viewed_at;
        }

        public void setViewed_at(String viewed_at) {
            this.viewed_at = viewed_at;
        }

        public String getDealer_name() {
            return dealer_name;
        }

        public void setDealer_name(String dealer_name) {
            this.dealer_name = dealer_name;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getShared_date() {
            return shared_date;
        }

        public void setShared_date(String shared_date) {
            this.shared_date = shared_date;
        }

        public String getPresentationId() {
            return presentationId;
        }

        public void setPresentationId(String presentationId) {
            this.presentationId = presentationId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getPresentationTitle() {
            return presentationTitle;
        }

        public void setPresentationTitle(String presentationTitle) {
            this.presentationTitle = presentationTitle;
        }

        public String getPresentationDescription() {
            return presentationDescription;
        }

        public void setPresentationDescription(String presentationDescription) {
            this.presentationDescription = presentationDescription;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns whatever runtime type Gson chose for prn, so the caller has to test with
         * instanceof before using it.
         */
        public Object getPrn() {
            return prn;
        }

        public void setPrn(Object prn) {
            this.prn = prn;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

    }

    /**
     * One product group entry in the image list, mixing image references, ordering fields, process
     * and category data and a list of per-size quantities; values arrive mostly as text, with
     * several keys left as Object where their JSON type is not fixed.
     */
    public class ProductGroupImage {

        @SerializedName("product_group_id")
        @Expose
        private String productGroupId;
        @SerializedName("image_original")
        @Expose
        private String imageOriginal;
        @SerializedName("group_id")
        @Expose
        private String groupId;
        /**
         * The blank line does not detach the annotations: they still apply to productId, so it is
         * bound to "product_id" like the other fields.
         */
        @SerializedName("product_id")
        @Expose

        private String productId;
        /**
         * Object-typed like prn, so a numeric gradation arrives as a Double and a nested JSON
         * value as a map or list.
         */
        @SerializedName("gradation")
        @Expose
        private Object gradation;
        /**
         * Kept as String; Gson reads a JSON number given for a String field as its text, so a
         * total of 25 arrives as "25" and must be parsed before any arithmetic.
         */
        @SerializedName("total_qty")
        @Expose
        private String totalQty;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("veneers_thickness")
        @Expose
        private String veneersThickness;
        /**
         * The key is spelled "valu_added_process_ids" and must stay that way in the annotation for
         * the value to be read; this one String sits beside the valueAddedProcess list further
         * down, and the class does not link the two.
         */
        @SerializedName("valu_added_process_ids")
        @Expose
        private String valuAddedProcessIds;
        @SerializedName("make_quality")
        @Expose
        private String makeQuality;
        @SerializedName("group_category")
        @Expose
        private String groupCategory;
        @SerializedName("grain_direction")
        @Expose
        private String grainDirection;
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
         * Null when the key is absent and an empty list when the JSON array is empty, so callers
         * need to handle both before iterating.
         */
        @SerializedName("value_added_process")
        @Expose
        private List<String> valueAddedProcess = null;
        /**
         * Like the other Object fields in this class, the runtime type follows the JSON: string to
         * String, number to Double, object to map, array to list, and null stays null.
         */
        @SerializedName("value_added_td_process")
        @Expose
        private Object valueAddedTdProcess;
        @SerializedName("placement_name")
        @Expose
        private Object placementName;
        @SerializedName("placement_td_name")
        @Expose
        private Object placementTdName;
        @SerializedName("thickness")
        @Expose
        private Object thickness;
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
        private Object plywoodCategoryName;
        /**
         * A list of strings, unlike the single characters String further down; both are read from
         * their own keys and nothing here keeps them in agreement.
         */
        @SerializedName("characters_name")
        @Expose
        private List<String> charactersName = null;
        @SerializedName("characters_td_name")
        @Expose
        private Object charactersTdName;
        @SerializedName("characters")
        @Expose
        private String characters;
        /**
         * Boxed Boolean that stays null when "is_assign" is absent; two accessor pairs below
         * (getAssign/setAssign and getIsAssign/setIsAssign) both read and write this one field.
         */
        @SerializedName("is_assign")
        @Expose
        private Boolean isAssign;
        /**
         * Nested rows parsed into the inner SizesQuantity class; the list is null when the key is
         * absent.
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
        @SerializedName("label2")
        @Expose
        private String label2;
        @SerializedName("label1")
        @Expose
        private String label1;
        @SerializedName("rate")
        @Expose
        private String rate;
        @SerializedName("IsLike")
        @Expose
        private boolean IsLike;

        /**
         * Same field as getIsAssign(); either accessor may be used and both return null when the
         * key was absent.
         */
        public Boolean getAssign() {
            return isAssign;
        }

        public void setAssign(Boolean assign) {
            isAssign = assign;
        }

        /**
         * Returns false both when the reply said false and when it left the key out.
         */
        public boolean isLike() {
            return IsLike;
        }

        public void setLike(boolean like) {
            IsLike = like;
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

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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

        public String getVeneersThickness() {
            return veneersThickness;
        }

        public void setVeneersThickness(String veneersThickness) {
            this.veneersThickness = veneersThickness;
        }

        public String getValuAddedProcessIds() {
            return valuAddedProcessIds;
        }

        public void setValuAddedProcessIds(String valuAddedProcessIds) {
            this.valuAddedProcessIds = valuAddedProcessIds;
        }

        public String getMakeQuality() {
            return makeQuality;
        }

        public void setMakeQuality(String makeQuality) {
            this.makeQuality = makeQuality;
        }

        public String getGroupCategory() {
            return groupCategory;
        }

        public void setGroupCategory(String groupCategory) {
            this.groupCategory = groupCategory;
        }

        public String getGrainDirection() {
            return grainDirection;
        }

        public void setGrainDirection(String grainDirection) {
            this.grainDirection = grainDirection;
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

        public List<String> getValueAddedProcess() {
            return valueAddedProcess;
        }

        public void setValueAddedProcess(List<String> valueAddedProcess) {
            this.valueAddedProcess = valueAddedProcess;
        }

        public Object getValueAddedTdProcess() {
            return valueAddedTdProcess;
        }

        public void setValueAddedTdProcess(Object valueAddedTdProcess) {
            this.valueAddedTdProcess = valueAddedTdProcess;
        }

        public Object getPlacementName() {
            return placementName;
        }

        public void setPlacementName(Object placementName) {
            this.placementName = placementName;
        }

        public Object getPlacementTdName() {
            return placementTdName;
        }

        public void setPlacementTdName(Object placementTdName) {
            this.placementTdName = placementTdName;
        }

        public Object getThickness() {
            return thickness;
        }

        public void setThickness(Object thickness) {
            this.thickness = thickness;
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

        public Object getPlywoodCategoryName() {
            return plywoodCategoryName;
        }

        public void setPlywoodCategoryName(Object plywoodCategoryName) {
            this.plywoodCategoryName = plywoodCategoryName;
        }

        public List<String> getCharactersName() {
            return charactersName;
        }

        public void setCharactersName(List<String> charactersName) {
            this.charactersName = charactersName;
        }

        public Object getCharactersTdName() {
            return charactersTdName;
        }

        public void setCharactersTdName(Object charactersTdName) {
            this.charactersTdName = charactersTdName;
        }

        public String getCharacters() {
            return characters;
        }

        public void setCharacters(String characters) {
            this.characters = characters;
        }

        /**
         * Second accessor for isAssign; a write through setIsAssign is seen by getAssign and the
         * other way round.
         */
        public Boolean getIsAssign() {
            return isAssign;
        }

        public void setIsAssign(Boolean isAssign) {
            this.isAssign = isAssign;
        }

        /**
         * The stored list is returned as it is, so changes a caller makes to it change this
         * object's data too.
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

        public String getLabel2() {
            return label2;
        }

        public void setLabel2(String label2) {
            this.label2 = label2;
        }

        public String getLabel1() {
            return label1;
        }

        public void setLabel1(String label1) {
            this.label1 = label1;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

    }

    /**
     * One size row with its quantity; instances come only from the sizes_quantity array inside a
     * ProductGroupImage.
     */
    public class SizesQuantity {

        @SerializedName("product_size_id")
        @Expose
        private String productSizeId;
        /**
         * Object-typed, so a name sent as a string arrives as String and a numeric one as a
         * Double, for example 8 as 8.0.
         */
        @SerializedName("size_name")
        @Expose
        private Object sizeName;
        /**
         * Text, not a number: a JSON quantity of 3 is stored as "3", and code that sums rows must
         * parse each value and handle null or non-numeric text.
         */
        @SerializedName("quantity")
        @Expose
        private String quantity;

        public String getProductSizeId() {
            return productSizeId;
        }

        public void setProductSizeId(String productSizeId) {
            this.productSizeId = productSizeId;
        }

        public Object getSizeName() {
            return sizeName;
        }

        public void setSizeName(Object sizeName) {
            this.sizeName = sizeName;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

    }
}
