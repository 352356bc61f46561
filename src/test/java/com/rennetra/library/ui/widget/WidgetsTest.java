/*
 * Robolectric tests for the shared widgets. A long press on CommonTextView highlights the text and
 * shows a copy popup; copying, or a second long press, closes the popup and clears the highlight.
 * ExpandEditText passes a back press to the activity it is bound to once per press, and does
 * nothing while unbound. SimplePopupWindow builds focusable popups that a back press closes, with
 * optional width and height.
 */
package com.rennetra.library.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brimeza.app.thl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** CommonTextView with CopyPopupWindow, ExpandEditText and SimplePopupWindow. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test-class instance per test, so each test gets its own activity and
     * popups.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private CommonTextView shownText() {
        CommonTextView text = new CommonTextView(activity);
        text.setText("单号 2024001");
        activity.setContentView(text);
        return text;
    }

    /**
     * Background colour of the first BackgroundColorSpan. The text must be Spanned and hold at
     * least one span, or this throws; after copying the span remains but its colour is 0.
     */
    private static int highlight(TextView text) {
        Spanned shown = (Spanned) text.getText();
        return shown.getSpans(0, shown.length(), BackgroundColorSpan.class)[0].getBackgroundColor();
    }

    @Test
    public void longPressCopiesTextToClipboard() {
        CommonTextView text = shownText();
        text.performLongClick();
        // The popup is found through the application shadow because the widget does not expose it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(Color.parseColor("#ffe4c4"), highlight(text));
        // Copying writes the full text to the clipboard, closes the popup and resets the highlight
        // to 0.
        popup.getContentView().findViewById(R.id.copy_btn).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("单号 2024001", clip.getText().toString());
        assertFalse(popup.isShowing());
        assertEquals(0, highlight(text));
    }

    @Test
    public void secondLongPressClosesWithoutCopying() {
        CommonTextView text = shownText();
        text.performLongClick();
        // A second long press acts as a toggle: it closes the popup and copies nothing.
        text.performLongClick();
        assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clip.hasText());
        assertEquals(0, highlight(text));
    }

    /** Counts its back presses. */
    public static class Backs extends Activity {
        /**
         * Incremented by onBackPressed in place of the default, which would finish the screen.
         */
        int backs;

        @Override
        public void onBackPressed() {
            backs++;
        }
    }

    @Test
    public void backInExpandEditTextGoesToBoundActivityOncePerPress() {
        Backs screen = Robolectric.buildActivity(Backs.class).setup().get();
        ExpandEditText edit = new ExpandEditText(screen);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // While no activity is bound, a back press reaches no activity.
        edit.dispatchKeyEventPreIme(down);
        edit.dispatchKeyEventPreIme(up);
        assertEquals(0, screen.backs);
        edit.setActivity(screen);
        // Once bound, both events return false, and the down and up pair counts as a single back
        // press.
        assertFalse(edit.dispatchKeyEventPreIme(down));
        assertFalse(edit.dispatchKeyEventPreIme(up));
        assertEquals(1, screen.backs);
    }

    @Test
    public void simplePopupClosesOnBack() {
        // The text view only serves as the anchor for the drop-down.
        View anchor = shownText();
        TextView content = new TextView(activity);
        PopupWindow popup = SimplePopupWindow.createPopupWindow(activity, content);
        popup.showAsDropDown(anchor);
        // Idling lets the popup finish showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // The back keys go to the popup's own root view, which closes it.
        content.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        content.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        // The sized variant uses the given width and height and is both focusable and touchable
        // outside.
        PopupWindow sized = SimplePopupWindow.createPopupWindow(activity, new TextView(activity), 200, 100);
        assertEquals(200, sized.getWidth());
        assertEquals(100, sized.getHeight());
        assertTrue(sized.isFocusable() && sized.isOutsideTouchable());
    }
}
