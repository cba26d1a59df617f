/*
 * onHandleIntent runs on the IntentService worker thread and needs a chosen country code. It reads
 * every stored region's last update time and the stored channel IDs, fetches the country's
 * regions, and for each region that is due collects ContentProviderOperations: for each channel an
 * insert or update plus a delete and reinsert of its URLs, then the region row with its name, time
 * and channel count. apply() sends one batch per region, or a single batch in all-at-once mode,
 * and empties the list. The first network, JSON or provider error is logged and ends the run.
 */
package app.services;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import app.providers.RadioChannelsProvider;
import app.providers.RadioChannelsProvider.ChannelUrls;
import app.providers.RadioChannelsProvider.RadioChannels;
import app.providers.RadioChannelsProvider.Regions;
import app.utils.AppSettings;

import bratania.android.simpleprovider.SimpleContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fills the regions and channels of the chosen country from the radio web service. Channels are matched by
 * channel ID, so their favourite state, listened times and last played time survive an update; their URLs are
 * replaced.
 */
public class RadioChannelsUpdaterService extends IntentService {

    private static final String CLASSNAME = RadioChannelsUpdaterService.class.getName();
    private static final String EXTRA_REGION_ID = CLASSNAME + ".REGION_ID";
    private static final String EXTRA_UPDATE_ONLY_IF_EMPTY = CLASSNAME + ".UPDATE_ONLY_IF_EMPTY";
    private static final String EXTRA_UPDATE_ALL_REGIONS_AT_ONCE = CLASSNAME + ".UPDATE_ALL_REGIONS_AT_ONCE";
    private static final String EXTRA_IGNORE_LAST_UPDATE = CLASSNAME + ".IGNORE_LAST_UPDATE";

    public RadioChannelsUpdaterService() {
        super(CLASSNAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String countryCode = AppSettings.getWebServiceCountryCode(this);
        // Without a country code nothing is fetched; a null intent is ignored too.
        if (intent == null || TextUtils.isEmpty(countryCode)) return;

        // Whether the region extra is present, not its value, picks one region or all; without it
        // regionId is 0.
        final boolean allRegions = !intent.hasExtra(EXTRA_REGION_ID);
        final long regionId = intent.getLongExtra(EXTRA_REGION_ID, 0);
        final Uri regionsUri = SimpleContract.getContentUri(this, RadioChannelsProvider.class, Regions.class);
        final Uri channelsUri = SimpleContract.getContentUri(this, RadioChannelsProvider.class, RadioChannels.class);
        // Region ID to last update in ms; a key means the row exists, which later picks update
        // over insert.
        final Map<Long, Long> lastUpdates = query(regionsUri, Regions._ID, Regions.COLUMN_LAST_UPDATE);

        // The most listened region is local: it only counts the channels played here.
        if (regionId == Regions.REGION_ID_OF_MOST_LISTENED) {
            // Inserted with only its ID the first time, then its channel count is recomputed; the
            // server is never asked.
            if (!lastUpdates.containsKey(regionId)) {
                final ContentValues values = new ContentValues();
                values.put(Regions._ID, regionId);
                getContentResolver().insert(regionsUri, values);
            }
            RadioChannelsProvider.updateSpecialRegionsSubChannelCount(this);
            return;
        }
        // Both columns are the channel ID, so only the keys matter; they are copied because a
        // HashMap key set cannot be added to, and addChannelOperations adds new IDs.
        final Set<Long> channelIds = new HashSet<>(query(channelsUri, RadioChannels.COLUMN_CHANNEL_ID,
                RadioChannels.COLUMN_CHANNEL_ID).keySet());
        // Only an all-regions run skips when any channel is stored.
        if (allRegions && intent.getBooleanExtra(EXTRA_UPDATE_ONLY_IF_EMPTY, false) && !channelIds.isEmpty())
            return;

        // All at once: one request for every region's channels and one batch.
        final boolean atOnce = allRegions && intent.getBooleanExtra(EXTRA_UPDATE_ALL_REGIONS_AT_ONCE, false);
        final boolean ignoreLastUpdate = intent.getBooleanExtra(EXTRA_IGNORE_LAST_UPDATE, false);
        try {
            final JSONArray regions = RadioWebService.getRegions(countryCode);
            // All at once: one request without a region, scanned again for every region.
            final JSONArray allChannels = atOnce ? RadioWebService.getChannels(countryCode) : null;
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            final long now = System.currentTimeMillis();
            for (int i = 0; i < regions.length(); i++) {
                final JSONObject region = regions.getJSONObject(i);
                final long id = region.getLong("id");
                final Long lastUpdate = lastUpdates.get(id);
                // && binds tighter than ||: a region is skipped when it is not the one asked for,
                // or when it was updated less than a day ago and the age is not ignored. Example:
                // an update 3 hours ago is 10 800 000 ms, under 86 400 000 ms, so it is skipped.
                if (!allRegions && id != regionId || !ignoreLastUpdate && lastUpdate != null
                        && now - lastUpdate < DateUtils.DAY_IN_MILLIS)
                    continue;

                final JSONArray channels = atOnce ? allChannels : RadioWebService.getChannels(countryCode, id);
                int count = 0;
                for (int j = 0; j < channels.length(); j++) {
                    final JSONObject channel = channels.getJSONObject(j);
                    // Keeps only this region's channels, which the shared all-at-once array needs;
                    // count becomes the region's sub channel count.
                    if (channel.getLong("region_id") != id) continue;
                    count++;
                    addChannelOperations(operations, channelsUri, channelIds, channel, now);
                }

                final ContentValues values = new ContentValues();
                values.put(Regions.COLUMN_DISPLAY_NAME, region.getString("name"));
                values.put(Regions.COLUMN_LAST_UPDATE, now);
                values.put(Regions.COLUMN_SUB_CHANNEL_COUNT, count);
                // No stored last update means no row yet, so the region is inserted with the
                // server's ID; otherwise its row is updated by _ID.
                if (lastUpdate == null) {
                    values.put(Regions._ID, id);
                    operations.add(ContentProviderOperation.newInsert(regionsUri).withValues(values).build());
                } else
                    operations.add(ContentProviderOperation.newUpdate(regionsUri)
                            .withSelection(Regions._ID + "=?", new String[]{Long.toString(id)})
                            .withValues(values).build());

                // Region by region, each batch is applied on its own, so an error later in the
                // loop leaves earlier regions saved.
                if (!atOnce) apply(operations, regionsUri);
            }
            if (atOnce) apply(operations, regionsUri);
        } catch (IOException | JSONException | RemoteException | OperationApplicationException e) {
            // Any of these errors ends the whole run at that point; nothing is retried.
            Log.e("RUY_B4CC0E29_55", CLASSNAME + " -> " + e, e);
        }
    }

    /**
     * Adds the insert, or update, of a channel and the replacement of its URLs.
     *
     * @param channelIds the channel IDs in the database; a new one is added.
     */
    private void addChannelOperations(ArrayList<ContentProviderOperation> operations, Uri channelsUri,
                                      Set<Long> channelIds, JSONObject channel, long now) throws JSONException {
        final long channelId = channel.getLong("id");
        final String[] args = {Long.toString(channelId)};
        final ContentValues values = new ContentValues();
        values.put(RadioChannels.COLUMN_CHANNEL_ID, channelId);
        values.put(RadioChannels.COLUMN_REGION_ID, channel.getLong("region_id"));
        values.put(RadioChannels.COLUMN_DISPLAY_NAME, channel.getString("name"));
        // Optional fields: a missing logo or dial stores null.
        values.put(RadioChannels.COLUMN_LOGO_URI, channel.optString("logo", null));
        values.put(RadioChannels.COLUMN_DIAL, channel.optString("dial", null));
        values.put(RadioChannels.COLUMN_UPDATED_AT, now);
        // add returns true only for an ID not yet seen, so a channel appearing twice in one run is
        // inserted once and then updated, even before the batch is applied.
        if (channelIds.add(channelId)) {
            // The creation time is set only on insert, so updates keep it.
            values.put(RadioChannels.COLUMN_CREATED_AT, now);
            operations.add(ContentProviderOperation.newInsert(channelsUri).withValues(values).build());
        } else
            operations.add(ContentProviderOperation.newUpdate(channelsUri)
                    .withSelection(RadioChannels.COLUMN_CHANNEL_ID + "=?", args).withValues(values).build());

        final Uri urlsUri = SimpleContract.getContentUri(this, RadioChannelsProvider.class, ChannelUrls.class);
        // All old URLs are deleted before the new ones are inserted, so URLs the server dropped
        // disappear.
        operations.add(ContentProviderOperation.newDelete(urlsUri)
                .withSelection(ChannelUrls.COLUMN_CHANNEL_ID + "=?", args).build());
        // The urls array and each entry's url and order are required; a missing one throws
        // JSONException and ends the run.
        final JSONArray urls = channel.getJSONArray("urls");
        for (int i = 0; i < urls.length(); i++) {
            final JSONObject url = urls.getJSONObject(i);
            // order goes to the item order column, which the player sorts by to pick the first
            // URL.
            operations.add(ContentProviderOperation.newInsert(urlsUri)
                    .withValue(ChannelUrls.COLUMN_CHANNEL_ID, channelId)
                    .withValue(ChannelUrls.COLUMN_URL, url.getString("url"))
                    .withValue(ChannelUrls.COLUMN_TYPE, url.optString("type", null))
                    .withValue(ChannelUrls.COLUMN_ITEM_ORDER, url.getInt("order")).build());
        }
    }

    private void apply(ArrayList<ContentProviderOperation> operations, Uri uri)
            throws RemoteException, OperationApplicationException {
        // The batch goes to the authority of the given URI; every operation here targets
        // RadioChannelsProvider URIs.
        getContentResolver().applyBatch(uri.getAuthority(), operations);
        // Cleared so the next region's batch does not apply these again.
        operations.clear();
    }

    /**
     * @return the values of two columns of every row, the first one's as keys.
     */
    private Map<Long, Long> query(Uri uri, String keyColumn, String valueColumn) {
        // Stays empty when the query gives no cursor; a repeated key keeps the last row's value.
        final Map<Long, Long> result = new HashMap<>();
        final Cursor cursor = getContentResolver().query(uri, new String[]{keyColumn, valueColumn},
                null, null, null);
        if (cursor != null) try {
            while (cursor.moveToNext()) result.put(cursor.getLong(0), cursor.getLong(1));
        } finally {
            cursor.close();
        }
        return result;
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RadioChannelsUpdaterService.class);
        }

        /**
         * Updates every region of the country, region by region, skipping those updated within a day.
         */
        public static IntentBuilder newAllRegionsUpdater(Context context) {
            return new IntentBuilder(context);
        }

        /**
         * Updates one region, skipping it when it was updated within a day. For
         * {@link Regions#REGION_ID_OF_MOST_LISTENED} it only makes sure the region exists and counts its channels.
         */
        public static IntentBuilder newRegionUpdater(Context context, long regionId) {
            final IntentBuilder result = new IntentBuilder(context);
            // Presence of this extra makes onHandleIntent update one region.
            result.intent.putExtra(EXTRA_REGION_ID, regionId);
            return result;
        }

        /**
         * All regions: nothing is done when there are channels already.
         */
        public IntentBuilder setUpdateOnlyIfEmpty(boolean b) {
            intent.putExtra(EXTRA_UPDATE_ONLY_IF_EMPTY, b);
            return this;
        }

        /**
         * All regions: every region's channels in one request and one batch.
         */
        public IntentBuilder setUpdateAllRegionsAtOnce(boolean b) {
            intent.putExtra(EXTRA_UPDATE_ALL_REGIONS_AT_ONCE, b);
            return this;
        }

        /**
         * Regions updated within a day are updated too.
         */
        public IntentBuilder setIgnoreLastUpdate(boolean b) {
            intent.putExtra(EXTRA_IGNORE_LAST_UPDATE, b);
            return this;
        }

        /**
         * One region: it is fetched from the server even when it was updated within a day.
         */
        public IntentBuilder setAlwaysUpdateFromServer(boolean b) {
            // Another name for setIgnoreLastUpdate: both write the same extra.
            return setIgnoreLastUpdate(b);
        }

        public void start() {
            context.startService(intent);
        }

    }

}
