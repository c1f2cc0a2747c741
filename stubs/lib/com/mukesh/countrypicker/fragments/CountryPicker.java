// Stand-in for the country picker library's dialog (com.mukesh.countrypicker, 1.x API; not served by Maven Central):
// the countries the platform knows, by name; a pick hands name and ISO code to the listener (no dial codes or flags here).
package com.mukesh.countrypicker.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.util.Locale;
import java.util.TreeMap;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TreeMap<String, String> countries = new TreeMap<>();
        for (String code : Locale.getISOCountries()) {
            countries.put(new Locale("", code).getDisplayCountry(), code);
        }
        String[] names = countries.keySet().toArray(new String[0]);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("dialogTitle"))
                .setItems(names, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSelectCountry(names[which], countries.get(names[which]), "", 0);
                    }
                })
                .create();
    }
}
