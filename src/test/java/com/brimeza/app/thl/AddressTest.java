/*
 * These tests drive the address book through Robolectric. FillshouActivity opens
 * HistoryAddrActivity for a result, new entries come from AddaddrActivity, long-presses on rows
 * set the default, edit and delete, and a tap hands the chosen address back to the form. The
 * helpers read the list through its adapter and wait for toasts and for the reloaded list
 * contents. The toast helper resets ShadowToast after each match, so a later wait cannot be
 * satisfied by an old toast. The second test checks how AddaddrActivity handles empty and blank
 * input.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book (HistoryAddrActivity and its long-press dialog) and AddaddrActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Asks the adapter for a fresh view of every position, including rows scrolled off screen, and
     * joins their address texts with a trailing ';'. Two rows give "a;b;" and an empty list gives
     * "".
     */
    private static String rows(HistoryAddrActivity book) {
        ListView rows = (ListView) book.findViewById(R.id.listview);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.append(((TextView) row.findViewById(R.id.addr)).getText()).append(';');
        }
        return shown.toString();
    }

    /** Long-presses row i and, unless which is 0, taps that button of the dialog it opens. */
    private static void longPress(HistoryAddrActivity book, int i, int which) {
        ListView rows = (ListView) book.findViewById(R.id.listview);
        // Calls the listener directly instead of sending touches, with no view and id 0, so only
        // position i carries information.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, 0);
        if (which != 0) {
            // The DialogInterface button constants are negative (-1, -2, -3), so 0 is free to mean
            // "press nothing".
            ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        }
        // Runs the work the click posted to the main looper, so the caller sees its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast stops the next toast() from matching this same text again.
        ShadowToast.reset();
    }

    /**
     * The whole joined string must match, so the order and the number of rows both count.
     */
    private static void reloaded(HistoryAddrActivity book, String shown) {
        TestSupport.waitFor(() -> shown.equals(rows(book)));
    }

    @Test
    public void addressesAreAddedSetDefaultModifiedDeletedAndPickedForTheOrder() {
        TestSupport.loggedInUser();
        // Type 3 is the form's mode in which the history button opens the address book.
        FillshouActivity form = Robolectric.buildActivity(FillshouActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        form.findViewById(R.id.history).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        // The book is built from the intent the form started for a result, so it runs in picking
        // mode and can finish with a result.
        ActivityController<HistoryAddrActivity> screen = Robolectric.buildActivity(HistoryAddrActivity.class, open.intent);
        HistoryAddrActivity book = screen.setup().get();
        for (String address : new String[]{"一号路1号", "二号路2号"}) {
            book.findViewById(R.id.commit).performClick();
            AddaddrActivity add = TestSupport.openNext(book, AddaddrActivity.class);
            ((EditText) add.findViewById(R.id.addr)).setText(address);
            add.findViewById(R.id.commit).performClick();
            TestSupport.waitFor(add::isFinishing);
            assertEquals("增加地址成功", ShadowToast.getTextOfLatestToast());
            // Pausing and resuming the book mimics coming back from AddaddrActivity, which is when
            // the book is expected to refresh its list.
            screen.pause().resume();
        }
        reloaded(book, "一号路1号;二号路2号;");
        // Row 0 is the first address added and so the default. A bare long-press on it gives only
        // a refusal toast and no dialog to answer.
        longPress(book, 0, 0);
        toast(" 默认地址不能删除");
        // The neutral button makes row 1 the default. getDefaultX then reads "1" on row 1 and "0"
        // on row 0.
        longPress(book, 1, DialogInterface.BUTTON_NEUTRAL);
        toast("设置默认成功");
        TestSupport.waitFor(() -> "1".equals(book.list.get(1).getDefaultX()));
        assertEquals("0", book.list.get(0).getDefaultX());

        // The positive button opens an edit dialog filled with the row's current text.
        longPress(book, 0, DialogInterface.BUTTON_POSITIVE);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText field = (EditText) edit.findViewById(R.id.et_text);
        assertEquals("一号路1号", field.getText().toString());
        // The confirm button is taken as the first child of the dialog's button bar.
        View confirm = ((ViewGroup) edit.findViewById(R.id.dialog_buttonBar)).getChildAt(0);
        // An empty field is refused with a toast, and the dialog stays open for another try.
        field.setText("");
        confirm.performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        field.setText("三号路3号");
        confirm.performClick();
        assertFalse(edit.isShowing());
        toast("修改成功");
        reloaded(book, "三号路3号;二号路2号;");

        // Row 0 is no longer the default after the neutral press, so the negative button can
        // delete it.
        longPress(book, 0, DialogInterface.BUTTON_NEGATIVE);
        toast("删除成功");
        reloaded(book, "二号路2号;");

        ((ListView) book.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Tapping a row in picking mode finishes the book.
        assertTrue(book.isFinishing());
        // The book's result code and intent are handed to the form by hand, as the system would do
        // on return.
        shadowOf(form).receiveResult(open.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("二号路2号", ((TextView) form.findViewById(R.id.addr)).getText().toString());
    }

    @Test
    public void emptyAddressIsRefusedOnScreenAndABlankOneByTheServer() {
        TestSupport.loggedInUser();
        AddaddrActivity add = Robolectric.buildActivity(AddaddrActivity.class).setup().get();
        // With nothing typed, the screen refuses locally and shows its own message.
        add.findViewById(R.id.commit).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.addr)).setText("   ");
        add.findViewById(R.id.commit).performClick();
        TestSupport.waitFor(() -> "增加地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }
}
