/*
 * These tests check the back button in the title bar. The first test opens each listed screen as a
 * logged-in user, taps back and expects that screen to finish. The others check that in
 * MainActivity's account tab and in MeFragment, back finishes nothing. Instead it starts
 * MessageActivity, or LoginActivity for a guest in the tab.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import com.brimeza.app.thl.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The title bar's back: it closes the screens (BaseActivity.onClick); in the account fragments it opens the messages. */
@RunWith(RobolectricTestRunner.class)
public class BackTest {
    /**
     * Any screen added to this list must have a view with id back, or its loop pass fails on a
     * null view.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(AboutActivity.class,
            AddaddrActivity.class, CancelOrderActivity.class, ChooseCity1.class, ChooseTypeActivity.class,
            ChooseTypeActivity2.class, DetailActivity.class, EditInfoActivity.class, EditInfoActivity2.class,
            EnsureActivity.class, ExpressActivity.class, FeedBackActivity.class, FeqActivity.class,
            Fillshou2Activity.class, FillshouActivity.class, HistoryAddrActivity.class, LoginActivity.class,
            MessageActivity.class, MessageActivity2.class, OkAcitivity.class, RegisterActivity.class,
            ResetPwdActivity.class, SettingActivity.class, TiaokuaActivity.class, WebActivity.class,
            WeiqueActivity.class, XieyiActivity.class, YinsiActivity.class);

    @Test
    public void backClosesEveryScreen() {
        TestSupport.loggedInUser();
        for (Class<? extends Activity> screen : SCREENS) {
            // Every screen gets the same url, id and type extras, so screens that read them at
            // start have values. Screens that do not read them ignore them.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", "http://shop.example/").putExtra("id", "0").putExtra("type", 1);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            activity.findViewById(R.id.back).performClick();
            // The simple name labels the assertion, so a failure names the screen that stayed
            // open.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void theAccountTabsBackOpensTheMessagesOrTheLoginAndClosesNothing() {
        // No user is logged in here, so back in the account tab starts LoginActivity for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        TestSupport.settle();
        main.findViewById(R.id.back).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        TestSupport.loggedInUser();
        // A fresh MainActivity is built after logging in, so the tab is set up with the user
        // present.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        TestSupport.settle();
        main.findViewById(R.id.back).performClick();
        assertFalse(main.isFinishing());
        // The next started screen is expected to be MessageActivity.
        TestSupport.openNext(main, MessageActivity.class);
    }

    @Test
    public void meFragmentsBackOpensTheMessages() {
        TestSupport.loggedInUser();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.back).performClick();
        assertFalse(host.isFinishing());
        TestSupport.openNext(host, MessageActivity.class);
    }
}
