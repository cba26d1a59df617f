// Stand-in for the maker's architecture library (not served): a view model holding the cursor of a content query.
package dik.arch;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;
import android.net.Uri;

public class AcuVm extends AndroidViewModel {

    public final CursorLiveData cursor = new CursorLiveData();

    public AcuVm(Application application) {
        super(application);
    }

    public final class CursorLiveData extends LiveData<Cursor> {

        public void setParams(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
            // TODO
        }

        public void setParams(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // TODO
        }

    }

}
