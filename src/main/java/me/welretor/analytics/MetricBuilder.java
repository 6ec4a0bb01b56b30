package me.welretor.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One named metric with its metadata; track() writes it to the app's log.
 */
public class MetricBuilder {

    private String mName;

    /**
     * Insertion order is kept, so the log reads in the order metadata was added, e.g. {Query=c,
     * Count=1}.
     */
    private Map<String, String> mMetadata = new LinkedHashMap<String, String>();

    public MetricBuilder(String name) {
        mName = name;
    }

    public void addMetadata(String key, String value) {
        mMetadata.put(key, value);
    }

    public void track() {
        Log.i("Metric", mName + " " + mMetadata);
    }
}
