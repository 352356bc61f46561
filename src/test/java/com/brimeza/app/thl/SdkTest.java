/*
 * Robolectric tests of how the app uses its push, permission, status-bar and sharing calls,
 * checking the dialogs, logs, toasts, started intents and sent requests that real activities leave
 * behind. The push test finds its alerts through shown. The login test installs LoginRecorder as
 * the JVM-wide default ProxySelector, so the app's user_login requests pass through a local
 * socket. That socket's thread copies each body into a list, forwards the request to port 80 on
 * loopback and relays the reply. close must run afterwards to restore the previous selector and
 * end that thread.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.brimeza.app.thl.app.MyApp;
import com.brimeza.app.thl.service.CommonService;
import com.rennetra.library.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The SDK stand-ins as the app uses them: push alert and registration id, permissions, status bar, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    /**
     * Order matters: this must equal, element by element, the array MainActivity requests, and the
     * permission test picks entries by index, with index 2 as the one declined and then explained.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.CALL_PHONE"};

    /**
     * Returns the first shown dialog that is an AlertDialog, still showing, and whose message
     * equals the given text, or null when none does. A missing message becomes "null" through
     * String.valueOf, so it never matches an empty string; that is why shown("") returning null
     * proves an empty alert opened nothing.
     */
    static AlertDialog shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void pushNotificationOpensMainWithItsAlertAndTheRegistrationIdIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertSame(app, Config.context);
        assertEquals("", CommonService.get().getRegistrationID());

        // Starting MainActivity with an alert extra must open an alert with that text. By the end
        // of setup the push registration id is non-empty and copied into CommonService.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(JPushInterface.EXTRA_ALERT, "订单已分配")).setup();
        assertNotNull(shown("订单已分配"));
        String id = JPushInterface.getRegistrationID(app);
        assertFalse(id.isEmpty());
        assertEquals(id, CommonService.get().getRegistrationID());

        // A later intent delivered to the same running activity shows its alert too, while an
        // empty alert shows nothing.
        main.newIntent(new Intent().putExtra(JPushInterface.EXTRA_ALERT, "订单已确认"));
        assertNotNull(shown("订单已确认"));
        main.newIntent(new Intent().putExtra(JPushInterface.EXTRA_ALERT, ""));
        assertNull(shown(""));
    }

    @Test
    public void loginSendsTheRegistrationIdThatMainSaved() throws Exception {
        String phone = TestSupport.register(TestSupport.newPhone(), "secret1");
        LoginRecorder recorder = new LoginRecorder();
        // The recorder is installed before either login so both bodies are captured. finally
        // restores the default selector and closes the socket even when a wait fails; otherwise
        // later tests' logins would be routed to a closed port.
        try {
            TestSupport.login(phone, "secret1");
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.login(phone, "secret1");
        } finally {
            recorder.close();
        }
        String id = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertEquals(2, recorder.bodies.size());
        // Wrapping the form body in '&' lets one contains check match regid as the first, middle
        // or last field, and only as a whole value. For a body ending "&regid=", the check looks
        // for "&regid=&", which "&regid=abc&" would not satisfy.
        assertTrue(recorder.bodies.get(0), ("&" + recorder.bodies.get(0) + "&").contains("&regid=&"));
        assertTrue(recorder.bodies.get(1), ("&" + recorder.bodies.get(1) + "&").contains("&regid=" + id + "&"));
    }

    @Test
    public void mainAsksForMissingPermissionsExplainsADeclinedOneAndTintsTheStatusBar() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Color.parseColor("#0b71c3"), main.getWindow().getStatusBarColor());
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);

        // Results use Android's codes, 0 granted and -1 denied, matching the grants set here:
        // location is denied while its rationale is set to show. One granted log entry is expected
        // for the three grants, and the declined log names the location permission.
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1], PERMISSIONS[3]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, -1, 0});
        assertEquals(1, ShadowLog.getLogsForTag("onPermissionGranted").size());
        assertTrue(ShadowLog.getLogsForTag("onPermissionDeclined").get(0).msg.contains(PERMISSIONS[2]));

        // A fresh MainActivity must not request at once, because the denied permission now needs a
        // rationale. Instead it shows an explanation naming that permission, and the positive
        // button requests only it, once the looper has run what the click posted.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getLastRequestedPermission());
        AlertDialog explain = shown("Permissions need explanation (" + PERMISSIONS[2] + "\n)");
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{PERMISSIONS[2]}, shadowOf(again).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(PERMISSIONS[2]);
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void shareTellsWhenWeChatIsMissingAndOtherwiseHandsItTheLink() {
        // With no com.tencent.mm package installed, sharing only shows a toast. After installing
        // it, the same click starts ACTION_SEND addressed to that package with the three-line
        // text.
        OkAcitivity ok = Robolectric.buildActivity(OkAcitivity.class).setup().get();
        ok.findViewById(R.id.share).performClick();
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ok).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(ok.getPackageManager()).installPackage(wechat);
        ok.findViewById(R.id.share).performClick();
        Intent share = shadowOf(ok).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("示例货运\n示例货运\nwww.shipping.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sends user_login requests through a proxy on this machine that keeps each request's body and
     * passes the request on to the backend stand-in, so the test sees what the app sent.
     */
    private static final class LoginRecorder extends ProxySelector implements Runnable {
        /**
         * Filled on the proxy thread and read on the test thread, hence a thread-safe list.
         * Entries keep request order because each connection is finished before the next is
         * accepted.
         */
        final List<String> bodies = new CopyOnWriteArrayList<>();
        private final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        /**
         * Field initializers run before the constructor body, so this holds the selector in place
         * before setDefault(this) replaced it.
         */
        private final ProxySelector before = ProxySelector.getDefault();

        LoginRecorder() throws IOException {
            ProxySelector.setDefault(this);
            Thread thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Only paths ending in /user_login use the local HTTP proxy. A null path becomes
            // "null" and falls through to the previous selector.
            return String.valueOf(uri.getPath()).endsWith("/user_login")
                    ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, socket.getLocalSocketAddress()))
                    : before.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }

        @Override
        public void run() {
            while (true) {
                // Each accepted connection carries one request and one reply, after which both
                // sockets close. NO_PROXY keeps the backend connection off the default selector,
                // so it cannot loop back into this proxy.
                try (Socket app = socket.accept(); Socket backend = new Socket(Proxy.NO_PROXY)) {
                    String request = message(app.getInputStream());
                    bodies.add(request.substring(request.indexOf("\r\n\r\n") + 4));
                    backend.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80));
                    // ISO-8859-1 maps each byte to one char and back, so request and reply pass
                    // through byte for byte.
                    backend.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
                    app.getOutputStream().write(message(backend.getInputStream()).getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    // Any I/O failure ends the thread. close relies on this, since closing the
                    // server socket makes the blocked accept throw.
                    return;
                }
            }
        }

        /** One HTTP message: its head up to the blank line and Content-Length bytes of body. */
        private static String message(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (!out.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("closed");
                }
                out.write(b);
            }
            // The header match ignores case and allows spaces after the colon; without
            // Content-Length the body is taken as empty. For "Content-Length: 12" the loop reads
            // exactly 12 more bytes.
            Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(out.toString("ISO-8859-1"));
            for (int left = length.find() ? Integer.parseInt(length.group(1)) : 0; left > 0; left--) {
                out.write(in.read());
            }
            return out.toString("ISO-8859-1");
        }

        void close() throws IOException {
            ProxySelector.setDefault(before);
            socket.close();
        }
    }
}
