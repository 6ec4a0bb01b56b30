package me.welretor.model;

/**
 * One level of the event's map.
 */
public class MapLevel {

    /**
     * Both fields are set once by the constructor and never changed.
     */
    private String mId;

    private String mName;

    public MapLevel(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() { return mId; }

    public String getName() { return mName; }
}
