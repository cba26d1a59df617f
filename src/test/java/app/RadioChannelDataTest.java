/*
 * Robolectric tests of the channel provider and the updater service, run against a local HTTP
 * server that replays the responses in stubs/radio-web-service.json. Each test starts that server,
 * sets a system property to its base URL and selects country us, so the provider opens that
 * country's database. An update runs by starting a builder's intent and then handing the recorded
 * intent to the service on the test thread. The rows helpers flatten query results into
 * pipe-joined text that the asserts compare whole. The upgrade tests write an old-version file by
 * hand, open it through the provider and compare its columns with those of a freshly created
 * database.
 */
package app;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.providers.RadioChannelsProvider;
import app.providers.RadioChannelsProvider.*;
import app.services.RadioChannelsUpdaterService.IntentBuilder;
import app.services.RadioChannelsUpdaterService;
import app.utils.AppSettings;

import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.services.CPOExecutor;
import bratania.android.tfp.TempFileCleanerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

import webservice.RadioWebServiceServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Channel data, against the web service stand-in, and the provider. */
@RunWith(RobolectricTestRunner.class)
public class RadioChannelDataTest {

    /**
     * The tables a version-8 database held, used as the starting set for upgrade and legacy-file
     * tests.
     */
    private static final Class<?>[] TABLES_OF_VERSION_8 = {RadioChannels.class, ChannelUrls.class, Regions.class,
            Schedules.class, Podcasts.class, PodcastEpisodes.class, PodcastEpisodeAppWidgets.class};

    private final Application app = RuntimeEnvironment.getApplication();
    private RadioWebServiceServer server;
    private Uri channels, regions, urls;

    @Before
    public void setUp() throws Exception {
        server = RadioWebServiceServer.start(new File("stubs/radio-web-service.json"));
        // Points this property at this test's server; tearDown clears it before stopping the
        // server.
        System.setProperty("networks.host.api.example", server.baseUrl);
        AppSettings.setWebServiceCountryCode(app, "us");
        Robolectric.setupContentProvider(RadioChannelsProvider.class, "internet.radio.tuner.radio_channels");
        channels = SimpleContract.getContentUri(app, RadioChannelsProvider.class, RadioChannels.class);
        regions = SimpleContract.getContentUri(app, RadioChannelsProvider.class, Regions.class);
        urls = SimpleContract.getContentUri(app, RadioChannelsProvider.class, ChannelUrls.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("networks.host.api.example");
        server.stop();
    }

    /** Starts the builder's intent and runs it as the service. */
    private void run(IntentBuilder builder) {
        builder.start();
        // start only records the intent; the updater then runs synchronously here, so its writes
        // are done when run returns.
        Robolectric.buildIntentService(RadioChannelsUpdaterService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
    }

    private String rows(Uri uri, String selection, String sortOrder, String... columns) {
        return rows(app.getContentResolver().query(uri, columns, selection, null, sortOrder));
    }

    /** @return the rows' values, '|'-joined, a row a line; the cursor is closed. */
    private static String rows(Cursor cursor) {
        final StringBuilder result = new StringBuilder();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                // A SQL NULL is appended as the text null, as in the -99|null|2| row below.
                for (int i = 0; i < c.getColumnCount(); i++) result.append(c.getString(i)).append('|');
                result.append('\n');
            }
        }
        return result.toString();
    }

    /**
     * The value goes in as its toString, whatever its type.
     */
    private void set(Uri uri, String selection, String column, Object value) {
        final ContentValues values = new ContentValues();
        values.put(column, value.toString());
        app.getContentResolver().update(uri, values, selection, null);
    }

    /** A database file made by hand at an old version: the given tables, without the dropped columns. */
    private SQLiteDatabase oldDatabase(String fileName, int version, String dropped, Class<?>... tables) {
        final SQLiteDatabase db = app.openOrCreateDatabase(fileName, 0, null);
        // Strips each dropped column from today's CREATE statement. dropped is a regex alternation
        // such as listened_times|enabled, and the pattern removes ", name type..." up to the next
        // comma or parenthesis.
        for (Class<?> table : tables)
            db.execSQL(SimpleContract.buildSqlCreator(table, null).replaceAll(", (" + dropped + ") [^,)]*", ""));
        db.setVersion(version);
        return db;
    }

    /** The old database of {@code country} opens at version 9 with the tables and columns a new one has. */
    private void assertUpgrade(String country, int version, String dropped, Class<?>... tables) {
        // Closed so that the provider can open the file itself.
        oldDatabase("radio-channels-" + country + ".sqlite", version, dropped, tables).close();
        // Taken while the code is still us, from a database the provider created at the current
        // version.
        final String newSchema = schema();
        AppSettings.setWebServiceCountryCode(app, country);
        // After the switch, the next query opens the other country's file and upgrades it; its
        // columns must then match the fresh ones exactly.
        assertEquals(newSchema, schema());
        AppSettings.setWebServiceCountryCode(app, "us");
    }

    private String schema() {
        // The query makes the provider open, and create or upgrade, the current country's file
        // before it is read directly.
        app.getContentResolver().query(channels, null, null, null, null).close();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("radio-channels-"
                + AppSettings.getWebServiceCountryCode(app) + ".sqlite").getPath(), null, 0)) {
            return rows(db.rawQuery("SELECT m.name, p.name FROM sqlite_master m, pragma_table_info(m.name) p"
                    + " WHERE m.type = 'table' ORDER BY 1, 2", null));
        }
    }

    @Test
    public void fillsAllRegionsOfTheCountryAtOnceAndOnlyWhenEmptyIfAsked() {
        // On an empty database, updateOnlyIfEmpty still fills it.
        run(IntentBuilder.newAllRegionsUpdater(app)
                .setUpdateOnlyIfEmpty(true).setUpdateAllRegionsAtOnce(true).setIgnoreLastUpdate(true));
        // Region ids 2, 1 and 3 come back sorted by name, each with its channel count.
        assertEquals("2|California|2|\n1|New York|2|\n3|Texas|1|\n",
                rows(regions, "last_update > 0", null, "_id", "display_name", "sub_channel_count"));
        // Five channels in all, 2 + 2 + 1 across the three regions.
        assertEquals(5, rows(channels, null, null, "_id").split("\n").length);
        assertEquals("1001|1|Hudson Jazz|https://img.example/1001.png|88.3 FM|\n", rows(channels,
                "channel_id = 1001", null, "channel_id", "region_id", "display_name", "logo_uri", "dial"));
        // The URLs come back in item_order, mp3 at 0 before aac at 1.
        assertEquals("https://stream.example/us/1001.mp3|mp3|0|\nhttps://stream.example/us/1001.aac|aac|1|\n",
                rows(urls, "channel_id = 1001", "item_order", "url", "type", "item_order"));

        set(channels, "channel_id = 1001", RadioChannels.COLUMN_DISPLAY_NAME, "Renamed");
        app.getContentResolver().delete(urls, null, null);
        // The database is no longer empty, so this run changes nothing: the rename stays and the
        // deleted URLs are not fetched again.
        run(IntentBuilder.newAllRegionsUpdater(app).setUpdateOnlyIfEmpty(true));
        assertEquals("Renamed|\n", rows(channels, "channel_id = 1001", null, "display_name"));
        assertEquals("", rows(urls, null, null, "_id"));
    }

    @Test
    public void skipsRegionsUpdatedWithinADayUnlessToldAndCountsMostListened() {
        final ContentValues region = new ContentValues();
        region.put(Regions._ID, 1);
        region.put(Regions.COLUMN_DISPLAY_NAME, "Old");
        // Region 1 was updated an hour ago, well within a day.
        region.put(Regions.COLUMN_LAST_UPDATE, System.currentTimeMillis() - 3_600_000L);
        app.getContentResolver().insert(regions, region);
        run(IntentBuilder.newAllRegionsUpdater(app));
        // The other regions are fetched, while region 1 keeps its name and gets no channels.
        assertEquals("California|\nOld|\nTexas|\n", rows(regions, null, null, "display_name"));
        assertEquals("", rows(channels, "region_id = 1", null, "_id"));
        // Updating all regions at once also leaves the recent region alone.
        run(IntentBuilder.newAllRegionsUpdater(app).setUpdateAllRegionsAtOnce(true));
        assertEquals("Old|\n", rows(regions, "_id = 1", null, "display_name"));

        run(IntentBuilder.newRegionUpdater(app, 1));
        // A single-region updater respects last_update as well.
        assertEquals("Old|\n", rows(regions, "_id = 1", null, "display_name"));
        // setAlwaysUpdateFromServer skips that check and gives region 1 the server's name.
        run(IntentBuilder.newRegionUpdater(app, 1).setAlwaysUpdateFromServer(true));
        assertEquals("New York|\n", rows(regions, "_id = 1", null, "display_name"));
        set(regions, "_id = 1", Regions.COLUMN_DISPLAY_NAME, "Old");
        // setIgnoreLastUpdate on the all-regions updater also refreshes region 1.
        run(IntentBuilder.newAllRegionsUpdater(app).setIgnoreLastUpdate(true));
        assertEquals("New York|\n", rows(regions, "_id = 1", null, "display_name"));

        // Two channels get a play each, so the most-listened region -99 counts 2; running its
        // updater twice still leaves one row, with no name.
        RadioChannelsProvider.incrementStreamPlay(app, 1001);
        RadioChannelsProvider.incrementStreamPlay(app, 1003);
        for (int i = 0; i < 2; i++)
            run(IntentBuilder.newRegionUpdater(app, Regions.REGION_ID_OF_MOST_LISTENED).setAlwaysUpdateFromServer(true));
        assertEquals("-99|null|2|\n", rows(regions, "_id < 0", null, "_id", "display_name", "sub_channel_count"));
    }

    @Test
    public void keepsFavouriteListenedTimesAndLastPlayedAcrossAnUpdate() {
        run(IntentBuilder.newAllRegionsUpdater(app));
        // The favourite write goes through CPOExecutor, which is run next by hand.
        RadioChannelsProvider.updateRadioChannelFavoriteAsync(app, 1001, 1);
        Robolectric.buildIntentService(CPOExecutor.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        RadioChannelsProvider.incrementStreamPlay(app, 1001);
        set(channels, "channel_id = 1001", RadioChannels.COLUMN_LAST_PLAYED, 5);
        set(channels, "channel_id = 1001", RadioChannels.COLUMN_DISPLAY_NAME, "Renamed");

        // The server's name replaces the rename, while favourite, listened_times and last_played
        // survive. The channel and URL counts stay the same, so no rows are duplicated.
        run(IntentBuilder.newAllRegionsUpdater(app).setIgnoreLastUpdate(true));
        assertEquals("Hudson Jazz|1|1|5|\n", rows(channels, "channel_id = 1001", null,
                "display_name", "favorite", "listened_times", "last_played"));
        assertEquals(5, rows(channels, null, null, "_id").split("\n").length);
        assertEquals(2, rows(urls, "channel_id = 1001", null, "_id").split("\n").length);
    }

    @Test
    public void createsQueriesCountsPlaysAndUpgradesFromVersion1() {
        final ContentValues channel = new ContentValues();
        channel.put(RadioChannels.COLUMN_CHANNEL_ID, 7);
        channel.put(RadioChannels.COLUMN_DISPLAY_NAME, "Spree Welle");
        final Uri item = app.getContentResolver().insert(channels, channel);
        // Two plays on a fresh row give listened_times 2.
        RadioChannelsProvider.incrementStreamPlay(app, 7);
        RadioChannelsProvider.incrementStreamPlay(app, 7);
        assertEquals("Spree Welle|2|\n", rows(item, null, null, "display_name", "listened_times"));
        // The third notified URI is the whole channels table, not the inserted item.
        assertEquals(channels, shadowOf(app.getContentResolver()).getNotifiedUris().get(2).uri);

        // Version 1 had only the channel and URL tables, without the listed columns.
        assertUpgrade("de", 1, "region_id|last_played|listened_times|id", RadioChannels.class, ChannelUrls.class);
        // Upgrading from version 1 starts the temp-file cleaner.
        assertEquals(TempFileCleanerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void upgradesFromVersions5And8() {
        // Version 5 lacks listened_times, enabled and the podcast tables; version 8 lacks only
        // listened_times.
        assertUpgrade("fr", 5, "listened_times|enabled",
                RadioChannels.class, ChannelUrls.class, Regions.class, Schedules.class);
        assertUpgrade("it", 8, "listened_times", TABLES_OF_VERSION_8);
    }

    @Test
    public void opensTheDatabaseOfTheCountryNowSetAndMovesTheLegacyFile() {
        // A version-8 file under the legacy name, holding one channel.
        final SQLiteDatabase legacy = oldDatabase(RadioChannelsProvider.DATABASE_FILENAME_WITH_EXT, 8,
                "listened_times", TABLES_OF_VERSION_8);
        legacy.execSQL("INSERT INTO radio_channels (channel_id, display_name) VALUES (1, 'Legacy')");
        legacy.close();
        // The first query moves that file to the us database: the row is seen, and the legacy name
        // no longer exists.
        assertEquals("Legacy|\n", rows(channels, null, null, "display_name"));
        assertFalse(app.getDatabasePath(RadioChannelsProvider.DATABASE_FILENAME_WITH_EXT).exists());

        AppSettings.setWebServiceCountryCode(app, "de");
        // de gets its own empty database, and switching back to us shows the legacy row again.
        assertEquals("", rows(channels, null, null, "display_name"));
        AppSettings.setWebServiceCountryCode(app, "us");
        assertEquals("Legacy|\n", rows(channels, null, null, "display_name"));
    }

    @Test
    public void sortsByDefaultOrderOrAGivenOneWithLimitAndFindsRegionNames() {
        run(IntentBuilder.newAllRegionsUpdater(app));
        RadioChannelsProvider.incrementStreamPlay(app, 1004);
        RadioChannelsProvider.incrementStreamPlay(app, 1004);
        RadioChannelsProvider.incrementStreamPlay(app, 1002);
        // The default order is by display name, ignoring case, so "empire talk" falls between B
        // and H.
        assertEquals("Bay Classical|empire talk|Hudson Jazz|Lone Star Country|Surf Rock|",
                rows(channels, null, null, "display_name").replace("\n", ""));
        // The sort order may carry a LIMIT: the channel played twice comes first, then the one
        // played once.
        assertEquals("Surf Rock|\nempire talk|\n", rows(channels, null, "listened_times DESC LIMIT 2", "display_name"));
        assertEquals("Texas", RadioChannelsProvider.queryRegionName(app, 3));
        // Null for a region id that has no row.
        assertNull(RadioChannelsProvider.queryRegionName(app, 4));
    }

}
