/*
 * Stores the chat user and chat settings in a private preferences file named "qb" through one
 * shared helper. save writes Booleans and Integers with their own types and anything else as a
 * string. get returns whatever type was stored. saveQbUser and getQbUser write and rebuild a
 * QBUser field by field through these two methods, and hasQbUser decides whether a stored user
 * exists.
 */
package com.veltevio.xchangemall.xchangemall.qb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;
import com.veltevio.xchangemall.XchangemallApplication;

import java.util.Arrays;

/** The chat user and the chat settings, in their own prefs file. */
public class SharedPrefsHelper {
    private static final String QB_USER_ID = "qb_user_id";
    private static final String QB_USER_LOGIN = "qb_user_login";
    private static final String QB_USER_PASSWORD = "qb_user_password";
    private static final String QB_USER_FULL_NAME = "qb_user_full_name";
    private static final String QB_USER_EXTERNAL_ID = "qb_user_external_id";
    private static final String QB_USER_CUSTOM_DATA = "qb_user_custom_data";
    private static final String QB_USER_TAGS = "qb_user_tags";

    /**
     * One cached helper, replaced whenever the application instance it was built on is no longer
     * the current one.
     */
    private static SharedPrefsHelper instance;
    private final Context app;
    private final SharedPreferences sharedPreferences;

    public static synchronized SharedPrefsHelper getInstance() {
        // The identity comparison makes a new application instance give a new helper, so the
        // helper never keeps a Context that is not the current application's.
        if (instance == null || instance.app != XchangemallApplication.getInstance()) {
            instance = new SharedPrefsHelper(XchangemallApplication.getInstance());
        }
        return instance;
    }

    private SharedPrefsHelper(Context app) {
        this.app = app;
        sharedPreferences = app.getSharedPreferences("qb", Context.MODE_PRIVATE);
    }

    /**
     * A null value, or any value that is neither Boolean nor Integer, goes through putString.
     * Android treats a null string as a removal of the key, so saving a null id or name deletes
     * the stored entry. apply updates memory at once and writes to disk in the background.
     */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        Object value = sharedPreferences.getAll().get(key);
        return value == null ? defValue : (T) value;
    }

    public void saveQbUser(QBUser qbUser) {
        // A null id is not an Integer, so it falls to putString(null) and clears the key. A real
        // id is stored with putInt.
        save(QB_USER_ID, qbUser.getId());
        save(QB_USER_LOGIN, qbUser.getLogin());
        save(QB_USER_PASSWORD, qbUser.getPassword());
        save(QB_USER_FULL_NAME, qbUser.getFullName());
        save(QB_USER_EXTERNAL_ID, qbUser.getExternalId());
        save(QB_USER_CUSTOM_DATA, qbUser.getCustomData());
        // Tags are stored as one comma-joined string. For example, tags a and b are stored as
        // "a,b".
        save(QB_USER_TAGS, qbUser.getTags() == null ? null : TextUtils.join(",", qbUser.getTags()));
    }

    public boolean hasQbUser() {
        // A stored user needs both a login and a password. An id or name alone does not count.
        return sharedPreferences.contains(QB_USER_LOGIN) && sharedPreferences.contains(QB_USER_PASSWORD);
    }

    public QBUser getQbUser() {
        if (!hasQbUser()) {
            return null;
        }
        QBUser user = new QBUser();
        // The cast picks the overload so that T is Integer, which matches the putInt done by
        // saveQbUser.
        user.setId(get(QB_USER_ID, (Integer) null));
        user.setLogin(get(QB_USER_LOGIN, (String) null));
        user.setPassword(get(QB_USER_PASSWORD, (String) null));
        user.setFullName(get(QB_USER_FULL_NAME, (String) null));
        user.setExternalId(get(QB_USER_EXTERNAL_ID, (String) null));
        user.setCustomData(get(QB_USER_CUSTOM_DATA, (String) null));
        String tags = get(QB_USER_TAGS, (String) null);
        if (tags != null) {
            StringifyArrayList<String> list = new StringifyArrayList<>();
            // Splits at every comma to rebuild the tag list. For example, "a,b" gives the two tags
            // a and b.
            list.addAll(Arrays.asList(tags.split(",")));
            user.setTags(list);
        }
        return user;
    }

    public void clearAllData() {
        // Clears every key in the "qb" file, settings included, and not only the user fields.
        sharedPreferences.edit().clear().apply();
    }
}
