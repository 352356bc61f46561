/*
 * Robolectric tests that click each of SettingActivity's rows through to its page and back, and
 * that drive FeedBackActivity's send button through two validation toasts to a successful send.
 * Both tests run as a freshly registered, logged-in user.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pages of SettingActivity: privacy, terms, about, account and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void settingRowsOpenTheirPagesWhichCloseOnBack() {
        String phone = TestSupport.loggedInUser();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The three arrays are parallel: the row at index i must open the page class at index i,
        // whose title is titles[i].
        int[] rows = {R.id.personal, R.id.tiaokua, R.id.about, R.id.account, R.id.feedback};
        Class<?>[] pages = {YinsiActivity.class, TiaokuaActivity.class, AboutActivity.class, EditInfoActivity.class,
                FeedBackActivity.class};
        String[] titles = {"隐私条款", "条款", "关于", "编辑资料", "我要留言"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity page = TestSupport.openNext(settings, (Class<Activity>) pages[i]);
            assertEquals(titles[i], OrderFlowTest.text(page, R.id.title));
            if (page instanceof AboutActivity) {
                assertEquals("版本 1.0", OrderFlowTest.text(page, R.id.version));
            }
            if (page instanceof EditInfoActivity) {
                ViewGroup row = (ViewGroup) page.findViewById(R.id.link);
                TextView value = (TextView) row.getChildAt(0);
                // The phone in the link row's first child is filled in after the page opens, so it
                // is awaited rather than read once.
                TestSupport.waitFor(() -> phone.equals(value.getText().toString()));
            }
            page.findViewById(R.id.back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void feedbackNeedsAMessageAndAContactKindThenIsSent() {
        TestSupport.loggedInUser();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View send = feedback.findViewById(R.id.right);
        // The clicks are checked in turn: first with no message, then with a message but no
        // contact, then with both.
        send.performClick();
        OrdersTest.toast("留言不能为空");
        ((EditText) feedback.findViewById(R.id.input)).setText("何时上门？");
        send.performClick();
        OrdersTest.toast("联系方式不能为空");
        ((Spinner) feedback.findViewById(R.id.link)).setSelection(2);
        // The spinner reports its selection through the main looper, so that must run before the
        // contact is typed and sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) feedback.findViewById(R.id.inputlink)).setText("13700000000");
        send.performClick();
        OrdersTest.toast("留言成功");
    }
}
