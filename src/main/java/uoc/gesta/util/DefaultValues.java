/*
 * Holds app-wide constants and the mutable static session state shared between classes:
 * LoginRepository fills ID_USER, ID_USER_GROUP, USER_NAME and EMAIL_USER_NAME, and
 * DownloadDataFirebase filters its queries by ID_USER_GROUP.
 */
package uoc.gesta.util;

import com.google.firebase.auth.FirebaseUser;

public class DefaultValues {
    public static final String PASS_ADMIN = "ADMIN_PASSWORD_PLACEHOLDER";
    public static final String ADMIN_EMAIL = "admin@gesta.example";
    /**
     * History type codes, mapped to display strings by MethodsUtil.getHistoryType.
     */
    public static final int NEW_ACTIVE = 1;
    public static final int CHANGE_STATE_ASSET = 2;
    public static final int CHANGE_LOCATION = 3;
    public static final int CHANGE_GEO_LOCATION = 4;
    /**
     * Alphabet for generated group codes: 10 digits, 26 lower-case and 26 upper-case letters and
     * an underscore, 63 characters in all.
     */
    public static final String GROUP_CODE_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM_";
    public static final int NUM_GROUP_CODE_CHARACTERS = 8;
    /**
     * Empty means no user group is set; both login paths reset it to empty before querying.
     */
    public static String ID_USER_GROUP = "";
    public static FirebaseUser USER_FIREBASE_ADMIN = null;
    public static String ID_USER = "";
    public static String USER_NAME = "";
    public static boolean isNFCAvailable = true;
    public static String EMAIL_USER_NAME = "";
    public static boolean MODE_OFFLINE = false;


    //Filter search Asset
    public static final int BY_TAG = 1;
    public static final int BY_DESCRIPTION = 2;
    public static final int BY_SERIAL_NUMBER = 3;
    public static final int BY_BRAND = 4;
    public static final int BY_MODEL = 5;
    public static final int BY_PURCHASE_DATE = 6;
    public static final int FILTER_OR = 1;
    public static final int FILTER_AND = 2;
}
