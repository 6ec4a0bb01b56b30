/*
 * Lists booths in a card list fed by a CursorLoader and lets the user pick one. The arguments
 * choose one of three modes: a cluster view for a given list of exhibitor ids; a filtered mode
 * tied to one level that leaves out one booth and hands the picked booth back to its caller; and
 * an all-booths mode that opens the map on the picked booth. Loader 1402 serves the cluster and
 * all-booths lists and loader 1405 serves searches. onCreateLoader picks the query from the mode
 * and the loader id, and onLoadFinished swaps the resulting cursor into the adapter.
 */
package me.welretor.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import me.welretor.R;
import me.welretor.StateManager;
import me.welretor.analytics.MetricBuilder;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.cache.UserContextCacheListener;
import me.welretor.db.tables.BoothTable;
import me.welretor.model.MapLevel;
import me.welretor.ui.BaseListFragment;
import me.welretor.ui.MapsActivity;
import me.welretor.util.SearchHelper;

import org.apache.commons.lang3.repacked.StringUtils;

public class MapsExhibitorListFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SearchHelper.SearchHandler, UserContextCacheListener {

    /**
     * Loader id for the unsearched list. onSearch destroys it before starting the search loader,
     * so the adapter then gets only search results.
     */
    protected static final int MAPS_EXHIBITOR_LIST_FRAGMENT_IDENTIFIER = 1402;
    protected static final int SEARCH_BOOTH_LIST_FRAGMENT_IDENTIFIER = 1405;
    /**
     * Bundle key that searchBooths uses to pass the query text to the search loader.
     */
    protected static final String SEARCH_FILTER = "search_filter";

    private Activity mContext;

    private ListView mListView;

    /**
     * Argument and intent-extra key for the exhibitor id list. When it is present the fragment is
     * in cluster view.
     */
    public static final String EXHIBITOR_IDS = "exhibitorids";

    private String mExcludedBoothId;

    private String mLevelId;

    private String mLevelName;

    private Bundle mPreSearchBundle;

    /**
     * Each row is a MapsBoothHeaderView built in newView. bindView refills it whenever the list
     * reuses it for another cursor row.
     */
    private class MapsExhibitorCursorAdapter extends CursorAdapter {

        public MapsExhibitorCursorAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            MapsBoothHeaderView view = new MapsBoothHeaderView(context);
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_background_selector));
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // column indexes follow ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION
            String name = cursor.getString(8);
            String level = cursor.getString(6);
            final String place = cursor.getString(7);
            final String boothId = cursor.getString(9);
            ((MapsBoothHeaderView)view).setData(name, getLevelNameById(level), place, boothId);
            // The booth is read from the cursor now, because the cursor moves on to other rows
            // after binding and the click comes later.
            final ExhibitorBooth exhibitorBooth = new ExhibitorBooth(cursor);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // In filtered mode the caller expects a result, so the booth goes back under
                    // selectedBoothKey and this screen closes. Otherwise MapsActivity is opened on
                    // the booth id, and CLEAR_TOP reuses an instance already in the task after
                    // clearing the screens above it.
                    if(isInFilteredMode()) {
                        Intent mapsIntent = new Intent(getActivity(), MapsActivity.class);
                        mapsIntent.putExtra("selectedBoothKey", exhibitorBooth);
                        getActivity().setResult(Activity.RESULT_OK, mapsIntent);
                        getActivity().finish();
                    } else {
                        Intent mapsIntent = new Intent(getActivity(), MapsActivity.class);
                        mapsIntent.putExtra("ARGS", boothId);
                        mapsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mapsIntent);
                        getActivity().finish();
                    }
                }
            });
        }
    }

    public static MapsExhibitorListFragment createInstance() {
        return new MapsExhibitorListFragment();
    }

    /**
     * A non-null list makes this a cluster view, which takes precedence over every other mode in
     * onCreateLoader.
     */
    public static MapsExhibitorListFragment createInstance(ArrayList<String> exhibitors) {
        MapsExhibitorListFragment fragment = new MapsExhibitorListFragment();

        Bundle args = new Bundle();

        args.putStringArrayList(EXHIBITOR_IDS, exhibitors);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Both keys must be non-null for isInFilteredMode to hold.
     */
    public static MapsExhibitorListFragment createInstance(String boothId, String selectedLevel) {
        MapsExhibitorListFragment fragment = new MapsExhibitorListFragment();
        Bundle args = new Bundle();
        args.putString("excludedBoothIdKey", boothId);
        args.putString("selectedLevelKey", selectedLevel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Level and excluded booth are read by the search query. onCreateLoader fills both from the
     * arguments in filtered mode; in other modes they keep whatever the setters stored, null by
     * default.
     */
    public String getLevelId() { return mLevelId; }

    public void setLevelId(String levelId) { mLevelId = levelId; }

    public String getExcludedBoothId() {
        return mExcludedBoothId;
    }

    public void setExcludedBoothId(String boothId) {
        mExcludedBoothId = boothId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.maps_exhibitor_list_fragment, container, false);

        mListView = view.findViewById(android.R.id.list);
        // The adapter starts without a cursor, so the list stays empty until a loader delivers one
        // to onLoadFinished.
        mListView.setAdapter(new MapsExhibitorCursorAdapter(mContext, null, 0));
        setHasOptionsMenu(true);
        setSearchEnabled(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Cluster views get no search box. In other modes the search field is shown expanded in
        // place of the title, and the hint names the level once onActivityCreated has set
        // mLevelName in filtered mode.
        if(!isBoothClusterView()) {
            setSearchOnLevelHint();
            if (globalSearchView != null) {
                globalSearchView.setInputVisible(true, true);
                setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public boolean onBackButtonPressed(int keyCode) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache listener is registered only while the fragment is resumed, and onPause removes
        // it.
        UserContextCacheImpl.getInstance().addListener(this);
    }

    @Override
    public void onSearch(String query) {
        getLoaderManager().destroyLoader(MAPS_EXHIBITOR_LIST_FRAGMENT_IDENTIFIER);
        searchBooths(query);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This activity is the context for the adapter, the loaders and the level lookups.
        mContext = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // if it was loaded through the booth list filter
        if(isInFilteredMode()) {
            // The title shows the level's name, or the formatted fallback when the id is not among
            // the known levels.
            if(!StringUtils.isBlank(getArguments().getString("selectedLevelKey"))) {
                String level = getArguments().getString("selectedLevelKey");
                mLevelName = getLevelNameById(level);
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mLevelName);
            }
            // An empty filter still goes through the search loader, so the first list shown is
            // already limited to the level and excludes the booth.
            searchBooths("");
        } else {
            // restartLoader discards any existing loader for this id, so the query always runs
            // again when the activity is created.
            getLoaderManager().restartLoader(MAPS_EXHIBITOR_LIST_FRAGMENT_IDENTIFIER, null, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UserContextCacheImpl.getInstance().removeListener(this);
    }

    @Override
    public void onSearchClose() {
        // This restores the level in filtered mode, else all booths. The bundle is ignored by the
        // all-booths branch of onCreateLoader.
        if(isInFilteredMode()) {
            searchBooths("");
        } else {
            getLoaderManager().destroyLoader(SEARCH_BOOTH_LIST_FRAGMENT_IDENTIFIER);
            getLoaderManager().restartLoader(MAPS_EXHIBITOR_LIST_FRAGMENT_IDENTIFIER, mPreSearchBundle, this);
        }
        mPreSearchBundle = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        // Copies the filtered-mode arguments into the fields that the search branch below reads.
        if (isInFilteredMode()) {
            setExcludedBoothId(getArguments().getString("excludedBoothIdKey"));
            setLevelId(getArguments().getString("selectedLevelKey"));
        }

        CursorLoader loader = null;
        // The exhibitor-id list wins over the loader id: in cluster view even a search loader
        // returns the cluster's booths, with no sort order.
        if(getArguments() != null && getArguments().getStringArrayList(EXHIBITOR_IDS) != null) {
            loader = new CursorLoader(mContext,
                    BoothTable.buildBoothByExhibitorIds(getArguments().getStringArrayList(EXHIBITOR_IDS)), ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION, null, null, null);
        }
        else if(id == SEARCH_BOOTH_LIST_FRAGMENT_IDENTIFIER) {
            // Returns null when the fragment is not added or the request carries no bundle.
            if(isAdded() && bundle != null){
                String searchQuery = bundle.getString(SEARCH_FILTER);
                // A null or empty query becomes a single space before it goes into the query URI.
                if(StringUtils.isEmpty(searchQuery)) {
                    searchQuery = " ";
                }
                loader = new CursorLoader(getActivity(), BoothTable.buildBoothSearchByLevelIdWithExclusion(searchQuery, getLevelId(), getExcludedBoothId()),
                        ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION, null, null, "name");
            }
        }
        else {
            loader = new CursorLoader(mContext, BoothTable.buildBoothAll(), ExhibitorBooth.ExhibitorBoothListQuery.PROJECTION, null, null, "name");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        ((MapsExhibitorCursorAdapter) mListView.getAdapter()).changeCursor(cursor);

        // Each delivered cursor also goes to search tracking, after changeCursor has swapped it in
        // and closed the previous one.
        trackListSearch(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        ((MapsExhibitorCursorAdapter) mListView.getAdapter()).changeCursor(null);
    }

    /**
     * Finds the display name by scanning the stored map levels in order. When there are no levels
     * or no id matches, it formats booths_on_level with the raw id, so an unknown id "3" yields
     * that string with "3" inserted.
     */
    private String getLevelNameById(String level) {
        List<MapLevel> levels = StateManager.getMapLevels(mContext);
        if(levels != null) {
            for(MapLevel mapLevel : levels) {
                if(mapLevel.getId().equals(level)) {
                    return mapLevel.getName();
                }
            }
        }
        return getResources().getString(R.string.booths_on_level, level);
    }

    /**
     * Every search, including the empty one that restores the level list, uses loader 1405.
     * restartLoader drops the previous query, so only the latest filter loads.
     */
    private void searchBooths(String filter) {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_FILTER, filter);
        getLoaderManager().restartLoader(SEARCH_BOOTH_LIST_FRAGMENT_IDENTIFIER, bundle, this);
    }

    /**
     * The same test that selects the cluster branch in onCreateLoader.
     */
    private boolean isBoothClusterView() {
        return (getArguments() != null && getArguments().getStringArrayList(EXHIBITOR_IDS) != null);
    }

    private void setSearchOnLevelHint() {
        if(mLevelName != null && globalSearchView != null) {
            globalSearchView.setQueryHint(getString(R.string.searching_on, mLevelName));
        }
    }

    /**
     * Rebinds the visible rows from the current cursor without running the query again.
     */
    @Override
    public void userContextCacheUpdated() {
        ((MapsExhibitorCursorAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Both keys must be present. Arguments with only one of them fall through to the all-booths
     * mode.
     */
    private boolean isInFilteredMode() {
        return getArguments() != null && getArguments().getString("excludedBoothIdKey") != null && getArguments().getString("selectedLevelKey") != null;
    }

    private void trackListSearch(Cursor cursor) {
        MetricBuilder metricBuilder = buildListSearchMetric(cursor, globalSearchView, "submitMapSearch");
        // buildListSearchMetric may return null, and then nothing is tracked.
        if(metricBuilder != null) {
            metricBuilder.addMetadata("View", "map");
            metricBuilder.track();
        }

    }
}
