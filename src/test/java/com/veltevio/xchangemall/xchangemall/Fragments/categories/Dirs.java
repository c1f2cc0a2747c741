package com.veltevio.xchangemall.xchangemall.Fragments.categories;

import static com.veltevio.xchangemall.xchangemall.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.veltevio.xchangemall.xchangemall.R;
import com.veltevio.xchangemall.xchangemall.TestSupport;
import com.veltevio.xchangemall.xchangemall.activities.main.MainActivity;
import com.veltevio.xchangemall.xchangemall.storage.MySharedPref;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the directory screens: the home screen, their lists, rows and spinners. */
final class Dirs {

    private Dirs() {
    }

    /** The home screen for userId ("" = guest), with no saved category filter, once its App Mall list is in. */
    static MainActivity home(String userId) {
        TestSupport.startServer();
        for (String k : new String[]{"saved_cat_appMall", "saved_cat_shopping", "saved_cat_travel"}) {
            MySharedPref.saveData(RuntimeEnvironment.getApplication(), k, "0");
        }
        MySharedPref.saveData(RuntimeEnvironment.getApplication(), "user_id", userId);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> list(home).getAdapter() != null && settled());
        return home;
    }

    /** Taps a tile of the screen shown and waits for the new screen's list. */
    static Fragment open(MainActivity home, int tile) {
        Fragment from = shown(home);
        from.requireView().findViewById(tile).performClick();
        await(() -> shown(home) != from && shown(home).getView() != null && list(home).getAdapter() != null && settled());
        return shown(home);
    }

    static Fragment shown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.allCategeries);
    }

    static <T extends View> T view(MainActivity home, int id) {
        return shown(home).requireView().findViewById(id);
    }

    static RecyclerView list(MainActivity home) {
        return view(home, R.id.recyclerViewItem);
    }

    /** Runs action and waits until the list (or web results) got a new adapter. */
    static void reload(RecyclerView rv, Runnable action) {
        RecyclerView.Adapter<?> old = rv.getAdapter();
        action.run();
        await(() -> rv.getAdapter() != old && settled());
        laidOut();
    }

    /** No loading dialog is up: every request the screen made has been answered. */
    static boolean settled() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    static void laidOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static List<String> titles(RecyclerView rv) {
        laidOut();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.newsTitle)).getText().toString());
        }
        return out;
    }

    static View row(RecyclerView rv, String title) {
        laidOut();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.newsTitle)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(rv));
    }

    /** Opens the category filter and ticks just the named categories, as the user does. */
    static void tick(MainActivity home, String... titles) {
        view(home, R.id.cat_TextView).performClick();
        laidOut();
        ListView cats = view(home, R.id.cat_sub_list_view);
        if (cats.getChildCount() != cats.getCount()) {
            throw new AssertionError("category rows not shown");
        }
        for (int i = 0; i < cats.getChildCount(); i++) {
            CheckBox box = (CheckBox) ((ViewGroup) cats.getChildAt(i)).getChildAt(0);
            box.setChecked(java.util.Arrays.asList(titles).contains(box.getText().toString()));
        }
    }

    /** Picks the entry labelled label, as the user does; the screen's listener then loads. */
    static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }
}
