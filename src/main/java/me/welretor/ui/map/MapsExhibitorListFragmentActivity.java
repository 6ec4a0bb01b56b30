/*
 * Hosts the booth list screen. The static factories build intents whose extras select the list's
 * mode, and onCreate turns those extras into the matching fragment arguments before showing the
 * fragment. The exhibitor-id list is checked first, then the level and excluded-booth pair, and
 * anything else opens the all-booths list.
 */
package me.welretor.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;

import me.welretor.R;
import me.welretor.activity.TabFragmentActivity;

public class MapsExhibitorListFragmentActivity extends TabFragmentActivity {

    /**
     * Filtered mode. createInstance takes these two values in the opposite order, booth id first,
     * as onCreate passes them.
     */
    public static Intent createMapsExhibitorFragmentIntent(Context context, String selectedLevelId, String excludedBoothId) {
        Intent intent = new Intent(context, MapsExhibitorListFragmentActivity.class);
        intent.putExtra("selectedLevelKey", selectedLevelId);
        intent.putExtra("excludedBoothIdKey", excludedBoothId);
        return intent;
    }

    public static Intent createMapsExhibitorFragmentIntent(Context context, ArrayList<String> exhibitorIds) {
        Intent intent = new Intent(context, MapsExhibitorListFragmentActivity.class);

        intent.putStringArrayListExtra(MapsExhibitorListFragment.EXHIBITOR_IDS, exhibitorIds);
        return intent;
    }

    public static Intent createMapsExhibitorFragmentIntent(Context context) {
        return new Intent(context, MapsExhibitorListFragmentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapsExhibitorListFragment fragment;
        // When the extras hold both an id list and a filter pair, the cluster view is chosen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getStringArrayList(MapsExhibitorListFragment.EXHIBITOR_IDS) != null) {
            fragment = MapsExhibitorListFragment.createInstance(getIntent().getExtras().getStringArrayList(MapsExhibitorListFragment.EXHIBITOR_IDS));
        }
        else if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("excludedBoothIdKey") != null
                && getIntent().getExtras().getString("selectedLevelKey") != null)   {
                // Both extras must be non-null. If only one of them is set, the else branch opens
                // the all-booths list.
                fragment = MapsExhibitorListFragment.createInstance(getIntent().getExtras().getString("excludedBoothIdKey"), getIntent().getExtras().getString("selectedLevelKey"));
        } else {
            fragment = MapsExhibitorListFragment.createInstance();
        }
        showFragment(fragment);
        setTitle(R.string.exhibitor_list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes this screen and returns to whatever is below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
