package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The radio web service: its countries, and the calls that read a country's regions and channels.
 */
public final class RadioWebService {

    public static final class Country implements Parcelable {

        /** ISO 3166 code in lower case, such as "us". */
        public final String code;

        public Country(String code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel source) {
                return new Country(source.readString());
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };

    }

    /** The countries that the web service serves. */
    public static final List<Country> COUNTRIES;

    static {
        final List<Country> countries = new ArrayList<>();
        for (String code : new String[]{"us", "gb", "ca", "au", "de", "fr", "it", "es", "nl", "br", "mx", "in", "jp", "vn"})
            countries.add(new Country(code));
        COUNTRIES = Collections.unmodifiableList(countries);
    }

    /**
     * @return the country of {@code code}, any case, or {@code null} when the service has none.
     */
    public static Country findCountry(String code) {
        for (Country country : COUNTRIES)
            if (country.code.equalsIgnoreCase(code)) return country;
        return null;
    }

    private RadioWebService() {
    }

}
