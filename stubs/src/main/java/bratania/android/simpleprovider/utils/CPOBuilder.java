// Stand-in for the maker's content-provider library (not served): content provider operation builders.
package bratania.android.simpleprovider.utils;

import android.content.ContentProviderOperation;
import android.net.Uri;

public final class CPOBuilder {

    public static ContentProviderOperation.Builder newUpdate(Uri uri, String selection) {
        return ContentProviderOperation.newUpdate(uri).withSelection(selection, null);
    }

    private CPOBuilder() {
    }

}
