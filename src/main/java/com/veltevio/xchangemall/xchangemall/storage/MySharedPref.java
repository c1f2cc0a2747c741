/*
 * Wraps one private SharedPreferences file named MySharedPref with static string save, get and
 * clear. Writes use apply, so they update memory at once and reach disk in the background; a read
 * right after a save sees the new value.
 */
package com.veltevio.xchangemall.xchangemall.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's string settings (user, location, saved filters). */
public class MySharedPref {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void clearData(Context context) {
        prefs(context).edit().clear().apply();
    }
}
