// Stand-in for the maker's activities-and-fragments library (not served): typed view look-ups.
package bratania.android.fad7.utils;

import android.app.Activity;
import android.view.View;

public final class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }

    private Views() {
    }

}
