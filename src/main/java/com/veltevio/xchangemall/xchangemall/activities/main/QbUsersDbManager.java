/*
 * Keeps chat users in one SQLite table so they can be read back by id or external id. One shared
 * helper writes users singly with saveUser or in bulk with saveAllUsers. It reads them through
 * query, which rebuilds each QBUser column by column. Tags are stored as one comma-joined string
 * and split on commas when read.
 */
package com.veltevio.xchangemall.xchangemall.activities.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Arrays;

/** The local cache of chat users (SQLite). */
public class QbUsersDbManager extends SQLiteOpenHelper {
    private static final String TABLE = "users";
    private static QbUsersDbManager instance;
    private final Context app;

    public static synchronized QbUsersDbManager getInstance(Context context) {
        // A new helper is built when none exists or when the stored context differs from the
        // caller's application context, so the helper holds an application context rather than an
        // activity.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new QbUsersDbManager(context.getApplicationContext());
        }
        return instance;
    }

    private QbUsersDbManager(Context app) {
        super(app, "qb_users.db", null, 1);
        this.app = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the INTEGER PRIMARY KEY, saving a second user with an existing id hits the
        // conflict rule used in saveUser.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, login TEXT, full_name TEXT,"
                + " external_id TEXT, custom_data TEXT, tags TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveUser(QBUser user) {
        ContentValues cv = new ContentValues();
        cv.put("id", user.getId());
        cv.put("login", user.getLogin());
        cv.put("full_name", user.getFullName());
        cv.put("external_id", user.getExternalId());
        cv.put("custom_data", user.getCustomData());
        cv.put("tags", user.getTags() == null ? null : TextUtils.join(",", user.getTags()));
        // CONFLICT_REPLACE makes each save an upsert: saving user 42 twice leaves one row holding
        // the values from the second call.
        getWritableDatabase().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveAllUsers(ArrayList<QBUser> users, boolean needRemoveOldData) {
        // saveUser asks for the writable database again and gets this same open database, so every
        // insert joins this transaction. If any insert throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back the delete and all the inserts.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (needRemoveOldData) {
                db.delete(TABLE, null, null);
            }
            for (QBUser user : users) {
                saveUser(user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<QBUser> getAllUsers() {
        return query(null, null);
    }

    public QBUser getUserById(Integer userId) {
        ArrayList<QBUser> users = query("id = ?", String.valueOf(userId));
        return users.isEmpty() ? null : users.get(0);
    }

    public QBUser getUserByExternalId(String externalId) {
        ArrayList<QBUser> users = query("external_id = ?", externalId);
        // external_id is not unique, so when several rows share it the first row the query returns
        // is used.
        return users.isEmpty() ? null : users.get(0);
    }

    public void clearDB() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private ArrayList<QBUser> query(String where, String arg) {
        ArrayList<QBUser> users = new ArrayList<>();
        // A null where with a null arg reads the whole table; otherwise the single arg fills the
        // one ? placeholder. The try-with-resources closes the cursor even if a column lookup
        // throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, arg == null ? null : new String[]{arg},
                null, null, null)) {
            while (c.moveToNext()) {
                QBUser user = new QBUser();
                user.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                user.setLogin(c.getString(c.getColumnIndexOrThrow("login")));
                user.setFullName(c.getString(c.getColumnIndexOrThrow("full_name")));
                user.setExternalId(c.getString(c.getColumnIndexOrThrow("external_id")));
                user.setCustomData(c.getString(c.getColumnIndexOrThrow("custom_data")));
                // A null tags column leaves the user's tags unset; a stored value such as "a,b"
                // becomes the list [a, b].
                String tags = c.getString(c.getColumnIndexOrThrow("tags"));
                if (tags != null) {
                    user.setTags(new StringifyArrayList<>());
                    user.getTags().addAll(Arrays.asList(tags.split(",")));
                }
                users.add(user);
            }
        }
        return users;
    }
}
