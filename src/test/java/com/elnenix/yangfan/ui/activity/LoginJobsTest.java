package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.setting;
import static com.elnenix.yangfan.Finger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with a password, one-key, an SMS code and a third-party account, through
 * the app's screens against the stand-in server; and the login screen family.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * One instance per test object, holding the server that setUp started; tests reach the server
     * as support.server.
     */
    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    private static LoginActivity fill(String phone, String password) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the text is typed.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_login_pwd)).setText(password);
        return activity;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_txt)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Resolves a string resource through the activity, so the asserts compare against the text
        // the app ships.
        return activity.getString(id);
    }

    @Test
    public void passwordLoginKeepsTheTokenAndClosesTheScreen() throws Exception {
        final LoginActivity activity = fill(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // The agreement box is ticked before the login tap; a later test shows that without the
        // tick the login is refused with a toast.
        tap(activity.findViewById(R.id.checkbox));
        tap(activity.findViewById(R.id.btn_login));
        // Waits for both the close and the saved bind info, because the asserts below read that
        // setting.
        await(() -> activity.isFinishing() && !setting(ConfigType.KEY_THIRD_PART_BIND_INFO).isEmpty());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Looks up the kept token in the server's store, which proves the server issued it to user
        // 10001.
        assertEquals("10001", support.server.store().uidOf(setting(ConfigType.KEY_OAUTH_TOKEN)));
        assertEquals("10001", setting(ConfigType.KEY_USER_ID));
        assertTrue(BizLogin.isLogin());
        assertTrue(setting(ConfigType.KEY_THIRD_PART_BIND_INFO).contains("\"weixin\""));
        assertEquals("the password is not kept on the device", "", setting(ConfigType.KEY_USER_PASSWORD));
    }

    @Test
    public void passwordLoginWithTheAgreementTickedWorksAfterTheScreenIsRotated() throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.edt_login_phone)).setText(AccountTestSupport.MOBILE);
        ((EditText) screen.get().findViewById(R.id.edt_login_pwd)).setText(AccountTestSupport.PASSWORD);
        tap(screen.get().findViewById(R.id.checkbox));

        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does; the box must come back ticked.
        final LoginActivity activity = screen.recreate().get();
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
        tap(activity.findViewById(R.id.btn_login));
        // Checked right after the tap, because a missing tick would raise the agreement toast at
        // once.
        assertNotEquals(text(activity, R.string.string_please_click_agree), ShadowToast.getTextOfLatestToast());
        await(activity::isFinishing);
        assertTrue(BizLogin.isLogin());
    }

    @Test
    public void passwordLoginNeedsTheAgreementBothFieldsAndAMobileNumber() throws Exception {
        LoginActivity activity = fill(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // Both fields are valid but the box is unticked, so the refusal shows the agreement toast.
        tap(activity.findViewById(R.id.btn_login));
        assertEquals(text(activity, R.string.string_please_click_agree), ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.checkbox));
        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText("12800000001");
        tap(activity.findViewById(R.id.btn_login));
        assertEquals(text(activity, R.string.string_input_phone_format_error), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_login_pwd)).setText("");
        // With the password emptied, the button is disabled, so the screen refuses without any
        // toast.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        assertFalse(activity.isFinishing());
        assertFalse(BizLogin.isLogin());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersReasonAndKeepsTheScreen() throws Exception {
        // The server does not accept this password for the account, and its refusal is shown as
        // the app's wrong-password text.
        final LoginActivity activity = fill(AccountTestSupport.MOBILE, "654321x");
        tap(activity.findViewById(R.id.checkbox));
        tap(activity.findViewById(R.id.btn_login));
        final String wrong = text(activity, R.string.http_request_error_password_not_correct);
        await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertFalse(BizLogin.isLogin());
        // A refused attempt leaves no password in the settings either.
        assertEquals("", setting(ConfigType.KEY_USER_PASSWORD));
    }

    @Test
    public void oneKeyLoginIsNotAvailableSoTheLoginScreenOpens() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The test expects one-key login to be unavailable here, so the call falls back to
        // starting LoginActivity from the given activity.
        BizLogin.startActivity(from);

        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginSignsInWithTheCodeTheServerSent() throws Exception {
        final String mobile = "13900000033";
        final QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText(mobile);
        tap(activity.findViewById(R.id.txt_get_code));
        await(() -> support.smsCode(mobile) != null);
        // Once a code has been sent, the get-code button stays disabled.
        assertFalse(activity.findViewById(R.id.txt_get_code).isEnabled());

        ((EditText) activity.findViewById(R.id.edt_code)).setText(support.smsCode(mobile));
        tap(activity.findViewById(R.id.btn_login));
        await(activity::isFinishing);

        String uid = support.server.store().uidOf(setting(ConfigType.KEY_OAUTH_TOKEN));
        assertEquals(setting(ConfigType.KEY_USER_ID), uid);
        assertEquals(mobile, setting(ConfigType.KEY_USER_MOBILE));
        // On success a broadcast with this action is sent; the test checks only that it was sent,
        // not who receives it.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.elnenix.yangfan.FINISH".equals(i.getAction())));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheScreenStays() throws Exception {
        final QuickLoginActivity activity = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText("1390000003");
        tap(activity.findViewById(R.id.txt_get_code));
        assertEquals(text(activity, R.string.string_input_phone_format_error_2), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_login_phone)).setText("13900000034");
        ((EditText) activity.findViewById(R.id.edt_code)).setText("000000");
        tap(activity.findViewById(R.id.btn_login));
        final String wrong = text(activity, R.string.http_request_error_sms_code_not_correct);
        await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(BizLogin.isLogin());
    }

    @Test
    public void thirdPartyLoginIsNotAuthorisedAndLeavesTheUserSignedOut() throws Exception {
        // The fields stay empty because the third-party buttons do not read them.
        final LoginActivity activity = fill("", "");
        tap(activity.findViewById(R.id.img_login_qq));
        final String error = text(activity, R.string.auth_error);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // Clears the recorded toasts so that the second wait cannot match the first refusal.
        ShadowToast.reset();
        tap(activity.findViewById(R.id.img_login_sina));
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        tap(activity.findViewById(R.id.img_login_wx));
        // The third button is refused at once, with no wait, by the app's not-installed message.
        assertEquals(text(activity, R.string.sharedialog_not_install_weixin), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(BizLogin.isLogin());
    }

    @Test
    public void loginScreenBindsAndLeadsToItsSiblingScreens() throws Exception {
        LoginActivity activity = fill("", "");
        assertEquals(text(activity, R.string.title_activity_login), title(activity));

        tap(activity.findViewById(R.id.txt_quick_login));
        Intent quick = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), quick.getComponent().getClassName());
        // Builds the sibling screen from the very intent the tap started, so that intent's extras
        // shape the title checked below.
        QuickLoginActivity quickScreen = Robolectric.buildActivity(QuickLoginActivity.class, quick).setup().get();
        assertEquals(text(activity, R.string.string_quick_login), title(quickScreen));

        tap(activity.findViewById(R.id.txt_forget_pwd));
        Intent forget = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        ForgetPwdActivity forgetScreen = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        assertEquals(text(activity, R.string.string_find_pwd), title(forgetScreen));
        // Each tap started exactly one screen, so the queue is empty once both have been taken.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMePageLeadsAGuestToTheLoginScreenAndTheSettings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, and idling the main looper runs the tasks its
        // views posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        shadowOf(host.getMainLooper()).idle();

        // A guest who taps the account area is sent to the login screen.
        tap(mine.getView().findViewById(R.id.mobile));
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(mine.getView().findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
