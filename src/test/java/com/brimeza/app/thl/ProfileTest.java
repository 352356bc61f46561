/*
 * Robolectric tests for EditInfoActivity, whose rows are AccountLayout views holding their value
 * in child 0. The text rows open EditInfoActivity2 and save through it. Sex and birthday use popup
 * windows, and the zone row asks ChooseCity1 for a result. The head row picks a picture or takes
 * one, sends it to a crop activity and uploads the crop. Most checks open a fresh
 * EditInfoActivity, so the values come back from a new load rather than from the edited screen.
 * One test logs out through HttpService directly, so that each later edit reports failure.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeza.app.thl.result.LoginUserResult;
import com.brimeza.app.thl.service.HttpService;
import com.brimeza.app.thl.service.UserService;
import com.brimeza.app.thl.service.common.HttpRespListener;
import com.brimeza.app.thl.ui.widget.AccountLayout;
import com.brimeza.app.thl.ui.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** EditInfoActivity's rows and its edits (with EditInfoActivity2, ChooseCity1, the date wheels, the picture). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** The value on the row's right. */
    private static String row(Activity info, int id) {
        // Child 0 of the AccountLayout is cast to the TextView that shows the value; another child
        // type would throw.
        return ((TextView) ((AccountLayout) info.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private static EditInfoActivity open() {
        final EditInfoActivity info = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // The contact row fills once the user's data has loaded, so a non-empty value marks the
        // screen as ready.
        TestSupport.waitFor(() -> row(info, R.id.link).length() > 0);
        return info;
    }

    private static View popup() {
        // Popup windows are tracked by the application's shadow; the latest is the one the last
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types text into the EditInfoActivity2 that the row opens and saves it; waits for the toast. */
    private static EditInfoActivity2 edit(EditInfoActivity info, int rowId, String text, final String toast) {
        info.findViewById(rowId).performClick();
        EditInfoActivity2 form = TestSupport.openNext(info, EditInfoActivity2.class);
        ((EditText) form.findViewById(R.id.input)).setText(text);
        form.findViewById(R.id.commit).performClick();
        // Saving is asynchronous; the toast text tells success from the specific failure.
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return form;
    }

    /** Picks the first region, its first city and that city's first zone in the ChooseCity1 that the zone row opens. */
    private static String pickRegion(EditInfoActivity info) {
        info.findViewById(R.id.zone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        ChooseCity1 picker = Robolectric.buildActivity(ChooseCity1.class, pick.intent).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.listview);
        // Three taps on row 0: after each tap the list shows the next level, so each tap picks the
        // first entry at its level.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The result's city extra holds the picked levels joined by spaces, which is why the test
        // expects three parts.
        return shadowOf(picker).getResultIntent().getStringExtra("city");
    }

    @Test
    public void theRowsShowTheUsersDataAndTheEditsReachTheProfile() {
        String phone = TestSupport.loggedInUser();
        final EditInfoActivity info = open();
        assertEquals(phone, row(info, R.id.link));
        assertEquals("男", row(info, R.id.sex));
        // An unset birthday shows as an empty value.
        assertEquals("", row(info, R.id.birthday));
        info.findViewById(R.id.link).performClick();
        // The contact row cannot be edited; tapping it only shows a toast.
        assertEquals("联系方式不可以修改", ShadowToast.getTextOfLatestToast());

        // A successful save finishes the form; the reopened screen shows the name without its
        // surrounding spaces.
        assertTrue(edit(info, R.id.username, " 张三 ", "用户名修改成功").isFinishing());
        assertTrue(edit(info, R.id.companyname, "示例商贸", "公司名称修改成功").isFinishing());
        assertTrue(edit(info, R.id.addr, "中山路8号", "详细地址修改成功").isFinishing());
        info.findViewById(R.id.sex).performClick();
        // button2 picks the second option. The row at once shows the popup's label, while the
        // reopened screen shows the stored value.
        popup().findViewById(R.id.button2).performClick();
        TestSupport.waitFor(() -> "女生".equals(row(info, R.id.sex)));
        final String region = pickRegion(info);
        assertEquals(3, region.split(" ").length);
        TestSupport.waitFor(() -> region.equals(row(info, R.id.zone)));

        // Reopening reads the values back from a new load, not from the edited screen.
        EditInfoActivity again = open();
        assertEquals("张三", row(again, R.id.username));
        assertEquals("示例商贸", row(again, R.id.companyname));
        assertEquals("中山路8号", row(again, R.id.addr));
        assertEquals("女", row(again, R.id.sex));
        assertEquals(region, row(again, R.id.zone));
    }

    @Test
    public void editsOfAnExpiredLoginFailAndSaySo() {
        TestSupport.loggedInUser();
        EditInfoActivity info = open();
        // Input of only spaces counts as empty, and the form stays open.
        EditInfoActivity2 form = edit(info, R.id.username, "  ", "输入内容不能为空");
        assertFalse(form.isFinishing());
        // delete empties the input field.
        form.findViewById(R.id.delete).performClick();
        assertEquals("", ((EditText) form.findViewById(R.id.input)).getText().toString());

        final boolean[] done = new boolean[1];
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserService.get().getUserId());
        // Logs the user out on the server while the app still holds the user id, so every later
        // edit goes out with an expired login.
        HttpService.get().postJSONObject("http://backend.example/index.php/Home/user/user_loginout", params,
                new HttpRespListener<JSONObject>() {
                    @Override
                    public void onSuccess(int code, JSONObject data) {
                        done[0] = true;
                    }
                });
        // Waits for the logout reply before any edit is sent.
        TestSupport.waitFor(() -> done[0]);
        // A failed save keeps the form open.
        assertFalse(edit(info, R.id.username, "张三", "用户名修改失败").isFinishing());
        info.findViewById(R.id.sex).performClick();
        popup().findViewById(R.id.button1).performClick();
        TestSupport.waitFor(() -> "性别修改失败".equals(ShadowToast.getTextOfLatestToast()));
        pickRegion(info);
        TestSupport.waitFor(() -> "地区修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBirthdayPickerGivesTheDateTheWheelsWereTurnedTo() {
        TestSupport.loggedInUser();
        final EditInfoActivity info = open();
        info.findViewById(R.id.birthday).performClick();
        View picker = popup();
        WheelView year = (WheelView) picker.findViewById(R.id.year);
        WheelView day = (WheelView) picker.findViewById(R.id.day);
        // The test takes one wheel row to be 40dp, converted here to pixels, so each drag distance
        // counts whole rows.
        float item = 40 * info.getResources().getDisplayMetrics().density;
        TestSupport.drag(year, 10, 10, 10, 10 + 10 * item);
        TestSupport.drag(picker.findViewById(R.id.month), 10, 10, 10, 10 + 13 * item);
        // The day index is read before the day drag, because the expected day is relative to it.
        int dayIndex = day.getCurrentItem();
        TestSupport.drag(day, 10, 10 + 3 * item, 10, 10);
        picker.findViewById(R.id.ok).performClick();

        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 279);
        // The expected year is ten below the year of the date 279 days ahead, and the month drag
        // is expected to reach 01. The day drag of three rows moves three entries on, wrapping at
        // 31, and the +1 makes it 1-based. For example, dayIndex 29 gives (32 % 31) + 1 = 2, so
        // the day is 02.
        final String date = String.format("%d-01-%02d", last.get(Calendar.YEAR) - 10, (dayIndex + 3) % 31 + 1);
        TestSupport.waitFor(() -> date.equals(row(info, R.id.birthday)));
        // A fresh screen must show the same date, which proves it was stored.
        assertEquals(date, row(open(), R.id.birthday));
    }

    /** Crops the chosen picture, then waits for the upload and the head picture that it gives. */
    private static void cropAndUpload(EditInfoActivity info, Uri picture) {
        Intent crop = shadowOf(info).getNextStartedActivity();
        // After the pick, the activity starts the crop action on the picked URI itself.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture, crop.getData());
        // The crop result carries a 320x320 bitmap under "data", and that bitmap is what gets
        // uploaded.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        final String[] head = new String[1];
        // Reads the profile from the server, so the head image URL must point at the upload host.
        UserService.get().getUserInfo(new HttpRespListener<LoginUserResult>() {
            @Override
            public void onSuccess(int code, LoginUserResult data) {
                head[0] = data.getUser_info().getHead_img();
            }
        });
        TestSupport.waitFor(() -> head[0] != null);
        assertTrue(head[0], head[0].startsWith("http://img.example/upload/"));
        final ImageView shown = (ImageView) open().findViewById(R.id.iamgeview);
        // The head picture counts as shown once the view holds a BitmapDrawable.
        TestSupport.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPickedAndCroppedPictureIsUploadedAndComesBackAsTheHeadPicture() {
        TestSupport.loggedInUser();
        EditInfoActivity info = open();
        info.findViewById(R.id.head).performClick();
        // button11 opens the gallery.
        popup().findViewById(R.id.button11).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(info, picked);
    }

    @Test
    public void aTakenPictureGoesFromTheCameraToTheCropAndTheUpload() {
        TestSupport.loggedInUser();
        // The camera path needs mounted external storage to set up its output file URI.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditInfoActivity info = open();
        info.findViewById(R.id.head).performClick();
        popup().findViewById(R.id.button21).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to the EXTRA_OUTPUT URI and returns no data, so the crop must be
        // started on that URI.
        Uri file = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(info, file);
    }

    /** Opens the gallery from the head row and hands back a picked picture, with or without a crop app. */
    private static void pick(EditInfoActivity info, Uri picked, boolean cropApp) {
        info.findViewById(R.id.head).performClick();
        popup().findViewById(R.id.button11).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // which plays the part of a missing crop app; the finally block turns it off so later
        // starts are recorded again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(!cropApp);
        try {
            shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void withNoCropAppOrNoCroppedPictureTheScreenStaysAndSaysSo() {
        TestSupport.loggedInUser();
        EditInfoActivity info = open();
        Uri picked = Uri.parse("content://media/external/images/media/1");
        pick(info, picked, false);
        assertEquals("没有可用的裁剪程序", ShadowToast.getTextOfLatestToast());

        pick(info, picked, true);
        Intent crop = shadowOf(info).getNextStartedActivity();
        // The crop result carries a URI but no "data" bitmap, so the upload fails and the screen
        // stays open.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/crop.jpg")));
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }
}
