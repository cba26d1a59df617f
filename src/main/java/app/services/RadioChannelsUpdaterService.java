package app.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Fills the regions and channels of the chosen country from the radio web service.
 */
public class RadioChannelsUpdaterService extends IntentService {

    public RadioChannelsUpdaterService() {
        super(RadioChannelsUpdaterService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // TODO
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, RadioChannelsUpdaterService.class);
        }

        public static IntentBuilder newAllRegionsUpdater(Context context) {
            return new IntentBuilder(context);
        }

        public static IntentBuilder newRegionUpdater(Context context, long regionId) {
            return new IntentBuilder(context);
        }

        public IntentBuilder setUpdateOnlyIfEmpty(boolean b) {
            return this;
        }

        public IntentBuilder setUpdateAllRegionsAtOnce(boolean b) {
            return this;
        }

        public IntentBuilder setIgnoreLastUpdate(boolean b) {
            return this;
        }

        public IntentBuilder setAlwaysUpdateFromServer(boolean b) {
            return this;
        }

        public void start() {
            context.startService(intent);
        }

    }

}
