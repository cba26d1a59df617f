/*
 * Deletes, on the IntentService worker thread, the folder named by a tag under the app's cache
 * directory, together with everything in it. Callers get an IntentBuilder from newCleaner, set the
 * tag and call start; an intent with no tag deletes nothing.
 */
package bratania.android.tfp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

/**
 * Deletes the temporary files kept under a tag: the folder {@code <cache dir>/<tag>}.
 */
public class TempFileCleanerService extends IntentService {

    private static final String EXTRA_TEMP_FILE_TAG = TempFileCleanerService.class.getName() + ".TEMP_FILE_TAG";

    public TempFileCleanerService() {
        super(TempFileCleanerService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra leaves tag null, so nothing is touched.
        final String tag = intent != null ? intent.getStringExtra(EXTRA_TEMP_FILE_TAG) : null;
        if (tag != null) delete(new File(getCacheDir(), tag));
    }

    /**
     * Depth first, because File.delete fails on a folder that still has entries. listFiles gives
     * null for a plain file or a missing path, which ends the recursion. A failed delete is only
     * logged, and the walk goes on with the remaining siblings.
     */
    private static void delete(File file) {
        final File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        if (file.exists() && !file.delete()) Log.e("RUY_B4CC0E29_55", "Failed to delete " + file);
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, TempFileCleanerService.class);
        }

        public static IntentBuilder newCleaner(Context context) {
            return new IntentBuilder(context);
        }

        public IntentBuilder setTempFileTag(String tag) {
            intent.putExtra(EXTRA_TEMP_FILE_TAG, tag);
            return this;
        }

        /**
         * Only hands the intent to startService; the deletion runs later on the service thread, so
         * the files may still exist when this returns.
         */
        public void start() {
            context.startService(intent);
        }

    }

}
