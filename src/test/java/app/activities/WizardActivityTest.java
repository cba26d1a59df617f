/*
 * Checks WizardActivity's two pages and its OK button under Robolectric. The first test fakes a
 * telephony country and pages forward. It waits for the detected country to land in the activity's
 * own intent, overrides it with a tap, and recreates the activity with the same intent. It then
 * saves through OK. The second test removes the network so that no country is found, and checks
 * that OK only shows an error. The chosen country lives as a parcelable extra of the intent, which
 * is how the recreated activity still has it.
 */
package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.services.RadioChannelsUpdaterService;
import app.services.RadioWebService;
import app.utils.AppSettings;

import bratania.android.wls.ToastsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Key of the intent extra where the activity keeps the selected country; it must match the
     * activity's own key exactly, or every read here gives null.
     */
    private static final String EXTRA_COUNTRY = "890737d2-a55bfbf5-652a6c32-b1eea063.WizardActivity.country";

    /**
     * Depth-first search that returns the first RecyclerView at or under view, or null when there
     * is none; the country list is found this way inside the pager.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Idles the main looper up to 200 times with 25 ms of real sleep before each idle (about 5 s),
     * stopping as soon as done holds; it does not fail on timeout, so the assertion that follows
     * does.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void detectedCountryIsSelectedAndOkSavesItAndOpensMainActivity() throws InterruptedException {
        // Fixes the telephony country that detection is expected to pick up.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        // As on a device, the activity made again after a turn of the screen gets the same intent.
        final ActivityController<WizardActivity> controller =
                Robolectric.buildActivity(WizardActivity.class, new Intent(app, WizardActivity.class)).setup();
        final WizardActivity wizard = controller.get();

        // The first page's heading is expected to read exactly this text.
        assertEquals("24,000 internet radio stations",
                ((TextView) wizard.findViewById(R.id.text__x_internet_radio_stations)).getText().toString());
        final View back = wizard.findViewById(R.id.button__go_back);
        final View forward = wizard.findViewById(R.id.button__go_forward);
        final View ok = wizard.findViewById(R.id.button__ok);
        // On page 0, back is INVISIBLE, so it keeps its space, while OK is GONE.
        assertEquals(View.INVISIBLE, back.getVisibility());
        assertEquals(View.VISIBLE, forward.getVisibility());
        assertEquals(View.GONE, ok.getVisibility());

        forward.performClick();
        // Runs any work the click posted to the main looper before the page and button states are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(View.GONE, forward.getVisibility());
        assertEquals(View.VISIBLE, ok.getVisibility());

        final RecyclerView countries = findRecycler(wizard.findViewById(R.id.pager));
        // The list is expected to hold one item for each entry of RadioWebService.COUNTRIES.
        assertEquals(RadioWebService.COUNTRIES.size(), countries.getAdapter().getItemCount());
        // Detection answers asynchronously, so the test waits until the extra is set before
        // reading it.
        idleUntil(() -> wizard.getIntent().getParcelableExtra(EXTRA_COUNTRY) != null);
        assertEquals("de", ((RadioWebService.Country) wizard.getIntent().getParcelableExtra(EXTRA_COUNTRY)).code);

        // A tap on another country selects it instead.
        countries.measure(0, 0);
        // Measuring and laying the list out in a fixed 480 by 2000 box binds its first rows, so
        // the view holder for position 0 exists and can be clicked.
        countries.layout(0, 0, 480, 2000);
        countries.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RadioWebService.COUNTRIES.get(0).code,
                ((RadioWebService.Country) wizard.getIntent().getParcelableExtra(EXTRA_COUNTRY)).code);

        // A turn of the screen keeps the tapped country, also once the new page's detection answers.
        final WizardActivity turned = controller.recreate().get();
        // Twenty rounds of a 25 ms sleep and a looper idle, about half a second, give the
        // recreated activity's detection time to finish before OK is pressed.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clicks OK on the recreated instance, since the views found earlier belong to the old
        // one.
        turned.findViewById(R.id.button__ok).performClick();
        // OK is expected to save the tapped country, mark the wizard as shown, start the channel
        // updater, open MainActivity and finish the wizard.
        assertEquals(RadioWebService.COUNTRIES.get(0).code, AppSettings.getWebServiceCountryCode(app));
        assertTrue(AppSettings.isWizardShowed(app));
        assertEquals(RadioChannelsUpdaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        assertTrue(turned.isFinishing());
    }

    @Test
    public void okWithoutCountryShowsToastAndStays() {
        // With no active network and no telephony country set, detection finds nothing, so no
        // country is selected when OK is pressed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();

        wizard.findViewById(R.id.button__ok).performClick();
        // The toast is shown through a service; Robolectric only records started services, so the
        // test takes the start intent and runs ToastsService itself.
        final Intent toast = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ToastsService.class, toast).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.msg__unknown_error_try_again), ShadowToast.getTextOfLatestToast());
        // The wizard neither finishes nor records that it was shown, so the user stays on it.
        assertFalse(wizard.isFinishing());
        assertFalse(AppSettings.isWizardShowed(app));
    }

}
