/*
 * Reads the map levels the app stored as JSON text under MAP_LEVELS and turns them into MapLevel
 * objects in array order.
 */
package me.welretor;

import android.content.Context;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.welretor.model.MapLevel;

/**
 * The event's state as the app keeps it in its SharedPreferences.
 */
public class StateManager {

    /** A JSON array of {"id", "name"}. */
    public static final String MAP_LEVELS = "mapLevels";

    public static List<MapLevel> getMapLevels(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(MAP_LEVELS, null);
        // No stored value gives null, not an empty list, while a stored "[]" gives an empty list,
        // so callers can tell the two apart.
        if (json == null) {
            return null;
        }
        List<MapLevel> levels = new ArrayList<MapLevel>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject level = array.getJSONObject(i);
                levels.add(new MapLevel(level.getString("id"), level.getString("name")));
            }
        } catch (JSONException e) {
            // A malformed array, or any entry without "id" or "name", turns the whole result into
            // null rather than the levels read so far.
            return null;
        }
        return levels;
    }
}
