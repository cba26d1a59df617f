/*
 * Stores the app's settings as keys in the default shared preferences of whatever context is
 * passed: the web-service country code, two counters, a wizard flag and, in the nested class, the
 * last time one analytics event was sent. Each call fetches the preferences anew, so any context
 * of the app sees the same values. Every write goes through apply, which updates the in-memory
 * value at once and writes it to disk in the background.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public final class AppSettings {

    private static final String WEB_SERVICE_COUNTRY_CODE = "web_service_country_code";
    private static final String APP_START_COUNT = "app_start_count";
    private static final String USER_CHANNEL_PLAYED_COUNT = "user_channel_played_count";
    private static final String WIZARD_SHOWED = "wizard_showed";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null until a code has been stored, since no default is given here.
     */
    public static String getWebServiceCountryCode(Context context) {
        return prefs(context).getString(WEB_SERVICE_COUNTRY_CODE, null);
    }

    public static void setWebServiceCountryCode(Context context, String countryCode) {
        prefs(context).edit().putString(WEB_SERVICE_COUNTRY_CODE, countryCode).apply();
    }

    /**
     * Zero until the app reaches its main screen for the first time.
     */
    public static int getAppStartCount(Context context) {
        return prefs(context).getInt(APP_START_COUNT, 0);
    }

    public static void incrementAppStartCount(Context context) {
        increment(context, APP_START_COUNT);
    }

    public static void incrementUserChannelPlayedCount(Context context) {
        increment(context, USER_CHANNEL_PLAYED_COUNT);
    }

    /**
     * Synchronized so that two threads can't read the same count and both write it back plus one,
     * losing an increment. A missing key reads as 0, so the first call stores 1.
     */
    private static synchronized void increment(Context context, String key) {
        prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply();
    }

    public static boolean isWizardShowed(Context context) {
        return prefs(context).getBoolean(WIZARD_SHOWED, false);
    }

    public static void setWizardShowed(Context context, boolean showed) {
        prefs(context).edit().putBoolean(WIZARD_SHOWED, showed).apply();
    }

    public static final class Firebase {

        private static final String EVENT_USER_ADDS_FAVORITE_STATION_LAST_SENT = "firebase__event__user_adds_favorite_station__last_sent";

        /**
         * 0 when the event time has never been stored.
         */
        public static long getEventUserAddsFavoriteStationLastSent(Context context) {
            return prefs(context).getLong(EVENT_USER_ADDS_FAVORITE_STATION_LAST_SENT, 0);
        }

        public static void setEventUserAddsFavoriteStationLastSent(Context context, long time) {
            prefs(context).edit().putLong(EVENT_USER_ADDS_FAVORITE_STATION_LAST_SENT, time).apply();
        }

        private Firebase() {
        }

    }

    private AppSettings() {
    }

}
