/*
 * First-run wizard with a pager of two pages, a welcome page and a country selection page, plus
 * back, forward and OK buttons. The chosen country is kept as a parcelable extra on the activity's
 * own intent: the country page writes it on every selection and when it is built, and the OK
 * handler reads it. Because the choice lives in the intent, it survives the pages being dropped
 * and rebuilt. OK saves the country code, marks the wizard as shown, starts an update of all
 * regions, opens the main screen and finishes.
 */
package app.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.services.RadioChannelsUpdaterService;
import app.services.RadioWebService;
import app.tasks.CountryCodeGetter;
import app.utils.AppSettings;
import app.widgets.ViewPagerIndicator;

import bratania.android.fad7.ActivityWithFragments;
import bratania.android.fad7.Fad7;
import bratania.android.fad7.fragments.RecyclerViewFragment;
import bratania.android.fad7.utils.Views;
import bratania.android.res.Ru;
import bratania.android.underdogs.NonNull;
import bratania.android.wls.ToastsService;

import java.util.ArrayList;
import java.util.List;

public class WizardActivity extends ActivityWithFragments {

    private static final String ID = "890737d2-a55bfbf5-652a6c32-b1eea063.WizardActivity";

    //**********************************************************************************************
    private static final String EXTRA_COUNTRY = ID + ".country";

    //==============================================================================================
    private ViewPager              pager;
    private ViewPagerIndicator     pagerIndicator;
    private FragmentAdapter        fragmentAdapter;
    private ImageView              buttonGoBack, buttonGoForward, buttonOk;

    //----------------------------------------------------------------------------------------------
    private final ViewPager.OnPageChangeListener pagerOnPageChangeListener
            = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // With two pages, position 0 hides back as INVISIBLE, so it keeps its space, and shows
            // forward. Position 1 shows back and puts OK in forward's place, since forward becomes
            // GONE.
            buttonGoBack.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
            boolean canGoForward = position < fragmentAdapter.getCount() - 1;
            buttonGoForward.setVisibility(canGoForward ? View.VISIBLE : View.GONE);
            buttonOk.setVisibility(canGoForward ? View.GONE : View.VISIBLE);
            // OK's enabled state and tint are refreshed on each page change, because the country
            // page may have stored a country since the last check.
            updateUiForButtonOk();
        }
    };

    //----------------------------------------------------------------------------------------------

    private final View.OnClickListener buttonsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back and forward are clamped to the range 0 to count - 1, so a tap at either end
            // does nothing.
            int currentPagerItem = pager.getCurrentItem();
            switch (v.getId()) {
                case R.id.button__go_back:
                    if (currentPagerItem > 0) pager.setCurrentItem(currentPagerItem - 1);
                    break;

                case R.id.button__go_forward:
                    if (currentPagerItem < fragmentAdapter.getCount() - 1)
                        pager.setCurrentItem(currentPagerItem + 1);
                    break;

                case R.id.button__ok: {
                    // The extra can be present but null, because the country page stores its
                    // adapter's selection even when nothing is selected. That case only shows a
                    // toast asking to try again.
                    final RadioWebService.Country country = getIntent().getParcelableExtra(EXTRA_COUNTRY);
                    if (country == null) {
                        ToastsService.startToShowShortToast(getContext(), R.string.msg__unknown_error_try_again);
                    } else {
                        // The stored country code and the shown flag are what SplashActivity
                        // checks on later launches, to queue channel updates and to skip this
                        // wizard.
                        AppSettings.setWebServiceCountryCode(getContext(), country.code);
                        AppSettings.setWizardShowed(getContext(), true);
                        RadioChannelsUpdaterService
                                .IntentBuilder
                                .newAllRegionsUpdater(getContext())
                                .start();
                        // Finishing removes the wizard from the back stack, so back from the main
                        // screen does not return here.
                        startActivity(new Intent(getContext(), MainActivity.class));
                        finish();
                    }
                    break;
                }
            }
        }
    };

    //==============================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and toolbar settings go to the builder before super.onCreate, as in
        // SplashActivity.
        assignIntentBuilder()
                .setUseToolbarAsActionBar(false)
                .setLayoutId(R.layout.activity__wizard);
        super.onCreate(savedInstanceState);

        //------------------------------------------------------------------------------------------
        pager         = Views.findById(this, R.id.pager);
        pagerIndicator = Views.findById(this, R.id.view_pager_indicator);
        buttonGoBack = Views.findById(this, R.id.button__go_back);
        buttonGoForward = Views.findById(this, R.id.button__go_forward);
        buttonOk      = Views.findById(this, R.id.button__ok);

        //------------------------------------------------------------------------------------------
        pager.addOnPageChangeListener(pagerOnPageChangeListener);

        //------------------------------------------------------------------------------------------
        fragmentAdapter = new FragmentAdapter(this, getSupportFragmentManager());
        pager.setAdapter(fragmentAdapter);

        //------------------------------------------------------------------------------------------
        pagerIndicator.setViewPager(pager);

        //------------------------------------------------------------------------------------------
        for (View v : new View[]{buttonGoBack, buttonGoForward, buttonOk})
            v.setOnClickListener(buttonsOnClickListener);

        //------------------------------------------------------------------------------------------
        updateUiForButtonGoBack();
        // Page changes trigger onPageSelected, so the starting tints and OK state are applied
        // here.
        updateUiForButtonGoForward();
        updateUiForButtonOk();
    }

    //==============================================================================================

    private void updateUiForButtonGoBack() {
        // A filter colour with zero alpha means no tint, so the filter is cleared rather than
        // applied.
        final int filterColor = Ru.getColor(this, R.color.activity__full_features_enabler__button__go_back__filter);
        if (Color.alpha(filterColor) > 0) buttonGoBack.setColorFilter(filterColor);
        else buttonGoBack.clearColorFilter();
    }

    //----------------------------------------------------------------------------------------------

    private void updateUiForButtonGoForward() {
        // Same zero-alpha rule as for the back button.
        final int filterColor = Ru.getColor(this, R.color.activity__full_features_enabler__button__go_forward__filter);
        if (Color.alpha(filterColor) > 0) buttonGoForward.setColorFilter(filterColor);
        else buttonGoForward.clearColorFilter();
    }

    //----------------------------------------------------------------------------------------------

    private void updateUiForButtonOk() {
        // OK is enabled only while the intent carries the country extra, and that state picks the
        // enabled or disabled filter colour.
        buttonOk.setEnabled(getIntent().hasExtra(EXTRA_COUNTRY));
        final int filterColor = Ru.getColor(this
                , buttonOk.isEnabled() ? R.color.activity__full_features_enabler__button__done__filter
                        : R.color.activity__full_features_enabler__button__done__filter__disabled);
        if (Color.alpha(filterColor) > 0) buttonOk.setColorFilter(filterColor);
        else buttonOk.clearColorFilter();
    }

    //**********************************************************************************************

    private final class FragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * One entry per page, in pager order: welcome first, then country selection.
         */
        private final List<FragmentInfo> fragmentInfos;

        public FragmentAdapter(@NonNull Context context, FragmentManager fm) {
            super(fm);
            fragmentInfos = new ArrayList<>();
            for (Class fragmentClass : new Class[] {
                    WelcomeFragment.class,
                    CountrySelectorFragment.class,
            }) fragmentInfos.add(new FragmentInfo(fragmentClass));
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built each time the pager asks for a position; the state adapter
            // saves and restores the state of pages it drops.
            return fragmentInfos.get(position).newFragment();
        }

        @Override
        public int getCount() {
            return fragmentInfos.size();
        }

    }

    //**********************************************************************************************

    public static final class WelcomeFragment extends Fad7 {

        /**
         * Fixed number shown in the welcome text.
         */
        private static final int X_INTERNET_RADIO_STATIONS = 24000;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment__wizard__welcome, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            //--------------------------------------------------------------------------------------
            TextView textXInternetRadioStations = Views.findById(view, R.id.text__x_internet_radio_stations);
            // The number is passed twice: once to pick the plural form and once as the format
            // argument.
            textXInternetRadioStations.setText(getContext().getResources().getQuantityString(R.plurals.ptext__x_internet_radio_stations
                    , X_INTERNET_RADIO_STATIONS, X_INTERNET_RADIO_STATIONS));
        }

    }

    //**********************************************************************************************

    public static final class CountrySelectorFragment extends RecyclerViewFragment {

        /**
         * Created once per fragment instance, so country detection does not start again if
         * onActivityCreated runs again.
         */
        private CountryCodeGetter                                                       countryCodeGetter;
        private app.fragments.CountrySelectorFragment.CountryAdapter countryAdapter;

        @Override
        protected int getLayoutResourceId() {
            return R.layout.fragment__wizard__country_selector;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            //--------------------------------------------------------------------------------------
            if (countryCodeGetter == null) {
                countryCodeGetter = new CountryCodeGetter(getContext()) {
                    @Override
                    protected void onPostExecute(RadioWebService.Country country) {
                        // A null country means detection gave no result, so nothing is
                        // preselected, and a country already chosen stays. The adapter check
                        // covers a result that arrives before the adapter is set below.
                        if (country != null && countryAdapter != null && countryAdapter.getSelectedCountry() == null)
                            countryAdapter.selectCountry(country, getRecyclerView());
                    }
                };
                // The thread pool executor runs the detection in parallel instead of queuing it
                // behind other AsyncTasks on the default serial executor.
                countryCodeGetter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            //--------------------------------------------------------------------------------------
            // A page made again, e.g. after a turn of the screen, starts from the choice saved in
            // the intent.
            countryAdapter = new app.fragments.CountrySelectorFragment.CountryAdapter(this,
                    getActivity().getIntent().getParcelableExtra(EXTRA_COUNTRY)) {
                @Override
                protected void onCountrySelected(RadioWebService.Country country) {
                    super.onCountrySelected(country);
                    // Each selection is written to the intent at once, where the OK handler and a
                    // rebuilt page read it.
                    getActivity().getIntent().putExtra(EXTRA_COUNTRY, country);
                }
            };
            setAdapter(countryAdapter);
            // Writing the starting selection back means the extra exists from here on, even when
            // its value is null, which enables OK on the next page change.
            getActivity().getIntent().putExtra(EXTRA_COUNTRY, countryAdapter.getSelectedCountry());

        }

    }

}
