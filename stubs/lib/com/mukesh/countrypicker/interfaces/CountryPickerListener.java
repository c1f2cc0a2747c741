// Stand-in for the country picker library's listener (com.mukesh.countrypicker, 1.x API; not served by Maven Central).
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
