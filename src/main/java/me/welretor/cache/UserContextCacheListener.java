package me.welretor.cache;

/**
 * Told when the user-context cache was updated.
 */
public interface UserContextCacheListener {
    /**
     * Runs on the thread that calls notifyCacheUpdated, once per registration.
     */
    void userContextCacheUpdated();
}
