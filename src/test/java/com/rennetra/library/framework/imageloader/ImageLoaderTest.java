/*
 * Robolectric tests for ImageLoader.loadImage. A picture served by the backend must appear in a
 * view as a 160×80 bitmap. An empty URL must leave the view untouched. After the underlying
 * Universal Image Loader is destroyed, loadImage must initialise it again before loading.
 */
package com.rennetra.library.framework.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brimeza.app.thl.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A backend picture shown through ImageLoader.loadImage. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private static final String SLIDE = "http://img.example/files/slide1.png";

    /**
     * Each view is put in a fresh activity's content so it is attached when the load completes.
     */
    private ImageView imageView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        return view;
    }

    private static void assertShowsSlide(ImageView view) {
        // Loading runs in the background, so this polls for a bitmap drawable; 160×80 is the size
        // of the served slide.
        TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(160, bitmap.getWidth());
        assertEquals(80, bitmap.getHeight());
    }

    @Test
    public void backendPictureIsShown() {
        ImageView view = imageView();
        ImageLoader.loadImage(view.getContext(), SLIDE, view);
        assertShowsSlide(view);
    }

    @Test
    public void emptyUrlLeavesViewAlone() {
        ImageView view = imageView();
        ImageLoader.loadImage(view.getContext(), "", view);
        // settle() gives any background work time to run before checking that nothing was set.
        TestSupport.settle();
        assertNull(view.getDrawable());
    }

    @Test
    public void loaderIsSetUpAgainWhenNotReady() {
        // Destroying the shared loader makes it uninitialised. The assertion right after loadImage
        // shows the call initialised it again before returning.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        ImageView view = imageView();
        ImageLoader.loadImage(view.getContext(), SLIDE, view);
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        assertShowsSlide(view);
    }
}
