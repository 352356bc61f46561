/*
 * Robolectric tests of MainActivity's tab pages, each opened through tab, which starts
 * MainActivity, switches its FragmentTabHost and lets pending replies arrive. Index 2 holds the
 * account summary, 0 the weather and 3 the position. account joins the account tab's texts into
 * one string, so a single waitFor can compare every field once the replies land. The nearby test
 * reaches into the shared location helper to control the LocationManager it queries.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeza.app.thl.bean.OrderCountRequest;
import com.brimeza.app.thl.bean.ShouBean;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.util.MyBDLocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Tabs of MainActivity: the account tab's order counts, the home tab's weather, the nearby tab's position. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Settling after the switch lets the newly shown page's requests be answered before it is
     * read; values that may come later are still awaited with waitFor.
     */
    private static ActivityController<MainActivity> tab(int tab) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        TestSupport.settle();
        return main;
    }

    /** What the account tab shows: type, the three row titles, then the total and the three counts. */
    private static String account(Activity a) {
        // Joined with single spaces, so an expected tail such as "2 2 0 0" reads as a total of 2,
        // then the three counts 2, 0 and 0.
        return text(a, R.id.tvType) + " " + text(a, R.id.tvTitle10) + " " + text(a, R.id.tvTitle20) + " "
                + text(a, R.id.tvTitle30) + " " + text(a, R.id.tvTotalCount) + " " + text(a, R.id.tvCount10) + " "
                + text(a, R.id.tvCount20) + " " + text(a, R.id.tvCount30);
    }

    @Test
    public void accountTabCountsAUsersOrdersAndTheBusinessTheyWentTo() {
        String phone = TestSupport.loggedInUser();
        // Two orders with shipping types 1 and 3 are placed through Fillshou2Activity; the user's
        // tab then counts both in its total and in its first row.
        for (int type : new int[]{1, 3}) {
            ShouBean bean = new ShouBean();
            bean.setUsername("张三");
            bean.setLink(phone);
            bean.setHeight("0~25kg");
            bean.setShipping_type(type);
            bean.setAddress("科技园路8号");
            Fillshou2Activity order = Robolectric.buildActivity(Fillshou2Activity.class,
                    new Intent().putExtra("bean", bean)).setup().get();
            ((TextView) order.findViewById(R.id.et_zone)).setText("广东省 深圳市");
            order.findViewById(R.id.commit).performClick();
            TestSupport.waitFor(order::isFinishing);
        }

        MainActivity user = tab(2).get();
        TestSupport.waitFor(() -> account(user).equals("收货 上门收货需求 历史订单 取消订单 2 2 0 0"));
        assertEquals("联系方式：" + phone, text(user, R.id.tvContact));
        // Only the business account shows a company name.
        assertEquals(View.GONE, user.findViewById(R.id.tvCompanyName).getVisibility());

        UserService.get().logout(null);
        TestSupport.loginBusiness();
        // The counts are static and may still hold values from earlier tests. Setting them to -1,
        // then waiting until history is non-negative, makes sure the screen is compared with
        // counts fetched for this login.
        OrderCountRequest.setUnfinished(-1);
        OrderCountRequest.setUncomfirmfast(-1);
        OrderCountRequest.setUncomfirm(-1);
        OrderCountRequest.setHistory(-1);
        MainActivity business = tab(2).get();
        String counts = "%d %d %d %d";
        TestSupport.waitFor(() -> account(business).equals("发货 未确认快递订单 未确认物流订单 历史订单 " + String.format(counts,
                OrderCountRequest.getUnfinished(), OrderCountRequest.getUncomfirmfast(),
                OrderCountRequest.getUncomfirm(), OrderCountRequest.getHistory())) && OrderCountRequest.getHistory() >= 0);
        // The user's two orders must reach this business, giving at least one unconfirmed order of
        // each kind, and the first count must cover both kinds.
        assertTrue(OrderCountRequest.getUncomfirm() >= 1 && OrderCountRequest.getUncomfirmfast() >= 1);
        assertTrue(OrderCountRequest.getUnfinished() >= OrderCountRequest.getUncomfirm() + OrderCountRequest.getUncomfirmfast());
        TestSupport.waitFor(() -> text(business, R.id.tvCompanyName).equals("示例物流有限公司"));
        assertEquals(View.VISIBLE, business.findViewById(R.id.tvCompanyName).getVisibility());
    }

    @Test
    public void accountTabAsksAGuestToLogInAndShowsTheAccountOnReturn() {
        ActivityController<MainActivity> main = tab(2);
        MainActivity guest = main.get();
        assertEquals(View.GONE, guest.findViewById(R.id.rlLoginLayout).getVisibility());
        guest.findViewById(R.id.llNoLoginLayout).performClick();
        // The guest's tap starts LoginActivity for a result, tagged with from=me.
        Intent login = shadowOf(guest).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("me", login.getStringExtra("from"));

        TestSupport.loggedInUser();
        // The same activity is only paused and resumed after logging in, so the tab must refresh
        // itself on resume.
        main.pause().resume();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.rlLoginLayout).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.llNoLoginLayout).getVisibility());
    }

    /** No wait dialog is left showing. */
    private static void noWaitShowing() {
        // Settles first, so every reply and any dismissal it posts has run before the dialogs are
        // checked.
        TestSupport.settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void accountTabLeavesNoWaitShowingOnAQuickReturn() {
        TestSupport.loggedInUser();
        ActivityController<MainActivity> main = tab(2);
        // Two pause/resume cycles happen before replies return; each may open a wait dialog, and
        // none may stay showing.
        main.pause().resume();
        main.pause().resume();
        noWaitShowing();
    }

    @Test
    public void homeTabShowsTheWeather() {
        MainActivity main = tab(0).get();
        TestSupport.waitFor(() -> text(main, R.id.wendu).equals("22℃"));
        assertEquals("穿衣指数: 舒适", text(main, R.id.chuanyi));
        assertEquals("紫外线: 中等", text(main, R.id.ziwaixian));
        assertEquals("污染指数: 良", text(main, R.id.wuran));
        // The icon can appear after the texts, so it has its own wait.
        TestSupport.waitFor(() -> ((ImageView) main.findViewById(R.id.tianqi)).getDrawable() != null);
    }

    @Test
    public void nearbyTabShowsThePositionOnceTheDeviceHasOne() {
        // The location helper is made once per JVM and keeps the application of the test that made it.
        Context device = ReflectionHelpers.getField(
                ReflectionHelpers.getField(MyBDLocationHelper.getInstance(), "mLocationClient"), "context");
        LocationManager lm = (LocationManager) device.getSystemService(Context.LOCATION_SERVICE);
        // Clearing every provider's last known location makes the first lookup fail, so the tab
        // shows its no-position text.
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        MainActivity main = tab(3).get();
        TestSupport.waitFor(() -> text(main, R.id.location).equals("无法获取位置"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54321);
        fix.setLongitude(113.94567);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        main.findViewById(R.id.locate).performClick();
        // The click must set the in-progress text at once, before the looper runs.
        assertEquals("正在定位...", text(main, R.id.location));
        // Robolectric's Geocoder knows no address, so the address line stays empty.
        String shown = String.format("\n(%.5f, %.5f)", 22.54321, 113.94567);
        // %.5f keeps five decimals, so 22.54321 and 113.94567 print unchanged after the empty
        // address line.
        TestSupport.waitFor(() -> text(main, R.id.location).equals(shown));
    }
}
