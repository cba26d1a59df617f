package app.services;

import android.os.Parcel;
import android.os.Parcelable;

import bratania.android.net.Networks;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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

    /**
     * @return the regions of a country, each an object of {@code id} and {@code name}.
     */
    public static JSONArray getRegions(String countryCode) throws IOException, JSONException {
        return get("countries/" + countryCode + "/regions");
    }

    /**
     * @return the channels of all regions of a country, in one request, each an object of {@code id},
     * {@code region_id}, {@code name}, {@code logo}, {@code dial} and {@code urls} (objects of {@code url},
     * {@code type} and {@code order}).
     */
    public static JSONArray getChannels(String countryCode) throws IOException, JSONException {
        return get("countries/" + countryCode + "/channels");
    }

    /**
     * @return the channels of one region of a country, as {@link #getChannels(String)} gives them.
     */
    public static JSONArray getChannels(String countryCode, long regionId) throws IOException, JSONException {
        return get("countries/" + countryCode + "/regions/" + regionId + "/channels");
    }

    private static JSONArray get(String path) throws IOException, JSONException {
        final HttpURLConnection conn = Networks.openHttpConnection("https://api.example/apis/1/" + path);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(path + " -> HTTP " + conn.getResponseCode());
            final InputStream input = conn.getInputStream();
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) output.write(buf, 0, n);
            return new JSONArray(output.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private RadioWebService() {
    }

}
