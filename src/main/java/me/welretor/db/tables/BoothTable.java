/*
 * Defines the booths table schema and builds the content URIs that BoothProvider answers. Every
 * URI starts from CONTENT_URI and differs only in its last path segment and query parameters.
 */
package me.welretor.db.tables;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The booths table and the provider URIs that list its rows.
 */
public class BoothTable {

    public static final String TABLE_NAME = "booths";

    /**
     * x, y, width and height stay NULL for rows inserted with only the five text columns that
     * StartApp.load fills.
     */
    public static final String CREATE_SQL = "CREATE TABLE booths (_id INTEGER PRIMARY KEY AUTOINCREMENT, exhibitor_id TEXT, "
            + "x REAL, y REAL, width REAL, height REAL, level_id TEXT, place TEXT, name TEXT, booth_id TEXT)";

    public static final Uri CONTENT_URI = Uri.parse("content://me.welretor.db/booths");

    public static Uri buildBoothAll() {
        return CONTENT_URI;
    }

    public static Uri buildBoothByExhibitorIds(ArrayList<String> exhibitorIds) {
        // Each id becomes its own exhibitor_id parameter: [E2, E5] gives
        // .../booths/exhibitors?exhibitor_id=E2&exhibitor_id=E5, and an empty list adds none.
        Uri.Builder builder = CONTENT_URI.buildUpon().appendPath("exhibitors");
        for (String exhibitorId : exhibitorIds) {
            builder.appendQueryParameter("exhibitor_id", exhibitorId);
        }
        return builder.build();
    }

    /** Booths whose name contains the trimmed query; a null level or booth id filters nothing. */
    public static Uri buildBoothSearchByLevelIdWithExclusion(String query, String levelId, String excludedBoothId) {
        // A null query throws here, and "  Acme " is sent as "Acme".
        Uri.Builder builder = CONTENT_URI.buildUpon().appendPath("search").appendQueryParameter("query", query.trim());
        if (levelId != null) {
            builder.appendQueryParameter("level_id", levelId);
        }
        if (excludedBoothId != null) {
            builder.appendQueryParameter("booth_id", excludedBoothId);
        }
        return builder.build();
    }
}
