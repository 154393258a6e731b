/*
 * Opens one SQLite file per chat account and keeps contacts and clubs in its single table, told
 * apart by a kind column and keyed by kind plus id. Every public call goes through db(), which
 * notices a change of signed-in account and reopens. All methods are synchronized on the single
 * instance, so they never interleave.
 */
package com.renvorio.hth.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.chat.EMClient;
import com.renvorio.hth.application.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in chat user's own database of contacts and clubs, kept as JSON rows by id.
 */
public class DemoDBManager {
    private static final DemoDBManager INSTANCE = new DemoDBManager();
    private SQLiteOpenHelper helper;
    private String userName;

    public static DemoDBManager getInstance() {
        return INSTANCE;
    }

    /** The database of the chat account signed in now; another account closes the last one's. */
    private synchronized SQLiteDatabase db() {
        String current = EMClient.getInstance().getCurrentUser();
        // String.valueOf turns a null current user into "null", so with no account signed in that
        // name is compared and used for the file. For example, user u1 gives u1_demo.db.
        if (!String.valueOf(current).equals(userName)) {
            closeDB();
            userName = String.valueOf(current);
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(MyApplication.applicationContext, userName + "_demo.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The primary key on kind and id lets save's CONFLICT_REPLACE overwrite a row
                    // instead of adding a second one.
                    db.execSQL("CREATE TABLE contacts (kind TEXT, id TEXT, data TEXT, PRIMARY KEY (kind, id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public synchronized void save(String kind, String id, String data) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", id);
        values.put("data", data);
        db().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String kind, String id) {
        db().delete("contacts", "kind = ? AND id = ?", new String[]{kind, id});
    }

    /** The rows of one kind, by id. */
    public synchronized Map<String, String> load(String kind) {
        Map<String, String> rows = new LinkedHashMap<>();
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = db().query("contacts", new String[]{"id", "data"}, "kind = ?", new String[]{kind}, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return rows;
    }

    public synchronized void closeDB() {
        if (helper != null) {
            helper.close();
            // Nulling the helper makes the next db() call build a new one for the current account.
            helper = null;
        }
    }
}
