/*
 * Detects the device's country once, in the background, and stores it as the web-service country
 * code. doInBackground exits early if a code is already stored. Otherwise it reads the telephony
 * network ISO code, falls back to an HTTP lookup when that is empty, and maps the result to a
 * RadioWebService country, defaulting to the first listed. onPostExecute then saves the code on
 * the main thread and starts a channel update for all regions.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.services.RadioChannelsUpdaterService;
import app.services.RadioWebService;
import app.utils.AppSettings;

import bratania.android.net.Networks;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class CountryCodeGetter extends AsyncTask<Void, Void, RadioWebService.Country> {

    private static final String ID = "3318347b-d804ec17-80fa9ffd-141a2205.CountryCodeGetter";

    private final Context context;

    public CountryCodeGetter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return a {@link RadioWebService.Country}, or {@code null} if the country code is
     * already set or cannot be detected for current device.
     */
    @Override
    protected RadioWebService.Country doInBackground(Void... params) {
        // A stored code means detection already ran; returning null makes onPostExecute do
        // nothing.
        if (!TextUtils.isEmpty(AppSettings.getWebServiceCountryCode(context)))
            return null;

        String countryCode = null;

        // A failure reading the telephony service is logged and leaves countryCode null, so the
        // HTTP fallback runs.
        try {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getNetworkCountryIso();
            Log.i("RUY_B4CC0E29_55", ID + ": TelephonyManager#getNetworkCountryIso() >> " + countryCode);
        } catch (Throwable t) {
            Log.e("RUY_B4CC0E29_55", t.getMessage(), t);
        }

        if (TextUtils.isEmpty(countryCode)) {
            // With no network, null is returned and the setting stays empty, so a later run of
            // this task tries again.
            if (!Networks.isNetworkAvailable(context)) {
                return null;
            }

            try {
                final HttpURLConnection conn = Networks.openHttpConnection("https://api.example/apis/1/country-code");
                conn.connect();
                try {
                    // Any status other than 200 leaves countryCode empty, which ends in the
                    // default country below.
                    switch (conn.getResponseCode()) {
                        case HttpURLConnection.HTTP_OK:
                            final InputStream input = conn.getInputStream();
                            final byte[] buf = new byte[10];
                            int n;
                            final StringBuilder tmp = new StringBuilder();
                            // Read at most about 10 characters.
                            while ((n = input.read(buf)) >= 0 && tmp.length() < 10) {
                                if (n > 0) {
                                    tmp.append(new String(buf, 0, n));
                                }
                            }
                            // A body such as "us\n" becomes "us".
                            countryCode = tmp.toString().trim();
                            break;
                        default:
                            break;
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (Throwable t) {
                Log.e("RUY_B4CC0E29_55", t.getMessage(), t);
            }
        }

        // If the code matches no country, the first entry of COUNTRIES is used, so a detected or
        // default country is returned.
        final RadioWebService.Country country = RadioWebService.findCountry(countryCode);
        return country != null ? country : RadioWebService.COUNTRIES.get(0);
    }

    @Override
    protected void onPostExecute(RadioWebService.Country country) {
        super.onPostExecute(country);

        if (country != null) {
            Log.i("RUY_B4CC0E29_55", ID + ": country code: " + country.code);
            // The code is saved and the updater started only in this branch, so a null result
            // triggers neither.
            AppSettings.setWebServiceCountryCode(context, country.code);
            // Try to update all.
            RadioChannelsUpdaterService.IntentBuilder.newAllRegionsUpdater(context).start();
        }
    }

}
