package me.welretor.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one named metric with its metadata; track() records it in the app's log.
 */
public class MetricBuilder {

    public static final String TAG = "Metric";

    private String mName;

    private Map<String, String> mMetadata = new LinkedHashMap<String, String>();

    public MetricBuilder(String name) {
        mName = name;
    }

    public void addMetadata(String key, String value) {
        mMetadata.put(key, value);
    }

    public void track() {
        Log.i(TAG, mName + " " + mMetadata);
    }
}
