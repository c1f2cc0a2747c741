/*
 * Turns a map coordinate into one piece of place text using the platform Geocoder, with the mode
 * argument choosing the city, country, street or full address. The lookup runs only when neither
 * coordinate is exactly 0.0. When it is skipped or throws an IOException, every part stays empty.
 * The full-address result becomes "N/A" only when the geocoder returns no match.
 */
package com.veltevio.xchangemall.xchangemall.other;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class GeocodingLocation {
    private String TAG = "GeocodingLocation";

    /**
     * Mode 0 returns the city, 2 the country and 3 the street; 1 or any other value returns the
     * full address, so state and postal code reach the caller only inside that address.
     */
    public static String getAddressFromLatlng(LatLng latLng, Context context, int mode) {
        String address = "";
        String zip = "";
        String city = "";
        String state = "";
        String country = "";
        String street = "";

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        try {
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;

            if (latitude != 0.0 && longitude != 0.0) {
                // This is a blocking lookup for up to five results. Its IOException is the only
                // checked failure and is thrown before any part is set.
                List<Address> addressList =
                        geocoder.getFromLocation(latitude, longitude, 5);

                // With two or more results the second one (index 1) fills every field; the first
                // is used only when it is the sole result, and then address is its address line.
                // A part the result lacks stays "".
                if (addressList.size() > 1) {
                    city = Objects.toString(addressList.get(1).getLocality(), "");
                    state = Objects.toString(addressList.get(1).getAdminArea(), "");
                    country = Objects.toString(addressList.get(1).getCountryName(), "");
                    zip = Objects.toString(addressList.get(1).getPostalCode(), "");
                    street = Objects.toString(addressList.get(1).getFeatureName(), "");
                    if (addressList.get(1).getAddressLine(0) != null) {
                        street = addressList.get(1).getAddressLine(0);
                    }

                    // Empty parts are still joined, so a result without a postal code gives
                    // "street, , city, state, country".
                    address = street + ", " + zip + ", " + city + ", " + state + ", " + country;
                } else if (addressList.size() == 1) {
                    city = Objects.toString(addressList.get(0).getLocality(), "");
                    country = Objects.toString(addressList.get(0).getCountryName(), "");
                    street = Objects.toString(addressList.get(0).getFeatureName(), "");
                    // In this branch street keeps the feature name when the address line is
                    // missing.
                    if (addressList.get(0).getAddressLine(0) == null) {
                        address = "";
                    } else {
                        address = addressList.get(0).getAddressLine(0);
                        street = address;
                    }

                } else {
                    address = "N/A";
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mode == 0) {
            return city;
        } else if (mode == 2) {
            return country;
        } else if (mode == 3) {

            return street;
        }

        return address;
    }


}
