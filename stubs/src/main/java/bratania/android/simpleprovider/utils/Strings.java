// Stand-in for the maker's content-provider library (not served): string helpers.
package bratania.android.simpleprovider.utils;

public final class Strings {

    /**
     * @return the items' string values joined by single spaces.
     */
    public static String join(Object... items) {
        final StringBuilder result = new StringBuilder();
        for (Object item : items) {
            if (result.length() > 0) result.append(' ');
            result.append(item);
        }
        return result.toString();
    }

    private Strings() {
    }

}
