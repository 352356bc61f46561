/*
 * These tests check the order messages shown by MessageActivity and MessageActivity2. open builds
 * a screen and waits until its data rows are counted and laid out. row maps a data index to the
 * child view on screen, and dot reads the unread marker of the first row. The first test checks
 * that opening a message starts DetailActivity and marks the message read on the server. The
 * second test checks that a long press asks before deleting, and that a second instance with stale
 * data fails to delete the same message.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The order messages of MessageActivity and MessageActivity2: opening, marking read, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static ListView open(Class<? extends Activity> screen, final int rows) {
        final ListView list = (ListView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.listview);
        // Also waits for more children than rows, so the header and every data row exist as views
        // and row() can reach them.
        TestSupport.waitFor(() -> ListsTest.rows(list) == rows && list.getChildCount() > rows);
        return list;
    }

    /** The row's view on screen. */
    private static View row(ListView list, int index) {
        // getChildAt counts only views on screen, so the header offset is added and the first
        // visible position subtracted.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    private static int dot(ListView list) {
        return row(list, 0).findViewById(R.id.iv_circle).getVisibility();
    }

    @Test
    public void openingAMessageShowsItsOrderAndMarksItReadForGood() {
        TestSupport.loggedInUser();
        int count = 0;
        // Both screens list the same orders, so count grows by one per screen as each pass places
        // one order.
        for (Class<? extends Activity> screen : Arrays.asList(MessageActivity.class, MessageActivity2.class)) {
            String sn = TestSupport.placeOrder();
            final ListView list = open(screen, ++count);
            open(screen, count);
            assertEquals(sn, ListsTest.firstSn(list));
            assertEquals(View.VISIBLE, dot(list));
            // The tap goes on the row's inner layout view.
            row(list, 0).findViewById(R.id.layout).performClick();
            Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog must use the tapped activity as its context, which is checked
            // through the base context of its wrapper.
            assertSame("the wait is shown on the screen tapped", list.getContext(),
                    ((ContextWrapper) wait.getContext()).getBaseContext());
            DetailActivity detail = TestSupport.openNext((Activity) list.getContext(), DetailActivity.class);
            // The order number travels to DetailActivity as the id extra.
            assertEquals(sn, detail.getIntent().getStringExtra("id"));
            TestSupport.waitFor(() -> dot(list) == View.GONE);
            assertEquals("信息已读", ShadowToast.getTextOfLatestToast());
            // The wait dialog is dismissed once the read mark is done.
            assertFalse(wait.isShowing());
            // A freshly bound view shows no dot, so the adapter's data changed along with the
            // visible view.
            View rebound = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals("the message stays read", View.GONE, rebound.findViewById(R.id.iv_circle).getVisibility());

            // A newly opened screen reloads from the server and still shows the message as read.
            ListView again = open(screen, count);
            assertEquals(View.GONE, dot(again));
            ShadowToast.reset();
            row(again, 0).findViewById(R.id.layout).performClick();
            TestSupport.openNext((Activity) again.getContext(), DetailActivity.class);
            TestSupport.settle();
            // Tapping a message that is already read sends no second read request, so no toast
            // appears.
            assertNull("a read message is not marked again", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Holds a finger on the first row past the long-press time, lifts it, then answers the question. */
    private static void longPress(ListView list, int button) {
        View layout = row(list, 0).findViewById(R.id.layout);
        // Down and up share the same down time, so the pair forms one gesture.
        long at = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second of looper time passes the long-press timeout while the finger is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The lift after a long press must not also count as a tap that opens the order.
        assertNull("a long press opens no order", shadowOf((Activity) list.getContext()).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.settle();
    }

    @Test
    public void aLongPressDeletesAMessageOnceConfirmed() {
        TestSupport.loggedInUser();
        String kept = TestSupport.placeOrder();
        TestSupport.placeOrder();
        final ListView list = open(MessageActivity.class, 2);
        // A second instance loaded now keeps both messages after the first instance deletes one.
        ListView stale = open(MessageActivity.class, 2);

        // The negative answer cancels, and both rows remain.
        longPress(list, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, ListsTest.rows(list));
        longPress(list, AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> ListsTest.rows(list) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The newest message is listed first and was the one deleted, so the earlier order
        // remains.
        assertEquals(kept, ListsTest.firstSn(list));

        // The stale screen still shows the deleted message at row 0, and the server refuses to
        // delete it again.
        longPress(stale, AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ListsTest.rows(open(MessageActivity.class, 1)));
    }
}
