/*
 * These tests check the picture carousels (ViewFlow1) in MainActivity's tabs. tab switches tabs
 * and waits until the carousel has child views. assertShows matches the selected ImageView's
 * bitmap against the bitmaps ImageLoader has cached for the image host URL. idle advances the main
 * looper's clock, and swipe drags across the carousel's middle. The main field is shared with tab,
 * so every test must build MainActivity before its first tab call.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.brimeza.app.thl.adapter.AdImageAdapter;
import com.brimeza.app.thl.bean.AdImageBean;
import com.brimeza.app.thl.ui.ViewFlow1;
import com.brimeza.app.thl.util.GsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The picture carousels of MainActivity's tabs: the backend's pictures, the automatic flow, swipes, taps. */
@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
    /**
     * Assigned at the start of each test; tab reads it.
     */
    private MainActivity main;

    private ViewFlow1 tab(int index) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        TestSupport.settle();
        final ViewFlow1 flow = (ViewFlow1) main.findViewById(R.id.pager);
        // Pictures arrive asynchronously, so the carousel may have no children right after the tab
        // switch.
        TestSupport.waitFor(() -> flow.getChildCount() > 0);
        return flow;
    }

    /** The picture shown is the image host's file at path. */
    private static void assertShows(final ViewFlow1 flow, final String path) {
        TestSupport.waitFor(() -> {
            Drawable shown = ((ImageView) flow.getSelectedView()).getDrawable();
            // Bitmap identity is compared against the cache entries for that exact URI. A
            // placeholder drawable, or another picture's bitmap, fails the check.
            return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                    "http://img.example" + path, ImageLoader.getInstance().getMemoryCache())
                    .contains(((BitmapDrawable) shown).getBitmap());
        });
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void swipe(ViewFlow1 flow, float dx) {
        // Centres the drag on the view. If the width were 400 and dx -200, the drag would run from
        // x 300 to x 100.
        float x = flow.getWidth() / 2f - dx / 2;
        // A negative dx drags left toward the next picture; a positive one drags right toward the
        // previous one.
        TestSupport.drag(flow, x, 50, x + dx, 50);
    }

    @Test
    public void homeAndAccountCarouselsShowTheBackendPicturesAndFlowOnAfterTheirTimeSpan() {
        TestSupport.loggedInUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlow1 home = tab(0);
        assertShows(home, "/files/slide1.png");
        // At 4.8 s the first picture is still shown, and by 5.8 s the second one is, so the home
        // flow turns between those two times.
        idle(4800);
        assertShows(home, "/files/slide1.png");
        idle(1000);
        assertShows(home, "/files/slide2.png");

        ViewFlow1 account = tab(2);
        assertShows(account, "/files/ad3-1.png");
        // The account carousel has two pictures. Two steps of 5.5 s go to the second picture and
        // wrap back to the first.
        idle(5500);
        assertShows(account, "/files/ad3-2.png");
        idle(5500);
        assertShows(account, "/files/ad3-1.png");
    }

    @Test
    public void aSwipeTurnsThePictureBothWaysButNotBeforeTheFirst() {
        // No login here; the query tab's carousel loads without a user.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewFlow1 query = tab(1);
        assertShows(query, "/files/ad2.png");
        View first = query.getSelectedView();
        View next = query.getChildAt(1);
        // With a single picture, the selected view stays the same object after 6 s of idling.
        idle(6000);
        assertSame("one picture: no automatic flow", first, query.getSelectedView());

        // A left swipe selects the next child view, and with one picture that view shows the same
        // image.
        swipe(query, -200);
        assertSame(next, query.getSelectedView());
        assertShows(query, "/files/ad2.png");
        swipe(query, 200);
        assertSame(first, query.getSelectedView());
        // A second right swipe from the first view leaves the selection unchanged.
        swipe(query, 200);
        assertSame(first, query.getSelectedView());

        ViewFlow1 other = tab(4);
        assertShows(other, "/files/ad4.png");
        // Drains the screens already started, so the null check below reflects only the tap.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        other.getSelectedView().performClick();
        assertNull("a picture without a link opens nothing", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTappedPictureWithALinkOpensWebActivity() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-item list whose picture has a link_url, parsed through GsonUtil the way the
        // backend's answer would be.
        AdImageBean bean = GsonUtil.getBean("{\"ad_list\":[{\"img_url\":\"/files/ad4.png\","
                + "\"link_url\":\"http://shop.example/sale\"}]}", AdImageBean.class);
        ViewFlow1 other = tab(4);
        // Replacing the adapter puts the linked picture in place of the backend's unlinked one.
        other.setAdapter(new AdImageAdapter(main, bean.getAd_list()));
        other.getSelectedView().performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://shop.example/sale", started.getStringExtra("url"));
    }
}
