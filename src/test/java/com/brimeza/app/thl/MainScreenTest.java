/*
 * These tests check the main screen. main builds MainActivity and drains the screens it starts.
 * The first test checks each tab's title and fragment class and the merchant button for a business
 * account. The second test checks the merchant button for a guest and for a user. The third test
 * checks that the home tab's four web buttons open WebActivity with distinct URLs that the WebView
 * loads, and that the feedback and call buttons start their intents.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.TextView;

import com.brimeza.app.thl.ui.fragment.DiscoverFragment;
import com.brimeza.app.thl.ui.fragment.HomeFragment;
import com.brimeza.app.thl.ui.fragment.MyFragment;
import com.brimeza.app.thl.ui.fragment.OtherFragment;
import com.brimeza.app.thl.ui.fragment.QueryFragment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its five tabs, the home tab's merchant button (event 1001) and its web pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the permission request of the start
        }
        return main;
    }

    private static FragmentTabHost host(MainActivity main) {
        return (FragmentTabHost) main.findViewById(android.R.id.tabhost);
    }

    @Test
    public void fiveTabsAndMerchantButtonOpensAccountTabOfABusiness() {
        TestSupport.loginBusiness();
        MainActivity main = main();
        FragmentTabHost host = host(main);
        Class<?>[] tabs = {HomeFragment.class, QueryFragment.class, MyFragment.class, DiscoverFragment.class,
                OtherFragment.class};
        String[] names = {"首页", "查询订单", "我的账户", "附近", "其他服务"};
        // Visits tabs from the last to the first. Each fragment is looked up by the tag equal to
        // its tab title.
        for (int i = tabs.length - 1; i >= 0; i--) {
            host.setCurrentTab(i);
            TestSupport.settle();
            TextView name = (TextView) host.getTabWidget().getChildAt(i).findViewById(R.id.tv_tab_title);
            assertEquals(names[i], name.getText().toString());
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentByTag(names[i]).getClass());
        }
        // For a business login, the merchant button switches to tab 2, the account tab.
        main.findViewById(R.id.cp).performClick();
        TestSupport.settle();
        assertEquals(2, host.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("我的账户").isVisible());
    }

    @Test
    public void merchantButtonKeepsAUserOnHomeAndSendsAGuestToLogin() {
        MainActivity main = main();
        // A guest is sent to LoginActivity.
        main.findViewById(R.id.cp).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loggedInUser();
        // The same activity is reused after login, so the button reads the login state at click
        // time.
        main.findViewById(R.id.cp).performClick();
        TestSupport.settle();
        assertEquals("你已经作为用户登录，要切换为商户，请先注销账号", ShadowToast.getTextOfLatestToast());
        // The user stays on tab 0 and nothing is started; only the toast explains why.
        assertEquals(0, host(main).getCurrentTab());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirWebPagesFeedbackAndCall() {
        MainActivity main = main();
        Set<String> urls = new HashSet<>();
        for (int id : new int[]{R.id.jp, R.id.ms, R.id.button2, R.id.sc}) {
            main.findViewById(id).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            String url = page.getStringExtra("url");
            // The WebView in the opened WebActivity loaded exactly the URL passed in the intent.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // add returns false for a repeated URL, so two buttons sharing a page fail with that
            // URL as the message.
            assertTrue(url, urls.add(url));
        }
        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.makephone).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // The call button dials directly (ACTION_CALL) rather than opening the dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
    }
}
