/*
 * Splash screen that, before showing its layout, starts background services, refreshes the
 * embedded radio channel database when needed and, once a web-service country code is stored,
 * queues channel updates. When interstitial ads are supported and enabled for this screen, a task
 * polls every 250 ms on a Handler until an ad is loaded and shown or a configured maximum wait has
 * passed. After that it opens the wizard or the main screen and finishes. The Handler sits in an
 * AtomicReference that back press and destroy clear, and a poll that finds it cleared does not
 * post again.
 */
package app.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.R;
import app.ads.Ads;
import app.providers.RadioChannelsProvider;
import app.services.JobService;
import app.services.MonitorService;
import app.services.RadioChannelsUpdaterService;
import app.utils.AppSettings;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public final class SplashActivity extends BaseAdsActivity {

    private static final String ID = "cd44b6a8-7c334ee6-cf2be3f6-3392e2f4.SplashActivity";

    //==============================================================================================
    private final AtomicReference<Handler> handler = new AtomicReference<>();

    //==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** Begin these services here */
        JobService.IntentBuilder.newAlarmsUpdaterForRadioSchedules(this).start();
        // These starts and the database check run on every launch of this screen, ahead of
        // super.onCreate and of any ad handling.
        startService(new Intent(this, MonitorService.class));

        //------------------------------------------------------------------------------------------
        checkToUpdateEmbeddedDb();

        //------------------------------------------------------------------------------------------
        if (!TextUtils.isEmpty(AppSettings.getWebServiceCountryCode(getContext()))) {
            /** Zero if the app is launched for the first time. */
            int appStartCount = AppSettings.getAppStartCount(this);

            //--------------------------------------------------------------------------------------
            RadioChannelsUpdaterService.IntentBuilder.newAllRegionsUpdater(this)
                    .setUpdateOnlyIfEmpty(true)
                    .setUpdateAllRegionsAtOnce(appStartCount == 0)
                    .setIgnoreLastUpdate(appStartCount == 0)
                    .start();

            // On a first launch (start count 0) the all-regions update above is asked to fetch
            // every region at once and ignore the last update time. This second request always
            // refreshes the most listened region from the server.
            RadioChannelsUpdaterService.IntentBuilder
                    .newRegionUpdater(getContext(), RadioChannelsProvider.Regions.REGION_ID_OF_MOST_LISTENED)
                    .setAlwaysUpdateFromServer(true)
                    .start();
        }

        //------------------------------------------------------------------------------------------
        assignIntentBuilder()
                .setUseToolbarAsActionBar(false)
                .setLayoutId(R.layout.activity__splash);
        // The builder settings are assigned before super.onCreate so they are in place when the
        // base class sets up the screen.
        super.onCreate(savedInstanceState);

        //------------------------------------------------------------------------------------------
        /**
         * Begins to show ADs, when:
         * <ul>
         *     <li>App ADs is supported,</li>
         *     <li>and ADs in this activity is enabled.</li>
         * </ul>
         */
        if (Ads.isSupported(this)
                && getResources().getBoolean(R.bool.activity__splash__show_interstitial_ads)) {

            // Reference point for the maximum ad loading time checked on each poll.
            final long startTime = System.currentTimeMillis();

            // The Runnable is held in an AtomicReference so the lambda can post itself again,
            // which a lambda cannot do through its own local variable.
            final AtomicReference<Runnable> task = new AtomicReference<>();
            task.set(() -> {
                if (!isFinishing()) {
                    // Example: with a maximum of 5000 ms, the first poll at 5000 ms or later stops
                    // waiting and navigates, roughly twenty 250 ms polls after start.
                    if (System.currentTimeMillis() - startTime >= getResources().getInteger(
                            R.integer.activity__splash__interstitial_ads__max_loading_time)) {
                        if (AppSettings.getAppStartCount(getContext()) == 0) {
                            AppSettings.incrementUserChannelPlayedCount(getContext());
                        }
                        startNextActivityAndFinish();
                    } else {
                        if (isInterstitialAdLoaded()) {
                            // If showing the ad fails, navigation happens at once; if it succeeds,
                            // onInterstitialAdClosed opens the next screen.
                            if (!showInterstitialAd()) startNextActivityAndFinish();
                        } else {
                            // The handler is read again on each poll, so once destroyHandler has
                            // cleared it the chain of polls ends here.
                            final Handler handler = this.handler.get();
                            if (!isFinishing() && handler != null)
                                handler.postDelayed(task.get(), 250);
                        }
                    }
                }
            });

            // The Handler is created on the UI thread here, so every poll runs there, alongside
            // the activity state and ad calls it reads.
            handler.set(new Handler());
            handler.get().postDelayed(task.get(), 250);

        } else startNextActivityAndFinish();
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Stopping the polls first keeps a pending poll from opening the next screen after the
        // user has left.
        destroyHandler();
        super.onBackPressed();
    }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Same cleanup as on back press, for when the activity is destroyed while a poll is still
        // pending.
        destroyHandler();
        super.onDestroy();
    }

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onInterstitialAdClosed() {
        super.onInterstitialAdClosed();
        // On the ad path this is where the splash screen leaves, once the user closes the ad.
        startNextActivityAndFinish();
    }

    //==============================================================================================

    private void destroyHandler() {
        // getAndSet(null) makes a second call, such as destroy after back press, a no-op.
        final Handler handler = this.handler.getAndSet(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    //----------------------------------------------------------------------------------------------

    private void startNextActivityAndFinish() {
        // Until the wizard has been completed, it opens in place of the main screen.
        if (!AppSettings.isWizardShowed(this))
            startActivity(new Intent(this, WizardActivity.class));
        else
            startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash screen from the back stack.
        finish();
    }

    //==============================================================================================

    private void checkToUpdateEmbeddedDb() {
        // The check only runs when the resources enable the use of embedded databases.
        if (getResources().getBoolean(R.bool.radio_web_service__use_embedded_databases_if_available)) {
            final File db = getDatabasePath("radio-channels.sqlite");
            // In the log, a length of -1 and "N/A" mark a missing file.
            final boolean dbIsFile = db.isFile();
            Log.d("RUY_B4CC0E29_55", String.format("%s -> %s: length=%d lastModified=%s",
                                            ID,
                                            db,
                                            (dbIsFile ? db.length() : -1L),
                                            (dbIsFile ? new Date(db.lastModified()).toString() : "N/A")));
            //------------------------------------------------------------------------------------------
            if (!dbIsFile || db.length() == 0) doDbUpdate();
            else {
                // A missing or empty file is refilled at once. Otherwise the named package's last
                // install or update time is compared with the file's modification time.
                try {
                    final PackageManager pm = getPackageManager();
                    if (pm != null) {
                        // Example: for a file modified at time T the bound is T minus 180000 ms,
                        // so a package update time at or after that bound starts a refresh.
                        final PackageInfo pi = pm.getPackageInfo("internet.radio.tuner", 0);
                        // update db only when the app was updated after (or less than 3 minutes before) the db
                        if (pi.lastUpdateTime >= db.lastModified() - 3 * 60 * 1000) doDbUpdate();
                    }
                } catch (Throwable t) {
                    // Any failure, such as the package name not being found, is logged, and no
                    // update is started.
                    Log.e("RUY_B4CC0E29_55", t.getMessage(), t);
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    private void doDbUpdate() {
        // Ignoring the last update time makes the all-regions update run regardless of when it
        // last ran.
        RadioChannelsUpdaterService
                .IntentBuilder
                .newAllRegionsUpdater(this)
                .setIgnoreLastUpdate(true)
                .start();
    }

}
