/*
 * Robolectric tests for the base screen classes. A small BaseActivity subclass shows how the title
 * bar, content container and left and right areas behave with and without a title extra.
 * MainActivity and a one-tab MainTabActivity subclass cover tab building, tab switching and hidden
 * tab names. The last two tests cover the first back press and the static isHomeBack flag, which
 * BaseFragmentActivity sets on stop depending on the reported process importance.
 */
package com.rennetra.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brimeza.app.thl.MainActivity;
import com.brimeza.app.thl.R;
import com.brimeza.app.thl.TestSupport;
import com.brimeza.app.thl.ui.fragment.HomeFragment;
import com.brimeza.app.thl.ui.fragment.MyFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's title-bar frame, MainTabActivity's tabs (through MainActivity) and the back-press rule. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Minimal screen: its title comes from the "title" extra, and the right area is shown only
     * when that extra is present. It records the bundle seen at init and how many right clicks it
     * received.
     */
    public static class TitledScreen extends BaseActivity {
        int rightClicks;
        Bundle bundleAtInit;

        @Override
        protected void loadViewLayout() {
            // The platform layout's root is a TextView with id text1; the test expects it as the
            // first child of fl_container.
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        protected String setTitle() {
            return getIntent().getStringExtra("title");
        }

        @Override
        protected boolean showBtnRight() {
            return getIntent().hasExtra("title");
        }

        @Override
        protected void findViewById() {
        }

        @Override
        protected void init() {
            // Captures mBundle as init sees it. With a "title" extra it carries that extra; with
            // no extras the untitled test finds null.
            bundleAtInit = mBundle;
        }

        @Override
        protected void btnRightListener(View v) {
            // Called for clicks on both btnRight and its container rlRight, so the titled test
            // expects a count of 2.
            rightClicks++;
        }
    }

    @Test
    public void titleBarFramesTheScreen() {
        Intent intent = new Intent().putExtra("title", "我的订单");
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class, intent).setup().get();
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        View content = ((ViewGroup) screen.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals(android.R.id.text1, content.getId());
        assertEquals("我的订单", screen.bundleAtInit.getString("title"));
        // The right area shows the text button, not the image button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRight).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivRight).getVisibility());
        screen.findViewById(R.id.btnRight).performClick();
        screen.findViewById(R.id.rlRight).performClick();
        assertEquals(2, screen.rightClicks);
        // Both btnLeft and rlLeft finish the screen.
        screen.findViewById(R.id.btnLeft).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void untitledScreenHasBlankTitleAndNoRightArea() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        // A null title is shown as a single space, not an empty string.
        assertEquals(" ", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rlRight).getVisibility());
        assertNull(screen.bundleAtInit);
        screen.findViewById(R.id.rlLeft).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tabSwitchShowsTheTabsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // The first tab's fragment is already in the content frame after setup.
        assertTrue(fm.findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        TabWidget tabs = main.mTabHost.getTabWidget();
        assertEquals(5, tabs.getTabCount());
        // Index 2 is the third of the five tabs.
        View third = tabs.getChildTabViewAt(2);
        assertEquals("我的账户", ((TextView) third.findViewById(R.id.tv_tab_title)).getText().toString());
        third.performClick();
        // settle() lets the tab change's fragment transaction commit before the frame is read.
        TestSupport.settle();
        Fragment shown = fm.findFragmentById(R.id.realtabcontent);
        assertTrue(shown instanceof MyFragment);
        // Each tab fragment's tag is its tab name. The previous tab's fragment is detached, not
        // removed, so it can still be found by tag.
        assertEquals(shown, fm.findFragmentByTag("我的账户"));
        assertTrue(fm.findFragmentByTag("首页").isDetached());
    }

    /**
     * One tab with a plain Fragment, one icon and one name, and names switched off.
     */
    public static class NamelessTabs extends MainTabActivity {
        @Override
        protected Class<?>[] initTabClasses() {
            return new Class<?>[] {Fragment.class};
        }

        @Override
        protected int[] initTabImgs() {
            return new int[] {R.drawable.home_tab_select};
        }

        @Override
        protected String[] initTabNames() {
            return new String[] {"首页"};
        }

        @Override
        protected boolean initShowName() {
            return false;
        }
    }

    @Test
    public void tabNamesCanBeHidden() {
        NamelessTabs screen = Robolectric.buildActivity(NamelessTabs.class).setup().get();
        View tab = screen.mTabHost.getTabWidget().getChildTabViewAt(0);
        assertEquals(View.GONE, tab.findViewById(R.id.tv_tab_title).getVisibility());
        // The hidden name still serves as the tab's tag.
        assertEquals("首页", screen.mTabHost.getCurrentTabTag());
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The down event is consumed. The up event shows the second-press prompt, and the screen
        // stays open.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void stoppingMarksTheAppAsBackOnlyWhenItsProcessLeftTheForeground() {
        // The flag is static, so it is reset first to keep a value from another test out of this
        // one.
        BaseFragmentActivity.isHomeBack = false;
        ActivityController<BaseFragmentActivity> screen = Robolectric.buildActivity(BaseFragmentActivity.class).setup();
        // A one-entry process list naming this package with pid 1; its importance controls what
        // the stop sees.
        ActivityManager.RunningAppProcessInfo own =
                new ActivityManager.RunningAppProcessInfo(screen.get().getPackageName(), 1, null);
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) screen.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(own));
        // A stop while the process is in the foreground leaves the flag false.
        screen.pause().stop();
        assertFalse(BaseFragmentActivity.isHomeBack);
        screen.restart().start().resume();
        // The info object is changed in place. The test relies on the shadow handing back this
        // same object, so the next stop sees it as cached.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        screen.pause().stop();
        assertTrue(BaseFragmentActivity.isHomeBack);
    }
}
