/*
 * Robolectric tests for the account fragment MeFragment, hosted in a plain FragmentActivity, and
 * for ExpressActivity's submit button. me() sets the controller and host fields, and started() and
 * the pause and resume step read them, so me() must run before either. Login and orders are set up
 * through TestSupport and OrdersTest before the fragment is added, so its first load already sees
 * them.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.brimeza.app.thl.bean.AdImageBean;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.ui.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older account fragment MeFragment and ExpressActivity, as written. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    /**
     * Set by me(), and read by started() for the host's queue of started activities.
     */
    private FragmentActivity host;
    /**
     * Kept so that a test can drive the host through pause and resume after logging in.
     */
    private ActivityController<FragmentActivity> controller;

    private View me() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line returns the
        // inflated view rather than null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        return me.getView();
    }

    private static String text(View v, int id) {
        return OrdersTest.text(v, id);
    }

    private Intent started(Class<?> type) {
        // Fragment clicks start activities through the host, so the host's shadow records them. If
        // nothing was started, intent is null and the next line fails with a NullPointerException.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loggedInUserSeesCountsProfileAndAdCarousel() {
        String phone = TestSupport.loggedInUser();
        // Places two orders, of types 3 and 1; the wait below then expects the first count to read
        // 1 and the history and cancel counts to read 0.
        OrdersTest.placeOrder(3);
        OrdersTest.placeOrder(1);
        View me = me();
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.layout_wei).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.layout_cancel_order).getVisibility());
        assertEquals("上门收货需求", text(me, R.id.typename));
        ViewFlow1 ads = (ViewFlow1) me.findViewById(R.id.pager);
        // The counts, the contact line and the ad adapter all fill in after the view exists, so
        // they are awaited together before anything is asserted on them.
        TestSupport.waitFor(() -> text(me, R.id.count).equals("1") && text(me, R.id.historycount).equals("0")
                && text(me, R.id.canelcount).equals("0") && text(me, R.id.link).equals("联系方式：" + phone)
                && ads.getAdapter() != null);
        // Settling after the wait lets any later callbacks run, so the next assertion catches a
        // count that changed after it first read 1.
        TestSupport.settle();
        assertEquals("the express row keeps the express count", "1", text(me, R.id.count));
        assertEquals(2, ads.getSideBuffer());
        // getItem returns Object, hence the cast; item 1 must carry the second ad image path.
        assertEquals("/files/ad3-2.png", ((AdImageBean.AdListEntity) ads.getAdapter().getItem(1)).getImg_url());

        me.findViewById(R.id.layout_cancel_order).performClick();
        // The cancelled-orders row opens the order list with shipping_type "4" and the history
        // flag, the same extras OrdersTest uses for cancelled orders.
        Intent cancelled = started(WeiqueActivity.class);
        assertEquals("4", cancelled.getStringExtra("shipping_type"));
        assertTrue(cancelled.getBooleanExtra("history", false));
        me.findViewById(R.id.commitshou).performClick();
        started(EnsureActivity.class);
    }

    @Test
    public void guestSeesTheLoginPrompt() {
        View me = me();
        assertEquals(View.VISIBLE, me.findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.login_layout).getVisibility());
        me.findViewById(R.id.no_login).performClick();
        assertEquals("me", started(LoginActivity.class).getStringExtra("from"));

        TestSupport.loggedInUser();
        // Pausing and resuming runs the fragment's resume path again, which must pick up the login
        // made after the fragment was first shown.
        controller.pause().resume();
        assertEquals(View.VISIBLE, me.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.layout_wei).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.company).getVisibility());
        assertEquals("上门收货需求", text(me, R.id.typename));
        TestSupport.settle();
    }

    @Test
    public void expressFormGoesToTheDoneScreen() {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        ExpressActivity express = Robolectric.buildActivity(ExpressActivity.class).setup().get();
        assertEquals("填写收货订单", OrderFlowTest.text(express, R.id.title));
        express.findViewById(R.id.commit2).performClick();
        assertEquals(OkAcitivity.class.getName(),
                shadowOf(express).getNextStartedActivity().getComponent().getClassName());
    }
}
