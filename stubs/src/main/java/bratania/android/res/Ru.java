// Stand-in for the maker's resource utilities (not served): colours from resources and theme attributes.
package bratania.android.res;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public final class Ru {

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * @return the colour that the theme gives {@code attr}, or {@code defaultValue} when it gives none.
     */
    public static int getAttrColor(Context context, int attr, int defaultValue) {
        final TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) return defaultValue;
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
            return value.data;
        return value.resourceId != 0 ? ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor()
                : defaultValue;
    }

    private Ru() {
    }

}
