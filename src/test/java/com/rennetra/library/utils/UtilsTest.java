package com.rennetra.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.EditText;

import com.brimeza.app.thl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** TimeUtils, CheckUtil, FileManager and ToastUtils. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timeFormatsAndComparisons() throws Exception {
        long time = new GregorianCalendar(2024, 0, 2, 3, 4, 5).getTimeInMillis();
        assertEquals("2024-01-02 03:04:05", TimeUtils.formatDate(time));
        assertEquals("01-02", TimeUtils.time2MMdd(time));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), TimeUtils.getCurrentDate(1));
        assertEquals(-1, TimeUtils.DateCompare("08:00", "09:30"));
        assertEquals(0, TimeUtils.DateCompare("09:30", "09:30"));
        assertEquals(1, TimeUtils.DateCompare("10:00", "09:30"));
        try {
            TimeUtils.DateCompare("later", "09:30");
            fail();
        } catch (ParseException expected) {
        }
    }

    @Test
    public void timeLeftCountsFromFifteenMinutesAgo() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            long end = System.currentTimeMillis() - 15 * 60000 + 3000;
            String left = TimeUtils.DateCompare(new SimpleDateFormat("HH:mm:ss").format(end));
            assertTrue(left, left.equals("00分03秒") || left.equals("00分02秒"));
            assertEquals("00分00秒", TimeUtils.DateCompare("00:00:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emptyChecks() {
        assertTrue(CheckUtil.isEmptyList(null));
        assertTrue(CheckUtil.isEmptyList(Collections.emptyList()));
        assertFalse(CheckUtil.isEmptyList(Arrays.asList("a")));
        EditText edit = new EditText(app);
        edit.setText("  ");
        assertTrue(CheckUtil.isEmptyEditText(edit));
        assertEquals("", CheckUtil.getEditText(null));
        edit.setText(" 13900000001 ");
        assertEquals("13900000001", CheckUtil.getEditText(edit));
    }

    @Test
    public void fileManagerHandsOutTempFilesAndReleasesThem() throws Exception {
        FileManager files = FileManager.getInstance();
        File first = files.getNewFile();
        File second = files.getNewFile();
        assertNotEquals(first, second);
        assertTrue(first.isFile() && second.isFile());
        assertEquals(new File(files.getTmpPath()), first.getParentFile());
        files.release();
        assertFalse(first.exists() || second.exists());

        FileManager released = FileManager.getInstance();
        FileManager alive = FileManager.getInstance();
        released.release();
        assertNotEquals(alive.getNewFile(), FileManager.getInstance().getNewFile());

        FileManager one = FileManager.getInstance();
        int id = ReflectionHelpers.getField(one, "mId");
        FileManager eleven;
        do {
            eleven = FileManager.getInstance();
        } while ((int) ReflectionHelpers.getField(eleven, "mId") < id * 10 + 1);
        eleven.getNewFile();
        File secondOfEleven = eleven.getNewFile();
        File twelfth = null;
        for (int i = 0; i < 12; i++) {
            twelfth = one.getNewFile();
        }
        assertNotEquals(secondOfEleven, twelfth);
    }

    @Test
    public void toasts() {
        ToastUtils.show(app, "");
        ToastUtils.showLoadFailure(null);
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showCenter(app, "c");
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        ToastUtils.showNetworkException(app);
        assertEquals(app.getString(R.string.hit_network_failure), ShadowToast.getTextOfLatestToast());
        ToastUtils.getDataFailure(app);
        assertEquals(app.getString(R.string.hit_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void noPictureNoticeOnlyWhenSwitchedOnOffWifi() {
        ToastUtils.showSaveFlow("mobile", false, app);
        assertEquals(0, ShadowToast.shownToastCount());
        ToastUtils.showSaveFlow("mobile", true, app);
        assertEquals("无图模式", ShadowToast.getTextOfLatestToast());
        ToastUtils.showSaveFlow("mobile", true, app);
        assertEquals(1, ShadowToast.shownToastCount());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ToastUtils.showSaveFlow("wifi", true, app);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
