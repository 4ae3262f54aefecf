package com.jalvira.nvds.constants;

/**
 * This class contain various web-service response code, which are received in web-service response.
 */
public class WsStatusCode {
    /**
     * Each name spells out its value, so a changed number must come with a new name.
     */
    public static final int STATUS_CODE_200 = 200;
    public static final int STATUS_CODE_400 = 400;
    public static final int STATUS_CODE_401 = 401;
    public static final int STATUS_CODE_402 = 402;
    public static final int STATUS_CODE_409 = 409;
    public static final int STATUS_CODE_410 = 410;
}
