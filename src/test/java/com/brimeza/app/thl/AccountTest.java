/*
 * Drives the login, registration, reset, start and settings screens through their views with
 * Robolectric, against the backend TestSupport talks to. Helpers type into fields and tap buttons,
 * then replied() blocks until the screen's loading dialog has closed, so each assertion sees the
 * screen after the answer. Fresh numbers from TestSupport.newPhone keep tests from clashing, while
 * 13900000001 with 123456 serves as an existing business account. All tests share UserService's
 * login state, so several check isLogin or the stored user right after acting.
 */
package com.brimeza.app.thl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimeza.app.thl.bean.UserInfo;
import com.brimeza.app.thl.service.UserService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, registration with SMS code and agreement, password reset, the saved login at start, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the screen's loading dialog is gone: the backend has answered. */
    private static void replied() {
        // Either case counts as answered: a screen that sends nothing shows no dialog, so the wait
        // ends at once.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void toast(String text) {
        replied();
        // Only the latest toast is compared, so earlier toasts from the same screen do not matter.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Fills LoginActivity and taps 登录; the screen is returned as it stands after a check or a reply. */
    private static LoginActivity login(Intent intent, String phone, String password) {
        // setup() drives the activity through create, start and resume so its views exist before
        // typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.phonenum, phone);
        type(login, R.id.passwd, password);
        login.findViewById(R.id.commit).performClick();
        replied();
        return login;
    }

    /** Types the phone, asks for the code and types the code that the SMS brings (the screen keeps it). */
    private static void getCode(Activity screen, String phone) {
        type(screen, R.id.phonenum, phone);
        screen.findViewById(R.id.getcode).performClick();
        // Asking for a code disables the button at once; the refusal test checks that it stays
        // enabled for a bad phone.
        assertFalse(screen.findViewById(R.id.getcode).isEnabled());
        // The screen keeps the code from the backend in its field named code. The wait ends when
        // that reply has arrived, and the value is then typed in as a user would.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(screen, "code") != null);
        type(screen, R.id.code, ReflectionHelpers.<String>getField(screen, "code"));
    }

    private static void passwords(Activity screen, String password, String again) {
        type(screen, R.id.passwd, password);
        type(screen, R.id.repasswd, again);
        // There is no wait here: each caller follows with toast() or waitFor, which wait for the
        // reply.
        screen.findViewById(R.id.commit).performClick();
    }

    /** Taps the agreement box and answers XieyiActivity (agreeing or backing out). */
    private static void agreement(RegisterActivity reg, boolean agree) {
        reg.findViewById(R.id.xieyi).performClick();
        // A tap alone leaves the box unchecked; only the agreement screen's result sets it.
        assertFalse(reg.mCheckBox.isChecked());
        ShadowActivity.IntentForResult open = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(11, open.requestCode);
        assertEquals(XieyiActivity.class.getName(), open.intent.getComponent().getClassName());
        // startActivityForResult is also recorded as a plain start, so it is drained here to keep
        // later getNextStartedActivity checks clear.
        shadowOf(reg).getNextStartedActivity();
        XieyiActivity xieyi = Robolectric.buildActivity(XieyiActivity.class, open.intent).setup().get();
        xieyi.findViewById(agree ? R.id.agree : R.id.back).performClick();
        assertTrue(xieyi.isFinishing());
        // Robolectric does not route results between activities by itself, so XieyiActivity's
        // result code is handed to the register screen directly.
        shadowOf(reg).receiveResult(open.intent, shadowOf(xieyi).getResultCode(), null);
        assertEquals(agree, reg.mCheckBox.isChecked());
    }

    @Test
    public void userLoginReturnsOkAndBusinessLoginOpensMain() {
        // register returns the phone it registered, giving an ordinary user with password secret1.
        String phone = TestSupport.register(TestSupport.newPhone(), "secret1");
        LoginActivity login = login(new Intent(), phone, "secret1");
        toast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // An ordinary login returns RESULT_OK to its caller and opens nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(phone, UserService.get().getLoginUser().getPhone());
        assertFalse(UserService.get().isBusiness());

        // The business account instead makes LoginActivity open MainActivity.
        login = login(new Intent(), "13900000001", "123456");
        assertTrue(login.isFinishing() && UserService.get().isBusiness());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // With from=me even the business account only returns RESULT_OK, so the caller decides
        // what comes next.
        login = login(new Intent().putExtra("from", "me"), "13900000001", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginChecksPhoneAndPasswordAndNamesWhatTheServerRefused() {
        String phone = TestSupport.register(TestSupport.newPhone(), "secret1");
        // Rows are phone, password and expected toast; the second password is one space, so
        // whitespace alone must count as empty.
        String[][] tries = {{"1380000000", "secret1", "手机格式不对"}, {phone, " ", "密码不能为空"},
            {phone, "secret2", "密码错误"}, {TestSupport.newPhone(), "secret1", "账户不存在"}};
        for (String[] t : tries) {
            LoginActivity login = login(new Intent(), t[0], t[1]);
            toast(t[2]);
            assertFalse(login.isFinishing());
            // No refused try may leave anyone logged in.
            assertFalse(UserService.get().isLogin());
        }
    }

    @Test
    public void registrationWithCodeAndAgreementLogsInAndOpensOk() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = TestSupport.newPhone();
        getCode(reg, phone);
        agreement(reg, true);
        passwords(reg, "secret1", "secret1");
        // Registration replies asynchronously, so the test waits until the next screen has been
        // started.
        TestSupport.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        OkAcitivity ok = TestSupport.openNext(reg, OkAcitivity.class);
        // The content root's first child is the inflated layout; the message is read from its
        // second child by position.
        ViewGroup screen = (ViewGroup) ((ViewGroup) ok.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("操作成功 提交成功", OrderFlowTest.text(ok, R.id.title) + " "
                + ((TextView) screen.getChildAt(1)).getText());
        // Registering also logs the new phone in.
        assertEquals(phone, UserService.get().getLoginUser().getPhone());
    }

    @Test
    public void registrationRefusesBadPhoneCodePasswordsMissingAgreementAndKnownPhone() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.phonenum, "1380000000");
        reg.findViewById(R.id.getcode).performClick();
        toast("手机格式不对");
        // A 10-digit number is refused before any code is requested, so the button stays enabled.
        assertTrue(reg.getcode.isEnabled());

        getCode(reg, TestSupport.newPhone());
        EditText code = (EditText) reg.findViewById(R.id.code);
        String sent = code.getText().toString();
        // Appending a digit spoils the code, while sent keeps the right one to restore.
        code.setText(sent + "1");
        passwords(reg, "secret1", "secret1");
        toast("输入验证码不对");
        code.setText(sent);
        passwords(reg, "", "");
        toast("密码不能为空");
        passwords(reg, "secret1", "secret2");
        toast("两次输入密码不一样");
        // Every field is valid now, so only the missing agreement is left to refuse.
        passwords(reg, "secret1", "secret1");
        toast("还没有同意用户协议");
        agreement(reg, true);
        // Agreeing and then backing out must clear the box again.
        agreement(reg, false);
        passwords(reg, "secret1", "secret1");
        toast("还没有同意用户协议");

        agreement(reg, true);
        // The seeded number is refused as already registered, and the screen neither moves on nor
        // logs in.
        type(reg, R.id.phonenum, "13900000001");
        passwords(reg, "secret1", "secret1");
        toast("该手机已经注册过了");
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(UserService.get().isLogin());
    }

    @Test
    public void passwordResetLetsTheNewPasswordIn() {
        String phone = TestSupport.register(TestSupport.newPhone(), "secret1");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // The login view starts hidden on the reset screen.
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.login).getVisibility());
        getCode(reset, phone);
        passwords(reset, "secret2", "secret2");
        // The screen closes itself on success; its toast is checked after.
        TestSupport.waitFor(reset::isFinishing);
        toast("密码修改成功");

        // The old password is now refused and the new one is accepted.
        login(new Intent(), phone, "secret1");
        toast("密码错误");
        assertTrue(login(new Intent(), phone, "secret2").isFinishing());
    }

    @Test
    public void passwordResetRefusesWrongCodeUnequalPasswordsAndUnknownPhone() {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        getCode(reset, TestSupport.newPhone());
        EditText code = (EditText) reset.findViewById(R.id.code);
        String sent = code.getText().toString();
        code.setText(sent + "1");
        passwords(reset, "secret2", "secret2");
        toast("输入验证码不对");
        code.setText(sent);
        passwords(reset, "secret2", "secret3");
        toast("两次输入密码不一样");
        passwords(reset, "secret2", "secret2");
        // The right code and equal passwords still fail for a number never registered, and the
        // screen stays open.
        toast("密码修改失败");
        assertFalse(reset.isFinishing());
    }

    @Test
    public void savedLoginIsKeptAtStartAndMainFollows() {
        // loggedInUser stores a login and returns its phone.
        String phone = TestSupport.loggedInUser();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // After settling, the stored login must still be there.
        TestSupport.settle();
        assertEquals(phone, UserService.get().getLoginUser().getPhone());
        // LogoActivity moves on after a delay; idling the main looper for 3 seconds runs that
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(logo.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutInSettingsEndsTheKeySoAKeptCopyIsLoggedOutAtStart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With nobody logged in, the exit button is hidden.
        assertEquals(View.INVISIBLE, settings.exit.getVisibility());

        TestSupport.loggedInUser();
        UserInfo user = UserService.get().getLoginUser();
        // Copies of the user and key are kept to put back after logout.
        String key = UserService.get().getUserKey();
        SettingActivity logout = Robolectric.buildActivity(SettingActivity.class).setup().get();
        logout.exit.performClick();
        assertEquals(View.INVISIBLE, logout.exit.getVisibility());
        TestSupport.waitFor(logout::isFinishing);
        assertFalse(UserService.get().isLogin());
        assertEquals("", UserService.get().getUserKey());

        // Putting the old user and key back leaves a device holding a key the server has ended;
        // the start check must notice this and log out.
        UserService.get().saveLoginUser(user);
        UserService.get().saveUserKey(key);
        Robolectric.buildActivity(LogoActivity.class).setup();
        // That check runs asynchronously, so the test waits for the logout instead of asserting at
        // once.
        TestSupport.waitFor(() -> !UserService.get().isLogin());
    }
}
