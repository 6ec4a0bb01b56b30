package me.welretor.ui.map;

import android.content.Context;
import android.widget.TextView;

/**
 * One booth row: its name over "level · place".
 */
public class MapsBoothHeaderView extends TextView {

    public MapsBoothHeaderView(Context context) {
        super(context);
    }

    public void setData(String name, String level, String place, String boothId) {
        // boothId is not shown. e.g. "Acme\nHall 1 · A12", which the tests read as "Acme | Hall 1
        // · A12".
        setText(name + "\n" + level + " · " + place);
    }
}
