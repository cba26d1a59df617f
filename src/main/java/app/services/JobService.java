package app.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the alarms of the radio schedules.
 */
public class JobService extends IntentService {

    public JobService() {
        super(JobService.class.getName());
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
            intent = new Intent(context, JobService.class);
        }

        public static IntentBuilder newAlarmsUpdaterForRadioSchedules(Context context) {
            return new IntentBuilder(context);
        }

        public void start() {
            context.startService(intent);
        }

    }

}
