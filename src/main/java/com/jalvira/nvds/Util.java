/*
 * Static helpers used across the app. They reformat server date strings, pull a six-character code
 * from an incoming SMS, check email format, reset the session when the server returns an
 * authentication status, read device details and download a file into the cache directory. Parse
 * failures give "" rather than an exception, and download failures give null. openReLoginActivity
 * and isAuthenticationError clear the stored settings and replace the task with the login screen.
 */
package com.jalvira.nvds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.androidlib.log.CustomLogHandler;
import com.androidlib.util.AppSetting;
import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.constants.WsStatusCode;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    private static final String TAG = Util.class.getName();

    /**
     * Reads a date in "yyyy-MM-dd'T'HH:mm:ss.S" form and returns it as "dd-MM-yyyy HH:mm:ss.S".
     * Text that does not parse returns "".
     */
    public static String getDate(String sdate) {
        String s = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S");
        Date date;
        try {
            date = sdf1.parse(sdate);


            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
            s = sdf2.format(date);

        } catch (ParseException e) {

        }
        return s;
    }
    /**
     * Same approach as getDate, but for "yyyy-MM-dd HH:mm:ss" input without the 'T' or fraction.
     * It outputs day-month-year and returns "" when parsing fails.
     */
    public static String getChatDate(String sdate) {
        String s = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf1.parse(sdate);


            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            s = sdf2.format(date);

        } catch (ParseException e) {

        }
        return s;
    }

    /**
     * Reads only the first PDU of the "pdus" extra. It returns "" when there are no PDUs or the
     * sender doesn't match, and null when getVerificationCode finds no code.
     */
    public static String getOtpFromSMS(final Context context, Bundle bundle) {
        Object[] pdusObj = (Object[]) bundle.get("pdus");
        if (pdusObj.length > 0) {
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
            String senderPhoneNumber = smsMessage.getDisplayOriginatingAddress();
            String senderMessage = smsMessage.getDisplayMessageBody();
            Log.e(TAG, "Received SMS, Sender: " + senderPhoneNumber);

            // Discard SMS that do not come from the expected sender
            if (!senderPhoneNumber.toLowerCase().contains("NATURL".toLowerCase())) {
                return "";
            }

            // Verification Code
            String verificationCode = getVerificationCode(senderMessage);
            Log.e(TAG, "OTP received");
            return verificationCode;
        }
        return "";
    }

    public static boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    // The code is the six characters starting two after the first ':'
    private static String getVerificationCode(String message) {
        String code = null;
        int index = message.indexOf(":");

        if (index != -1) {
            // The +2 skips the colon and one following character; "Code: 123456" has ':' at 4, so
            // start is 6 and the result is "123456". Fewer than six characters after that, or no
            // colon, returns null.
            int start = index + 2;
            int length = 6;
            if (start + length > message.length()) {
                return null;
            }
            code = message.substring(start, start + length);
            return code;
        }

        return code;
    }

    /**
     * Clears the stored settings and opens the login screen.
     *
     * @param context
     */
    public static void openReLoginActivity(Context context) {
        // The preferences are cleared before the launch so that login starts with no stored token
        // or user_type.
        AppSetting.clearPreference(context);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes every
        // screen already in the task, so Back cannot reach them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Status 400, 401 or 402 sends the user to login as a side effect and returns true, so callers
     * can stop handling the response. Any other code returns false and does nothing.
     */
    public static boolean isAuthenticationError(Context context, int statusCode) {
        if (statusCode == WsStatusCode.STATUS_CODE_400 ||
                statusCode == WsStatusCode.STATUS_CODE_401 ||
                statusCode == WsStatusCode.STATUS_CODE_402) {
            openReLoginActivity(context);
            return true;
        }
        return false;
    }

    public static boolean isLoginAsAdmin(Context context) {
        // Compares the stored user_type with "admin", ignoring case. A missing value is read as ""
        // and gives false.
        return AppSetting.getString(context, "user_type", "").equalsIgnoreCase("admin") ? true : false;
    }

    /**
     * Returns the IMEI number of the device, or "NotFound" if it cannot be read.
     *
     * @return IMEI number
     */
    public static String getMobileIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone permission, is logged, and "NotFound" is
            // returned instead.
            imei = telephonyManager.getDeviceId();
        }
        catch (Exception e) {
            e.printStackTrace();
            imei = "NotFound";
        }
        return imei;
    }

    /** This method is used to get Mobile OS version
     * @return OS version
     */
    public static String getMobileOsVersion(Context context) {
        String manufactureDevice = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;
        // Returns only the release name string. The other values read above are not used.
        return versionRelease;
    }

    /**
     * This method is used to get Mobile model name
     *
     * @return model name
     */
    public static String getMobileModel(Context context) {
        String manufactureDevice = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;
        return model;
    }

    /**
     * This method is used to get Mobile network provider name
     *
     * @return network operator name
     */
    public static String getMobileNetworkProviderName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String opraName = telephonyManager.getNetworkOperatorName();
        CustomLogHandler.printVerbose(TAG, "Opra name:--" + opraName);
        // This reads the name of the network operator the device is registered on, the same call
        // as the line above it.
        String simName = telephonyManager.getNetworkOperatorName();
        CustomLogHandler.printVerbose(TAG, "Sim Name:-"+simName);
        return simName;
    }

    /**
     * This method is used to get Screen resolution width and height
     *
     * @param context
     */
    public static String getScreenResolution(Context context) {

        // getting screen resolution
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width and height in pixels, comma-joined, for example "1080,1920".
        return  outMetrics.widthPixels + "," +outMetrics.heightPixels  ;

    }

    /**
     * Copies the resource at url into the cache directory under its last path segment.
     * FileOutputStream truncates an existing file with that name, and any IOException makes the
     * method return null.
     */
    public static File downloadFileFromURL(Context context, String url) {
        InputStream input = null;
        OutputStream output = null;
        try {
            Uri uri = Uri.parse(url);
            URL urll = new URL(url);

            URLConnection connection = urll.openConnection();
            connection.connect();

            input = new BufferedInputStream(urll.openStream(),
                    8192);

            // Uri.getLastPathSegment ignores any query string, so "…/doc.pdf?x=1" is saved as
            // "doc.pdf".
            File file = new File(context.getCacheDir(), uri.getLastPathSegment());

            output = new FileOutputStream(file);

            byte data[] = new byte[1024];

            int count;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the streams when the copy throws partway. On success they are closed again,
            // which closeQuietly tolerates.
            closeQuietly(output);
            closeQuietly(input);
        }
        return null;
    }

    /**
     * Ignores null, so it can be called on a stream that was never opened. A failure to close is
     * logged, not thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
