package me.welretor.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import me.welretor.db.tables.BoothTable;
import me.welretor.ui.map.ExhibitorBooth;

/**
 * The maps screen, opened on the booth whose id comes under "ARGS". The map itself is drawn by a
 * renderer that is not part of this app: the screen shows the booth's name and place.
 */
public class MapsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView boothView = new TextView(this);
        Cursor cursor = getContentResolver().query(BoothTable.buildBoothAll(), ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION,
                BoothTable.BOOTH_ID + " = ?", new String[] { getIntent().getStringExtra("ARGS") }, null);
        if (cursor.moveToFirst()) {
            ExhibitorBooth booth = new ExhibitorBooth(cursor);
            boothView.setText(booth.getName() + " · " + booth.getPlace());
        }
        cursor.close();
        setContentView(boothView);
    }
}
