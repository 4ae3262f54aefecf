/*
 * Static helpers for an Android app's screens: connectivity checks that also warn the user, email
 * and phone validation against Android's built-in patterns, soft-keyboard control, fixed-title
 * error dialogs, case-insensitive search, bold highlighting in a TextView, and date parsing and
 * reformatting with SimpleDateFormat. The class keeps no state, and each method works only on its
 * arguments and on Android services it looks up from the given Context or Activity. The toast and
 * dialog helpers display at once, so they need a context that can show UI.
 */
package com.jalvira.nvds.publicApp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    /**
     * Returns true if either network type 0 or type 1 reports CONNECTED. Otherwise it shows a long
     * toast and returns false, so callers only need to branch on the result. Each getNetworkInfo
     * result is null-checked before its state is read.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        if ((connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(1) != null &&
                connectivityManager.getNetworkInfo(1).getState() == android.net.NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            Toast.makeText(context, "Please check your internet connection and try again.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Runs the same check as isNetworkAvailable, but on failure it shows a dialog instead of a
     * toast. Back and outside touches can't dismiss the dialog, only its OK button, whose null
     * listener just closes it. The context must be able to host a dialog, such as an Activity.
     */
    public static boolean isNetworkAvailableWithDialog(final Context mContext) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE));

        if ((connectivityManager.getNetworkInfo(0) != null && connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(1) != null &&
                connectivityManager.getNetworkInfo(1).getState() == android.net.NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Please check your internet connection and try again.").setCancelable(false).setPositiveButton(
                    android.R.string.ok, null).create().show();

            return false;
        }
    }

    /**
     * Null or empty input is false. Otherwise matches() requires the whole sequence to fit
     * EMAIL_ADDRESS, not just part of it.
     */
    public static boolean isValidEmail(final CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Works like isValidEmail but against Patterns.PHONE, again requiring the entire input to
     * match.
     */
    public static boolean isValidPhone(final CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. When nothing has focus, it
     * falls back to the token of a new, unattached View so the call is still made.
     */
    public static void hideKeyboard(final Activity activity) {
        final View view = activity.getCurrentFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null) {
            imm.hideSoftInputFromWindow(new View(activity).getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focus is requested before showSoftInput because the input method shows the keyboard for the
     * view that holds focus.
     */
    public static void showSoftKeyboard(final Activity activity, final View view) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * Shows a non-cancelable dialog titled Error, and onErrorDialog differs only in its title.
     * Both return at once, and OK simply closes the dialog.
     */
    public static void onFailureDialog(final Activity context, final String message) {
        new AlertDialog.Builder(context).setTitle("Error").setMessage(message).setCancelable(false).setPositiveButton(
                android.R.string.ok, null).create().show();
    }

    public static void onErrorDialog(final Activity context, final String message) {
        new AlertDialog.Builder(context).setTitle("Oops...").setMessage(message).setCancelable(false).setPositiveButton(
                android.R.string.ok, null).create().show();
    }

    /**
     * Scans from the end, comparing the first character in both cases before
     * doing a full case-insensitive region match.
     */
    public static boolean containsIgnoreCase(String sOrig, final String sSearch) {
        // A null or empty source never contains anything, even an empty search.
        if (sOrig == null) {
            return false;
        }
        if (sOrig.length() == 0) {
            return false;
        }
        // sSearch must not be null, and an empty search returns false.
        final int n = sSearch.length();
        if (n == 0) {
            return false;
        }

        // Both cases of the first search character are computed once, so most positions are
        // rejected by one char comparison before the costlier regionMatches.
        final char l = Character.toLowerCase(sSearch.charAt(0));
        final char U = Character.toUpperCase(sSearch.charAt(0));

        // The scan starts at the last index where sSearch still fits, so a search longer than
        // sOrig skips the loop and returns false. For example, with sOrig "Hello" and sSearch
        // "LL", n is 2 and i starts at 3. There 'l' passes, but "lo" fails the match. At i = 2,
        // "ll" matches and the method returns true.
        for (int i = sOrig.length() - n; i >= 0; i--) {
            final char c = sOrig.charAt(i);
            if (c == l || c == U) {
                if (sOrig.regionMatches(true, i, sSearch, 0, n)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the text and makes the first occurrence of each sub text bold.
     */
    public static void setTextWithSpan(TextView txtView, final String fullText, final String... subText) {
        // With empty fullText the TextView is left as it was rather than cleared.
        if (fullText.isEmpty()) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);
        // Null or empty sub texts are skipped. A sub text that isn't found leaves beginPos at -1,
        // so no span is added for it.
        for (final String str : subText) {
            if (TextUtils.isEmpty(str))
                continue;
            // Matching is case-insensitive because both sides are lowercased in the English
            // locale. For example, fullText "Call Us Now" with sub text "us" gives beginPos 5 and
            // endPos 7, which bolds "Us".
            final int beginPos = fullText.toLowerCase(Locale.ENGLISH).indexOf(str.toLowerCase(Locale.ENGLISH));
            final int endPos = beginPos + str.toLowerCase(Locale.ENGLISH).length();
            if (beginPos >= 0 && endPos >= 0) {
                // Inclusive-inclusive flags let the bold extend over text later inserted at either
                // edge of the span.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), beginPos, endPos,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        txtView.setText(spannableStringBuilder);
    }

    /**
     * Parses date with the pattern before and re-formats it with the pattern after, both in the
     * device's default locale. It returns null when parsing fails.
     */
    public static String dateConvert(String date, String before, String after) {
        SimpleDateFormat formatterOld = new SimpleDateFormat(before, Locale.getDefault());
        Date newDate = null;
        try {
            newDate = formatterOld.parse(date);
            SimpleDateFormat formatterNew = new SimpleDateFormat(after, Locale.getDefault());
            date = formatterNew.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }

    /**
     * Parses with the given pattern in the US locale. On a ParseException it prints the trace and
     * returns the current time, because parsed starts as new Date(). Callers therefore can't
     * detect a failure by checking for null.
     */
    public static Date parseDate(final String inputDate, final String pattern) {
        Date parsed = new Date();
        SimpleDateFormat inputFormat = new SimpleDateFormat(pattern, Locale.US);
        try {
            parsed = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }
}
