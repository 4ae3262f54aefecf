package com.jalvira.nvds.constants;

/**
 * This file contain web-service URL in constant.
 * Must contain, Base_URL for web service.
 */
public class WsUrl {
    /**
     * This is not final, so it can be reassigned at runtime, and code reading it afterwards sees
     * the new value.
     */
    public static String Base_URL = System.getProperty("nvds.services", "https://app.example/services/") + "services_v4.php";
    public static int drawer_check;
}
