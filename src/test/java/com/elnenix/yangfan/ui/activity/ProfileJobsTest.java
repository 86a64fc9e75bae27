/*
 * Robolectric tests of the user info screen, each signing in through AccountTestSupport. The
 * support's start and stop bracket every test, and its setting helper reads values keyed by
 * ConfigType. userInfo builds the screen and waits until KEY_EXIST_PSW is no longer empty, so that
 * the profile has loaded before any tap. Bottom sheet buttons are clicked with performClick after
 * a short sleep instead of a finger tap. Server effects are checked in support.server's store,
 * beside the local settings.
 */
package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.setting;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.signIn;
import static com.elnenix.yangfan.Finger.tap;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BindSwitchButton;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Edit the profile and its bindings, log out and an expired token, from the user info
 * screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Its server field is read directly to seed user 10001 and to check the server side of each
     * change.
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

    private UserInfoActivity userInfo() throws Exception {
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A non-empty KEY_EXIST_PSW setting is taken as the sign that the profile has loaded.
        await(() -> !setting(ConfigType.KEY_EXIST_PSW).isEmpty());
        return info;
    }

    private static String text(UserInfoActivity info, int id) {
        // Casts without a check, so id must name a TextView.
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameIsChangedFromTheProfile() throws Exception {
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.nick_name_view));
        Dialog menu = ShadowDialog.getLatestDialog();
        ((EditText) menu.findViewById(R.id.editTxt)).setText("扬帆编辑部");
        // Robolectric places the bottom sheet's window below the screen (the code's y offset) and pads
        // its content by the whole width, so no finger reaches it there: its button is clicked
        Thread.sleep(510);
        menu.findViewById(R.id.btn_ok).performClick();
        // Waits for the screen's own label first, then checks the server row and the local
        // nickname setting.
        await(() -> "扬帆编辑部".equals(text(info, R.id.nick_name_txt)));

        assertEquals("扬帆编辑部", support.server.store().user("10001").getString("userNickname"));
        assertEquals("扬帆编辑部", setting(ConfigType.KEY_USER_NICKNAME));
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordAndANewOne() throws Exception {
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.pwd_view));
        Intent intent = shadowOf(info).getNextStartedActivity();
        final ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class, intent).setup().get();

        type(modify, R.id.old_pwd, AccountTestSupport.PASSWORD);
        type(modify, R.id.new_pwd, AccountTestSupport.PASSWORD);
        tap(modify.findViewById(R.id.submit));
        assertEquals(modify.getString(R.string.err_new_pwd_is_same_ad_original), ShadowToast.getTextOfLatestToast());

        // A wrong old password with a new value must be refused with the password-not-correct
        // message while the screen stays open.
        type(modify, R.id.old_pwd, "999999");
        type(modify, R.id.new_pwd, "fan2025");
        // a quick network: the answer waits on the main looper before the screen handles the start
        Thread.sleep(510);
        modify.findViewById(R.id.submit).performClick();
        // Gives the answer time to arrive before await starts polling the toast.
        Thread.sleep(1000);
        final String wrong = modify.getString(R.string.http_request_error_password_not_correct);
        await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.old_pwd, AccountTestSupport.PASSWORD);
        // With the correct old password the change goes through, which the test sees as the screen
        // finishing.
        support.beforeTheAnswer(() -> tap(modify.findViewById(R.id.submit)));
        await(modify::isFinishing);
        // After the local account is deleted, signing in with fan2025 proves the server now holds
        // the new password.
        assertEquals("the password is not kept on the device", "", setting(ConfigType.KEY_USER_PASSWORD));
        SettingDao.getDao().deleteAccount();
        signIn(AccountTestSupport.MOBILE, "fan2025");
    }

    @Test
    public void headIconPickedFromTheAlbumIsUploadedWhenTheProfileIsRotatedDuringTheCrop() throws Exception {
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        final UserInfoActivity info = screen.get();
        await(() -> !setting(ConfigType.KEY_EXIST_PSW).isEmpty());
        tap(info.findViewById(R.id.img_user_icon));
        // the bottom sheet's button is clicked, as in nicknameIsChangedFromTheProfile
        Thread.sleep(510);
        // btn_second of the sheet starts the album pick, whose Intent is answered below with the
        // written PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_second).performClick();

        // A 600 by 600 PNG written to the cache dir is returned as the Uri of the picked photo.
        File photo = new File(info.getCacheDir(), "album_photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The picked photo makes the screen start ClipPictureActivity for a result. Its Intent and
        // request code are kept so the result can be delivered after the rotation.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, crop.intent).setup().get();
        ArrayList<View> ok = new ArrayList<>();
        clip.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text is 确定, which confirms the crop and sets the clip
        // activity's result code.
        tap(ok.get(0));

        // recreate gives a new activity instance, as a rotation does. The crop result reaches that
        // new instance with the saved request code and null data, and the avatar setting must then
        // contain /files/.
        UserInfoActivity rotated = screen.recreate().get();
        shadowOf(rotated).callOnActivityResult(crop.requestCode, shadowOf(clip).getResultCode(), null);
        await(() -> setting(ConfigType.KEY_AVATAR_AUTO).contains("/files/"));
    }

    @Test
    public void aBindingCanBeRemovedButNotAddedWithoutTheThirdPartysConsent() throws Exception {
        // Seeds a QQ binding on the server user before sign-in, so that the switch loads checked.
        support.server.store().user("10001").put("user_qq", "qq-openid-1");
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final UserInfoActivity info = userInfo();
        final BindSwitchButton qq = info.findViewById(R.id.qq_btn);
        final BindSwitchButton sina = info.findViewById(R.id.sina_btn);
        await(qq::isChecked);
        assertFalse(sina.isChecked());

        tap(qq);
        // Unchecking the switch removes the binding on the server, leaving user_qq empty.
        await(() -> !qq.isChecked());
        assertEquals("", support.server.store().user("10001").getString("user_qq"));

        tap(sina);
        // Idles the main looper after the tap. Without the third party's consent, the sina switch
        // stays off and user_sina stays empty.
        shadowOf(info.getMainLooper()).idle();
        assertFalse(sina.isChecked());
        assertEquals("", support.server.store().user("10001").getString("user_sina"));
    }

    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // The token is read before logout, so the server can then be checked to no longer map it
        // to a uid.
        final String token = BizLogin.getOauthToken();
        final UserInfoActivity info = userInfo();
        tap(info.findViewById(R.id.exit_login));
        await(() -> info.isFinishing() && support.server.store().uidOf(token) == null);

        assertFalse(BizLogin.isLogin());
        // A broadcast with the logout success action must be among the intents the application
        // sent.
        assertTrue(shadowOf(info.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.elnenix.yangfan.broadcast.loginout.succ.result".equals(i.getAction())));
    }

    @Test
    public void expiredTokenSignsOutOnceAndOpensTheLoginScreen() throws Exception {
        AppApplication.getApp().init();
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // Revoking every token of user 10001 makes the screen's first request come back as an
        // expired token.
        support.server.store().revokeAll("10001");

        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        await(() -> !BizLogin.isLogin() && info.isFinishing());
        assertEquals("登录令牌失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(AppApplication.getApp()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started from the application context rather than an activity, which
        // is why FLAG_ACTIVITY_NEW_TASK must be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a second request answered the same way finds the user signed out already
        AppApplication.getApp().sendBroadcast(new Intent("com.elnenix.yangfan.broadcast.token.invalid").putExtra("stateCode", 10002));
        shadowOf(info.getMainLooper()).idle();
        assertNull(shadowOf(AppApplication.getApp()).getNextStartedActivity());
    }
}
