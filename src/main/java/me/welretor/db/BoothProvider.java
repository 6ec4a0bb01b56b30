/*
 * Serves booth rows from one SQLite table. query turns a URI's last path segment and query
 * parameters into WHERE clauses joined with AND, and insert adds a row and returns the URI with
 * its row id. The database is created with BoothTable's schema the first time it is opened.
 */
package me.welretor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.welretor.db.tables.BoothTable;

/**
 * Answers the booth URIs that BoothTable builds, and takes booth inserts.
 */
public class BoothProvider extends ContentProvider {

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new SQLiteOpenHelper(getContext(), "welretor.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(BoothTable.CREATE_SQL);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> where = new ArrayList<String>();
        List<String> args = new ArrayList<String>();
        // The caller's selection and its args come first, so the ? placeholders stay in the same
        // order as the args for the clauses added after it.
        if (selection != null) {
            where.add("(" + selection + ")");
            args.addAll(Arrays.asList(selectionArgs));
        }
        if ("exhibitors".equals(uri.getLastPathSegment())) {
            List<String> exhibitorIds = uri.getQueryParameters("exhibitor_id");
            where.add("exhibitor_id IN (" + TextUtils.join(",", Collections.nCopies(exhibitorIds.size(), "?")) + ")");
            args.addAll(exhibitorIds);
        }
        String[][] searchFilters = { { "query", "name LIKE '%' || ? || '%'" }, { "level_id", "level_id = ?" }, { "booth_id", "booth_id != ?" } };
        for (String[] filter : searchFilters) {
            // These filters are read from any booth URI, not only the search one. booth_id
            // excludes that booth, and an empty query gives '%%', which matches every non-null
            // name.
            if (uri.getQueryParameter(filter[0]) != null) {
                where.add(filter[1]);
                args.add(uri.getQueryParameter(filter[0]));
            }
        }
        // With no clauses the joined selection is empty, and every row comes back.
        return mOpenHelper.getReadableDatabase().query(BoothTable.TABLE_NAME, projection, TextUtils.join(" AND ", where),
                args.toArray(new String[args.size()]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert returns -1 when the row is not added, so the URI then ends in /-1.
        return ContentUris.withAppendedId(uri, mOpenHelper.getWritableDatabase().insert(BoothTable.TABLE_NAME, null, values));
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
