/*
 * Reads and writes each session and user value under its own key in a private preferences file,
 * and every setter writes at once. Getters give a default when nothing is stored: an empty string
 * for most, "0" for the balance, false for the logged-in flag and null for the FCM id. Contact
 * number, full name and email are written but have no getters here. The password is encrypted on
 * write and decrypted on read, and dateDifference decides whether a stored time is still within
 * the inactivity limit.
 */
package com.lorrara.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The app's stored session and user values, in one SharedPreferences file. The password is kept
 * encrypted through AESManager.
 */
public class SpManager {

    /** A session idle for this long or more must log in again. */
    private static final long INACTIVITY_LIMIT_MILLIS = 30 * 60 * 1000L;
    private static final String PREFS = "lorrara_prefs";
    private static final String USER_ID = "user_id";
    private static final String PASSWORD = "password";
    private static final String TOKEN = "token";
    private static final String DEVICE_ID = "device_id";
    private static final String FCM_ID = "fcm_id";
    private static final String LOGOUT_TIME = "logout_time";
    private static final String WALLET_BALANCE = "wallet_balance";
    private static final String LOGGED_IN = "logged_in";
    private static final String WHATSAPP_NO = "whatsapp_no";
    private static final String CONTACT_NO = "contact_no";
    private static final String FULL_NAME = "full_name";
    private static final String EMAIL = "email";

    private SharedPreferences preferences;
    private AESManager aesManager;

    public SpManager(Context context, AESManager aesManager) {
        this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.aesManager = aesManager;
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a get right after
     * sees the new value.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getPassword() {
        String stored = preferences.getString(PASSWORD, "");
        // Nothing stored returns empty without decrypting, since an empty string has no IV and
        // decrypt would throw.
        return stored.isEmpty() ? "" : aesManager.decrypt(stored);
    }

    public void setPassword(String password) {
        // Each call stores a different cipher text, even for the same password.
        put(PASSWORD, aesManager.encrypt(password));
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        put(TOKEN, token);
    }

    public String getDeviceID() {
        return preferences.getString(DEVICE_ID, "");
    }

    public void setDeviceid(String deviceId) {
        put(DEVICE_ID, deviceId);
    }

    public String getFCMid() {
        return preferences.getString(FCM_ID, null);
    }

    public void setFCMid(String fcmId) {
        put(FCM_ID, fcmId);
    }

    public String getLogoutTime() {
        return preferences.getString(LOGOUT_TIME, "");
    }

    public void setLogoutTime(String logoutTime) {
        put(LOGOUT_TIME, logoutTime);
    }

    public String getWalletbalance() {
        return preferences.getString(WALLET_BALANCE, "0");
    }

    public void setWalletbalance(String balance) {
        put(WALLET_BALANCE, balance);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public void setIsLoggedIn(boolean loggedIn) {
        // Booleans need their own edit, as put stores strings only.
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public String getWhatsappno() {
        return preferences.getString(WHATSAPP_NO, "");
    }

    public void setWhatsappno(String whatsappNo) {
        put(WHATSAPP_NO, whatsappNo);
    }

    public void setContactno(String contactNo) {
        put(CONTACT_NO, contactNo);
    }

    public void setFullname(String fullName) {
        put(FULL_NAME, fullName);
    }

    public void setemail(String email) {
        put(EMAIL, email);
    }

    /**
     * Both times are MM/dd/yyyy HH:mm:ss. True while now is less than the inactivity limit after
     * then; false past it, or when either time cannot be read.
     */
    public boolean dateDifference(String then, String now) {
        // Example: then 10:00:00 and now 10:29:59 on the same day give an idle of 1,799,000 ms,
        // under 1,800,000, so true; at 10:30:00 idle equals the limit and the result is false.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            // A now earlier than then gives a negative idle, which counts as within the limit.
            long idle = format.parse(now).getTime() - format.parse(then).getTime();
            return idle < INACTIVITY_LIMIT_MILLIS;
        } catch (ParseException e) {
            return false;
        }
    }
}
