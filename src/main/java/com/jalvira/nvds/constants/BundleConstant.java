/*
 * Keys under which values are put into and read from intent extras, so sender and receiver must
 * use the same constant; each key is a distinct string.
 */
package com.jalvira.nvds.constants;

/**
 * Keys used in passing values in intent extra.
 */

public class BundleConstant {

    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String PRODUCT_DATA = "product_data";
    public final static String PRODUCT_DATA_POSITION = "product_data_position";
    /**
     * The key string drops the product prefix the constant name carries, and only the string has
     * to match between sender and receiver.
     */
    public final static String PRODUCT_GALLERY_DATA = "gallery_data";
    public final static String PRODUCT_IMAGE_URL = "product_image_url";
    public final static String PRODUCT_PAGE_INDEX = "product_page_index";
    public final static String RESULT = "result";
    public final static String TOTAL_NOTIFICATION = "total_notification";
    public final static String CHAT_USER_NAME = "chat_user_name";
    public final static String CHAT_USER_ID = "chat_user_id";
    public final static String FILTER_LIST = "filter_list";

}
