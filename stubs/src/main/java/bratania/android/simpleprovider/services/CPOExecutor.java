// Stand-in for the maker's content-provider library (not served): a service that applies a batch of
// operations to a provider's authority in the background.
package bratania.android.simpleprovider.services;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class CPOExecutor extends IntentService {

    private static final String EXTRA_AUTHORITY = CPOExecutor.class.getName() + ".AUTHORITY";
    private static final String EXTRA_OPERATIONS = CPOExecutor.class.getName() + ".OPERATIONS";
    private static final String EXTRA_TAG = CPOExecutor.class.getName() + ".TAG";

    public CPOExecutor() {
        super(CPOExecutor.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        final ArrayList<ContentProviderOperation> operations = intent.getParcelableArrayListExtra(EXTRA_OPERATIONS);
        try {
            getContentResolver().applyBatch(intent.getStringExtra(EXTRA_AUTHORITY), operations);
        } catch (Exception e) {
            Log.e("CPOExecutor", intent.getStringExtra(EXTRA_TAG) + ": " + e.getMessage(), e);
        }
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;
        private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        private IntentBuilder(Context context, String tag, String authority) {
            this.context = context;
            intent = new Intent(context, CPOExecutor.class)
                    .putExtra(EXTRA_TAG, tag)
                    .putExtra(EXTRA_AUTHORITY, authority);
        }

        /**
         * @param tag names the batch in the log; may be {@code null}.
         */
        public static IntentBuilder newBatchOperations(Context context, String tag, String authority) {
            return new IntentBuilder(context, tag, authority);
        }

        public IntentBuilder addOperations(ContentProviderOperation... operations) {
            this.operations.addAll(Arrays.asList(operations));
            return this;
        }

        public void start() {
            context.startService(intent.putParcelableArrayListExtra(EXTRA_OPERATIONS, operations));
        }

    }

}
