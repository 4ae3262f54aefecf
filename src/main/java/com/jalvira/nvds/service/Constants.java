/*
 * Shared intent action strings and the notification id used to start and stop BackgroundService
 * and to tag its foreground notification, plus one static flag.
 */
package com.jalvira.nvds.service;

public class Constants {
    public interface ACTION {
        public static String MAIN_ACTION = "com.jalvira.nvds.action.main";
        public static String PREV_ACTION = "com.jalvira.nvds.action.prev";
        public static String NEXT_ACTION = "com.jalvira.nvds.action.next";
        public static String PLAY_ACTION = "com.jalvira.nvds.action.play";
        public static String STARTFOREGROUND_ACTION = "com.jalvira.nvds.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.jalvira.nvds.action.stopforeground";
 
    }
 
    public interface NOTIFICATION_ID {
        /**
         * Passed to startForeground, which needs a non-zero id; reusing it lets each start replace
         * the same notification.
         */
        public static int FOREGROUND_SERVICE = 101;
    }

    public static boolean purchaseHistoryAttach = true;
}
