/*
 * Drives two prize flows against a StandInServer that SignedInApp starts with a given account
 * before each test and stops after it: the password dialog of ShoutRedEnvelopesActivity, and the
 * accelerometer-driven draw of BizShakeMobile. The password tests open the shout page through the
 * helper, type into the dialog, and wait for the success or failure panel. The dialog's views are
 * located by a depth-first search by type. The shake test feeds made-up accelerometer readings and
 * collects each callback outcome in a list. It then checks which user ids the server's lottery
 * record lists as winners, including after a second account signs in on the same device.
 */
package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizShakeMobile;
import com.galnefen.android.base.BaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

/** The password red envelope (ShoutRedEnvelopesActivity) and the shake lottery (BizShakeMobile). */
@RunWith(RobolectricTestRunner.class)
public class ShoutLotteryJobTest {

    /**
     * Started fresh for each test by setUp; its store is queried to check which user ids were
     * recorded as winners of lottery wid 7.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        // Running in @After means the server is stopped even when a test fails, so the next setUp
        // starts from a fresh one.
        SignedInApp.stop(server);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root itself
     * included, or null when none exists. The password dialog is searched by type rather than by
     * id, so a second EditText or Button placed earlier in its tree would be picked instead.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the shout page from the centre menu's entry and says the password into its dialog. */
    private Activity sayPassword(String password) throws Exception {
        // The plain Activity serves only as the context the helper starts from; the Intent it
        // started is taken from its shadow and used to build the real shout page, so the page
        // receives whatever extras the helper put in.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoShoutRedEnvelopesActicity(main);
        Activity shout = Robolectric.buildActivity(ShoutRedEnvelopesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Tapping the password entry shows a dialog; getLatestDialog returns the most recently
        // shown one, so it must be read right after this tap.
        Finger.tap(shout.findViewById(R.id.kouling_Lin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, EditText.class).setText(password);
        // The first Button in the dialog's tree is taken as the submit button.
        Finger.tap(find(root, Button.class));
        return shout;
    }

    @Test
    public void theRightPasswordWinsTheFirstPrize() throws Exception {
        Activity shout = sayPassword("扬帆红包");
        // The answer arrives asynchronously, so the test waits for the success panel to become
        // visible before reading its texts.
        await(() -> shout.findViewById(R.id.rl_shout_success).getVisibility() == View.VISIBLE);
        assertEquals(shout.getString(R.string.shout_red_get_cash_red), ((TextView) shout.findViewById(R.id.tv_shout_success_title)).getText().toString());
        assertEquals(View.VISIBLE, shout.findViewById(R.id.money_tv).getVisibility());
        assertEquals("扬帆新闻联播口令红包", ((TextView) shout.findViewById(R.id.tv_shout_success_sub_message)).getText().toString());
        // The win must also be recorded on the server: lottery wid 7's _winners array has to
        // contain the signed-in account's id.
        assertTrue(server.store().findBy("lotteries", "wid", "7").getJSONArray("_winners").contains("10002"));
    }

    @Test
    public void aWrongPasswordShowsTheServicesReason() throws Exception {
        Activity shout = sayPassword("不是口令");
        await(() -> shout.findViewById(R.id.rl_shout_failure).getVisibility() == View.VISIBLE);
        assertEquals("口令不正确，请再试一次", ((TextView) shout.findViewById(R.id.tv_shout_failure_message)).getText().toString());
        // The success panel must stay GONE, so a wrong password never shows both panels.
        assertEquals(View.GONE, shout.findViewById(R.id.rl_shout_success).getVisibility());
    }

    @Test
    public void shakingThePhoneDrawsOncePerUser() throws Exception {
        // An accelerometer is added to the shadow sensor manager so BizShakeMobile has one to
        // register against; readings are then pushed to its listeners with
        // sendSensorEventToListeners.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        // One entry per callback in arrival order: the bean on success, null on failure, so
        // results.size() counts finished draws.
        List<ShakeLotteryBean> results = new ArrayList<>();
        BizShakeMobile shake = new BizShakeMobile();
        shake.setShakeCallback(new BizShakeMobile.ShakeCallback() {
            @Override
            public boolean onShake() {
                return true;
            }

            @Override
            public void onSuccess(ShakeLotteryBean bean) {
                results.add(bean);
            }

            @Override
            public void onFail() {
                results.add(null);
            }
        });
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The base address comes from the yangfan.server system property; {0} sits where the
        // accesstoken value goes, with wid fixed at 7.
        shake.init(room, System.getProperty("yangfan.server") + "/app/yf/lottery?accesstoken={0}&wid=7");
        // Called after init and before any reading is sent, as the page's resume would be.
        shake.onPageResumed();

        // two strong shakes a second apart
        float[][] moves = {{0, 0, 9.8f}, {30, 30, 9.8f}, {0, 0, 9.8f}, {30, 30, 9.8f}};
        // Readings alternate between rest (gravity on z only) and a jolt of 30 on x and y. Four
        // readings make two rest-then-jolt shakes, with 1.2 s between the two jolts.
        for (float[] move : moves) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, move).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // idleFor moves only Robolectric's shadowed clock, while the sleep also lets real time
            // pass, so code timing the gap either way sees 600 ms per reading.
            Thread.sleep(600);
        }
        // Both outcomes must be beans: getMsg is called on the second one, so a failure callback
        // (null) there ends the test with a NullPointerException.
        await(() -> results.size() == 2);
        assertEquals(0, results.get(0).getCode());
        assertEquals("扬帆新闻综合", results.get(0).getYfname());
        assertEquals("您已参与过本次活动", results.get(1).getMsg());

        // another user signs in on the same phone and shakes in the same room
        new BizLogin(new BaseHandler(room, msg -> { }), room).login("13800000001", "123456", ValueConstant.USER_TYPE_NORMAL);
        // Login is asynchronous; shaking resumes only once BizLogin reports the new user id, so
        // the next draw is made for that account.
        await(() -> "10001".equals(BizLogin.getUserId()));
        // Only the first two readings, one rest and one jolt, so this is a single shake.
        for (float[] move : Arrays.copyOf(moves, 2)) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, move).build());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Thread.sleep(600);
        }
        // A third outcome means the second account drew exactly once.
        await(() -> results.size() == 3);
        assertEquals("恭喜中奖", results.get(2).getMsg());
        assertTrue(server.store().findBy("lotteries", "wid", "7").getJSONArray("_winners").contains("10001"));
        // Called last, so it is skipped whenever an assertion above fails.
        shake.release();
    }
}
