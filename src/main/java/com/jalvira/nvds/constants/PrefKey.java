/*
 * Key strings for preference entries; a stored value is found only under the exact string it was
 * saved with, so editing a string here leaves values saved under the old one unreachable.
 */
package com.jalvira.nvds.constants;

/**
 * Keys used in preference.
 */

public class PrefKey {

    /*Key for hashmap*/
    public static final String HASHMAP_SUB_USER_RIGHT = "hashmap_subuser_right";

    public static final String NEED_TO_DOWNLOAD = "needToDownload";
    public static final String GET_NEWDATA = "getNewData";

    public static final String USER_ID = "user_id";
    public static final String DEALER_TYPE = "dealer_type";
    public static final String CART_COUNT = "cart_count";
    public static final String TOTAL_IMAGES_COUNT = "totalImagesCount";
    public static final String DEVICE_INFO = "device_info";
    /**
     * The key is just "email", with no user prefix.
     */
    public static final String USER_EMAIL = "email";
    public static final String IS_FIRST_START = "firstStart";
    public static final String LOGIN_SKIP = "loginSkip";
    public static final String OTP_VERIFY = "otp_verify";
    public static final String LAST_SYNC_DATE = "lastSyncDate";
    public static final String INDEX = "index";
    public static final String IS_LAST_RECORD = "lastRecord";
    public static final String SELECTED_GALLERY = "selected_gallery";
    public static final String TOTAL_GROUP = "total_group";
    public static final String USER_TYPE = "user_type";
    public static final String SUB_USER_RIGHT = "sub_user_right";
    public static final String TOKEN_ID ="token_id";

    /**
     * AUTH_TOKEN and TOKEN_ID use the same strings as their WsParams counterparts, but the two
     * classes are separate, so a change in one does not carry over to the other.
     */
    public static final String AUTH_TOKEN = "auth_token";
    public static final String AUTH_VALIDITY = "auth_validity";

    public static final String DOWNLOAD_STATUS = "download";


}
