// Stand-in for the currency picker library's dialog: lists the JDK's currencies; a tap reports name, code and
// symbol (no flag art: resource id 0).
package com.mynameismidori.currencypicker;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class CurrencyPicker extends DialogFragment {
    private CurrencyPickerListener listener;

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Currency> currencies = new ArrayList<>(Currency.getAvailableCurrencies());
        currencies.sort(Comparator.comparing(Currency::getCurrencyCode));
        List<String> rows = new ArrayList<>();
        for (Currency c : currencies) rows.add(c.getCurrencyCode() + "  " + c.getDisplayName(Locale.getDefault()));
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Currency c = currencies.get(position);
            // Reports 0 as the flag drawable id, while the library passes the currency's own flag
            // image.
            if (listener != null) listener.onSelectCurrency(c.getDisplayName(Locale.getDefault()), c.getCurrencyCode(), c.getSymbol(Locale.getDefault()), 0);
        });
        return new AlertDialog.Builder(requireContext()).setTitle(requireArguments().getString("dialogTitle")).setView(list).create();
    }
}
