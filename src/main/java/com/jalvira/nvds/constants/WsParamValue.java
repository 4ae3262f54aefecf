/*
 * Action names used in web-service calls, plus a success marker and a user type value. Each
 * constant is a fixed string used as written, so its value must match character for character,
 * whatever the constant is called. Several names differ from their strings, and a few strings are
 * shared by two constants.
 */
package com.jalvira.nvds.constants;

/**
 * This class has list of actions for web-service call.
 * It must contain action string, which are used post in web-service url.
 */
public class WsParamValue {
    /**
     * The text "true", not a boolean, so it can only be compared with string values.
     */
    public static final String SUCCESS = "true";
    public static final String ACTION_GROUP_LIST = "grouplist";
    public static final String ACTION_DEALER_LIST = "dealerlist";
    /**
     * Same string as ACTION_DEALER_LIST, so either one names the same action; ACTION_DEALERSLIST
     * below uses a different string.
     */
    public static final String ACTION_DEALERLIST = "dealerlist";
    /**
     * A user type value rather than an action name.
     */
    public static final String USER_TYPE = "dealer";
    public static final String ACTION_LOGIN = "loginvalidate";
    public static final String ACTION_CONFIRMORDER = "confirmorder";
    public static final String ACTION_UPDATES = "updates";
    public static final String ACTION_ORDERLIST = "orderlist";
    public static final String ACTION_APPLICATION_GALLARY = "category_wise_gallery";
    public static final String ACTION_INVOICELIST = "invoicelist";
    public static final String ACTION_GROUPASSIGN = "groupassign";
    public static final String ACTION_CARTLIST = "cartlist";
    public static final String ACTION_ADDTOCART = "addtocart";
    public static final String ACTION_STATUSSYN = "statussyn";
    /**
     * Holds "statuswiseorder", which does not follow the constant name; go by the string.
     */
    public static final String ACTION_INQUIRY_DEALER_DETAI = "statuswiseorder";
    public static final String ACTION_REMOVECARTITEM = "removecartitem";
    public static final String ACTION_INVOICEIMAGE = "invoiceimage";
    public static final String ACTION_CHECKOUT = "checkout";
    /**
     * Shares "updates" with ACTION_UPDATES, so both name one action.
     */
    public static final String ACTION_NOTIFICATION = "updates";
    /**
     * Camel case value; the strings here mix camel case and underscores, and the case must be kept
     * exactly.
     */
    public static final String ACTION_GETSIZES = "getSizes";
    public static final String ACTION_DEVICE_INFO = "deviceinfo";

    public static final String ACTION_FORGOT_PASSWORD = "forgot_password";

    /**
     * ACTION_INQUIRY holds "orderdashboard", not an inquiry-named string.
     */
    public static final String ACTION_INQUIRY = "orderdashboard";
    public static final String ACTION_ADDDISMSG = "adddismsg";
    public static final String ACTION_DISCUSSIONMSG = "discussionmsg";
    public static final String ACTION_PACKING_SLIP = "packingslip";
    public static final String ACTION_DELETE_INVOICE_IMAGE = "delete_invoiceimage";

    public static final String ACTION_FETCH_DEALER_SUB_USER = "fetch_dealer_sub_user";
    public static final String ACTION_GET_SHARED_PRESENTATION_DROP_DOWN_LIST = "get_shared_presentation_dropdown_list";
    public static final String ACTION_COMMENTS_PRESENTATION = "get_comments";
    public static final String ACTION_VENEERS_CHARACTERS = "veneers_by_characters";
    public static final String ACTION_VENEERS_DESIGNS = "veneers_by_designs";
    public static final String ACTION_VENEERS_PLACEMENT = "veneers_by_placement";
    public static final String ACTION_SPECIFICATION_PRESENTATION = "get_specifications";
    public static final String ACTION_MASTER_PRESENTATION = "master_presentation";
    public static final String ACTION_FETCH_ARCHITECT = "fetch_architect";
    public static final String ACTION_FETCH_ARCHITECT_PRESENTATION_LIST = "get_architect_presentation_list";
    public static final String ACTION_SHARED_PRESENTATION = "share_presentation_list";
    public static final String ACTION_ORDER_PRESENTATION = "get_presentation_order";
    public static final String ACTION_GET_PURPOSE = "get_purpose";
    public static final String ACTION_PROFILE_CONTECT = "fetch_dealer_contacts";
    public static final String ACTION_DESIGN_THEME = "get_design_theme";
    public static final String ACTION_GALLERY_CATEGORY = "get_gallery_category";
    public static final String ACTION_SORT_BY = "get_sort_form";
    /**
     * The value is kept exactly as spelled, since the string, not the name, is what is used.
     */
    public static final String ACTION_ADVANCED_FILTER = "get_advanced_serach";
    public static final String ACTION_SUBMIT_COMMENT = "add_comment";
    public static final String ACTION_GET_COUNTRY = "get_country";
    public static final String ACTION_GET_STATE = "get_state";
    public static final String ACTION_GET_CITY = "get_city";
    /**
     * Named for checkout but holds "update_cart".
     */
    public static final String ACTION_UPDATE_CHECKOUT = "update_cart";
    public static final String ACTION_GET_PROFESSION = "get_profession";
    public static final String ACTION_DEALER_GROUP_LIST = "dealer_grouplist";
    /**
     * Differs from "dealerlist" by one letter and so names a separate action.
     */
    public static final String ACTION_DEALERSLIST = "dealerslist";
    public static final String ACTION_REMOVE_PRODUCT_SIZE = "remove_product_size";
    public static final String ACTION_ADD_NEW_SIZE_IN_PRODUCT = "add_new_size_in_product";
    public static final String ACTION_UPDATE_IN_PRODUCT = "update_size_in_product";
    public static final String ACTION_ADD_NEW_SIZE = "add_new_size";
    public static final String ACTION_REMOVE_SIZE = "remove_size";
    public static final String ACTION_SELECTED_GROUP_LIST = "get_selected_grouplist";
    public static final String ACTION_UPDATE_ORDER_ITEM = "updateorderitem";
    public static final String ACTION_INQUIRYUPDATE= "inquiryupdate";
    public static final String ACTION_PHOTO_GALLERY_LIST = "photo_gallery_list";
    public static final String ACTION_GET_UPDATES = "get_updates";
    public static final String ACTION_OTP_VERIFICATION = "otp_verification";
    public static final String ACTION_CHECK_PASSWORD = "check_password";
    public static final String ACTION_INQUIRY_ADMIN_DETAIL = "getproductordersample";
    /**
     * Holds "updateproductordersample", the update counterpart of the "getproductordersample"
     * string above.
     */
    public static final String ACTION_INQUIRY_ADMIN_DETAIL_ASSIGB = "updateproductordersample";
    public static final String ACTION_ADD_PHOTO_IN_GALLERY = "add_photo_in_gallery";
    /**
     * Another camel case value, unlike the underscore style around it.
     */
    public static final String ACTION_GET_PURCHASE_ITEM_GALLERY = "getPurchaseItemGallery";
    public static final String ACTION_UPDATE_PHPTO_GALLERY = "update_photo_gallery";

    public static final String ACTION_CANCEL_QUOTATION = "cancel_quatation";


    /**
     * The only constant here named in lower case, with the name equal to its value.
     */
    public final static String get_inquiry_follow_up_notes = "get_inquiry_follow_up_notes";

}
