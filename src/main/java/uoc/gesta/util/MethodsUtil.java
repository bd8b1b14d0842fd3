/*
 * Groups stateless static helpers used across the app: random group codes, a network check,
 * soft-keyboard control, date to and from text conversion, byte-array to hex formatting, and
 * mapping history type codes to localized labels.
 */
package uoc.gesta.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import uoc.gesta.R;

public class MethodsUtil {

    //Returns random code with specific characters
    public static String getRandomGroupCode(){
        // SecureRandom picks each of the NUM_GROUP_CODE_CHARACTERS (8) positions uniformly from
        // the 63-character alphabet, giving 63^8, about 2.5 × 10^14, possible codes; uniqueness
        // against existing groups is not checked here.
        Random random = new SecureRandom();
        StringBuilder buffer = new StringBuilder(DefaultValues.NUM_GROUP_CODE_CHARACTERS);
        for (int i = 0; i < DefaultValues.NUM_GROUP_CODE_CHARACTERS; i++) {
            buffer.append(DefaultValues.GROUP_CODE_CHARACTERS.charAt(random.nextInt(DefaultValues.GROUP_CODE_CHARACTERS.length())));
        }
        return buffer.toString();
    }

    //Check if internet connection is available in the device
    public static boolean isNetworkDeviceAvailable(Context context){
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // False both when there is no active network and when one exists but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    //Hide soft keyboard
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus; a new unattached View is used so
        // getWindowToken has an object to call on.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //Hide soft keyboard from fragment
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //Show soft keyboard
    public static void displayKeyboardFrom(Context context, View view){
        // Focus first so the shown keyboard has a target view.
        view.requestFocus();
        //Open keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    //Convert Date to String
    public static String getStringDateFromDateWithTime(Date date){
        // Uses the device's default locale, day first and a 24-hour clock (HH).
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        return dateFormat.format(date);
    }

    //Convert String to Date
    public static Date getSqlDateFromStringDate(String stringDate) {
        // Stays null when parsing throws, e.g. for text not in dd/MM/yyyy form or a null argument,
        // so callers must handle a null result.
        Date sqlDate = null;
        try {
            // The Calendar round trip returns the parsed day at midnight in the default time zone.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            calendar.setTime(dateFormat.parse(stringDate));
            sqlDate = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sqlDate;
    }

    //Convert byte array to hexadecimal String
    public static String bin2hex(byte[] data) {
        // BigInteger(1, data) reads the bytes as an unsigned number and the width data.length*2
        // keeps leading zeros, e.g. {0x01, 0xAB} gives "01AB".
        String hex = String.format("%0" + (data.length*2) + "X", new BigInteger(1, data));

        StringBuilder result = new StringBuilder();
        // Reversing each two-digit pair and then the whole string puts the bytes in reverse order
        // while keeping each byte's digits: "01AB" becomes "10BA" and then "AB01".
        for (int i = 0; i <= hex.length() - 2; i += 2) {
            StringBuilder temp = new StringBuilder(hex.substring(i, i + 2));
            result.append(temp.reverse());
        }

        return result.reverse().toString();
    }

    //Convert byte array to hexadecimal String
    public static String bin2hexReverse(byte[] data) {
        // Keeps the bytes in their given order, e.g. {0x01, 0xAB} gives "01AB".
        return String.format("%0" + (data.length*2) + "X", new BigInteger(1, data));
    }

    //Get history type String
    public static String getHistoryType(int type, Context context){
        // Unknown type codes yield an empty string rather than an error.
        switch (type) {
            case DefaultValues.NEW_ACTIVE:
                return context.getResources().getString(R.string.str_new_active);
            case DefaultValues.CHANGE_STATE_ASSET:
                return context.getResources().getString(R.string.str_change_asset_state);
            case DefaultValues.CHANGE_LOCATION:
                return context.getResources().getString(R.string.str_change_location);
            case DefaultValues.CHANGE_GEO_LOCATION:
                return context.getResources().getString(R.string.str_change_geolocation);
            default:
                return "";
        }
    }
}
