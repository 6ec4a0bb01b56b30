/*
 * Keeps the place, name and booth id of the cursor's current row; it is Serializable so it can
 * travel in an intent extra.
 */
package me.welretor.ui.map;

import android.database.Cursor;

import java.io.Serializable;

/**
 * One booth of the list query: its place, name and id.
 */
public class ExhibitorBooth implements Serializable {

    public interface ExhibitorBoothListQuery {
        String[] PROJECTION = { "_id", "exhibitor_id", "x", "y", "width", "height", "level_id", "place", "name", "booth_id" };
    }

    private String mPlace;
    private String mName;
    private String mBoothId;

    public ExhibitorBooth(Cursor cursor) {
        // Indexes 7 to 9 are place, name and booth_id only while the cursor was queried with
        // PROJECTION in its given order.
        mPlace = cursor.getString(7);
        mName = cursor.getString(8);
        mBoothId = cursor.getString(9);
    }

    public String getPlace() { return mPlace; }

    public String getName() { return mName; }

    public String getBoothId() { return mBoothId; }
}
