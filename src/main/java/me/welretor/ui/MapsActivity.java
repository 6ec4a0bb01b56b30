package me.welretor.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import me.welretor.db.tables.BoothTable;
import me.welretor.ui.map.ExhibitorBooth;

/**
 * The maps screen, opened on the booth under "ARGS". The map renderer is not part of this app: the
 * screen shows the booth's name and place as its title.
 */
public class MapsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes all booths and narrows them by the booth_id given as the "ARGS" extra.
        Cursor cursor = getContentResolver().query(BoothTable.buildBoothAll(), ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION,
                "booth_id = ?", new String[] { getIntent().getStringExtra("ARGS") }, null);
        // With no match the default title stays. With several matches the first row wins.
        if (cursor.moveToFirst()) {
            ExhibitorBooth booth = new ExhibitorBooth(cursor);
            // e.g. "Acme · A12".
            setTitle(booth.getName() + " · " + booth.getPlace());
        }
        // Nothing keeps the cursor once the title is set.
        cursor.close();
    }
}
