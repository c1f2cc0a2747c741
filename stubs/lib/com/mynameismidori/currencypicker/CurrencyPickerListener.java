// Stand-in for the currency picker library's listener (com.github.midorikocak:currency-picker-android).
package com.mynameismidori.currencypicker;

public interface CurrencyPickerListener {
    void onSelectCurrency(String name, String code, String symbol, int flagDrawableResID);
}
