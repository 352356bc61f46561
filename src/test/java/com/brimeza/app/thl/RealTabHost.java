package com.brimeza.app.thl;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting: Robolectric's own TabHost and TabSpec shadows keep tabs in a list and adds no indicator views, unlike a
 * device; these shadows replace them and lets the framework's TabHost run, so MainTabActivity's tabs work as on a
 * device. Named in robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets the framework's TabSpec keep its indicator and content, which Robolectric's shadow takes over. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
