package me.welretor.util;

import android.widget.SearchView;

/**
 * Joins a search view to the screen that handles its searches.
 */
public class SearchHelper {

    public interface SearchHandler {
        void onSearch(String query);

        void onSearchClose();
    }

    /** Submitting a query calls onSearch; clearing it, as closing the view does, calls onSearchClose. */
    public static void setSearchHandler(SearchView searchView, final SearchHandler handler) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                handler.onSearch(query);
                // true means handled, so the view runs no default action such as a search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any change to an empty query, typed or set, counts as a close. A non-empty
                // change waits for submit.
                if (newText.isEmpty()) {
                    handler.onSearchClose();
                }
                return true;
            }
        });
    }
}
