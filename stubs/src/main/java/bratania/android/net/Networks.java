// Stand-in for the maker's networking utilities (not served): network state and HTTP connections.
package bratania.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Networks {

    /**
     * The setting that points a host named in the code elsewhere: the system property
     * {@code networks.host.<host>} replaces that host's scheme and authority, for example
     * {@code -Dnetworks.host.api.example=http://127.0.0.1:8080}. Without it the URL is opened as written.
     */
    public static final String PROPERTY_PREFIX__HOST = "networks.host.";

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static HttpURLConnection openHttpConnection(String url) throws IOException {
        URL target = new URL(url);
        final String replacement = System.getProperty(PROPERTY_PREFIX__HOST + target.getHost());
        if (replacement != null)
            target = new URL(replacement + url.substring((target.getProtocol() + "://" + target.getAuthority()).length()));
        return (HttpURLConnection) target.openConnection();
    }

    private Networks() {
    }

}
