package app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plays radio channels.
 */
public class RadioChannelPlayerService extends Service {

    public static final String EXTRA_CHANNEL_ID = RadioChannelPlayerService.class.getName() + ".CHANNEL_ID";

    @Override
    public IBinder onBind(Intent intent) {
        return null; // TODO
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RadioChannelPlayerService.class);
        }

        public static IntentBuilder newChannelPlayer(Context context, long channelId) {
            return new IntentBuilder(context);
        }

        public static IntentBuilder newPauser(Context context) {
            return new IntentBuilder(context);
        }

        public void start() {
            context.startService(intent);
        }

    }

}
