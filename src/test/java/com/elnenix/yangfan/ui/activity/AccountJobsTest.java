/*
 * Runs account flows end to end through the real activities against a local server, with
 * AccountTestSupport copying System.out into a log so SMS codes can be read from what the server
 * prints. Each test builds an activity with Robolectric, fills fields with type and presses views
 * with tap, which first asserts that the view is enabled. It then calls await, which idles the
 * main looper until the screen finishes or a toast or server record appears, or fails after ten
 * seconds. Assertions compare the server's user record, the app's SettingDao values and the
 * intents the screens start.
 */
package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.setting;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.signIn;
import static com.elnenix.yangfan.Finger.tap;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Register and complete the profile, forgot password, close the account: through the
 * app's screens against the stand-in server, SMS codes read off the server's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One instance per test object: start in setUp tees System.out into its log and starts the
     * server, and stop in tearDown restores both.
     */
    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
        // Clears the JVM-wide cookie handler, so a recording handler installed by addressesSent
        // does not keep collecting addresses in the next test.
        CookieHandler.setDefault(null);
    }

    /** The addresses of the requests the app sends from now on, as its connections show them to the cookie handler. */
    private static List<URI> addressesSent() {
        // A copy-on-write list, because NoHttp sends requests on worker threads while the test
        // iterates the list on its own thread.
        final List<URI> sent = new CopyOnWriteArrayList<>();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // Every connection that asks the handler for cookies adds its URI here; returning
                // an empty map adds no cookie headers.
                sent.add(uri);
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        return sent;
    }

    private JSONObject serverUser(String mobile) {
        return support.server.store().userByLogin(mobile);
    }

    /**
     * Pops the next intent the activity started, or null if there is none; each call consumes one
     * intent.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registerThenCompleteTheProfile() throws Exception {
        final String mobile = "13900000035";
        List<URI> sent = addressesSent();
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_login_phone, mobile);
        // The agreement checkbox must be ticked before the code is requested, or the app shows
        // string_please_click_agree, as the third test shows.
        tap(register.findViewById(R.id.checkbox));
        tap(register.findViewById(R.id.txt_get_code));
        // The code exists only in the server's printed log; smsCode returns the last six-digit
        // match for this mobile.
        await(() -> support.smsCode(mobile) != null);
        type(register, R.id.edt_code, support.smsCode(mobile));
        type(register, R.id.edt_password, "fan2024");
        tap(register.findViewById(R.id.btn_submit));
        await(register::isFinishing);

        // The OAuth token stored on the device must resolve on the server to the registered user's
        // id, which shows that registration also signed the app in.
        assertEquals(serverUser(mobile).getString("id"), support.server.store().uidOf(setting(ConfigType.KEY_OAUTH_TOKEN)));
        assertEquals("the password is not kept on the device", "", setting(ConfigType.KEY_USER_PASSWORD));
        // Keeps the loop below from passing on an empty list: at least one request must have
        // reached the cookie handler.
        assertFalse(sent.isEmpty());
        for (URI uri : sent) {
            // String.valueOf turns a null query into the text "null", so addresses without a query
            // pass the check.
            assertFalse("the password is not in an address: " + uri, String.valueOf(uri.getQuery()).contains("password="));
        }
        // The profile screen is built from the very intent that registration started, so its
        // extras reach PerfectInformationActivity.
        Intent perfect = next(register);
        assertEquals(PerfectInformationActivity.class.getName(), perfect.getComponent().getClassName());

        final PerfectInformationActivity profile = Robolectric.buildActivity(PerfectInformationActivity.class, perfect).setup().get();
        type(profile, R.id.edt_nick_name, "江帆");
        tap(profile.findViewById(R.id.btn_submit));
        await(profile::isFinishing);
        assertEquals("江帆", serverUser(mobile).getString("userNickname"));
        // The nickname must reach both the server's user record and the local settings.
        assertEquals("江帆", setting(ConfigType.KEY_USER_NICKNAME));
    }

    @Test
    public void registrationWithTheAgreementTickedGetsItsCodeAfterTheScreenIsRotated() throws Exception {
        final String mobile = "13900000037";
        // The controller is kept so that recreate can destroy and rebuild the activity, as a
        // configuration change does.
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(screen.get(), R.id.edt_login_phone, mobile);
        tap(screen.get().findViewById(R.id.checkbox));

        RegisterActivity register = screen.recreate().get();
        // The ticked state survives recreation; the assertion after the tap rules out the
        // agreement toast.
        assertTrue(((CheckBox) register.findViewById(R.id.checkbox)).isChecked());
        tap(register.findViewById(R.id.txt_get_code));
        assertNotEquals(register.getString(R.string.string_please_click_agree), ShadowToast.getTextOfLatestToast());
        await(() -> support.smsCode(mobile) != null);
    }

    @Test
    public void registrationChecksThePasswordAndTheAgreementBeforeSending() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_login_phone, "13900000036");
        tap(register.findViewById(R.id.txt_get_code));
        // Without the tick the code request is refused on the device, before any SMS is sent.
        assertEquals(register.getString(R.string.string_please_click_agree), ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_code, "123456");
        // fan_2024 fails the app's password format check; fan2024 below differs only by the
        // underscore and passes it.
        type(register, R.id.edt_password, "fan_2024");
        tap(register.findViewById(R.id.btn_submit));
        assertEquals(register.getString(R.string.string_input_pwd_format_error), ShadowToast.getTextOfLatestToast());

        type(register, R.id.edt_password, "fan2024");
        tap(register.findViewById(R.id.btn_submit));
        // A valid password still cannot be submitted without the tick, and this refusal uses a
        // different string from the code request's.
        assertEquals(register.getString(R.string.string_please_click), ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server: no code was logged and no user exists for this
        // mobile.
        assertNull(support.smsCode("13900000036"));
        assertNull(serverUser("13900000036"));
    }

    @Test
    public void forgottenPasswordIsReplacedAndSignsIn() throws Exception {
        final String mobile = "13800000002";
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.edt_login_phone, mobile);
        tap(forget.findViewById(R.id.txt_get_code));
        await(() -> support.smsCode(mobile) != null);
        type(forget, R.id.edt_code, support.smsCode(mobile));
        type(forget, R.id.edt_password, "newpass1");
        tap(forget.findViewById(R.id.btn_submit));
        await(forget::isFinishing);

        // Signing in through BizLogin with the new password shows that the server stored it; 10002
        // is the user id expected for this seeded mobile.
        signIn(mobile, "newpass1");
        assertEquals("10002", setting(ConfigType.KEY_USER_ID));
    }

    @Test
    public void forgottenPasswordNeedsTheCodeSentToThatMobile() throws Exception {
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.edt_login_phone, "13800000002");
        // No code was requested for this mobile, so 000000 is rejected and the toast shows the
        // app's code-not-correct error.
        type(forget, R.id.edt_code, "000000");
        type(forget, R.id.edt_password, "newpass1");
        tap(forget.findViewById(R.id.btn_submit));
        final String wrong = forget.getString(R.string.http_request_error_sms_code_not_correct);
        await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // The server record still has no _pwdMd5, so the password was not replaced.
        assertEquals(null, serverUser("13800000002").getString("_pwdMd5"));
    }

    private ApplyVertifyActivity closeAccountUpToTheCode(String mobile, String password) throws Exception {
        // Loads the app configuration first, and await waits until SectionDao lists more than
        // three main parts before signing in.
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_APPCONF_DATA);
        await(() -> SectionDao.getDao().getMainPartsEntities() != null && SectionDao.getDao().getMainPartsEntities().size() > 3);
        signIn(mobile, password);

        ApplyCloseAccountActivity apply = Robolectric.buildActivity(ApplyCloseAccountActivity.class).setup().get();
        // next step starts disabled and is enabled by ticking check_box; tap would fail its
        // enabled assertion otherwise.
        assertFalse(apply.findViewById(R.id.btn_next_step).isEnabled());
        tap(apply.findViewById(R.id.check_box));
        tap(apply.findViewById(R.id.btn_next_step));

        final Intent conditions = next(apply);
        // A one-element array lets the lambda passed to beforeTheAnswer hand back the built
        // activity, because a lambda cannot assign a local variable.
        final ApplyConditionActivity[] screen = new ApplyConditionActivity[1];
        // beforeTheAnswer holds the server store's lock while the activity is built and the looper
        // is idled, so the screen's request cannot be answered yet and the button is still in its
        // GONE state.
        support.beforeTheAnswer(() -> screen[0] = Robolectric.buildActivity(ApplyConditionActivity.class, conditions).setup().get());
        final ApplyConditionActivity condition = screen[0];
        // "next" shows only once the server has said the account may be closed
        assertEquals(View.GONE, condition.findViewById(R.id.btn_next_step).getVisibility());
        await(() -> condition.findViewById(R.id.btn_next_step).getVisibility() == View.VISIBLE);
        tap(condition.findViewById(R.id.btn_next_step));

        ApplyVertifyActivity verify = Robolectric.buildActivity(ApplyVertifyActivity.class, next(condition)).setup().get();
        // The verify screen is returned only once a code for this mobile shows in the server's
        // log.
        await(() -> support.smsCode(mobile) != null);
        return verify;
    }

    @Test
    public void closeTheAccountWithTheSmsCode() throws Exception {
        final String mobile = "13800000003";
        ApplyVertifyActivity verify = closeAccountUpToTheCode(mobile, "abc12345");
        type(verify, R.id.edt_code, support.smsCode(mobile));
        tap(verify.findViewById(R.id.btn_submit));
        // Submitting opens a confirmation dialog, and the latest dialog's confirm_btn goes on with
        // the request.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        await(() -> !BizLogin.isLogin());

        // The server sets _active to "0", the app signs out, and MainFragmentActivity is the next
        // screen started.
        assertEquals("0", serverUser(mobile).getString("_active"));
        assertEquals(MainFragmentActivity.class.getName(), next(verify).getComponent().getClassName());
    }

    @Test
    public void closingWithAWrongCodeKeepsTheAccount() throws Exception {
        final String mobile = "13800000003";
        ApplyVertifyActivity verify = closeAccountUpToTheCode(mobile, "abc12345");
        type(verify, R.id.edt_code, "000000");
        tap(verify.findViewById(R.id.btn_submit));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // The toast text is compared literally with the server's error message for a wrong code.
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(BizLogin.isLogin());
        // The account stays signed in, and its _active field is still unset on the server.
        assertNull(serverUser(mobile).getString("_active"));
    }
}
