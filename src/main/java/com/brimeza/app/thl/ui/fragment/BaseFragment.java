package com.brimeza.app.thl.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the tab fragments. FragmentTabHost creates them by reflection, so each needs a public
 * no-arg constructor.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    public BaseFragment() {
    }

    @Override
    public void onClick(View v) {
    }
}
