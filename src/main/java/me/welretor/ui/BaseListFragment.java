package me.welretor.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import me.welretor.analytics.MetricBuilder;
import me.welretor.util.SearchHelper;

/**
 * A list with an optional search view in the action bar, for a SearchHandler subclass.
 */
public abstract class BaseListFragment extends Fragment {

    public static class GlobalSearchView extends SearchView {

        public GlobalSearchView(Context context) {
            super(context);
        }

        /** Shows the query input or the search icon; an always visible input does not collapse. */
        public void setInputVisible(boolean visible, boolean alwaysVisible) {
            // Set first, because setIconified(true) collapses the view only when it is iconified
            // by default.
            setIconifiedByDefault(!alwaysVisible);
            setIconified(!visible);
        }
    }

    protected GlobalSearchView globalSearchView;

    private boolean mSearchEnabled;

    /**
     * Return true when the back key was consumed; TabFragmentActivity then skips its own handling.
     */
    public abstract boolean onBackButtonPressed(int keyCode);

    public void setSearchEnabled(boolean searchEnabled) { mSearchEnabled = searchEnabled; }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // setSearchEnabled must be called before the menu is created; a later change shows only
        // when the menu is rebuilt.
        if (mSearchEnabled) {
            globalSearchView = new GlobalSearchView(getActivity());
            // Each menu creation makes a new view, so globalSearchView is the latest one. It stays
            // null while search was never enabled.
            menu.add(android.R.string.search_go).setActionView(globalSearchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Without a SearchHandler, the view's queries reach nothing here.
            if (this instanceof SearchHelper.SearchHandler) {
                SearchHelper.setSearchHandler(globalSearchView, (SearchHelper.SearchHandler) this);
            }
        }
    }

    /**
     * Throws ClassCastException unless the activity is an AppCompatActivity.
     */
    public void setDisplayShowTitleEnabled(boolean enabled) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(enabled);
    }

    /** A metric with the search view's query and the result count; null when there is no query. */
    protected MetricBuilder buildListSearchMetric(Cursor cursor, SearchView searchView, String name) {
        if (searchView == null || TextUtils.isEmpty(searchView.getQuery())) {
            return null;
        }
        MetricBuilder metricBuilder = new MetricBuilder(name);
        metricBuilder.addMetadata("Query", searchView.getQuery().toString());
        // The count is of the whole cursor given, e.g. 1 when one booth matched "c".
        metricBuilder.addMetadata("Count", String.valueOf(cursor.getCount()));
        return metricBuilder;
    }
}
