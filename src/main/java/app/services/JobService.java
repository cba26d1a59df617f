/*
 * Handles each intent on the IntentService worker thread. An intent with a schedule ID first plays
 * that schedule if today is one of its days, and every intent then rewrites the alarms of all
 * schedules. Each alarm's PendingIntent starts this service again with its schedule ID, so firing,
 * playing and rescheduling repeat. IntentBuilder sends an intent without an ID, which only
 * rewrites the alarms.
 */
package app.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import app.providers.RadioChannelsProvider;
import app.providers.RadioChannelsProvider.Schedules;

import bratania.android.simpleprovider.SimpleContract;

import java.util.Calendar;

/**
 * Keeps the alarms of the radio schedules: one for each enabled schedule, at its next time in day. When one
 * fires on a day the schedule includes, the schedule's channel plays; then the alarms are set again.
 */
public class JobService extends IntentService {

    /**
     * The unit of {@link Schedules#COLUMN_TIME_IN_DAY}: minutes after midnight.
     */
    private static final int TIME_IN_DAY_UNIT = Calendar.MINUTE;

    private static final String EXTRA_SCHEDULE_ID = JobService.class.getName() + ".SCHEDULE_ID";

    public JobService() {
        super(JobService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra, or a null intent, gives -1 and skips playing.
        final long scheduleId = intent != null ? intent.getLongExtra(EXTRA_SCHEDULE_ID, -1L) : -1L;
        if (scheduleId != -1L) playSchedule(scheduleId);
        updateAlarms();
    }

    private void playSchedule(long scheduleId) {
        final Cursor cursor = getContentResolver().query(
                SimpleContract.getContentItemUri(this, RadioChannelsProvider.class, Schedules.class, scheduleId),
                new String[]{Schedules.COLUMN_CHANNEL_ID, Schedules.COLUMN_DAYS_IN_WEEK}, null, null, null);
        if (cursor == null) return;
        try {
            // Columns follow the projection: 0 is the channel ID and 1 the days in week. A missing
            // row, or a day not included, plays nothing.
            if (cursor.moveToFirst() && Schedules.daysInWeekIncludesTodayCalendar(cursor.getInt(1)))
                RadioChannelPlayerService.IntentBuilder.newChannelPlayer(this, cursor.getLong(0)).start();
        } finally {
            cursor.close();
        }
    }

    private void updateAlarms() {
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Cursor cursor = getContentResolver().query(
                SimpleContract.getContentUri(this, RadioChannelsProvider.class, Schedules.class),
                new String[]{Schedules._ID, Schedules.COLUMN_TIME_IN_DAY, Schedules.COLUMN_ENABLED}, null, null, null);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                final long scheduleId = cursor.getLong(0);
                // The request code is the schedule ID cast to int (its low 32 bits), so each
                // schedule has its own PendingIntent and cancel or a new alarm replaces the
                // earlier one; FLAG_UPDATE_CURRENT refreshes its extra.
                final PendingIntent operation = PendingIntent.getService(this, (int) scheduleId,
                        new Intent(this, JobService.class).putExtra(EXTRA_SCHEDULE_ID, scheduleId),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // A disabled schedule loses the alarm it may have had.
                if (cursor.getInt(2) == 0) {
                    alarmManager.cancel(operation);
                    continue;
                }

                final Calendar time = Calendar.getInstance();
                final long now = time.getTimeInMillis();
                time.set(Calendar.HOUR_OF_DAY, 0);
                time.set(Calendar.MINUTE, 0);
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                // Calendar is lenient: 600 minutes after midnight is 10:00.
                time.set(TIME_IN_DAY_UNIT, cursor.getInt(1));
                // A time at or before now moves to the next day: at 10:30, a time of 600 gives
                // 10:00 today, so 10:00 tomorrow is used, rolling over a month end when needed.
                if (time.getTimeInMillis() <= now) time.add(Calendar.DAY_OF_MONTH, 1);

                // From API 23 the alarm fires at the exact time even in idle mode; older versions
                // use set().
                if (Build.VERSION.SDK_INT >= 23)
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), operation);
                else alarmManager.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), operation);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Its only intent carries no schedule ID, so the service just rewrites the alarms.
     */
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
