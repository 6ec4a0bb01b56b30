package me.welretor.ui.map;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One booth row: its name over "level · place".
 */
public class MapsBoothHeaderView extends LinearLayout {

    private TextView mNameView;

    private TextView mLevelPlaceView;

    public MapsBoothHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mNameView = new TextView(context);
        mLevelPlaceView = new TextView(context);
        addView(mNameView);
        addView(mLevelPlaceView);
    }

    public void setData(String name, String level, String place, String boothId) {
        mNameView.setText(name);
        mLevelPlaceView.setText(level + " · " + place);
    }
}
