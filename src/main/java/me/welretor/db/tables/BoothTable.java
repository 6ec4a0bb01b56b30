package me.welretor.db.tables;

import android.net.Uri;

import java.util.ArrayList;

import me.welretor.db.BoothProvider;

/**
 * The booths table and the provider URIs that list its rows.
 */
public class BoothTable {

    public static final String TABLE_NAME = "booths";

    public static final String EXHIBITOR_ID = "exhibitor_id";
    public static final String LEVEL_ID = "level_id";
    public static final String NAME = "name";
    public static final String BOOTH_ID = "booth_id";

    public static final String CREATE_SQL = "CREATE TABLE booths (_id INTEGER PRIMARY KEY AUTOINCREMENT, exhibitor_id TEXT, "
            + "x REAL, y REAL, width REAL, height REAL, level_id TEXT, place TEXT, name TEXT, booth_id TEXT)";

    public static final String PATH_EXHIBITORS = "exhibitors";
    public static final String PATH_SEARCH = "search";
    public static final String QUERY = "query";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BoothProvider.AUTHORITY + "/" + TABLE_NAME);

    public static Uri buildBoothAll() {
        return CONTENT_URI;
    }

    public static Uri buildBoothByExhibitorIds(ArrayList<String> exhibitorIds) {
        Uri.Builder builder = CONTENT_URI.buildUpon().appendPath(PATH_EXHIBITORS);
        for (String exhibitorId : exhibitorIds) {
            builder.appendQueryParameter(EXHIBITOR_ID, exhibitorId);
        }
        return builder.build();
    }

    /**
     * Booths whose name contains the trimmed query; a null level or booth id filters nothing.
     */
    public static Uri buildBoothSearchByLevelIdWithExclusion(String query, String levelId, String excludedBoothId) {
        Uri.Builder builder = CONTENT_URI.buildUpon().appendPath(PATH_SEARCH).appendQueryParameter(QUERY, query.trim());
        if (levelId != null) {
            builder.appendQueryParameter(LEVEL_ID, levelId);
        }
        if (excludedBoothId != null) {
            builder.appendQueryParameter(BOOTH_ID, excludedBoothId);
        }
        return builder.build();
    }
}
