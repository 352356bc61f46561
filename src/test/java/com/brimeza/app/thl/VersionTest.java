/*
 * Robolectric tests for the app-version check and the update download. The helper offer() waits
 * for the update dialog, and update() accepts it and checks the service intent that the screen
 * started. The first test runs that service directly and inspects its notification, the activities
 * it started and the files it left. The second test drives the check from the settings screen: it
 * accepts, then declines, then raises the installed version so the check reports the app as up to
 * date. Both tests use SdkTest and TestSupport to find dialogs and wait on background work.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brimeza.app.thl.server.UpdateService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check at start and in settings (the backend offers 1.1 to the app's 1.0) and the update download. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    /**
     * Exact message of the update dialog; SdkTest.shown looks the dialog up by this text, so any
     * change to the backend reply must change it too.
     */
    private static final String OFFER = "发现新版本1.1：修复若干问题";

    /**
     * The check replies in the background, so this polls until the dialog exists and then fetches
     * it again for the caller.
     */
    private static AlertDialog offer() {
        TestSupport.waitFor(() -> SdkTest.shown(OFFER) != null);
        return SdkTest.shown(OFFER);
    }

    /** Taps 更新 and returns the service the screen started. */
    private static Intent update(Activity screen) {
        // The positive button is the accept choice. Idling the main looper runs the work the click
        // posted, so the service has started before it is read.
        offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first service this screen started since the last read; the extras checked
        // below are what UpdateService gets as its download URL, version and app name.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://img.example/files/thl-1.1.apk", service.getStringExtra("apkpath"));
        assertEquals("1.1", service.getStringExtra("apkversion"));
        assertEquals("示例货运", service.getStringExtra("apkname"));
        return service;
    }

    /**
     * Reads a TextView's text from a notification layout that has already been inflated.
     */
    private static String shown(View notification, int id) {
        return ((TextView) notification.findViewById(id)).getText().toString();
    }

    @Test
    public void startOffersTheUpdateAndTheUnsignedDownloadIsNotInstalled() {
        // setup() runs create, start and resume, which is enough to start the launch-time version
        // check.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent service = update(main);

        // Storage is reported as mounted, so the final assertion shows that shared storage stays
        // unused even when it is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // handleIntent runs the service's work on the test thread, so its outcome can be checked
        // at once.
        Robolectric.buildIntentService(UpdateService.class, service).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0; apply() inflates its RemoteViews into a real view so the texts can be
        // read.
        View notification = shadowOf(nm).getNotification(0).contentView.apply(app, null);
        assertEquals("示例货运下载", shown(notification, R.id.name));
        assertEquals("下载失败", shown(notification, R.id.down_tx));
        // Drains every started activity. None may be an ACTION_VIEW intent, meaning nothing tried
        // to open the failed download.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
        assertFalse(new File(app.getFilesDir(), "thl/示例货运1.1.apk").exists());
        assertFalse("the download stays out of shared storage",
                new File(Environment.getExternalStorageDirectory(), "thl").exists());
    }

    @Test
    public void settingsOfferTheUpdateAndAnUpToDateAppIsToldSoAndNotAskedAtStart() {
        // Each click on the update row starts a fresh check: the first is accepted, the second is
        // declined.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update).performClick();
        update(settings);
        settings.findViewById(R.id.update).performClick();
        offer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SdkTest.shown(OFFER));
        // Declining starts no service, so the queue is empty after the first accept consumed its
        // entry.
        assertNull(shadowOf(settings).getNextStartedService());

        Application app = RuntimeEnvironment.getApplication();
        // Makes the installed versionName equal to the offered 1.1, so the next check takes the
        // up-to-date branch and shows a toast instead of the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        settings.findViewById(R.id.update).performClick();
        TestSupport.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // A new start screen must not offer the update either; settle() lets its check finish
        // before the assertion.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        assertNull(SdkTest.shown(OFFER));
    }
}
