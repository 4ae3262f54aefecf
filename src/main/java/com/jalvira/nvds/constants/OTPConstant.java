package com.jalvira.nvds.constants;

/**
 * Constants to be used regarding OTP, including Delimiter to be used and
 * the Sms Origin to be compared.
 */

public class OTPConstant {
    /**
     * A colon has no special regex meaning, so String.split on this delimiter splits literally.
     */
    public final static  String OTP_DELIMITER = ":";
    public final static  String SMS_ORIGIN = "NATURL";
}
