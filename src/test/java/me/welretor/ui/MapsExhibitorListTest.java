/*
 * Exercises the maps exhibitor list screen against the seeded event data. It checks what the
 * screen lists with no filter, a level and booth id, or a set of exhibitor ids, and how search
 * narrows and restores the list. It also checks what a tapped row returns or opens, when cache
 * updates redraw, and that up and back finish the screen. Helpers launch the activity and, for a
 * search, wait for the adapter to swap in a new cursor before reading rows.
 */
package me.welretor.ui;

import static me.welretor.StartApp.adapter;
import static me.welretor.StartApp.await;
import static me.welretor.StartApp.rows;
import static me.welretor.ui.map.MapsExhibitorListFragmentActivity.createMapsExhibitorFragmentIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;

import me.welretor.StartApp;
import me.welretor.StateManager;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.ui.map.ExhibitorBooth;
import me.welretor.ui.map.MapsExhibitorListFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MapsExhibitorListTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void loadEventData() throws Exception {
        // Every test starts from the same levels and booths; a test that needs other levels
        // overwrites them after this.
        StartApp.load(mContext);
    }

    private static MapsExhibitorListFragmentActivity launch(Intent intent) throws InterruptedException {
        MapsExhibitorListFragmentActivity activity = buildActivity(MapsExhibitorListFragmentActivity.class, intent).setup().get();
        await(activity, null);
        return activity;
    }

    private static BaseListFragment.GlobalSearchView searchView(MapsExhibitorListFragmentActivity activity) {
        return ((BaseListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).globalSearchView;
    }

    private static String search(MapsExhibitorListFragmentActivity activity, String query, boolean submit) throws InterruptedException {
        // The current cursor is kept so that await waits for the one the search produces; a query
        // that yields no new cursor fails after 10 seconds.
        Cursor before = adapter(activity).getCursor();
        searchView(activity).setQuery(query, submit);
        await(activity, before);
        return rows(activity).toString();
    }

    @Test
    public void noOrOneFilterKeyListsAllBoothsByNameWithLevelNamesAndSearchInput() throws Exception {
        // No intent, a level alone and a booth alone all fall back to the full list sorted by
        // name.
        for (Intent intent : new Intent[] { null, createMapsExhibitorFragmentIntent(mContext, "1", null), createMapsExhibitorFragmentIntent(mContext, null, "B1") }) {
            MapsExhibitorListFragmentActivity activity = launch(intent);
            assertEquals("[Acme | Hall 1 · A12, Bright | Hall 2 · B04, Coffee | Hall 1 · A03, Delta | Hall 1 · A20, Echo | Hall 2 · B07]", rows(activity).toString());
            // The search input starts expanded, not collapsed to its icon.
            assertTrue(!searchView(activity).isIconified());
        }
    }

    @Test
    public void clusterListsItsBoothsEvenWhenSearchedAndUnknownLevelShowsItsId() throws Exception {
        // An empty level array leaves no level names to look up, so the rows show "Level 2" in
        // place of a level name.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(StateManager.MAP_LEVELS, "[]").commit();
        MapsExhibitorListFragmentActivity activity = launch(createMapsExhibitorFragmentIntent(mContext, new ArrayList<String>(Arrays.asList("E2", "E5"))));
        // Submitting "Acme" keeps the two listed exhibitors' booths, and Acme does not join them.
        assertEquals("[Echo | Level 2 · B07, Bright | Level 2 · B04]", search(activity, "Acme", true));
    }

    @Test
    public void filteredModeListsLevelLessBoothAndReturnsTappedBooth() throws Exception {
        // Passing both a level and a booth id selects the filtered mode, with a level-specific
        // hint and title.
        MapsExhibitorListFragmentActivity activity = launch(createMapsExhibitorFragmentIntent(mContext, "1", "B1"));
        assertEquals("Search on Hall 1", searchView(activity).getQueryHint().toString());
        // Title display is turned on first so that the action bar's title can be checked.
        activity.getActionBar().setDisplayShowTitleEnabled(true);
        assertEquals("Hall 1", activity.getActionBar().getTitle());
        assertEquals("[Coffee | Hall 1 · A03, Delta | Hall 1 · A20]", rows(activity).toString());
        // Row 1 is Delta. Tapping it returns its booth id, B4, as an ExhibitorBooth under
        // selectedBoothKey with RESULT_OK, and the activity finishes.
        adapter(activity).getView(1, null, null).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("B4", ((ExhibitorBooth) shadowOf(activity).getResultIntent().getSerializableExtra("selectedBoothKey")).getBoothId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsMatchesOnTheLevelLessBoothTracksOneMetricAndClearingListsTheLevel() throws Exception {
        MapsExhibitorListFragmentActivity activity = launch(createMapsExhibitorFragmentIntent(mContext, "1", "B3"));
        // Submitting "c" lists one match, and its count of 1 goes into the metric.
        assertEquals("[Acme | Hall 1 · A12]", search(activity, "c", true));
        // Clearing without submitting brings back the level's list and tracks no second metric.
        assertEquals("[Acme | Hall 1 · A12, Delta | Hall 1 · A20]", search(activity, "", false));
        assertEquals(1, ShadowLog.getLogsForTag("Metric").size());
        assertEquals("submitMapSearch {Query=c, Count=1, View=map}", ShadowLog.getLogsForTag("Metric").get(0).msg);
    }

    @Test
    public void tappedRowOpensMapsOnThatBooth() throws Exception {
        Activity activity = launch(null);
        // Row 0 is Acme. The intent started for it carries only FLAG_ACTIVITY_CLEAR_TOP, and
        // MapsActivity built from that intent titles itself with Acme's name and place.
        adapter(activity).getView(0, null, null).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(activity.isFinishing());
        assertEquals("Acme · A12", buildActivity(MapsActivity.class, intent).setup().get().getTitle().toString());
    }

    @Test
    public void cacheUpdateRedrawsRowsOnlyWhileResumed() throws Exception {
        ActivityController<MapsExhibitorListFragmentActivity> controller = buildActivity(MapsExhibitorListFragmentActivity.class).setup();
        await(controller.get(), null);
        // An array lets the anonymous observer count redraws.
        final int[] redraws = { 0 };
        adapter(controller.get()).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        UserContextCacheImpl.getInstance().notifyCacheUpdated();
        // The second update arrives while the activity is paused, so exactly one redraw is
        // expected.
        controller.pause();
        UserContextCacheImpl.getInstance().notifyCacheUpdated();
        assertEquals(1, redraws[0]);
    }

    @Test
    public void upAndBackFinishTheList() throws Exception {
        Activity up = launch(null);
        shadowOf(up).clickMenuItem(android.R.id.home);
        Activity back = launch(null);
        // Both key events are sent: the down lets TabFragmentActivity offer the key to the
        // fragment, and the platform acts on back when the up follows.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(up.isFinishing() && back.isFinishing());
    }
}
