/*
 * Robolectric tests of WeiqueActivity's order lists, as seen by a user and by a business account.
 * placeOrder submits an order through Fillshou2Activity, list opens a list and waits for rows, and
 * row finds an order's row by its number and builds that row through the activity's adapter. toast
 * waits for one message and then clears it, so a later wait cannot match a stale toast. The intent
 * extras shipping_type and history choose which list is shown. The tests cover cancelling with a
 * reason, deleting from the cancelled list, paging, business confirmation from the list and
 * through EnsureActivity, and then the user's history with call, details and delete.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brimeza.app.thl.activity.OrderListActivity;
import com.brimeza.app.thl.bean.OrderBean;
import com.brimeza.app.thl.bean.ShouBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The order lists of WeiqueActivity for users and businesses, with cancel, confirm, delete, call and details. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Places an order for the logged-in user through Fillshou2Activity and returns its number. */
    static String placeOrder(int type) {
        // The bean stands for a filled pick-up form; type sets shipping_type, so a caller can aim
        // the order at a given list.
        ShouBean bean = new ShouBean();
        bean.setUsername("赵六");
        bean.setLink("13700000000");
        bean.setHeight("50~100kg");
        bean.setShipping_type(type);
        bean.setAddress("滨海路9号");
        Fillshou2Activity dest = Robolectric.buildActivity(Fillshou2Activity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        ((TextView) dest.findViewById(R.id.et_zone)).setText("浙江省 杭州市");
        dest.findViewById(R.id.commit).performClick();
        // The screen finishing is the sign that the order was accepted.
        TestSupport.waitFor(dest::isFinishing);
        // The number is read from row 0 of a fresh default list, which this helper takes to be the
        // order just placed; aCancelOnTheSecondPage relies on newest-first order.
        WeiqueActivity orders = list(new Intent(), 1);
        return orders.list.get(0).getOrder_sn();
    }

    /** Opens the order list and waits until it holds at least that many rows. */
    static WeiqueActivity list(Intent intent, int rows) {
        WeiqueActivity orders = Robolectric.buildActivity(WeiqueActivity.class, intent).setup().get();
        // Waits for at least the given number of rows, not exactly that many, since earlier orders
        // may already be listed.
        TestSupport.waitFor(() -> orders.list.size() >= rows);
        return orders;
    }

    /** The row of the order, waiting for it to show. */
    static View row(WeiqueActivity orders, String sn) {
        // A one-slot array lets the lambda write the found index, since captured locals must be
        // effectively final.
        int[] at = {-1};
        TestSupport.waitFor(() -> {
            // Reset on each check, so that an index found before a reload cannot satisfy the wait.
            at[0] = -1;
            for (OrderBean.Item item : orders.list) {
                if (sn.equals(item.getOrder_sn())) {
                    // If the number appeared twice, the loop would keep the last match, and
                    // indexOf gives that item's first position.
                    at[0] = orders.list.indexOf(item);
                }
            }
            return at[0] >= 0;
        });
        // Builds a fresh row view with a null convertView and a null parent, so clicks on it run
        // the adapter's listeners for that position.
        return orders.adapter.getView(at[0], null, null);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void userCancelsWithAReasonThenDeletesTheCancelledOrder() {
        TestSupport.loggedInUser();
        String sn = placeOrder(1);
        // The title extra becomes the screen's title.
        WeiqueActivity current = list(new Intent().putExtra("title", "上门收货需求"), 1);
        assertEquals("上门收货需求", OrderFlowTest.text(current, R.id.title));
        View row = row(current, sn);
        // A user's open order shows only the cancel button.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.button2).getVisibility());
        assertEquals("取消订单", text(row, R.id.button1));
        row.findViewById(R.id.button1).performClick();
        // The cancel button asks CancelOrderActivity for a reason with startActivityForResult.
        ShadowActivity.IntentForResult ask = shadowOf(current).getNextStartedActivityForResult();
        CancelOrderActivity reasons = Robolectric.buildActivity(CancelOrderActivity.class, ask.intent).setup().get();
        // text3 picks a reason and returns at once with the order number and the reason text.
        reasons.findViewById(R.id.text3).performClick();
        assertTrue(reasons.isFinishing());
        Intent reason = shadowOf(reasons).getResultIntent();
        assertEquals(sn, reason.getStringExtra("orderid"));
        assertEquals("重复下单", reason.getStringExtra("content"));
        // Passing the result back sends the cancel; the list then empties because the only open
        // order has left it.
        shadowOf(current).receiveResult(ask.intent, shadowOf(reasons).getResultCode(), reason);
        toast("取消订单成功");
        TestSupport.waitFor(current.list::isEmpty);

        // shipping_type "4" together with history selects cancelled orders.
        Intent cancelled = new Intent().putExtra("shipping_type", "4").putExtra("history", true);
        WeiqueActivity gone = list(cancelled, 1);
        row = row(gone, sn);
        assertEquals("已取消", text(row, R.id.status));
        assertEquals("删除订单", text(row, R.id.button2));
        // button2 deletes the order; the list empties once it is gone.
        row.findViewById(R.id.button2).performClick();
        toast("订单删除成功");
        TestSupport.waitFor(gone.list::isEmpty);
    }

    @Test
    public void backOnTheReasonsScreenOnlyClosesIt() {
        TestSupport.loggedInUser();
        String sn = placeOrder(1);
        WeiqueActivity current = list(new Intent(), 1);
        row(current, sn).findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(current).getNextStartedActivityForResult();
        CancelOrderActivity reasons = Robolectric.buildActivity(CancelOrderActivity.class, ask.intent).setup().get();
        // Back finishes with RESULT_CANCELED and no data, so the list must send nothing: no toast
        // after settling, and the order keeps its assigned status.
        reasons.findViewById(R.id.back).performClick();
        assertTrue(reasons.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reasons).getResultCode());
        shadowOf(current).receiveResult(ask.intent, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        TestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("订单已分配", text(row(list(new Intent(), 1), sn), R.id.status));
    }

    @Test
    public void aCancelOnTheSecondPageReloadsTheListFromItsFirstPage() {
        TestSupport.loggedInUser();
        // 11 orders in all. The first one placed is the oldest and, with 10 rows to a page, it
        // lands on the second page.
        String oldest = placeOrder(1);
        for (int i = 0; i < 10; i++) {
            placeOrder(1);
        }
        WeiqueActivity current = list(new Intent(), 10);
        // Calling the scroll callbacks with every row visible and then the idle state makes the
        // list load its next page, which brings it to 11 rows.
        current.listView.onScroll(current.listView, 0, 12, 12);
        current.listView.onScrollStateChanged(current.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> current.list.size() == 11);
        row(current, oldest).findViewById(R.id.button1).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(current).getNextStartedActivityForResult();
        // The reason screen is skipped; the test delivers its result directly.
        shadowOf(current).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra("orderid", oldest).putExtra("content", "重复下单"));
        toast("取消订单成功");
        // After the cancel the list must reload from page one: of the 10 remaining orders, one
        // page of 10 rows shows, and none of them is the cancelled order.
        TestSupport.waitFor(() -> current.list.size() == 10
                && current.list.stream().noneMatch(o -> oldest.equals(o.getOrder_sn())));
    }

    @Test
    public void businessConfirmsFromListAndWithExpressNumberThenUserSeesHistory() {
        String user = TestSupport.loggedInUser();
        String first = placeOrder(2);
        String second = placeOrder(2);
        // Both orders were placed as type 2, so the business account sees them in the list for
        // shipping_type "2".
        TestSupport.loginBusiness();
        WeiqueActivity unconfirmed = list(new Intent().putExtra("shipping_type", "2"), 2);
        // Waits for the second order as well, so both rows are loaded before the first is used.
        row(unconfirmed, second);
        View row = row(unconfirmed, first);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.button2).getVisibility());
        row.findViewById(R.id.layout).performClick();
        DetailActivity detail = TestSupport.openNext(unconfirmed, DetailActivity.class);
        // A business account's detail screen hides the call button.
        assertEquals(View.GONE, detail.findViewById(R.id.makephone).getVisibility());
        assertEquals("确认订单", text(row, R.id.button1));
        row.findViewById(R.id.button1).performClick();
        toast("订单已确认");
        TestSupport.waitFor(() -> unconfirmed.list.stream().noneMatch(o -> first.equals(o.getOrder_sn())));

        // The order number arrives through the dingdan extra, and the field that shows it is
        // disabled.
        EnsureActivity ensure = Robolectric.buildActivity(EnsureActivity.class,
                new Intent().putExtra("dingdan", second)).setup().get();
        assertEquals(second, OrderFlowTest.text(ensure, R.id.dingdan));
        assertFalse(ensure.findViewById(R.id.dingdan).isEnabled());
        ((TextView) ensure.findViewById(R.id.express_no)).setText(" SF1234567 ");
        ensure.findViewById(R.id.ensure).performClick();
        toast("订单已确认");
        // After a confirmation the screen finishes and starts MainActivity.
        assertTrue(ensure.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(ensure).getNextStartedActivity().getComponent().getClassName());

        TestSupport.login(user, "secret1");
        // history=true lists both of the user's confirmed orders.
        WeiqueActivity history = list(new Intent().putExtra("history", true), 2);
        row = row(history, second);
        assertEquals("确认订单", text(row, R.id.status));
        assertEquals("SF1234567", text(row, R.id.express_no));
        assertEquals("拨打电话", text(row, R.id.button1));
        row.findViewById(R.id.button1).performClick();
        // The call button dials the contact number set in placeOrder, as a tel: URI.
        assertEquals("tel:13700000000", shadowOf(history).getNextStartedActivity().getDataString());
        row.findViewById(R.id.layout).performClick();
        detail = TestSupport.openNext(history, DetailActivity.class);
        // An effectively final copy of detail for the lambda, since detail itself was reassigned.
        DetailActivity shown = detail;
        TestSupport.waitFor(() -> second.equals(OrderFlowTest.text(shown, R.id.dingdanhao)));
        assertEquals("交易成功", OrderFlowTest.text(detail, R.id.status));
        // The destination joins the province and the city without the space.
        assertEquals("浙江省杭州市", OrderFlowTest.text(detail, R.id.mudiaddr));
        row.findViewById(R.id.button2).performClick();
        toast("订单删除成功");
        // Deleting one of the two history orders leaves one.
        TestSupport.waitFor(() -> history.list.size() == 1);
    }

    @Test
    public void confirmingWithoutOrderNumberFailsAndKeepsTheScreen() {
        TestSupport.loginBusiness();
        // Without a dingdan extra there is no order number, so the confirmation must fail and the
        // screen must stay open.
        EnsureActivity ensure = Robolectric.buildActivity(EnsureActivity.class).setup().get();
        ((TextView) ensure.findViewById(R.id.express_no)).setText("SF1");
        ensure.findViewById(R.id.ensure).performClick();
        toast("订单确认失败");
        assertFalse(ensure.isFinishing());
    }

    @Test
    public void typeChoiceOpensThatListAndOrderListTitles() {
        ChooseTypeActivity2 choose = Robolectric.buildActivity(ChooseTypeActivity2.class).setup().get();
        choose.findViewById(R.id.commit1).performClick();
        // Without a tap the default choice sends shipping_type "1"; tapping sky sends "2" to
        // WeiqueActivity.
        assertEquals("1", shadowOf(choose).getNextStartedActivity().getStringExtra("shipping_type"));
        choose.findViewById(R.id.sky).performClick();
        choose.findViewById(R.id.commit1).performClick();
        Intent sky = shadowOf(choose).getNextStartedActivity();
        assertEquals(WeiqueActivity.class.getName(), sky.getComponent().getClassName());
        assertEquals("2", sky.getStringExtra("shipping_type"));

        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        // Without key_order_state the title is the pick-up one; state 2 gives the history title.
        assertEquals("上门收货需求", OrderFlowTest.text(orders, R.id.title));
        orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("key_order_state", 2)).setup().get();
        assertEquals("历史订单", OrderFlowTest.text(orders, R.id.title));
    }
}
