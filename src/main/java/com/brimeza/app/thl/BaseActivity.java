package com.brimeza.app.thl;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: keeps the intent extras in mBundle and closes the screen on the
 * title bar's back button.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** The intent's extras; an empty Bundle when the intent has none. */
    protected Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            mBundle = new Bundle();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /** Log tag of the screen. */
    public String getTag() {
        return getClass().getSimpleName();
    }
}
