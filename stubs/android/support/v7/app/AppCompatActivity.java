package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat's AppCompatActivity, which no registry here serves: a support-v4
 * FragmentActivity whose support action bar is the platform's action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        // Returns the platform ActionBar, where appcompat returns its own ActionBar class.
        return getActionBar();
    }
}
