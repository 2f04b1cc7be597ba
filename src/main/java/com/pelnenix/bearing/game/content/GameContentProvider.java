/*
 * Serves four SQLite tables in game.db through content URIs whose one path segment names the
 * table. Any other path is rejected before it reaches the database. getUri builds these URIs and
 * getTable checks them. query, insert, update and delete pass their arguments straight to the
 * matching SQLiteDatabase call. The helper is made in onCreate, but the database file and its
 * tables are created only on the first read or write.
 */
package com.pelnenix.bearing.game.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * The game's four tables at content://com.pelnenix.bearing.game/TABLE; bulkInsert is the base one.
 */
public class GameContentProvider extends ContentProvider {

    private static final String AUTHORITY = "com.pelnenix.bearing.game";

    /**
     * The whitelist that getTable checks against; a table added to the schema in onCreate must
     * also be listed here to be reachable.
     */
    private static final List<String> TABLES = Arrays.asList("game_info", "achievements", "categories", "rule_actions");

    private SQLiteOpenHelper helper;

    public static Uri getUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    /**
     * For example, .../categories gives "categories", while .../categories/5 (two segments) or
     * .../sqlite_master throws IllegalArgumentException.
     */
    private static String getTable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 1 || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade: onCreate runs only when game.db doesn't exist yet, so
        // a device that already has the file keeps its old tables unless the version and onUpgrade
        // change.
        helper = new SQLiteOpenHelper(getContext(), "game.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE game_info (uid TEXT, name TEXT)");
                db.execSQL("CREATE TABLE achievements (uid TEXT, category_uid TEXT, name TEXT,"
                        + " completion_title TEXT, completion_text TEXT, points INTEGER, position INTEGER)");
                db.execSQL("CREATE TABLE categories (uid TEXT, name TEXT, position INTEGER)");
                // progress: how many times the user has done the trigger so far
                db.execSQL("CREATE TABLE rule_actions (achievement_uid TEXT, trigger_name TEXT,"
                        + " times INTEGER, progress INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return helper.getReadableDatabase().query(getTable(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns the new rowid, or -1 if the insert failed, and that number
        // becomes the returned URI's last segment.
        return ContentUris.withAppendedId(uri,
                helper.getWritableDatabase().insert(getTable(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
    }

}
