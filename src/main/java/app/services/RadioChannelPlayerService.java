/*
 * onStartCommand turns each start intent into play or stop. Both change the two pieces of state,
 * mediaPlayer and channelId, and then push the new state to every registered listener through
 * tell(). play() releases any current player, looks up the channel's URL with the lowest item
 * order and prepares it asynchronously; playback starts and the play is counted only when
 * preparation completes. Binder calls may read channelId from other threads while the main thread
 * writes it.
 */
package app.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import app.providers.RadioChannelsProvider;
import app.providers.RadioChannelsProvider.ChannelUrls;
import app.providers.RadioChannelsProvider.RadioChannels;

import bratania.android.simpleprovider.SimpleContract;
import bratania.android.wls.IWakeLockService;
import bratania.android.wls.IWakeLockServiceEventListener;

import java.io.IOException;

/**
 * Plays radio channels: one stream at a time, the channel's first URL. Bound screens learn the state through
 * {@link IWakeLockService}: {@link #STATE_PLAYING} or {@link #STATE_IDLE}, and the bundle {@link #PLAYER_STATE}.
 */
public class RadioChannelPlayerService extends Service {

    /**
     * Key of the start intent's channel extra and of the channel ID in the state bundle.
     */
    public static final String EXTRA_CHANNEL_ID = RadioChannelPlayerService.class.getName() + ".CHANNEL_ID";

    public static final int STATE_PLAYING = -2;
    public static final int STATE_IDLE = -1;
    private static final String PLAYER_STATE = "PLAYER_STATE";

    /**
     * Tracks listeners across processes; kill() in onDestroy drops them all.
     */
    private final RemoteCallbackList<IWakeLockServiceEventListener> listeners = new RemoteCallbackList<>();
    private MediaPlayer mediaPlayer;
    /**
     * The playing channel, or -1.
     */
    private volatile long channelId = -1L;

    private final IWakeLockService.Stub binder = new IWakeLockService.Stub() {
        @Override
        public int getServiceState() {
            // Reports playing as soon as play() has set channelId, before preparation finishes.
            return channelId != -1L ? STATE_PLAYING : STATE_IDLE;
        }

        @Override
        public Bundle getBundleValue(String key) {
            // Any other key gets null.
            if (!PLAYER_STATE.equals(key)) return null;
            final Bundle result = new Bundle();
            // -1 while idle.
            result.putLong(EXTRA_CHANNEL_ID, channelId);
            return result;
        }

        @Override
        public void registerEventListener(IWakeLockServiceEventListener listener) throws RemoteException {
            listeners.register(listener);
            // A screen that binds late learns the current state at once.
            tell(listener);
        }

        @Override
        public void unregisterEventListener(IWakeLockServiceEventListener listener) {
            listeners.unregister(listener);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A channel ID plays that channel; the pauser carries none.
        final long newChannelId = intent != null ? intent.getLongExtra(EXTRA_CHANNEL_ID, -1L) : -1L;
        // Any start without a channel ID, like the pauser's, stops playback and the service.
        if (newChannelId != -1L) play(newChannelId);
        else stop();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        listeners.kill();
        super.onDestroy();
    }

    private void play(long newChannelId) {
        // One stream at a time: the previous player is released before a new one is looked up.
        release();
        final String url = queryFirstUrl(newChannelId);
        // No URL ends as idle, and listeners are told so.
        if (url == null) {
            Log.e("RUY_B4CC0E29_55", "play() -> no URL for channel " + newChannelId);
            stop();
            return;
        }

        final MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            // Counted only once the stream has prepared and started, so a stream that fails to
            // prepare is never counted.
            countPlay(newChannelId);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e("RUY_B4CC0E29_55", "MediaPlayer error " + what + "/" + extra + " on channel " + newChannelId);
            stop();
            // True marks the error as handled, so MediaPlayer does not also call an
            // OnCompletionListener.
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("RUY_B4CC0E29_55", e.getMessage(), e);
            player.release();
            stop();
            return;
        }
        // State is set only after setDataSource succeeded; prepareAsync returns at once, so
        // listeners hear playing before sound starts.
        mediaPlayer = player;
        channelId = newChannelId;
        notifyListeners();
    }

    private void stop() {
        release();
        channelId = -1L;
        notifyListeners();
        // The service ends once started requests stop, but stays while a client is bound.
        stopSelf();
    }

    private void release() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    private String queryFirstUrl(long channelId) {
        final Cursor cursor = getContentResolver().query(
                SimpleContract.getContentUri(this, RadioChannelsProvider.class, ChannelUrls.class),
                new String[]{ChannelUrls.COLUMN_URL}, ChannelUrls.COLUMN_CHANNEL_ID + "=?",
                new String[]{Long.toString(channelId)}, ChannelUrls.COLUMN_ITEM_ORDER);
        if (cursor == null) return null;
        try {
            // The first row by item order is the URL played; no rows, or a null cursor, give null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private void countPlay(long channelId) {
        RadioChannelsProvider.incrementStreamPlay(this, channelId);
        final ContentValues values = new ContentValues();
        values.put(RadioChannels.COLUMN_LAST_PLAYED, System.currentTimeMillis());
        // Rows are matched on the channel ID column, not on _ID.
        getContentResolver().update(SimpleContract.getContentUri(this, RadioChannelsProvider.class, RadioChannels.class),
                values, RadioChannels.COLUMN_CHANNEL_ID + "=?", new String[]{Long.toString(channelId)});
        // Recomputed after the play count and last played time are written.
        RadioChannelsProvider.updateSpecialRegionsSubChannelCount(this);
    }

    /**
     * Synchronized because beginBroadcast may not be nested, so callers on different threads take
     * turns. A listener that throws is logged and the rest are still told; finishBroadcast always
     * follows.
     */
    private synchronized void notifyListeners() {
        for (int i = listeners.beginBroadcast() - 1; i >= 0; i--) {
            try {
                tell(listeners.getBroadcastItem(i));
            } catch (RemoteException e) {
                Log.e("RUY_B4CC0E29_55", e.getMessage(), e);
            }
        }
        listeners.finishBroadcast();
    }

    private void tell(IWakeLockServiceEventListener listener) throws RemoteException {
        // Two callbacks per listener: the state code, then message 0 carrying the bundle with the
        // channel ID.
        listener.onStateChanged(binder.getServiceState());
        final Message message = Message.obtain();
        message.what = 0;
        message.setData(binder.getBundleValue(PLAYER_STATE));
        listener.onMessage(message);
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RadioChannelPlayerService.class);
        }

        public static IntentBuilder newChannelPlayer(Context context, long channelId) {
            final IntentBuilder result = new IntentBuilder(context);
            result.intent.putExtra(EXTRA_CHANNEL_ID, channelId);
            return result;
        }

        /**
         * No channel extra, so onStartCommand stops playback.
         */
        public static IntentBuilder newPauser(Context context) {
            return new IntentBuilder(context);
        }

        public void start() {
            context.startService(intent);
        }

    }

}
