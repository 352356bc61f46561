/*
 * These tests check the order list and both message lists. Each list loads ten rows at first,
 * loads the next page when dragged past its end, and reloads from the start on a long enough pull.
 * rows counts only data rows by excluding header and footer views. firstSn reads the order number
 * of the first data row, and pull scrolls to the top before dragging down 380 px. FeedbackTest and
 * MessageTest use these helpers too.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The order and message lists (RefleshListView): a pull refreshes them, reaching the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The order number on the first row. */
    static String firstSn(ListView list) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.dingdanhao)).getText().toString();
    }

    /**
     * Selecting position 0 first ensures the downward drag begins with the header in reach rather
     * than scrolling the list.
     */
    static void pull(ListView list) {
        list.setSelection(0);
        TestSupport.settle();
        TestSupport.drag(list, 100, 20, 100, 400);
    }

    @Test
    public void orderAndMessageListsRefreshOnAPullAndLoadTheNextPageAtTheEnd() {
        TestSupport.loggedInUser();
        // Eleven orders make one full page of ten plus one row on a second page.
        for (int i = 0; i < 11; i++) {
            TestSupport.placeOrder();
        }
        int total = 11;
        for (Class<? extends Activity> screen : Arrays.asList(WeiqueActivity.class, MessageActivity.class,
                MessageActivity2.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            final ListView list = (ListView) activity.findViewById(R.id.listview);
            TestSupport.waitFor(() -> rows(list) == 10);
            // Drags upward near the bottom at most five times, stopping once every order is shown,
            // so a list that never loads more fails the assertion instead of looping.
            for (int i = 0; i < 5 && rows(list) < total; i++) {
                TestSupport.drag(list, 100, list.getHeight() - 10, 100, 10);
                TestSupport.settle();
            }
            assertEquals(screen.getSimpleName(), total, rows(list));

            // The new order stays on the server, so total grows for the following screens too.
            final String newest = TestSupport.placeOrder();
            total++;
            pull(list);
            // The refresh reloads only the first page: ten rows, with the newest order on top.
            TestSupport.waitFor(() -> rows(list) == 10 && newest.equals(firstSn(list)));
        }
    }

    @Test
    public void aShortPullDoesNotRefresh() {
        TestSupport.loggedInUser();
        TestSupport.placeOrder();
        WeiqueActivity orders = Robolectric.buildActivity(WeiqueActivity.class).setup().get();
        final ListView list = (ListView) orders.findViewById(R.id.listview);
        TestSupport.waitFor(() -> rows(list) == 1);
        TestSupport.placeOrder();
        // A 40 px pull stays below the refresh threshold, so the second order does not appear yet.
        TestSupport.drag(list, 100, 20, 100, 60);
        TestSupport.settle();
        assertEquals(1, rows(list));
        pull(list);
        TestSupport.waitFor(() -> rows(list) == 2);
    }
}
