/*
 * End-to-end Robolectric tests of placing a pick-up order. The home button leads to the
 * service-type screen, then a city picker, the pick-up form, the destination form and the done
 * screen, after which the account tab and the order list show the new order. Each screen is built
 * from the intent the previous one started, through TestSupport.openNext or pickCity, so a test
 * can only reach the screens in the order it walks them. Further tests check the one-choice
 * service boxes, the form's required-field toasts in turn, and that a refused order keeps the
 * destination screen open. text() is also used by the other test classes.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeza.app.thl.bean.ShouBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pick-up order: home tab, service type and region, pick-up form, destination, done screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps 广东省, 深圳市 and 南山区 in the ChooseCity1 that the screen started and hands its result back. */
    private static void pickCity(Activity from) {
        // Reads the pending startActivityForResult call; the picker is built from that same
        // intent, so it sees whatever extras the caller set.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        ChooseCity1 picker = Robolectric.buildActivity(ChooseCity1.class, pick.intent).setup().get();
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            // The picker must still be open before each tap; if it finished early, it returned
            // after fewer than three levels.
            assertFalse(picker.isFinishing());
            ListView rows = (ListView) picker.findViewById(R.id.listview);
            int i = 0;
            // Linear search for the row holding that name; if the name is absent, getItem runs
            // past the end of the adapter and throws.
            while (!name.equals(rows.getAdapter().getItem(i))) {
                i++;
            }
            // Passes a real row view, with i as both position and id, to act like a user's tap on
            // row i.
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        }
        // After the third level the picker must have finished and set its result.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and data to the caller's onActivityResult, paired with
        // the original request intent, as the system would.
        shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void orderFromHomeTabShowsInUnfinishedListAndAccountCounts() {
        String phone = TestSupport.loggedInUser();
        TestSupport.addAddress("科技园路8号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button1).performClick();
        ChooseTypeActivity type = TestSupport.openNext(main, ChooseTypeActivity.class);
        // Tapping sky unchecks load, which shows that the service boxes are one choice.
        type.findViewById(R.id.sky).performClick();
        assertFalse(((CheckBox) type.findViewById(R.id.load)).isChecked());
        type.findViewById(R.id.rl_city).performClick();
        pickCity(type);
        type.findViewById(R.id.commit1).performClick();

        FillshouActivity form = TestSupport.openNext(type, FillshouActivity.class);
        // The sky choice arrives as type 2, and the three picked levels arrive joined by single
        // spaces.
        assertEquals(2, form.getIntent().getIntExtra("type", 0));
        assertEquals("广东省 深圳市 南山区", form.getIntent().getStringExtra("city"));
        // The weight hint and the saved address load after creation, so the test waits for both
        // before asserting on them.
        TestSupport.waitFor(() -> !text(form, R.id.order_weight_type).isEmpty() && !text(form, R.id.addr).isEmpty());
        assertEquals("中件：25~100kg，需手推车", text(form, R.id.order_weight_type));
        assertEquals("科技园路8号", text(form, R.id.addr));
        assertEquals(phone, text(form, R.id.link));
        form.findViewById(R.id.height).performClick();
        // Tapping the height row shows a dialog; clicking text2 picks an entry and must also
        // dismiss the dialog.
        AlertDialog weights = ShadowAlertDialog.getLatestAlertDialog();
        weights.findViewById(R.id.text2).performClick();
        assertFalse(weights.isShowing());
        ((EditText) form.findViewById(R.id.username)).setText("张三");
        form.findViewById(R.id.commit).performClick();

        Fillshou2Activity dest = TestSupport.openNext(form, Fillshou2Activity.class);
        dest.findViewById(R.id.et_zone).performClick();
        pickCity(dest);
        // The destination row keeps only the province and the city, dropping the district that the
        // picker returned.
        assertEquals("广东省 深圳市", text(dest, R.id.et_zone));
        dest.findViewById(R.id.commit).performClick();
        // Submission is asynchronous; the destination screen finishes once the order is accepted.
        TestSupport.waitFor(dest::isFinishing);

        OkAcitivity ok = TestSupport.openNext(dest, OkAcitivity.class);
        TestSupport.waitFor(ok::isFinishing);
        // Reaching the done screen also finishes the type and form screens, and the done screen
        // then sends the user home.
        assertTrue(type.isFinishing() && form.isFinishing());
        Intent home = shadowOf(ok).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // The home intent from the done screen is reused to build a new MainActivity; tab index 2
        // is the account tab.
        MainActivity account = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ((FragmentTabHost) account.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The totals and the first count show the single new order, while counts 20 and 30 stay at
        // 0.
        TestSupport.waitFor(() -> text(account, R.id.tvTotalCount).equals("1") && text(account, R.id.tvCount10)
                .equals("1") && text(account, R.id.tvCount20).equals("0") && text(account, R.id.tvCount30).equals("0"));
        account.findViewById(R.id.rlLayout10).performClick();
        WeiqueActivity orders = TestSupport.openNext(account, WeiqueActivity.class);
        TestSupport.waitFor(() -> orders.list.size() == 1);
        View row = orders.adapter.getView(0, null, null);
        assertEquals("订单已分配", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("中件", ((TextView) row.findViewById(R.id.yuntype)).getText().toString());
        // The chosen dialog entry appears as 25~50kg, while the form's hint read 25~100kg.
        assertEquals("25~50kg", ((TextView) row.findViewById(R.id.quilty)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.link)).getText().toString());
        assertEquals("科技园路8号", ((TextView) row.findViewById(R.id.shouaddr)).getText().toString());
        row.findViewById(R.id.layout).performClick();
        DetailActivity detail = TestSupport.openNext(orders, DetailActivity.class);
        TestSupport.waitFor(() -> !text(detail, R.id.mudiaddr).isEmpty());
        // The detail screen joins the province and the city without the space.
        assertEquals("广东省深圳市", text(detail, R.id.mudiaddr));
        assertEquals(phone, text(detail, R.id.linkphone));
    }

    @Test
    public void serviceBoxesAreOneChoiceAndCityStaysUnsetWithoutAPick() {
        ChooseTypeActivity type = Robolectric.buildActivity(ChooseTypeActivity.class).setup().get();
        // With nothing tapped, load starts checked and guoji is disabled.
        assertTrue(((CheckBox) type.findViewById(R.id.load)).isChecked());
        assertFalse(type.findViewById(R.id.guoji).isEnabled());
        type.findViewById(R.id.expresspost).performClick();
        assertFalse(((CheckBox) type.findViewById(R.id.load)).isChecked());
        assertFalse(((CheckBox) type.findViewById(R.id.sky)).isChecked());
        type.findViewById(R.id.rl_city1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(type).getNextStartedActivityForResult();
        assertEquals(ChooseCity1.class.getName(), pick.intent.getComponent().getClassName());
        // A cancelled pick with null data must leave the city unset, so the commit intent below
        // carries no city extra; expresspost gives type 3.
        shadowOf(type).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        type.findViewById(R.id.commit1).performClick();
        Intent fill = shadowOf(type).getNextStartedActivity();
        assertEquals(3, fill.getIntExtra("type", 0));
        assertNull(fill.getStringExtra("city"));
    }

    @Test
    public void formAsksForNameContactAndWeightInTurn() {
        TestSupport.loggedInUser();
        FillshouActivity form = Robolectric.buildActivity(FillshouActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Type 1 selects the large-size hint; waiting for it ensures the form has loaded before
        // the commits.
        TestSupport.waitFor(() -> text(form, R.id.order_weight_type).equals("大件：100kg以上，需搬运工具上门"));
        EditText name = (EditText) form.findViewById(R.id.username);
        EditText link = (EditText) form.findViewById(R.id.link);
        // A lone space counts as empty: the second commit still asks for the contact.
        link.setText(" ");
        String[] fills = {"王五", "13800000000", null};
        String[] asks = {"姓名不能为空", "联系方式不能为空", "重量不能为空"};
        // Each commit must stop at the first empty field. Round 0 gets the name toast and then
        // fills the name, round 1 gets the contact toast and then fills the contact, and round 2
        // gets the weight toast; its setText(null) comes after the last check.
        for (int i = 0; i < asks.length; i++) {
            form.findViewById(R.id.commit).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            (i == 0 ? name : link).setText(fills[i]);
        }
        // Since every commit stopped on a missing field, the form never starts the next screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void destinationIsRequiredAndARefusedOrderKeepsTheScreen() {
        TestSupport.loggedInUser();
        ShouBean bean = new ShouBean();
        bean.setUsername("李四");
        bean.setLink("13800000000");
        bean.setHeight("0~25kg");
        bean.setShipping_type(1);
        bean.setAddress("");
        Fillshou2Activity dest = Robolectric.buildActivity(Fillshou2Activity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        // The zone row starts empty, so this first commit must stop at the zone check.
        dest.findViewById(R.id.commit).performClick();
        assertEquals("目的地区不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) dest.findViewById(R.id.et_zone)).setText("广东省 深圳市");
        dest.findViewById(R.id.commit).performClick();
        // With a zone set, the request goes out and the failure toast arrives asynchronously; the
        // screen must neither finish nor start the done screen.
        TestSupport.waitFor(() -> "添加订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dest.isFinishing());
        assertNull(shadowOf(dest).getNextStartedActivity());
    }
}
