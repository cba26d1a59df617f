/*
 * Stores radio channels, their stream URLs, regions, play schedules, podcasts, podcast episodes
 * and episode widget links in an SQLite database. There is one database file per web-service
 * country code. The static helpers build content URIs through SimpleContract and send queries or
 * updates through the ContentResolver, so they run against whichever provider instance serves that
 * URI. Two helpers send a whole SQL statement in the selection argument and tag the URI with a
 * use_raw_sql parameter. getDatabaseFileName moves a legacy single database file into the
 * per-country name, and onDatabaseUpgrade brings an older schema up to version 9 step by step.
 * Schedules encodes weekdays as bit flags and keeps lazily built maps to and from
 * java.util.Calendar day constants.
 */
package app.providers;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.util.SparseIntArray;

import app.App;
import app.utils.AppSettings;
import app.utils.FirebaseAnalytics;

import bratania.android.go.Go;
import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.SimpleProvider;
import bratania.android.simpleprovider.annotation.Column;
import bratania.android.simpleprovider.annotation.Table;
import bratania.android.simpleprovider.database.BaseTable;
import bratania.android.simpleprovider.database.BaseTimingTable;
import bratania.android.simpleprovider.services.CPOExecutor;
import bratania.android.simpleprovider.utils.CPOBuilder;
import bratania.android.simpleprovider.utils.Strings;
import bratania.android.tfp.TempFileCleanerService;
import bratania.android.underdogs.NonNull;
import bratania.android.underdogs.Nullable;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

public class RadioChannelsProvider extends SimpleProvider {

    private static final String CLASSNAME = RadioChannelsProvider.class.getName();
    /**
     * Tags the logger with the simple class name, for example
     * "app.providers.RadioChannelsProvider" becomes "RadioChannelsProvider". With no dot,
     * lastIndexOf gives -1 and +1 keeps the whole name.
     */
    private final Go go = App.newGo(CLASSNAME.substring(CLASSNAME.lastIndexOf('.') + 1));

    /**
     * UUID of this class.
     */
    public static final String UUID = "e3561732-39d8-4887-8eb2-84f06046262f";

    /**
     * Base name shared by the legacy file and the per-country file, for example
     * "radio-channels-<code>.sqlite".
     */
    private static final String DATABASE_FILENAME = "radio-channels";
    /**
     * Legacy file name without a country code. getDatabaseFileName only looks for it to migrate
     * it.
     */
    public static final String DATABASE_FILENAME_WITH_EXT = DATABASE_FILENAME + ".sqlite";

    /**
     * The maximum number of channels will be displayed for the most listened times platform.
     */
    public static final int MAX_DISPLAY_OF_MOST_LISTENED_CHANNEL_COUNT = 30;

    /**
     * Queries display name of a region.
     *
     * @return the display name, or {@code null} if not found.
     */
    @Nullable
    public static String queryRegionName(@NonNull Context context, long regionId) {
        // A null projection asks for every column of the single region row addressed by regionId.
        final Cursor cursor = context.getContentResolver().query(
                SimpleContract.getContentItemUri(context, RadioChannelsProvider.class, Regions.class, regionId),
                null, null, null, null);
        // The resolver may return null, for example when the provider cannot be reached; that is
        // treated the same as a missing region.
        if (cursor == null)
            return null;
        try {
            // An empty cursor skips the read and falls through to the null return below. The
            // finally block still closes the cursor when returning from inside the try.
            if (cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndex(Regions.COLUMN_DISPLAY_NAME));
        } finally {
            cursor.close();
        }
        return null;
    }// queryRegionName()

    /**
     * Updates favorite state of a channel in background.
     *
     * @param favorite {@code 1} or {@code 0}.
     */
    public static void updateRadioChannelFavoriteAsync(Context context, long channelId, int favorite) {
        // Only 0 and 1 are written. Case 1 first sends the add-favorite analytics event and then
        // shares the database write with case 0, so removing an event never costs the update.
        switch (favorite) {
            case 1:
                FirebaseAnalytics.Event.USER_ADDS_FAVORITE_STATION.send(context, null, null);
                // Falls through to update the database.
            case 0: {
                final Uri contentUri = SimpleContract.getContentUri(context, RadioChannelsProvider.class,
                        RadioChannels.class);
                // The selection matches channel_id against channelId with no selection arguments,
                // so every row with that channel ID gets the new favorite value.
                final ContentProviderOperation operation = CPOBuilder.newUpdate(contentUri,
                        Strings.join(RadioChannels.COLUMN_CHANNEL_ID, '=', channelId))
                        .withValue(RadioChannels.COLUMN_FAVORITE, favorite).build();
                // The batch is handed to the CPOExecutor service for the URI's authority, so the
                // write happens later and this method returns no result.
                CPOExecutor.IntentBuilder.newBatchOperations(context, null, contentUri.getAuthority())
                        .addOperations(operation).start();
                break;
            }
            // Any other value, such as 2 or -1, is only logged: no analytics and no write.
            default:
                Log.e("RUY_B4CC0E29_55", "updateRadioChannelFavoriteAsync() -> invalid favorite value: " + favorite);
                break;
        }// switch
    }// updateRadioChannelFavoriteAsync()

    /**
     * Increments listened times of a channel.
     */
    public static void incrementStreamPlay(Context context, long channelId) {
        // The item URI carries the use_raw_sql flag, and the complete UPDATE statement travels in
        // the selection slot with null values. The statement adds 1 to listened_times for rows
        // whose channel_id equals channelId, so a count of 4 becomes 5.
        context.getContentResolver().update(
                SimpleContract.getContentItemUri(context, RadioChannelsProvider.class, RadioChannels.class, channelId)
                        .buildUpon()
                        .appendQueryParameter("8f0c7dd3-8671-464d-982e-fa8d93658938.use_raw_sql",
                                SimpleContract.TRUE_AS_STRING)
                        .build(),
                null,
                Strings.join("UPDATE", RadioChannels.TABLE_NAME,
                        "SET", RadioChannels.COLUMN_LISTENED_TIMES, '=', RadioChannels.COLUMN_LISTENED_TIMES, '+', '1',
                        "WHERE", RadioChannels.COLUMN_CHANNEL_ID, '=', channelId, ';'),
                null);
    }// incrementStreamPlay()

    /**
     * Updates sub channel count of the most listened region.
     */
    public static void updateSpecialRegionsSubChannelCount(Context context) {
        // Sets the sub-channel count of the pseudo-region -99 to the number of channels played at
        // least once, capped by SQL MIN at 30. For example, 45 played channels store 30, 12 store
        // 12, and none stores 0.
        final String sql = Strings.join("UPDATE", Regions.TABLE_NAME,
                "SET", Regions.COLUMN_SUB_CHANNEL_COUNT, '=',
                "MIN", '(', '(', "SELECT", "COUNT(*)", "FROM", RadioChannels.TABLE_NAME,
                "WHERE", RadioChannels.COLUMN_LISTENED_TIMES, '>', 0, ')', ',',
                MAX_DISPLAY_OF_MOST_LISTENED_CHANNEL_COUNT, ')',
                "WHERE", "_id", '=', Regions.REGION_ID_OF_MOST_LISTENED, ';');
        // Same raw-SQL tagging as incrementStreamPlay, here on the regions collection URI, with
        // the statement passed as the selection.
        final Uri contentUri = SimpleContract.getContentUri(context, RadioChannelsProvider.class, Regions.class)
                .buildUpon()
                .appendQueryParameter("8f0c7dd3-8671-464d-982e-fa8d93658938.use_raw_sql",
                        SimpleContract.TRUE_AS_STRING)
                .build();
        // The update itself runs inside this log call's string concatenation, so deleting the log
        // line would also delete the update. The count is 0 when no region row has _id -99.
        Log.d("RUY_B4CC0E29_55", UUID + " -> updated sub channel count of most listened region; affected rows: "
                + context.getContentResolver().update(contentUri, null, sql, null));
    }// updateSpecialRegionsSubChannelCount()

    @Override
    protected String getDatabaseFileName() {
        // The country code comes from AppSettings on every call, so a different code selects a
        // different database file.
        @NonNull
        final String result = DATABASE_FILENAME + "-" +
                AppSettings.getWebServiceCountryCode(getContext()) + ".sqlite";
        @NonNull
        final File newDatabaseFile = getContext().getDatabasePath(result);
        @NonNull
        final File oldDatabaseFile = getContext().getDatabasePath(DATABASE_FILENAME_WITH_EXT);
        // backward compatible mechanism
        if (oldDatabaseFile.isFile() && oldDatabaseFile.length() > 0
                && !newDatabaseFile.exists()) {
            // renameTo reports failure by returning false; the legacy file is then left in place
            // and only an error is logged. The method returns the new name either way.
            if (oldDatabaseFile.renameTo(newDatabaseFile)) {
                Log.i("RUY_B4CC0E29_55", getClass()
                        + "Renamed: " + oldDatabaseFile + " -> " + newDatabaseFile);
                // After a successful rename the legacy path no longer names a file, so this delete
                // is a fallback and its result is only logged.
                Log.i("RUY_B4CC0E29_55", getClass()
                        + "Deleting: " + oldDatabaseFile + " -> " + oldDatabaseFile.delete());
            } else
                Log.e("RUY_B4CC0E29_55", getClass()
                        + "Failed to rename: " + oldDatabaseFile + " -> " + newDatabaseFile);
        }
        return result;
    }

    @Override
    protected int getDatabaseVersion() {
        // Raising this number needs a matching step in onDatabaseUpgrade. The listened_times check
        // there (oldVersion < 9) assumes 9 is current.
        return 9;
    }

    @Override
    protected void onDatabaseUpgrade(@NonNull SQLiteDatabase db,
                                     int oldVersion, int newVersion) {
        // The superclass upgrade runs before any of the schema changes below.
        super.onDatabaseUpgrade(db, oldVersion, newVersion);

        go.i("#onDatabaseUpgrade() >> " +
                "oldVersion=" + oldVersion + " " +
                "newVersion=" + newVersion);

        // Each flag marks an ALTER that several old versions need. The ALTERs run once, after the
        // switch, instead of being repeated in each case.
        boolean addColumn_last_played_to_radio_channels = false;
        // Every database older than version 9 lacks listened_times, which incrementStreamPlay and
        // updateSpecialRegionsSubChannelCount depend on.
        boolean addColumn_listened_times_to_radio_channels = oldVersion < 9;
        boolean addColumn_id_to_channel_urls = false;
        boolean addColumn_enabled_to_schedules = false;

        // Cases break without falling through, and versions 4, 6, 7 and 8 have no case; their
        // needs are covered by the range checks after the switch. For example, oldVersion 7 gets
        // listened_times and the widget table, while oldVersion 8 gets only listened_times.
        switch (oldVersion) {
            // Version 1 predates regions. Its existing channel rows are wiped, temp files tagged
            // with UUID are queued for cleaning, region_id is added with default -1, and the
            // regions table is created.
            case 1:
                addColumn_last_played_to_radio_channels = true;
                addColumn_id_to_channel_urls = true;
                // This block runs for every target version, 2 and up. The columns flagged above
                // are added after the switch.
                switch (newVersion) {
                    // All labels reach the same block, so the newVersion value makes no difference
                    // here.
                    case 2:
                    case 3:
                    default:
                        // Delete all channels.
                        db.delete(RadioChannels.TABLE_NAME, null, null);
                        TempFileCleanerService.IntentBuilder
                                .newCleaner(getContext())
                                .setTempFileTag(UUID)
                                .start();
                        // Continue to add region ID.
                        db.execSQL(Strings.join(
                                "ALTER",
                                "TABLE", RadioChannels.TABLE_NAME,
                                "ADD",
                                "COLUMN", RadioChannels.COLUMN_REGION_ID,
                                "INTEGER", "NOT", "NULL",
                                "DEFAULT", -1L));
                        // Create region table.
                        db.execSQL(SimpleContract.buildSqlCreator(Regions.class, null));
                        break;
                }// switch
                break;
            // For example, upgrading from 2 to 9 adds last_played, listened_times and
            // channel_urls.id, then creates schedules (2 ≤ 4), podcasts and episodes (2 < 7), and
            // the widget table (2 ≤ 7).
            case 2:
                addColumn_last_played_to_radio_channels = true;
                addColumn_id_to_channel_urls = true;
                break;
            case 3:
                addColumn_id_to_channel_urls = true;
                break;
            // Only a database at exactly version 5 gets the enabled column here. Versions up to 4
            // create the schedules table fresh at the check below.
            case 5:
                addColumn_enabled_to_schedules = true;
        }// switch

        if (addColumn_last_played_to_radio_channels)
            db.execSQL(Strings.join(
                    "ALTER", "TABLE", RadioChannels.TABLE_NAME,
                    "ADD", "COLUMN", RadioChannels.COLUMN_LAST_PLAYED,
                    "INTEGER", "NOT", "NULL", "DEFAULT", 0L));

        if (addColumn_listened_times_to_radio_channels)
            db.execSQL(Strings.join(
                    "ALTER", "TABLE", RadioChannels.TABLE_NAME,
                    "ADD", "COLUMN", RadioChannels.COLUMN_LISTENED_TIMES,
                    "INTEGER", "NOT", "NULL", "DEFAULT", 0L));

        if (addColumn_id_to_channel_urls)
            db.execSQL(Strings.join(
                    "ALTER", "TABLE", ChannelUrls.TABLE_NAME,
                    "ADD", "COLUMN", ChannelUrls.COLUMN_ID,
                    "INTEGER", "NOT", "NULL", "DEFAULT", 0L));

        // Unlike the other added columns, enabled is not NOT NULL; its default of 1 matches
        // COLUMN_ENABLED in Schedules.
        if (addColumn_enabled_to_schedules)
            db.execSQL(Strings.join(
                    "ALTER", "TABLE", Schedules.TABLE_NAME,
                    "ADD", "COLUMN", Schedules.COLUMN_ENABLED,
                    "INTEGER", "DEFAULT", 1));

        // The schedules table is created for versions 1 to 4.
        if (oldVersion <= 4)
            db.execSQL(SimpleContract.buildSqlCreator(Schedules.class, null));

        // Both podcast tables are declared with since = 7, so they are created for any version
        // below 7.
        if (oldVersion < 7) {
            db.execSQL(SimpleContract.buildSqlCreator(Podcasts.class, null));
            db.execSQL(SimpleContract.buildSqlCreator(PodcastEpisodes.class, null));
        }

        // The widget table is declared with since = 8, so any version up to 7 still needs it.
        if (oldVersion <= 7)
            db.execSQL(SimpleContract.buildSqlCreator(PodcastEpisodeAppWidgets.class, null));

    }// onDatabaseUpgrade()

    /**
     * Each row is one URL for a channel, ordered per channel by item_order.
     */
    @Table(ChannelUrls.TABLE_NAME)
    public interface ChannelUrls extends BaseTable {
        String TABLE_NAME = "channel_urls";

        @Column(type = Column.Type.INTEGER,
                notNull = true)
        String COLUMN_CHANNEL_ID = "channel_id";
        @Column(type = Column.Type.TEXT,
                notNull = true)
        String COLUMN_URL = "url";
        @Column(type = Column.Type.TEXT)
        String COLUMN_TYPE = "type";
        @Column(type = Column.Type.INTEGER,
                notNull = true)
        String COLUMN_ITEM_ORDER = "item_order";

        // ---

        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true,
                notNull = true)
        String COLUMN_ID = "id";
    }// ChannelUrls

    /**
     * Default listing is by display name, compared without regard to case.
     */
    @Table(value = RadioChannels.TABLE_NAME,
            defaultSortOrder = RadioChannels.DEFAULT_SORT_ORDER)
    public interface RadioChannels extends BaseTimingTable {
        String TABLE_NAME = "radio_channels";

        @Column(type = Column.Type.INTEGER,
                notNull = true)
        String COLUMN_CHANNEL_ID = "channel_id";

        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_CREATED_AT = "created_at";

        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_UPDATED_AT = "updated_at";

        /**
         * In database, this must be {@code FALSE} and {@code TRUE} corresponding to
         * {@code 0} and {@code 1}.
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_FAVORITE = "favorite";

        /**
         * The default of -1 matches the ALTER that version 1 upgrades use, so rows inserted before
         * regions existed read -1.
         */
        @Column(type = Column.Type.INTEGER,
                notNull = true,
                hasDefaultValue = true, defaultValueAsLong = -1)
        String COLUMN_REGION_ID = "region_id";

        @Column(type = Column.Type.TEXT)
        String COLUMN_DISPLAY_NAME = "display_name";
        @Column(type = Column.Type.TEXT)
        String COLUMN_LOGO_URI = "logo_uri";
        @Column(type = Column.Type.TEXT)
        String COLUMN_LOCAL_IMAGE_FILE = "local_image_file";
        @Column(type = Column.Type.TEXT)
        String COLUMN_DIAL = "dial";
        /**
         * Upgrades from versions 1 and 2 add this column with default 0.
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_LAST_PLAYED = "last_played";

        /**
         * Incremented by incrementStreamPlay and counted (values > 0) by
         * updateSpecialRegionsSubChannelCount.
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_LISTENED_TIMES = "listened_times";

        String DEFAULT_SORT_ORDER = RadioChannels.COLUMN_DISPLAY_NAME + " COLLATE NOCASE";
    }// RadioChannels

    /**
     * Besides real regions, this table holds a row with _id REGION_ID_OF_MOST_LISTENED, whose
     * sub-channel count is kept by updateSpecialRegionsSubChannelCount.
     */
    @Table(value = Regions.TABLE_NAME,
            defaultSortOrder = Regions.COLUMN_DISPLAY_NAME + " COLLATE NOCASE")
    public interface Regions extends BaseTimingTable {
        String TABLE_NAME = "regions";

        /**
         * This is the region ID for all most-listened items.
         */
        long REGION_ID_OF_MOST_LISTENED = -99;

        @Column(type = Column.Type.INTEGER,
                notNull = true, hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_LAST_UPDATE = "last_update";

        @Column(type = Column.Type.TEXT)
        String COLUMN_DISPLAY_NAME = "display_name";

        /**
         * For the -99 region this is at most MAX_DISPLAY_OF_MOST_LISTENED_CHANNEL_COUNT, because
         * the update caps it with MIN.
         */
        @Column(type = Column.Type.INTEGER,
                notNull = true, hasDefaultValue = true, defaultValueAsLong = 0)
        String COLUMN_SUB_CHANNEL_COUNT = "sub_channel_count";
    }// Regions

    /**
     * Unlike the other tables this is a class, because it carries day-flag helpers. Rows sort by
     * time_in_day.
     */
    @Table(value = Schedules.TABLE_NAME,
            defaultSortOrder = Schedules.COLUMN_TIME_IN_DAY)
    public static final class Schedules implements BaseTimingTable {

        public static final String TABLE_NAME = "schedules";

        /**
         * Monday.
         */
        public static final int MONDAY = 0x01;//1
        /**
         * Tuesday.
         */
        public static final int TUESDAY = 0x02;//2
        /**
         * Wednesday.
         */
        public static final int WEDNESDAY = 0x04;//4
        /**
         * Thursday.
         */
        public static final int THURSDAY = 0x08;//8
        /**
         * Friday.
         */
        public static final int FRIDAY = 0x10;//16
        /**
         * Saturday.
         */
        public static final int SATURDAY = 0x20;//32
        /**
         * Sunday.
         */
        public static final int SUNDAY = 0x40;//64
        /**
         * Every day in week.
         */
        public static final int WHOLE_WEEK = MONDAY | TUESDAY | WEDNESDAY | THURSDAY
                | FRIDAY | SATURDAY | SUNDAY;//127

        /**
         * This only contains values of days in week.
         */
        public static final int[] DAYS_IN_WEEK = new int[]{
                MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY};

        // -----------------
        // Schedules columns
        // -----------------

        /**
         * Time in day.
         */
        @Column(type = Column.Type.INTEGER,
                notNull = true)
        public static final String COLUMN_TIME_IN_DAY = "time_in_day";

        /**
         * You will only use the following values: {@link #MONDAY}, {@link #TUESDAY}, {@link #WEDNESDAY},
         * {@link #THURSDAY}, {@link #FRIDAY}, {@link #SATURDAY} and {@link #SUNDAY}.
         * <p/>
         * <p>Value of this will be {@code 0} by default.</p>
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true, defaultValueAsLong = 0)
        public static final String COLUMN_DAYS_IN_WEEK = "days_in_week";

        /**
         * The channel ID which you will start play at {@link #COLUMN_TIME_IN_DAY}.
         */
        @Column(type = Column.Type.INTEGER,
                notNull = true)
        public static final String COLUMN_CHANNEL_ID = "channel_id";

        /**
         * The backup media URI.
         */
        @Column(type = Column.Type.TEXT)
        public static final String COLUMN_BACKUP_MEDIA_URI = "backup_media_uri";

        /**
         * The time after which you will stop playing.
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true,
                defaultValueAsLong = 0)
        public static final String COLUMN_STOP_AFTER = "stop_after";

        /**
         * The default of 1 is the same as in the version 5 upgrade ALTER.
         */
        @Column(type = Column.Type.INTEGER,
                hasDefaultValue = true,
                defaultValueAsLong = 1)
        public static final String COLUMN_ENABLED = "enabled";

        /**
         * For class {@link java.util.Calendar}.
         */
        private static final AtomicReference<SparseIntArray> MAP__SCHEDULE_DAYS__TO__CALENDAR_DAYS
                = new AtomicReference<>();
        /**
         * For class {@link java.util.Calendar}.
         */
        private static final AtomicReference<SparseIntArray> MAP__CALENDAR_DAYS__TO__SCHEDULE_DAYS
                = new AtomicReference<>();

        /**
         * @return a map which key is value <em>R</em> ({@code MONDAY <= R <= SUNDAY}), and value is
         * corresponding value <em>R</em>' in {@link java.util.Calendar Calendar}.
         */
        @NonNull
        public static SparseIntArray getMapScheduleDaysToCalendarDays() {
            // Lazy initialisation without locking. Racing threads may each build a map, but
            // compareAndSet publishes only the first, and losers return that published instance,
            // so all callers share one map.
            SparseIntArray result = MAP__SCHEDULE_DAYS__TO__CALENDAR_DAYS.get();
            if (result == null) {
                result = new SparseIntArray();
                result.put(MONDAY, Calendar.MONDAY);
                result.put(TUESDAY, Calendar.TUESDAY);
                result.put(WEDNESDAY, Calendar.WEDNESDAY);
                result.put(THURSDAY, Calendar.THURSDAY);
                result.put(FRIDAY, Calendar.FRIDAY);
                result.put(SATURDAY, Calendar.SATURDAY);
                result.put(SUNDAY, Calendar.SUNDAY);
                if (!MAP__SCHEDULE_DAYS__TO__CALENDAR_DAYS.compareAndSet(null, result))
                    result = MAP__SCHEDULE_DAYS__TO__CALENDAR_DAYS.get();
            }
            return result;
        }// getMapScheduleDaysToCalendarDays()

        /**
         * @return a map which key is value <em>R</em> ({@code Calendar.MONDAY <= R <= Calendar.SUNDAY},
         * the same in {@link java.util.Calendar Calendar}), and value is corresponding value
         * <em>R</em>' in {@code MONDAY <= R <= SUNDAY}.
         */
        @NonNull
        public static SparseIntArray getMapCalendarDaysToScheduleDays() {
            // Same lazy, compareAndSet-published pattern as the forward map, keyed by Calendar's
            // DAY_OF_WEEK values.
            SparseIntArray result = MAP__CALENDAR_DAYS__TO__SCHEDULE_DAYS.get();
            if (result == null) {
                result = new SparseIntArray();
                result.put(Calendar.MONDAY, MONDAY);
                result.put(Calendar.TUESDAY, TUESDAY);
                result.put(Calendar.WEDNESDAY, WEDNESDAY);
                result.put(Calendar.THURSDAY, THURSDAY);
                result.put(Calendar.FRIDAY, FRIDAY);
                result.put(Calendar.SATURDAY, SATURDAY);
                result.put(Calendar.SUNDAY, SUNDAY);
                if (!MAP__CALENDAR_DAYS__TO__SCHEDULE_DAYS.compareAndSet(null, result))
                    result = MAP__CALENDAR_DAYS__TO__SCHEDULE_DAYS.get();
            }
            return result;
        }// getMapCalendarDaysToScheduleDays()

        public static boolean daysInWeekIncludesTodayCalendar(int daysInWeek) {
            // Uses the default time zone and locale. DAY_OF_WEEK is always one of the seven keys
            // in the map, so the lookup finds a flag.
            final int todayCalendarConst = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            final int todayScheduleConst = getMapCalendarDaysToScheduleDays().get(todayCalendarConst);
            // True when today's bit is set. For example, on a Tuesday today's flag is 2:
            // daysInWeek 3 (Monday and Tuesday) gives 2 & 3 = 2, which is true, and 5 gives 0,
            // which is false.
            return (todayScheduleConst & daysInWeek) == todayScheduleConst;
        }// daysInWeekIncludesTodayCalendar()

    }// Schedules

    /**
     * since = 7 matches the oldVersion < 7 creation in onDatabaseUpgrade.
     */
    @Table(value = Podcasts.TABLE_NAME,
            since = 7,
            defaultSortOrder = Podcasts.COLUMN_TITLE + " COLLATE NOCASE")
    public interface Podcasts extends BaseTimingTable {
        String TABLE_NAME = "podcasts";

        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                hasDefaultValue = true)
        String COLUMN_CREATED_AT = "created_at";
        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                hasDefaultValue = true)
        String COLUMN_UPDATED_AT = "updated_at";
        @Column(type = Column.Type.TEXT)
        String COLUMN_IMAGE_URI = "image_uri";
        @Column(type = Column.Type.TEXT)
        String COLUMN_TITLE = "title";
        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                notNull = true,
                hasDefaultValue = true)
        String COLUMN_LAST_UPDATE = "last_update";
    }// Podcasts

    /**
     * Each episode points at a podcasts row through podcast_id.
     */
    @Table(value = PodcastEpisodes.TABLE_NAME,
            since = 7,
            defaultSortOrder = PodcastEpisodes.COLUMN_TITLE
                    + " COLLATE NOCASE")
    public interface PodcastEpisodes extends BaseTable {
        String TABLE_NAME = "podcast_episodes";

        @Column(type = Column.Type.TEXT)
        String COLUMN_TITLE = "title";
        @Column(type = Column.Type.TEXT)
        String COLUMN_URI = "uri";
        @Column(type = Column.Type.INTEGER,
                notNull = true)
        String COLUMN_PODCAST_ID = "podcast_id";
        @Column(type = Column.Type.TEXT)
        String COLUMN_IMAGE_URI = "image_uri";
        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                hasDefaultValue = true)
        String COLUMN_FAVORITE = "favorite";
        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                hasDefaultValue = true)
        String COLUMN_PUBLISHED_AT = "published_at";
        @Column(type = Column.Type.INTEGER,
                defaultValueAsLong = 0,
                hasDefaultValue = true)
        String COLUMN_LAST_PLAYED = "last_played";
    }// PodcastEpisodes

    /**
     * Added in version 8, which is why upgrades from version 7 or lower create it. It declares its
     * own _id primary key column.
     */
    @Table(value = PodcastEpisodeAppWidgets.TABLE_NAME, since = 8)
    public interface PodcastEpisodeAppWidgets extends BaseTable {
        String TABLE_NAME = "podcast_episode_app_widgets";

        @Column(type = Column.Type.INTEGER, primaryKey = true, notNull = true)
        String _ID = "_id";
        /**
         * Links a widget row to a podcast_episodes row.
         */
        @Column(type = Column.Type.INTEGER, notNull = true)
        String COLUMN_EPISODE_ID = "episode_id";
    }// PodcastEpisodeAppWidgets

}//RadioChannelsProvider
