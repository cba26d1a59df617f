/*
 * Checks FirebaseAnalytics.Event.send by reading back what was logged under the analytics TAG
 * through ShadowLog, and checks what Run.run returns. Each sent event is expected to carry the
 * stored country as a name prefix and as a country_code parameter.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the messages logged under the analytics TAG, in order; each send that goes out is
     * expected to log one line.
     */
    private static List<String> sent() {
        return ShadowLog.getLogsForTag(com.google.firebase.analytics.FirebaseAnalytics.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eventsAreCountryPrefixedWithValuesCutAt100AndTheFavoriteOneSentOnce() {
        AppSettings.setWebServiceCountryCode(context, "de");
        // 150 characters, so that the check shows parameter values are cut to their first 100.
        final String longName = "x".repeat(150);
        FirebaseAnalytics.Event.USER_LISTENED_TO_RADIO_FOR_ONE_PLUS_MINUTES.send(context,
                FirebaseAnalytics.PARAM__STATION_NAME, longName);
        // Sent twice but expected once: the favourite event goes out only the first time, and a
        // null parameter name adds no parameter.
        FirebaseAnalytics.Event.USER_ADDS_FAVORITE_STATION.send(context, null, null);
        FirebaseAnalytics.Event.USER_ADDS_FAVORITE_STATION.send(context, null, null);

        assertEquals(List.of(
                "de_user_listened_for_1plus_mins country_code=de station_name=" + "x".repeat(100),
                "de_user_adds_favorite_station country_code=de"), sent());
    }

    @Test
    public void runReturnsNullOrTheThrowable() {
        // Run.run returns null when the action completes and the very throwable it threw when it
        // fails.
        assertNull(Run.run(() -> { }));
        final IllegalStateException failure = new IllegalStateException("boom");
        assertEquals(failure, Run.run(() -> {
            throw failure;
        }));
    }

}
