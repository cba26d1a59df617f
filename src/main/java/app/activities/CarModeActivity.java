/*
 * Runs a car-mode screen that shows the current channel, lets the user play, pause or favorite it,
 * and lists channels from one of three groups in a horizontal strip. It binds to
 * RadioChannelPlayerService and registers a binder listener. The listener's state changes and
 * messages set the play/pause icon and, when the playing channel changes, requery a one-row view
 * model for that channel's name, logo and favorite flag. A second view model fills the strip
 * through a cursor-backed adapter, and tapping an item starts that channel in the service. The
 * activity's intent extras hold the shared state (selected group, channel id, playing flag,
 * favorite flag), which the listener, the click handler and the observers read and write.
 */
package app.activities;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.providers.RadioChannelsProvider;
import app.services.RadioChannelPlayerService;

import com.facebook.drawee.view.SimpleDraweeView;

import dik.arch.AcuVm;

import bratania.android.fad7.utils.Views;
import bratania.android.res.Ru;
import bratania.android.simpleprovider.SimpleContract;
import bratania.android.simpleprovider.utils.Strings;
import bratania.android.wls.IWakeLockService;
import bratania.android.wls.IWakeLockServiceEventListener;
import bratania.android.wls.ToastsService;

/**
 * Let the user select and play selected channels.
 */
public class CarModeActivity extends BaseAdsActivity implements ServiceConnection {

    /**
     * Prefix for the extra keys below, so the state this activity writes into its own intent stays
     * apart from any other keys there.
     */
    private static final String ID = "92b185aa-33e613d6-b29944a7-db913df0.CarModeActivity";

    /**
     * Holds the view id of the selected group tab; the tab view ids double as group keys in the
     * click handler and the query switch.
     */
    private static final String EXTRA_SELECTED_GROUP = ID + ".SELECTED_GROUP";
    /**
     * Channel id reported by the service, or -1 when none has been reported; the play and favorite
     * commands and the channel query all read it.
     */
    private static final String EXTRA_CHANNEL_ID = ID + ".CHANNEL_ID";
    private static final String EXTRA_IS_PLAYING = ID + ".IS_PLAYING";
    /**
     * 1 when the shown channel is a favorite, else 0; the channel observer writes it so the
     * favorite command can flip the current value.
     */
    private static final String EXTRA_FAVORITE = ID + ".FAVORITE";

    // region Ui Fields
    private TextView textTitle;
    private ImageView imgPlayPause;
    private ImageView imgFavorite;
    private SimpleDraweeView imgRadioIcon;
    /**
     * These images only show whether the strip can scroll further; taps are handled by the cmd__
     * views registered in onCreate.
     */
    private View imgPrevChannels;
    private View imgNextChannels;
    private TextView textMostListened;
    private TextView textFavorites;
    private TextView textRecent;
    private TextView textChannelGroup;
    private RecyclerView recyclerView;
    // endregion Ui Fields

    private IWakeLockService radioChannelPlayerService;
    /**
     * Last state reported by the service; it starts idle, so a play tap before any report tries to
     * start the stored channel.
     */
    private int radioChannelPlayerServiceState = RadioChannelPlayerService.STATE_IDLE;
    /**
     * Binder callback object given to the service in onServiceConnected and withdrawn in
     * onServiceDisconnected; its calls may arrive off the main thread.
     */
    private final IWakeLockServiceEventListener radioChannelPlayerServiceEventListener = new
            IWakeLockServiceEventListener.Stub() {
                @Override
                public void onStateChanged(int serviceState) throws
                        RemoteException {
                    // Callbacks after finish() are dropped so the views of a closing activity are
                    // not touched.
                    if (!isFinishing()) {
                        radioChannelPlayerServiceState = serviceState;
                        // Asks the service for its current player bundle and renders it the same
                        // way as a message of kind 0.
                        updatePlayerState(radioChannelPlayerService.getBundleValue("PLAYER_STATE"));
                    }
                }

                @Override
                public void onMessage(Message msg) throws RemoteException {
                    if (!isFinishing()) {
                        // The state is refreshed on every message so the play/pause command acts
                        // on the latest value. It falls back to STATE_IDLE once the service is gone.
                        radioChannelPlayerServiceState = radioChannelPlayerService != null
                                ? radioChannelPlayerService.getServiceState() : RadioChannelPlayerService.STATE_IDLE;
                        // Only kind 0, which carries the player bundle in its data, is handled;
                        // other kinds only refresh the state field above.
                        switch (msg.what) {
                            case 0:
                                updatePlayerState(msg.getData());
                                break;
                        }
                    }
                }

                // A channel id in the bundle means playing; a null bundle gives -1 and the play
                // icon. Example: stored id -1 and bundle id 42 sets the pause icon, stores 42 and
                // requeries the channel model, so title, logo and favorite then follow channel 42.
                private void updatePlayerState(Bundle playerState) {
                    // Views may only be changed on the main thread, and binder callbacks are not
                    // guaranteed to run there.
                    runOnUiThread(() -> {
                        long newChannelId = playerState != null ? playerState.getLong(RadioChannelPlayerService
                                                                                             .EXTRA_CHANNEL_ID)
                                : -1L;

                        final boolean isPlaying = newChannelId != -1L;
                        // Stored because the channel observer also redraws the play/pause icon and
                        // must agree with this one.
                        getIntent().putExtra(EXTRA_IS_PLAYING, isPlaying);

                        if (isPlaying) {
                            imgPlayPause.setImageResource(R.drawable.activity__car_mode__ic__pause);

                            final long currentChannelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, -1L);
                            // Requeries only on a new channel id; repeated reports for the same
                            // channel leave the title and logo as they are.
                            if (currentChannelId != newChannelId) {
                                getIntent().putExtra(EXTRA_CHANNEL_ID, newChannelId);
                                runNewQueryOfChannelModel();
                            }

                        } else {
                            // The stored channel id is kept when playback stops, so a later play
                            // tap can restart that channel.
                            imgPlayPause.setImageResource(R.drawable.activity__car_mode__ic__play);
                        }

                    });

                }
            };

    private LinearLayoutManager linearLayoutManager;
    private AdapterOfRadioChannels adapterOfRadioChannels;
    private ModelOfRadioChannels modelOfRadioChannels;
    private ChannelModel channelModel;

    //----------------------------------------------------------------------------------------------

    private final RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The scroll buttons are updated only once scrolling settles, not on every onScrolled
            // step.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    updateScrollCmds();
                    break;
            }
        }
    };

    //----------------------------------------------------------------------------------------------

    private final View.OnClickListener cmdViewsOnClickListener = v -> {
        // One listener serves every command view and tab; the clicked view's id picks the action.
        final int cmdId = v.getId();

        // Read before the switch so a tab tap can be compared with the group already shown.
        final int selectedChannelGroup = getSelectedChannelGroup();

        switch (cmdId) {
            case R.id.button__exit:
                finish();
                break;

            case R.id.cmd__play_pause:
                // While playing the command sends a pause. While idle it starts the stored channel.
                // Any other state does nothing.
                switch (radioChannelPlayerServiceState) {
                    case RadioChannelPlayerService.STATE_PLAYING:
                        RadioChannelPlayerService.IntentBuilder.newPauser(this).start();
                        break;

                    // Starts the stored channel only if the service has reported one; with -1 the
                    // tap does nothing.
                    case RadioChannelPlayerService.STATE_IDLE: {
                        final long channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, -1L);
                        if (channelId != -1L)
                            RadioChannelPlayerService.IntentBuilder.newChannelPlayer(this, channelId).start();
                        break;
                    }
                }
                break;

            case R.id.cmd__favorite:
                final long channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, -1L);
                if (channelId != -1L) {
                    // Example: a stored 1 writes 0, and a stored 0 or a missing extra writes 1.
                    // The favorite icon is redrawn only by the channel observer, not here.
                    final int currentFavorite = getIntent().getIntExtra(EXTRA_FAVORITE, 0);
                    RadioChannelsProvider.updateRadioChannelFavoriteAsync(
                            CarModeActivity.this, channelId, currentFavorite == 1 ? 0 : 1);
                }
                break;

            case R.id.cmd__previous_channels:
                // Scrolls left by one strip width; the next command scrolls right by the same
                // amount, and the scroll-state listener then refreshes the buttons.
                recyclerView.smoothScrollBy(recyclerView.getWidth() * -1, 0);
                break;

            case R.id.cmd__next_channels:
                recyclerView.smoothScrollBy(recyclerView.getWidth(), 0);
                break;

            case R.id.text__most_listened:
                // Tapping the selected tab does nothing. Otherwise the group is stored first,
                // because both the restyling and the query read it back from the intent.
                if (selectedChannelGroup != cmdId) {
                    getIntent().putExtra(EXTRA_SELECTED_GROUP, cmdId);
                    updateTextViewsOfChannelGroups();
                    runNewQueryOfRadioChannels();
                }
                break;

            case R.id.text__favorites:
                if (selectedChannelGroup != cmdId) {
                    getIntent().putExtra(EXTRA_SELECTED_GROUP, cmdId);
                    updateTextViewsOfChannelGroups();
                    runNewQueryOfRadioChannels();
                }
                break;

            case R.id.text__recent:
                if (selectedChannelGroup != cmdId) {
                    getIntent().putExtra(EXTRA_SELECTED_GROUP, cmdId);
                    updateTextViewsOfChannelGroups();
                    runNewQueryOfRadioChannels();
                }
                break;
        }
    };

    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is chosen before super.onCreate, and the lookups below rely on that call
        // having inflated it.
        assignIntentBuilder().setUseToolbarAsActionBar(false)
                             .setLayoutId(R.layout.activity__car_mode);

        super.onCreate(savedInstanceState);

        textTitle = Views.findById(this, R.id.text__title);
        imgPlayPause = Views.findById(this, R.id.image__play_pause);
        imgFavorite = Views.findById(this, R.id.image__favorite);
        imgRadioIcon = Views.findById(this, R.id.image__radio_icon);
        imgPrevChannels = Views.findById(this, R.id.image__previous_channels);
        imgNextChannels = Views.findById(this, R.id.image__next_channels);
        textMostListened = Views.findById(this, R.id.text__most_listened);
        textFavorites = Views.findById(this, R.id.text__favorites);
        textRecent = Views.findById(this, R.id.text__recent);
        textChannelGroup = Views.findById(this, R.id.text__channel_group);
        recyclerView = Views.findById(this, R.id.recycler);

        // Both scroll images start disabled until the first cursor arrives and updateScrollCmds
        // runs.
        for (View v : new View[]{imgPrevChannels, imgNextChannels}) v.setEnabled(false);

        for (View v : new View[]{textMostListened, textFavorites, textRecent})
            v.setOnClickListener(cmdViewsOnClickListener);

        // Styles the tabs from the stored group, which defaults to most listened.
        updateTextViewsOfChannelGroups();

        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no cursor, so the strip is empty until the model observer
        // delivers one.
        adapterOfRadioChannels = new AdapterOfRadioChannels(this);
        recyclerView.setAdapter(adapterOfRadioChannels);

        for (int id : new int[]{R.id.cmd__play_pause, R.id.cmd__favorite, R.id.cmd__previous_channels,
                R.id.cmd__next_channels, R.id.button__exit})
            Views.findById(this, id).setOnClickListener(cmdViewsOnClickListener);

        // The observer is attached first; the query below only sets parameters, and its results
        // arrive through that observer.
        setupModelOfRadioChannels();
        runNewQueryOfRadioChannels();

        // The channel model starts on channel id -1 until the listener reports a playing channel.
        setupChannelModel();

        // BIND_AUTO_CREATE creates the service if it is not running; the listener is registered
        // once onServiceConnected is called.
        bindService(new Intent(this, RadioChannelPlayerService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // unbindService does not call onServiceDisconnected, so the listener is unregistered here
        // first, else the service would keep this activity.
        onServiceDisconnected(null);
        // unbindService throws if this activity is not bound, so the error is logged rather than
        // allowed to stop super.onDestroy.
        try {
            unbindService(this);
        } catch (Throwable t) {
            Log.e("RUY_B4CC0E29_55", t.getMessage(), t);
        }

        super.onDestroy();
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder in the service interface, which the listener and the
        // commands use.
        radioChannelPlayerService = IWakeLockService.Stub.asInterface(service);
        try {
            radioChannelPlayerService.registerEventListener(radioChannelPlayerServiceEventListener);
        } catch (RemoteException e) {
            Log.e("RUY_B4CC0E29_55", e.getMessage(), e);
            // Without the listener the screen cannot follow the player, so it shows an error toast
            // and closes.
            ToastsService.startToShowShortToast(getContext(), R.string.msg__unknown_error_try_again);

            finish();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The null check lets onDestroy call this even after the system already has. Clearing the
        // field makes onMessage fall back to STATE_IDLE.
        if (radioChannelPlayerService != null) {
            try {
                radioChannelPlayerService.unregisterEventListener(radioChannelPlayerServiceEventListener);
            } catch (RemoteException e) {
                Log.e("RUY_B4CC0E29_55", e.getMessage(), e);
            }
            radioChannelPlayerService = null;
        }
    }

    //----------------------------------------------------------------------------------------------

    private int getSelectedChannelGroup() {
        // With no tab stored, the most listened group is the default.
        return getIntent().getIntExtra(EXTRA_SELECTED_GROUP, R.id.text__most_listened);
    }

    private void updateTextViewsOfChannelGroups() {
        final int selectedBgColor = Ru.getAttrColor(this, R.attr.colorAccent, -1);
        final int selectedTextColor = Ru.getColor(this, R.color.action_bar__text);
        // Unselected tabs use the accent color at alpha 50 of 255. Example: accent 0xFF2196F3
        // gives 0x322196F3.
        final int normalBgColor = Color.argb(50, Color.red(selectedBgColor), Color.green(selectedBgColor),
                                             Color.blue(selectedBgColor));
        final int normalTextColor = Ru.getAttrColor(this, android.R.attr.textColorPrimary, Color.BLACK);

        final int selectedChannelGroup = getSelectedChannelGroup();
        for (TextView textView : new TextView[]{textMostListened, textFavorites, textRecent}) {
            final boolean selected = textView.getId() == selectedChannelGroup;
            //noinspection ResourceAsColor
            textView.setTextColor(selected ? selectedTextColor : normalTextColor);
            textView.setBackgroundColor(selected ? selectedBgColor : normalBgColor);

            // The group label mirrors the text of the selected tab.
            if (selected) textChannelGroup.setText(textView.getText());
        }
    }

    private void setupModelOfRadioChannels() {
        modelOfRadioChannels = ViewModelProviders.of(this).get(ModelOfRadioChannels.class);
        // Each new cursor replaces the adapter's, which closes the previous one; the scroll
        // buttons are then refreshed.
        modelOfRadioChannels.cursor.observe(this, cursor -> {
            if (adapterOfRadioChannels != null) {
                adapterOfRadioChannels.changeCursor(cursor);
                // Deferred with post so the visible positions are read after the RecyclerView has
                // taken the change, not inside this callback.
                recyclerView.post(this::updateScrollCmds);
            }
        });
    }

    /**
     * Launch a query according to the selected channel group.
     */
    private void runNewQueryOfRadioChannels() {
        final int selectedChannelGroup = getSelectedChannelGroup();

        // channel_id is needed because the adapter uses it for item ids and for the channel a tap
        // starts.
        final String[] projection = new String[]{"_id", "channel_id", "display_name", "logo_uri"};
        String selection = null;
        String sortOrder = null;

        switch (selectedChannelGroup) {
            case R.id.text__most_listened:
                // Most listened keeps rows with listened_times above 0, most played first, with
                // ties ordered by name ignoring case. The LIMIT rides in the sort-order string, so
                // the list holds at most MAX_DISPLAY_OF_MOST_LISTENED_CHANNEL_COUNT rows.
                selection = Strings.join("listened_times", '>', 0L);
                sortOrder = Strings.join("listened_times", "DESC",
                                         ',',
                                         "display_name", "COLLATE", "NOCASE",
                                         "LIMIT", RadioChannelsProvider.MAX_DISPLAY_OF_MOST_LISTENED_CHANNEL_COUNT);
                break;

            case R.id.text__favorites:
                // Favorites keeps rows whose favorite flag is 1 and passes no sort order.
                selection = Strings.join("favorite", '=', 1);
                break;

            case R.id.text__recent:
                // Recent mirrors most listened on last_played, newest first, with at most 10 rows.
                selection = Strings.join("last_played", '>', 0L);
                sortOrder = Strings.join("last_played", "DESC",
                                         ',',
                                         "display_name", "COLLATE", "NOCASE",
                                         "LIMIT", 10);
                break;

            default:
                // An id that is not one of the three tabs leaves the previous query in place.
                return;
        }

        // This four-argument call passes no URI, so the query keeps the radio channels URI set in
        // the model's constructor.
        modelOfRadioChannels.cursor.setParams(projection, selection, null, sortOrder);
    }

    //----------------------------------------------------------------------------------------------

    private void setupChannelModel() {
        channelModel = ViewModelProviders.of(this).get(ChannelModel.class);
        channelModel.cursor.observe(this, cursor -> {
            // These defaults apply to a null or empty cursor: no title, not a favorite, and the
            // stock radio icon.
            String displayName = null;
            String logoUri = null;
            int favorite = 0;

            // Only the first row is read; the query selects a single channel id.
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
                logoUri = cursor.getString(cursor.getColumnIndex("logo_uri"));
            }

            // Stored so the favorite command flips the value now shown.
            getIntent().putExtra(EXTRA_FAVORITE, favorite);

            textTitle.setText(displayName);

            // The play/pause icon is redrawn from the stored flag, so it stays in step with the
            // listener after each channel query.
            imgPlayPause.setImageResource(getIntent().getBooleanExtra(EXTRA_IS_PLAYING, false)
                                                  ? R.drawable.activity__car_mode__ic__pause
                                                  : R.drawable.activity__car_mode__ic__play);

            imgFavorite.setImageResource(favorite == 1
                                                 ? R.drawable.activity__car_mode__ic__favorite
                                                 : R.drawable.activity__car_mode__ic__not_favorite);

            // An empty or null logo URI falls back to the bundled radio drawable; otherwise the
            // drawee view loads the URI.
            if (TextUtils.isEmpty(logoUri)) imgRadioIcon.setImageResource(R.drawable.ic_tabletop_radio);
            else imgRadioIcon.setImageURI(Uri.parse(logoUri));
        });
    }

    /**
     * Selects the row of the stored channel id, or of -1 when no channel has been reported.
     */
    private void runNewQueryOfChannelModel() {
        channelModel.cursor.setParams(new String[]{"display_name", "logo_uri", "favorite"},
                                      Strings.join("channel_id", '=',
                                                   getIntent().getLongExtra(EXTRA_CHANNEL_ID, -1L)),
                                      null, null);
    }

    //----------------------------------------------------------------------------------------------

    private void updateScrollCmds() {
        // Example: with 8 items and positions 0 to 3 visible, previous is disabled and next is
        // enabled. With an empty adapter both positions are NO_POSITION (-1), so both are
        // disabled.
        imgPrevChannels.setEnabled(linearLayoutManager.findFirstVisibleItemPosition() > 0);
        imgNextChannels.setEnabled(linearLayoutManager.findLastVisibleItemPosition() <
                                           adapterOfRadioChannels.getItemCount() - 1);
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Adapter of radio channels. Item IDs are channel IDs, and IDs are stable.
     */
    private static final class AdapterOfRadioChannels extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Used to start the player service when an item is tapped.
         */
        private final Context context;
        private Cursor cursor;
        /**
         * These column indices are looked up once per cursor in changeCursor, not on each bind.
         */
        private int colRowId;
        private int colChannelId;
        private int colDisplayName;
        private int colLogoUri;

        public AdapterOfRadioChannels(Context context) {
            this.context = context;
            setHasStableIds(true);
        }

        //#region Adapter

        @Override
        public int getItemCount() {
            // A null cursor means no items, as before the first query result.
            return cursor != null ? cursor.getCount() : 0;
        }

        @Override
        public long getItemId(int position) {
            // This moves the shared cursor to the given position; the bind code relies on that
            // before it reads the other columns.
            cursor.moveToPosition(position);
            return cursor.getLong(colChannelId);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.activity__car_mode__adapter__radio_channels__list_item__radio_channel,
                                                     parent, false);
            return new RadioChannelViewHolder(view);
        }

        //#endregion Adapter

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RadioChannelViewHolder) {
                onBindRadioChannelViewHolder((RadioChannelViewHolder) holder, position);
            }
        }

        private void onBindRadioChannelViewHolder(RadioChannelViewHolder holder, int position) {
            // Must come first, because getItemId moves the cursor to this row before the reads
            // below.
            final long channelId = getItemId(position);
            final long rowId = cursor.getLong(colRowId);
            final String displayName = cursor.getString(colDisplayName);
            final String logoUri = cursor.getString(colLogoUri);

            holder.textTitle.setText(displayName);

            if (TextUtils.isEmpty(logoUri)) holder.imageThumbnail.setImageResource(R.drawable.ic_tabletop_radio);
            else holder.imageThumbnail.setImageURI(Uri.parse(logoUri));

            // channelId is captured at bind time, so the tap plays the channel shown even after
            // the cursor has moved elsewhere.
            holder.itemView.setOnClickListener((v) -> {
                RadioChannelPlayerService.IntentBuilder.newChannelPlayer(context, channelId).start();
            });
        }

        @MainThread
        private synchronized void changeCursor(Cursor newCursor) {
            final Cursor oldCursor = cursor;
            cursor = newCursor;

            if (cursor != null) {
                colRowId = cursor.getColumnIndex("_id");
                colChannelId = cursor.getColumnIndex("channel_id");
                colDisplayName = cursor.getColumnIndex("display_name");
                colLogoUri = cursor.getColumnIndex("logo_uri");
            }

            notifyDataSetChanged();

            if (oldCursor != null) oldCursor.close();
        }

        private static final class RadioChannelViewHolder extends RecyclerView.ViewHolder {
            private final SimpleDraweeView imageThumbnail;
            private final TextView textTitle;

            public RadioChannelViewHolder(View itemView) {
                super(itemView);
                imageThumbnail = Views.findById(itemView, R.id.image__thumbnail);
                textTitle = Views.findById(itemView, R.id.text__title);
            }
        }

    }

    //----------------------------------------------------------------------------------------------

    protected static final class ModelOfRadioChannels extends AcuVm {

        /**
         * Points the cursor at the radio channels content URI with no projection, selection or
         * order; runNewQueryOfRadioChannels supplies those later.
         */
        public ModelOfRadioChannels(@NonNull Application application) {
            super(application);

            cursor.setParams(SimpleContract.getContentUri(application, RadioChannelsProvider.class,
                                                          RadioChannelsProvider.RadioChannels.class),
                             null, null, null, null);
        }

    }

    protected static final class ChannelModel extends AcuVm {

        public ChannelModel(@NonNull Application application) {
            super(application);

            // The initial selection uses channel id -1, the same value the activity uses for no
            // channel, until runNewQueryOfChannelModel sets a real id.
            cursor.setParams(SimpleContract.getContentUri(application, RadioChannelsProvider.class,
                                                          RadioChannelsProvider.RadioChannels.class),
                             null, Strings.join("channel_id", '=', -1L),
                             null, null);
        }

    }

}
