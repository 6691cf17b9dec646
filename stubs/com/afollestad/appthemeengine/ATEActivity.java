package com.afollestad.appthemeengine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the App Theme Engine's activity (not served), on the platform Activity. It sets the
 * theme that an a.a_2 gives before onCreate, and offers AppCompat's support action bar calls over
 * the platform action bar.
 */
public class ATEActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof com.afollestad.appthemeengine.a.a_2) {
            setTheme(((com.afollestad.appthemeengine.a.a_2) this).b());
        }
        super.onCreate(savedInstanceState);
    }

    /** The ATE key; null unless the activity gives one. */
    public String a() {
        return null;
    }

    /** Colours the activity's status bar with its theme's colorPrimaryDark. */
    public void a(Activity activity) {
        activity.getWindow().setStatusBarColor(e.a(activity, android.R.attr.colorPrimaryDark));
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Never null here, even with no action bar, unlike AppCompat, which then gives null.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
