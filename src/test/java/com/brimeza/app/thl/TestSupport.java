package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.service.common.MyCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Shared steps of the tests: waiting for the backend stand-in's replies, a fresh user, screenshots. */
public final class TestSupport {
    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (replies arrive on worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    /** Lets the worker threads answer, then runs what they posted. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String newPhone() {
        return "13" + String.format("%09d", RANDOM.nextInt(1000000000));
    }

    /** Registers a new user through the app's service and logs in; returns the phone. */
    public static String loggedInUser() {
        return login(register(newPhone(), "secret1"), "secret1");
    }

    public static String register(String phone, String password) {
        final boolean[] done = new boolean[2];
        // The backend registers only a phone that was sent a code, as RegisterActivity asks first.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpService.get().postJSONObject("http://backend.example/index.php/Home/user/send_message", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        done[1] = true;
                    }
                });
        waitFor(() -> done[1]);
        UserService.get().register(phone, password, new MyCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return phone;
    }

    public static String login(String phone, String password) {
        final boolean[] done = new boolean[1];
        UserService.get().login(phone, password, new MyCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return phone;
    }

    /** Builds the screen that the activity started last, after checking its class. */
    public static <T extends Activity> T openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds an address for the logged-in user through AddaddrActivity. */
    public static void addAddress(String detail) {
        AddaddrActivity form = Robolectric.buildActivity(AddaddrActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.addr)).setText(detail);
        form.findViewById(R.id.commit).performClick();
        waitFor(form::isFinishing);
    }

    /** Places an order for the logged-in user through the backend (add_order); returns its order_sn. */
    public static String placeOrder() {
        final String[] sn = new String[1];
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserService.get().getUserId());
        params.put("address", "科技园路8号");
        params.put("consignee", "李四");
        params.put("phone", "13800000000");
        params.put("shipping_type", "1");
        HttpService.get().postJSONObject("http://orders.example/index.php/Home/user/add_order", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        sn[0] = data.optString("order_sn");
                    }
                });
        waitFor(() -> sn[0] != null);
        return sn[0];
    }

    /** A finger drag over the view from (x0, y0) to (x1, y1) in 100 ms; then 1 s passes for what it set going. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The seeded business account of stubs/backend/seed.json. */
    public static void loginBusiness() {
        login("13900000001", "123456");
    }

    /** Draws what the activity shows into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
