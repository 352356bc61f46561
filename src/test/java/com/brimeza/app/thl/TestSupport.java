package com.brimeza.app.thl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.MyCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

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
        final boolean[] done = new boolean[1];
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
