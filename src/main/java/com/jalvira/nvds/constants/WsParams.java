/*
 * Parameter names used as keys in web-service calls; the value under ACTION is one of the
 * WsParamValue action strings. Keys are used as written, and some constants share a string, so
 * they name one and the same parameter.
 */
package com.jalvira.nvds.constants;

/**
 * This class must contain all sort of parameters passed in web-service call.
 * Constants should be used carefully.
 */
public class WsParams {
    public static final String ACTION = "action";
    public static final String DEALER_ID = "dealer_id";
    public static final String GROUP_ID = "group_id";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String USER_TYPE = "user_type";
    public static final String TOKEN_ID = "token_id";
    public static final String ID = "id";
    public static final String INQUIRY_ID = "inquiry_id";
    public static final String PAGE_SIZE = "page_size";
    public static final String PRODUCT_ID = "product_id";
    public static final String START_INDEX = "start_index";
    public static final String SEARCH_TERM = "search_term";
    public static final String INQUIRY_CODE = "inquiry_code";
    public static final String ASSIGN_DEALER_ID = "assign_dealer_id";
    public static final String STATUS_ID = "status_id";
    public static final String NOTIFICATION = "notification";
    public static final String LAST_CHAT_ID = "last_chat_id";
    public static final String LAST_INQUIRY_ID = "last_inquiry_id";
    public static final String RECEIVER_ID = "receiver_id";
    public static final String CONFIRM_INQUIRY = "confirm_inquiry";
    public static final String FILTER_DAYS = "filter_days";
    public static final String PRODUCT_IDS = "product_ids";
    public static final String DATE = "date";
    public static final String SEARCH = "search";
    public static final String CATEGORY_ID = "category_id";
    public static final String DATE_TYPE = "date_type";
    /**
     * Lower-case "otp", distinct from Constant.OTP, which is upper case.
     */
    public static final String OTP = "otp";
    public static final String TYPE_ID = "type_id";
    /**
     * Same string as GROUP_ID, so it names the same parameter.
     */
    public static final String TYPE_GROUP_ID = "group_id";
    /**
     * Same string as PRODUCT_ID; the TYPE_ prefix does not make a separate key.
     */
    public static final String TYPE_PRODUCT_ID = "product_id";
    /**
     * Unlike the two above, this is its own key, "product_group_id".
     */
    public static final String TYPE_PRODUCT_GROUP_ID = "product_group_id";
    public static final String DEVICE_UID = "device_uid";
    public static final String DEVICE_VERSION = "device_version";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_PLATFORM = "device_platform";
    public static final String COMMENT = "comment";
    public static final String STATE_ID = "state_id";
    public static final String COUNTRY_ID = "country_id";
    public static final String REQUIRED_QUANTITY = "required_quantity";
    public static final String REMARKS = "remarks";
    /**
     * Same string as REQUIRED_QUANTITY.
     */
    public static final String TYPE_REQUIRED_QUANTITY = "required_quantity";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    /**
     * TERM_SEARCH, SEARCH_TERM and SEARCH are three distinct keys: "term_search", "search_term"
     * and "search".
     */
    public static final String TERM_SEARCH = "term_search";
    /**
     * The constant says sort by, but the key string is just "sort".
     */
    public static final String SORT_BY = "sort";
}
