/*
 * Tests CountryCodeGetter's detection order by calling doInBackground and onPostExecute directly
 * on the test thread. A telephony country comes first and the web service second. An unknown or
 * failed answer gives COUNTRIES.get(0), and null comes back when neither source can be asked. Once
 * a code is stored, detection stops. The web service host is pointed at a local server through a
 * system property, which is cleared after each test.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import app.services.RadioChannelsUpdaterService;
import app.services.RadioWebService;
import app.utils.AppSettings;

import bratania.android.net.Networks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.RadioWebServiceServer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeGetterTest {

    /**
     * System property that redirects requests for api.example to the local server, as read by
     * Networks.openHttpConnection.
     */
    private static final String HOST_SETTING = Networks.PROPERTY_PREFIX__HOST + "api.example";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearHostSetting() {
        System.clearProperty(HOST_SETTING);
    }

    private void setTelephonyCountry(String code) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(code);
    }

    @Test
    public void telephonyCountryIsSavedAndUpdatedOnceThenTheStoredCodeWins() {
        setTelephonyCountry("fr");
        final CountryCodeGetter getter = new CountryCodeGetter(app);
        // Called directly, so detection runs synchronously on the test thread.
        final RadioWebService.Country country = getter.doInBackground();
        assertEquals("fr", country.code);

        // onPostExecute is expected to store the code and start the channel updater.
        getter.onPostExecute(country);
        assertEquals("fr", AppSettings.getWebServiceCountryCode(app));
        assertEquals(RadioChannelsUpdaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once a code is stored, a new getter returns null instead of detecting again.
        assertNull(new CountryCodeGetter(app).doInBackground());
    }

    @Test
    public void withoutTelephonyTheEndpointAnswersAndAnUnknownOrFailedAnswerGivesTheFirstCountry() throws Exception {
        // The local server answers from this JSON file; with no telephony country set, its answer
        // is expected to give de.
        final RadioWebServiceServer server = RadioWebServiceServer.start(new File("stubs/radio-web-service.json"));
        try {
            System.setProperty(HOST_SETTING, server.baseUrl);
            assertEquals("de", new CountryCodeGetter(app).doInBackground().code);
        } finally {
            server.stop();
        }
        // The server is gone: the connection fails.
        assertEquals(RadioWebService.COUNTRIES.get(0), new CountryCodeGetter(app).doInBackground());

        // zz matches no country in the list, so the result is again the first country.
        setTelephonyCountry("zz");
        assertEquals(RadioWebService.COUNTRIES.get(0), new CountryCodeGetter(app).doInBackground());

        // An empty telephony country and no active network leave nothing to ask, so the result is
        // null.
        setTelephonyCountry("");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(new CountryCodeGetter(app).doInBackground());
    }

}
