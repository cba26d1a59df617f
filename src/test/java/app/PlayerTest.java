/*
 * Robolectric tests that drive the car-mode screen, the channel player service and the schedule
 * job against a provider seeded with 35 test channels. setUp fills the provider and creates one
 * player service; a test then either opens car mode, which binds the screen to that same instance,
 * or calls the service directly. Robolectric only records service starts, so runPlayer and runJob
 * take the recorded intent and run it by hand. This keeps every step of a flow under the test's
 * control and lets the test check each intent.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.activities.CarModeActivity;
import app.activities.MainActivity;
import app.providers.RadioChannelsProvider;
import app.providers.RadioChannelsProvider.*;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioChannelPlayerService.IntentBuilder;
import app.utils.AppSettings;

import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.services.CPOExecutor;
import bratania.android.wls.IWakeLockService;
import bratania.android.wls.IWakeLockServiceEventListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Car mode, the player and radio schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The extra holding a channel id, which several asserts read from the recorded start intents.
     */
    private static final String ID = RadioChannelPlayerService.EXTRA_CHANNEL_ID;
    private final Application app = RuntimeEnvironment.getApplication();
    private RadioChannelPlayerService player;
    private ActivityController<CarModeActivity> carMode;
    private CarModeActivity activity;

    @Before
    public void setUp() {
        // The provider keeps a database per country code, so a code is set before any rows go in.
        AppSettings.setWebServiceCountryCode(app, "us");
        Robolectric.setupContentProvider(RadioChannelsProvider.class, "internet.radio.tuner.radio_channels");
        // Channel i: listened i times, played at i when i >= 23; only channel 34 is a favourite.
        for (int i = 0; i < 35; i++) {
            // Every value goes in as a string. Channel 34 is therefore the most listened, the most
            // recently played and the only favourite, which most asserts below rely on.
            insert(RadioChannels.class, "channel_id", i, "display_name", "Ch" + i, "listened_times", i,
                   "favorite", i == 34 ? 1 : 0, "last_played", i >= 23 ? i : 0);
            insert(ChannelUrls.class, "channel_id", i, "url", "http://s/" + i, "item_order", 0);
            // Gives the shadow player each stream's length and preparation delay (60 s, 10 ms), so
            // the service can prepare and start these URLs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s/" + i),
                                           new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
        // This one instance serves both the tests' direct calls and the screen's binding.
        player = Robolectric.buildService(RadioChannelPlayerService.class).create().get();
    }

    private void openCarMode() {
        // Makes bindService to the player return this instance's binder, so the screen talks to
        // the service built in setUp.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioChannelPlayerService.class), player.onBind(null));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button__car_mode).performClick();
        // The screen is built from the intent that the button click started, so it gets whatever
        // extras the click put in.
        carMode = Robolectric.buildActivity(CarModeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = carMode.get();
        // 30 is the most-listened group's limit: channels 1 to 34 have listened_times above 0, and
        // the top 30 are 34 down to 5.
        await(() -> recycler().getAdapter().getItemCount() == 30);
        shadowOf(app).clearStartedServices(); // bindService's record
    }

    private Uri uri(Class<?> table) {
        return SimpleContract.getContentUri(app, RadioChannelsProvider.class, table);
    }

    /**
     * Pairs run name, value, name, value; an odd count throws at pairs[i + 1]. Every value is put
     * as its toString.
     */
    private static ContentValues values(Object... pairs) {
        final ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], pairs[i + 1].toString());
        return values;
    }

    private void insert(Class<?> table, Object... pairs) {
        app.getContentResolver().insert(uri(table), values(pairs));
    }

    /**
     * Returns the first matching row's column as a long, and fails the test when no row matches.
     */
    private long query(Class<?> table, String column, String selection) {
        try (Cursor c = app.getContentResolver().query(uri(table), new String[]{column}, selection, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    // Idles the main looper until the condition holds, AcuVm querying on its own thread meanwhile.
    private static void await(BooleanSupplier condition) {
        // At most 500 rounds of idling and a 10 ms sleep, about 5 s, before the final assert fails
        // the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView recycler() {
        return activity.findViewById(R.id.recycler);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private void tapFirstChannel() {
        recycler().findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private int icon(int id) {
        // The resource id the icon's current drawable was made from, so icons can be compared by
        // id.
        return shadowOf(activity.<ImageView>findViewById(id).getDrawable()).getCreatedFromResId();
    }

    // Runs the start the app asked the player for.
    private Intent runPlayer() {
        // Null when nothing has been started since the last read; in that case the service is not
        // called.
        final Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) player.onStartCommand(intent, 0, 1);
        return intent;
    }

    private int playerListeners() throws ReflectiveOperationException {
        // Reads the service's private listeners field by reflection, so renaming that field breaks
        // these tests.
        final java.lang.reflect.Field listeners = RadioChannelPlayerService.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((RemoteCallbackList<?>) listeners.get(player)).getRegisteredCallbackCount();
    }

    private void runJob(Intent intent) {
        // Runs JobService's handler synchronously on the test thread.
        Robolectric.buildIntentService(JobService.class, intent).create().handleIntent();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths: the title's lines at the default 320 dp
    public void carModePlaysTheTappedChannelAndFollowsThePlayer() throws ReflectiveOperationException {
        openCarMode();
        tapFirstChannel();
        // The first row is channel 34, the most listened, and the start intent carries its id.
        assertEquals(34L, runPlayer().getLongExtra(ID, -1L));
        final TextView title = activity.findViewById(R.id.text__title);
        // Waits for the title to show the playing channel and fit on one line at the default
        // width.
        await(() -> "Ch34".contentEquals(title.getText()) && title.getLineCount() == 1);
        assertEquals(R.drawable.activity__car_mode__ic__pause, icon(R.id.image__play_pause));
        click(R.id.button__exit);
        assertTrue(activity.isFinishing());
        // The screen stops listening to the player when it goes.
        assertEquals(1, playerListeners());
        // Finishing the screen left the registration in place; only running the lifecycle through
        // destroy drops it to 0.
        carMode.pause().stop().destroy();
        assertEquals(0, playerListeners());
    }

    @Test
    public void groupsQueryWithinTheirLimitsAndThePagesFollowTheList() {
        openCarMode();
        final RecyclerView.Adapter<?> adapter = recycler().getAdapter();
        // Most listened: listened_times > 0, most first, 30 at most.
        assertEquals(34L, adapter.getItemId(0));
        // Channels 1 to 4 fall beyond the 30-row limit.
        assertEquals(5L, adapter.getItemId(29));
        // The first page has no previous page.
        assertFalse(enabled(R.id.image__previous_channels));
        click(R.id.cmd__next_channels);
        // Advances the main looper's clock by 2 s so delayed work posted by the page command runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(enabled(R.id.image__previous_channels));

        // One favourite fits: neither page command is enabled.
        click(R.id.text__favorites);
        await(() -> adapter.getItemCount() == 1 && adapter.getItemId(0) == 34L);
        assertFalse(enabled(R.id.image__previous_channels));
        assertFalse(enabled(R.id.image__next_channels));

        // Recent: last played first, 10 at most.
        click(R.id.text__recent);
        // Channels 23 to 34 have last_played set. Newest first and capped at ten, they run from 34
        // down to 25.
        await(() -> adapter.getItemCount() == 10 && adapter.getItemId(0) == 34L && adapter.getItemId(9) == 25L);
    }

    @Test
    public void playPauseFollowsTheServiceStateAndTheFavouriteToggles() {
        openCarMode();
        // No channel yet: play starts nothing.
        click(R.id.cmd__play_pause);
        // No start was recorded, so runPlayer returns null.
        assertNull(runPlayer());

        tapFirstChannel();
        runPlayer();
        click(R.id.cmd__play_pause);
        // While playing, the command starts the player with no channel extra, and the icon turns
        // to play.
        assertFalse(runPlayer().hasExtra(ID));
        assertEquals(R.drawable.activity__car_mode__ic__play, icon(R.id.image__play_pause));
        click(R.id.cmd__play_pause);
        // Playing again sends the last channel, 34.
        assertEquals(34L, runPlayer().getLongExtra(ID, -1L));

        // Channel 34 is a favourite: 1 -> 0 -> 1 through CPOExecutor, the icon following the provider.
        await(() -> icon(R.id.image__favorite) == R.drawable.activity__car_mode__ic__favorite);
        // Each click records a CPOExecutor start, which is run here by hand. The icon changes only
        // once the provider row has changed and the screen has seen it.
        for (int favorite : new int[]{R.drawable.activity__car_mode__ic__not_favorite,
                R.drawable.activity__car_mode__ic__favorite}) {
            click(R.id.cmd__favorite);
            Robolectric.buildIntentService(CPOExecutor.class, shadowOf(app).getNextStartedService())
                       .create().handleIntent();
            await(() -> icon(R.id.image__favorite) == favorite);
        }
    }

    @Test
    public void playerPlaysTheFirstUrlCountsThePlayAndTellsItsListeners() throws Exception {
        // Row -99 is the most-listened group. The assert below expects 30 after one play, the
        // capped size of that group.
        insert(Regions.class, "_id", -99);
        // Channel 40 has two URLs. The item_order -1 row sorts first, and its URL was registered
        // in setUp; the other URL never was.
        insert(ChannelUrls.class, "channel_id", 40, "url", "http://s/b", "item_order", 1);
        insert(ChannelUrls.class, "channel_id", 40, "url", "http://s/3", "item_order", -1);
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each shadow as the service creates a MediaPlayer, so the test can read and
        // drive its state.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        // The listener is registered through the binder, as the screen does; states are recorded
        // as s<state> and messages as what:channel id.
        final List<String> heard = new ArrayList<>();
        ((IWakeLockService) player.onBind(null)).registerEventListener(new IWakeLockServiceEventListener.Stub() {
            @Override
            public void onStateChanged(int state) {
                heard.add("s" + state);
            }

            @Override
            public void onMessage(Message msg) {
                heard.add(msg.what + ":" + msg.getData().getLong(ID));
            }
        });

        IntentBuilder.newChannelPlayer(app, 34).start();
        runPlayer();
        // 50 ms of looper time covers the 10 ms preparation delay set in setUp, so the first
        // player reaches STARTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Channel 34 started with listened_times 34 and last_played 34; the play raises the count
        // to 35 and stamps a later time.
        assertEquals(35, query(RadioChannels.class, "listened_times", "channel_id = 34"));
        assertTrue(query(RadioChannels.class, "last_played", "channel_id = 34") > 34);
        assertEquals(30, query(Regions.class, "sub_channel_count", "_id = -99"));

        // An error stops it; the first URL by item_order plays; the pauser stops it.
        players.get(0).invokeErrorListener(1, 0);
        IntentBuilder.newChannelPlayer(app, 40).start();
        runPlayer();
        IntentBuilder.newPauser(app).start();
        runPlayer();
        // Pairs of a state and message 0: -1 with channel -1 when stopped, and -2 with the channel
        // id when playing. The trace reads: stopped, 34 plays, stopped by the error, 40 plays,
        // stopped by the pauser.
        assertEquals(List.of("s-1", "0:-1", "s-2", "0:34", "s-1", "0:-1", "s-2", "0:40", "s-1", "0:-1"), heard);
    }

    @Test
    public void schedulesGetAlarmsAndPlayOnlyOnTheirDays() {
        // Today's Calendar weekday, mapped to its bit in the schedules' days mask.
        final int today = Schedules.getMapCalendarDaysToScheduleDays().get(
                Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        // Three schedules for channel 7 at minute 600: every day, every day but today, and every
        // day again. The update below disables the row with _id 3.
        for (int days : new int[]{Schedules.WHOLE_WEEK, Schedules.WHOLE_WEEK & ~today, Schedules.WHOLE_WEEK})
            insert(Schedules.class, "time_in_day", 600, "days_in_week", days, "channel_id", 7);
        final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        JobService.IntentBuilder.newAlarmsUpdaterForRadioSchedules(app).start();
        // The updater's start was only recorded, so the job runs here.
        runJob(shadowOf(app).getNextStartedService());
        assertEquals(3, alarms.getScheduledAlarms().size());

        // Disabled: its alarm goes.
        app.getContentResolver().update(uri(Schedules.class), values("enabled", 0), "_id = 3", null);
        // A plain JobService intent is enough to recompute the alarms, as the count dropping to 2
        // shows.
        runJob(new Intent(app, JobService.class));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Running each alarm's saved intent as a job stands for the alarm going off.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // 600 minutes after midnight: the next 10:00.
            final Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(600, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
            final long untilAlarm = alarm.getTriggerAtMs() - System.currentTimeMillis();
            // Each trigger time lies in the future and at most a day away.
            assertTrue(untilAlarm > 0 && untilAlarm <= 24 * 3600 * 1000L);
            runJob(shadowOf(alarm.operation).getSavedIntent());
        }
        // Only the every-day schedule played.
        assertEquals(7L, shadowOf(app).getNextStartedService().getLongExtra(ID, -1L));
        // No second start was recorded: the schedule that skips today plays nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

}
