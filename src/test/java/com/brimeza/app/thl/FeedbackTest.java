/*
 * These tests check feedback. FeedBackActivity sends a message, and FeqActivity then shows a
 * two-sided conversation. said renders one row through the adapter and reads the user's side or
 * the staff's side, returning null when that side is hidden. conversation opens FeqActivity and
 * waits for a given row count. elsewhere posts a message straight to the feedback API, as another
 * device of the same user would. The second test checks that FeqActivity picks such messages up on
 * a pull and on its timer.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Feedback: FeedBackActivity's message and the FeqActivity conversation with the staff. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** The text of the list's row: on the right (the user's) or on the left (the staff's). */
    private static String said(ListView list, int index, boolean mine) {
        // The header count is added so index 0 is the first data row, not the pull header.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        View side = row.findViewById(mine ? R.id.client : R.id.server);
        // A row shows only one side; null means the asked-for side is hidden in that row.
        return side.getVisibility() == View.VISIBLE
                ? ((TextView) side.findViewById(mine ? R.id.tv_feq : R.id.tv_feq2)).getText().toString() : null;
    }

    private static ListView conversation(final int rows) {
        final ListView list = (ListView) Robolectric.buildActivity(FeqActivity.class).setup().get()
                .findViewById(R.id.listview);
        // The count excludes the header and footer (ListsTest.rows), so 0 means an empty
        // conversation.
        TestSupport.waitFor(() -> ListsTest.rows(list) == rows);
        return list;
    }

    @Test
    public void sendingFeedbackStartsAConversationWithTheStaffReplyOnTheOtherSide() {
        TestSupport.loggedInUser();
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input)).setText("  货物什么时候到？ ");
        ((Spinner) form.findViewById(R.id.link)).setSelection(1);
        TestSupport.settle();
        ((EditText) form.findViewById(R.id.inputlink)).setText("12345678");
        form.findViewById(R.id.right).performClick();
        TestSupport.waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = conversation(2);
        // The text was typed with surrounding spaces and comes back trimmed.
        assertEquals("货物什么时候到？", said(list, 0, true));
        // Row 1 is the staff reply on the left side, so the first message yields two rows.
        assertEquals("您好，已收到您的留言，客服会尽快回复您。", said(list, 1, false));
    }

    /** A message that arrives from elsewhere (another device of the user). */
    private static void elsewhere(String text) {
        // A one-element array lets the anonymous listener set a flag that the wait below reads.
        final boolean[] done = new boolean[1];
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserService.get().getUserId());
        params.put("message", text);
        HttpService.get().postJSONObject("http://feedback-api.example/index.php/Home/user/message_add", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        done[0] = true;
                    }
                });
        // Only onSuccess sets the flag, so a failed post leaves this wait unsatisfied.
        TestSupport.waitFor(() -> done[0]);
    }

    @Test
    public void theConversationSendsAndRefreshesOnAPullAndEveryFiveSeconds() {
        TestSupport.loggedInUser();
        final ListView list = conversation(0);
        FeqActivity feq = (FeqActivity) list.getContext();
        EditText input = (EditText) feq.findViewById(R.id.et_content);
        input.setText("   ");
        // A blank message is refused locally with a toast.
        feq.findViewById(R.id.btn_send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("第一条");
        feq.findViewById(R.id.btn_send).performClick();
        // A successful send clears the input field right away.
        assertEquals("", input.getText().toString());
        TestSupport.waitFor(() -> ListsTest.rows(list) == 2);
        assertEquals("第一条", said(list, 0, true));

        elsewhere("第二条");
        // The message posted elsewhere shows up only after a pull refreshes the list.
        ListsTest.pull(list);
        TestSupport.waitFor(() -> ListsTest.rows(list) == 3);
        assertEquals("第二条", said(list, 2, true));

        elsewhere("第三条");
        // Five seconds of looper time trigger the screen's periodic refresh, which adds the third
        // message without a pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitFor(() -> ListsTest.rows(list) == 4);
    }
}
