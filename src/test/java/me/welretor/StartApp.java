/*
 * Seeds the app with event data from a JSON file, launches the package's launcher activity and
 * prints its title and list rows. load writes the levels to preferences and the booths through the
 * content resolver. await, adapter and rows are reused by the list tests to wait for a loaded
 * cursor and to read the rows as text.
 */
package me.welretor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.welretor.db.tables.BoothTable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: loads the event data, launches the LAUNCHER activity and prints its title and rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        load(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start and resume, so its list can begin
        // loading.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // A null before means any non-null cursor counts as loaded.
        await(activity, null);
        System.out.println(activity.getTitle() + "\n" + String.join("\n", rows(activity)));
    }

    /** Puts the levels where StateManager reads them, and the booths in through the provider. */
    public static void load(Context context) throws Exception {
        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/event-data.json")));
        // getString stores the levels array as JSON text, the form getMapLevels parses, and
        // commit() writes it before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(StateManager.MAP_LEVELS, data.getString("levels")).commit();
        JSONArray booths = data.getJSONArray("booths");
        for (int i = 0; i < booths.length(); i++) {
            ContentValues values = new ContentValues();
            // Only these five text columns are copied, and each must be present in every booth or
            // getString throws.
            for (String key : new String[] { "booth_id", "exhibitor_id", "name", "level_id", "place" }) {
                values.put(key, booths.getJSONObject(i).getString(key));
            }
            context.getContentResolver().insert(BoothTable.buildBoothAll(), values);
        }
    }

    public static CursorAdapter adapter(Activity activity) {
        return (CursorAdapter) ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
    }

    /** Runs the main looper until the list holds a new cursor. */
    public static void await(Activity activity, Cursor before) throws InterruptedException {
        // Each pass idles the main looper so posted loader results run, then sleeps 10 ms. It
        // stops once the adapter holds a cursor other than before, or fails after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; adapter(activity).getCursor() == null || adapter(activity).getCursor() == before; Thread.sleep(10)) {
            assertTrue("the list did not load", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The rows as shown: "name | level · place". */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter(activity).getCount(); i++) {
            // Each row is built fresh with no convert view and read as a TextView, so "Acme\nHall
            // 1 · A12" becomes "Acme | Hall 1 · A12".
            rows.add(((TextView) adapter(activity).getView(i, null, null)).getText().toString().replace("\n", " | "));
        }
        return rows;
    }
}
