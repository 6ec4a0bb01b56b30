/*
 * Hosts one fragment in the window's content container, replacing whatever was there, and lets a
 * BaseListFragment in that container take the back key before the activity's default handling.
 */
package me.welretor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import me.welretor.ui.BaseListFragment;

/**
 * Shows one fragment under an action bar with the up button; the back key goes to it first.
 */
public class TabFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void showFragment(Fragment fragment) {
        // commit() only schedules the transaction, so the fragment is not in the container until
        // the main looper runs it.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Other keys and other fragments go straight to the default handling; a true from
        // onBackButtonPressed consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment instanceof BaseListFragment
                && ((BaseListFragment) fragment).onBackButtonPressed(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
