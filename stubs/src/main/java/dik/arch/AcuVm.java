// Stand-in for the maker's architecture library (not served): a view model holding the cursor of a content query.
package dik.arch;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A view model whose {@link #cursor} queries the content resolver on a background thread, again whenever
 * the content at its URI changes. Observers own the cursors they receive; the current one is closed when
 * this model is cleared.
 */
public class AcuVm extends AndroidViewModel {

    public final CursorLiveData cursor = new CursorLiveData();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AcuVm(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        getApplication().getContentResolver().unregisterContentObserver(cursor.observer);
        executor.shutdown();
        final Cursor current = cursor.getValue();
        if (current != null) current.close();
    }

    public final class CursorLiveData extends LiveData<Cursor> {

        private final ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                query();
            }
        };

        private Uri uri;
        private String[] projection;
        private String selection;
        private String[] selectionArgs;
        private String sortOrder;

        public synchronized void setParams(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                           String sortOrder) {
            if (!uri.equals(this.uri)) {
                getApplication().getContentResolver().unregisterContentObserver(observer);
                getApplication().getContentResolver().registerContentObserver(uri, true, observer);
                this.uri = uri;
            }
            setParams(projection, selection, selectionArgs, sortOrder);
        }

        public synchronized void setParams(String[] projection, String selection, String[] selectionArgs,
                                           String sortOrder) {
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.sortOrder = sortOrder;
            query();
        }

        private synchronized void query() {
            final Uri uri = this.uri;
            final String[] projection = this.projection;
            final String selection = this.selection;
            final String[] selectionArgs = this.selectionArgs;
            final String sortOrder = this.sortOrder;
            executor.execute(() -> {
                final Cursor result = getApplication().getContentResolver()
                        .query(uri, projection, selection, selectionArgs, sortOrder);
                // Runs the query here rather than on the first read on the main thread.
                if (result != null) result.getCount();
                postValue(result);
            });
        }

    }

}
