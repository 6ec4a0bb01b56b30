/*
 * One shared instance keeps a list of listeners, and notifyCacheUpdated calls each one's
 * userContextCacheUpdated in the order they were added.
 */
package me.welretor.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-context cache: tells its listeners when it was updated.
 */
public class UserContextCacheImpl {

    private static final UserContextCacheImpl sInstance = new UserContextCacheImpl();

    private final List<UserContextCacheListener> mListeners = new ArrayList<UserContextCacheListener>();

    public static UserContextCacheImpl getInstance() { return sInstance; }

    public void addListener(UserContextCacheListener listener) {
        // There is no duplicate check: a listener added twice is called twice and needs two
        // removals.
        mListeners.add(listener);
    }

    public void removeListener(UserContextCacheListener listener) {
        mListeners.remove(listener);
    }

    public void notifyCacheUpdated() {
        for (UserContextCacheListener listener : mListeners) {
            listener.userContextCacheUpdated();
        }
    }
}
