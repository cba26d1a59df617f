/*
 * Holds CountryAdapter, which shows the countries of RadioWebService in list order, one TextView
 * row each, and highlights the row whose code matches the selected country. Clicking a row selects
 * it, rebinds every row and calls the onCountrySelected hook, which subclasses override.
 */
package app.fragments;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.services.RadioWebService;

import bratania.android.underdogs.Nullable;

import java.util.Locale;

/**
 * Country selection.
 */
public final class CountrySelectorFragment {

    /**
     * Lists {@link RadioWebService#COUNTRIES} by their names in the default locale; one of them may be selected.
     */
    public static class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

        /**
         * Used only to read the highlight colours from its resources.
         */
        private final Fragment fragment;
        /**
         * Null while nothing is selected.
         */
        private RadioWebService.Country selectedCountry;

        public CountryAdapter(Fragment fragment, @Nullable RadioWebService.Country selectedCountry) {
            this.fragment = fragment;
            this.selectedCountry = selectedCountry;
        }

        @Nullable
        public RadioWebService.Country getSelectedCountry() {
            return selectedCountry;
        }

        /**
         * Selects {@code country}, scrolls {@code recyclerView} to it and calls {@link #onCountrySelected}.
         */
        public void selectCountry(RadioWebService.Country country, RecyclerView recyclerView) {
            selectedCountry = country;
            // Rebinds every row, so the old highlight is cleared and the new one drawn.
            notifyDataSetChanged();
            final int position = RadioWebService.COUNTRIES.indexOf(country);
            // A country missing from the list (index -1) or a null view skips the scroll; clicks
            // pass null, so a clicked row never scrolls.
            if (recyclerView != null && position >= 0) recyclerView.scrollToPosition(position);
            onCountrySelected(country);
        }

        protected void onCountrySelected(RadioWebService.Country country) {
        }

        @Override
        public int getItemCount() {
            return RadioWebService.COUNTRIES.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.fragment__country_selector__list_item__country, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final RadioWebService.Country country = RadioWebService.COUNTRIES.get(position);
            // Compared by code, so a matching code highlights the row even when the objects
            // differ.
            final boolean selected = selectedCountry != null && selectedCountry.code.equals(country.code);
            final TextView textView = (TextView) holder.itemView;
            // A Locale with an empty language gives the country's name in the default locale, e.g.
            // code DE shows Germany under an English locale.
            textView.setText(new Locale("", country.code).getDisplayCountry());
            // 0xDE000000 is black at alpha 0xDE; the unselected background 0 is transparent.
            textView.setTextColor(selected ? fragment.getResources().getColor(R.color.action_bar__text) : 0xDE000000);
            textView.setBackgroundColor(selected ? fragment.getResources().getColor(R.color.accent) : 0);
            holder.itemView.setOnClickListener(v -> selectCountry(country, null));
        }

        static final class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    private CountrySelectorFragment() {
    }

}
