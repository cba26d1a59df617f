/*
 * Drives SplashActivity under Robolectric through its two start paths and checks which services
 * and which next activity it starts. The first test leaves the settings empty and polls on real
 * time while idling the main looper. The second stores a country and the wizard flag, loads an ad
 * through the stub's fill(), and closes that ad by hand. Started services are drained from the
 * application's shadow queue, so each read sees only services started since the last read.
 */
package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import adnetwork.InterstitialAd;

import app.services.JobService;
import app.services.MonitorService;
import app.services.RadioChannelsUpdaterService;
import app.utils.AppSettings;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Empties the shadow's queue of started-service intents and returns their class names in start
     * order; a second call right after returns an empty list.
     */
    private List<String> startedServices() {
        final List<String> result = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            result.add(intent.getComponent().getClassName());
        return result;
    }

    @Test
    public void firstRunOpensWizardOnceTheAdWaitEnds() throws InterruptedException {
        // The wait is measured on the wall clock from onCreate: polls every 250 ms until 3000 ms have passed.
        final long start = System.currentTimeMillis();
        // setup() runs create, start, resume and visible, so the start-up services are already
        // queued when it returns.
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A first run with no stored country is expected to start exactly these three services, in
        // this order.
        assertEquals(List.of(JobService.class.getName(), MonitorService.class.getName(),
                RadioChannelsUpdaterService.class.getName()), startedServices());

        Intent next;
        // Stops once the splash starts an activity, or after 10 s of real time; each round sleeps
        // so the wall clock moves, then runs the main looper's work due within the next 250 ms.
        while ((next = shadowOf(splash.get()).getNextStartedActivity()) == null
                && System.currentTimeMillis() - start < 10_000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // Shows that the next activity did not open before 3000 ms, counted from just before
        // setup.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(WizardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunStartsUpdatersAndOpensMainActivityWhenTheShownAdCloses() {
        // A stored country and a shown wizard make this a later run, which is expected to start
        // five services instead of three.
        AppSettings.setWebServiceCountryCode(app, "de");
        AppSettings.setWizardShowed(app, true);
        // Marks the stub ad as loaded, so the splash's show() succeeds and the splash waits for
        // the ad to close.
        InterstitialAd.fill();
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(5, startedServices().size());

        // Five seconds of looper time pass with the ad still open, and no activity is started
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // The stub's close() calls the listener on this thread, so the next activity is already
        // queued when close() returns.
        InterstitialAd.close();
        final Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The start count is still 0 after the splash hands over and becomes 1 once MainActivity
        // is set up with that intent, so the increment happens in MainActivity.
        assertEquals(0, AppSettings.getAppStartCount(app));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(1, AppSettings.getAppStartCount(app));
    }

}
