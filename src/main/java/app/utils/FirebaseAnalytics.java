/*
 * Sends Firebase Analytics events tagged with the stored web-service country code and, optionally,
 * one string parameter cut to 100 characters. Event names are prefixed with the country code
 * through prefixEventName before logging. USER_ADDS_FAVORITE_STATION is sent at most once: a
 * stored last-sent timestamp, written after logging, suppresses later sends.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String ID = "ad3e494c-1f85fe79-7e7f8784-c8775668.FirebaseAnalytics";

    public static final int MAX_LEN__EVENT_NAME = 40;
    public static final int MAX_LEN__PARAM_NAME = 40;
    public static final int MAX_LEN__STRING_PARAM = 100;

    public static final String PARAM__COUNTRY_CODE = "country_code";
    public static final String PARAM__STATION_NAME = "station_name";

    //region: EVENTS

    public enum Event {

        /**
         * Each constant holds its base name; with code "de", USER_OPENS_APP_AT_3RD_TIME logs as
         * "de_user_opens_app_at_3rd_time".
         */
        USER_LISTENED_TO_RADIO_FOR_ONE_PLUS_MINUTES("user_listened_for_1plus_mins"),
        USER_LISTENED_TO_RADIO_FOR_THREE_PLUS_MINUTES("user_listened_for_3plus_mins"),
        USER_ADDS_FAVORITE_STATION("user_adds_favorite_station"),
        USER_SAW_FIFTH_INTERSTITIAL_AD("user_saw_fifth_interstitial_ad"),
        USER_SAW_TENTH_INTERSTITIAL_AD("user_saw_tenth_interstitial_ad"),

        USER_KEPT_APP_FOR_3PLUS_DAYS("user_kept_app_for_3plus_days"),
        USER_KEPT_APP_FOR_7PLUS_DAYS("user_kept_app_for_7plus_days"),
        USER_OPENS_APP_AT_3RD_TIME("user_opens_app_at_3rd_time"),
        ;

        private final String eventName;

        Event(String eventName) {
            this.eventName = eventName;
        }

        /**
         * The extra parameter is added only when both paramName and data are non-null; otherwise
         * the event carries just the country code.
         */
        public void send(Context context, String paramName, String data) {
            switch (this) {
                case USER_ADDS_FAVORITE_STATION:
                    // A positive timestamp means the event was already logged, so this call
                    // returns without sending.
                    if (AppSettings.Firebase.getEventUserAddsFavoriteStationLastSent(context) > 0) {
                        return;
                    }
            }

            // A 150-character station name keeps only its first 100 characters, indexes 0 to 99.
            if (data != null && data.length() > MAX_LEN__STRING_PARAM) {
                data = data.substring(0, MAX_LEN__STRING_PARAM);
            }
            Bundle event = new Bundle();
            event.putString(PARAM__COUNTRY_CODE,
                    AppSettings.getWebServiceCountryCode(context));
            if (paramName != null && data != null)
                event.putString(paramName, data);
            final com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics =
                    com.google.firebase.analytics.FirebaseAnalytics.getInstance(context);

            String eventName;
            switch (this) {
                case USER_LISTENED_TO_RADIO_FOR_ONE_PLUS_MINUTES:
                    if ("ui1".equals("worldRadio")) {
                        eventName = "user_listened_to_radio_for_1plus_minutes";
                    } else
                        eventName = prefixEventName(context, this.eventName);
                    break;
                default:
                    eventName = prefixEventName(context, this.eventName);
            }

            Log.d("RUY_B4CC0E29_55", ID + " -> sending event: " + eventName);

            firebaseAnalytics.logEvent(eventName, event);

            /* Some events should be marked sent. */
            switch (this) {
                case USER_ADDS_FAVORITE_STATION:
                    // The timestamp is written only after logEvent, so the check at the top blocks
                    // every later call.
                    AppSettings.Firebase.setEventUserAddsFavoriteStationLastSent(context, System.currentTimeMillis());
                    break;
            }
        }

    }

    private static String prefixEventName(Context context, String eventName) {
        // Joins the stored country code and the event name with an underscore.
        return String.format("%s_%s", AppSettings.getWebServiceCountryCode(context), eventName);
    }

    //endregion: EVENTS

    private FirebaseAnalytics() {
    }

}
