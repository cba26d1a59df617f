package app.utils;

/**
 * Mostly used by app.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class Constants {

    //region Notification IDs

    public static final int NOTIFICATION_ID_PLAYER = 1;
    // Each notification needs its own ID; posting with an ID already in use replaces that
    // notification.
    public static final int NOTIFICATION_ID_CHANNEL_UPDATER = 2;
    public static final int NOTIFICATION_ID_PODCAST_UPDATER = 3;
    public static final int NOTIFICATION_ID_ALARM = 4;
    public static final int NOTIFICATION_ID_JOB_SERVICE = 5;

    //endregion Notification IDs

    //region file extensions

    public static final String FILE_EXT_PLS = "pls";
    // Extensions are kept without the leading dot.
    public static final String FILE_EXT_M3U8 = "m3u8";

    //endregion file extensions

    public static final String URL_GOOGLE_PLAY_STORE_APP = "https://play.google.com/store/apps/details?id=internet.radio.tuner";

    //region protocol

    public static final String PROTOCOL_MMS = "mms";

    //endregion protocol

    public static final String UTF8 = "UTF-8";

    //region MIME type

    public static final String MIME_TEXT_PLAIN = "text/plain";

    //endregion MIME type

    //region media formats

    public static final String MEDIA_FORMAT_HLS = "HLS";
    // The MIME type of PLS playlists, the same format as FILE_EXT_PLS.
    public static final String MEDIA_FORMAT_PLS_MIME_TYPE = "audio/x-scpls";

    //endregion media formats

    //region constructor

    private Constants() {
    }

    //endregion constructor

}
