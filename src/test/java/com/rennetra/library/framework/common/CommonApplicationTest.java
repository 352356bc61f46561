/*
 * Robolectric tests of the state CommonApplication.onCreate sets up. The first test checks that
 * the cache directories exist, the cache can be written and read, the image loader is initialised
 * and CrashHandler is the default uncaught-exception handler. The second installs a recording
 * handler, initialises CrashHandler over it twice and crashes a worker thread. It checks that
 * exactly one hand-off happens and that one log file holds the thread name and the exception. It
 * then restores the default handler.
 */
package com.rennetra.library.framework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rennetra.library.framework.cache.CacheConfig;
import com.rennetra.library.utils.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What CommonApplication.onCreate leaves ready when the app's MyApp starts. */
@RunWith(RobolectricTestRunner.class)
public class CommonApplicationTest {

    @Test
    public void startBuildsCacheImageLoaderAndCrashHandler() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the app's own application class, so onCreate has already run.
        assertTrue(app instanceof CommonApplication);
        assertTrue(new File(CacheConfig.getInstance().getCacheDataDir()).isDirectory());
        assertTrue(new File(CacheConfig.getInstance().getCacheBitmapExternalDir()).isDirectory());
        Common.putCache(app, "k", "v");
        assertEquals("v", Common.getCacheAsString(app, "k"));
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void crashIsLoggedThenHandedToPreviousHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> handed = new ArrayList<Throwable>();
        // A recording handler stands in as the one CrashHandler should pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            CrashHandler.getInstance().init(app);
            CrashHandler.getInstance().init(app); // a second init must not chain to itself
            // An uncaught throw on a thread with a known name; the log must name that thread.
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker-x");
            worker.start();
            // join() returns after the uncaught handler has run on the worker, so the results can
            // be read.
            worker.join();
            // Exactly one hand-off shows that the double init did not chain the handler into
            // itself.
            assertEquals(1, handed.size());
            assertEquals("boom", handed.get(0).getMessage());
            // The log is written under the app's external "crash" directory, one file for this one
            // crash.
            File[] logs = app.getExternalFilesDir("crash").listFiles();
            assertEquals(1, logs.length);
            String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
            assertTrue(log.contains("thread: worker-x"));
            assertTrue(log.contains("IllegalStateException: boom"));
        } finally {
            // Clears the recording handler and initialises again, so CrashHandler is the default
            // handler for later tests.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getInstance().init(app);
        }
    }
}
