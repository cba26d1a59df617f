// Stand-in for the maker's logging library (not served): a logger bound to one tag.
package bratania.android.go;

import android.util.Log;

public class Go {

    private final String tag;

    public Go(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

}
