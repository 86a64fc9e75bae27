package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.anchor.AnchorBehaviorTagEnum;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorCollectHelper;
import com.elnenix.yangfan.anchor.helper.AnchorBehaviorDataUploadHelper;
import com.elnenix.yangfan.db.dao.AnchorBehaviorDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.BehaviorEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** An anchor goes live on his channel (AnchorMainActivity, BizAnchorLiveMain, JSYAnchorVedioActivity) and ends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorLiveJobTest {

    /**
     * Comes from SignedInApp.start and is stopped in tearDown; its store holds the channels,
     * programs and behaviour logs that the tests read and change.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000003", "abc12345");
        // Both permissions are granted before any screen is built; the first test revokes CAMERA
        // later to reach the second refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Stored before any activity is built, so every screen in these tests reads the value "1".
        SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, "1");
        // Drops intents started while signing in, so the later getNextStartedActivity calls see
        // only what the tests trigger.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * Keeps the c_self programs whose status is 2. The second test reads this as the live count:
     * it goes to one once the room is set up, and to empty once the ended program's status becomes
     * 3.
     */
    private List<JSONObject> liveOnOwnChannel() {
        List<JSONObject> programs = server.store().where("programs", "channelId", "c_self");
        programs.removeIf(p -> p.getIntValue("status") != 2);
        return programs;
    }

    @Test
    public void aUserWithoutAChannelOrACameraCannotGoLive() throws Exception {
        // With _ownerUid removed from c_self, the screen is expected to find no channel to go live
        // on, finish and toast the reason.
        server.store().find("channels", "c_self").remove("_ownerUid");
        AnchorMainActivity noChannel = Robolectric.buildActivity(AnchorMainActivity.class).setup().get();
        // Polled rather than checked at once, because finishing follows the server's answer.
        await(noChannel::isFinishing);
        assertEquals("没有可用的直播频道", ShadowToast.getTextOfLatestToast());   // told why

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Checked with no await: this activity is already finishing when setup returns.
        AnchorMainActivity noCamera = Robolectric.buildActivity(AnchorMainActivity.class).setup().get();
        assertTrue(noCamera.isFinishing());
    }

    @Test
    public void theAnchorBuildsALiveOnHisChannelAndEndsIt() throws Exception {
        AnchorMainActivity main = Robolectric.buildActivity(AnchorMainActivity.class).setup().get();
        String channelName = server.store().find("channels", "c_self").getString("name");
        // The checkbox shows the channel's name once the channel data has loaded; waiting for it
        // comes before the start tap.
        await(() -> channelName.equals(((CheckBox) main.findViewById(R.id.cb_channel)).getText().toString()));

        Finger.tap(main.findViewById(R.id.btn_startlive));
        // The build dialog is a DialogFragment added under the tag "commentDialog", so it is
        // polled by that tag.
        await(() -> main.getFragmentManager().findFragmentByTag("commentDialog") != null);
        DialogFragment build = (DialogFragment) main.getFragmentManager().findFragmentByTag("commentDialog");
        // the channel's main anchor is offered the share choice
        assertEquals(View.VISIBLE, build.getView().findViewById(R.id.ll_share).getVisibility());
        Finger.tap(build.getView().findViewById(R.id.btn_livenow));

        // A one-element array, so the lambda can keep the intent it polls for.
        Intent[] live = new Intent[1];
        await(() -> (live[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(JSYAnchorVedioActivity.class.getName(), live[0].getComponent().getClassName());
        JSYAnchorVedioActivity room = Robolectric.buildActivity(JSYAnchorVedioActivity.class, live[0]).setup().get();
        // Once the room is set up, exactly one live program must appear on the anchor's channel.
        await(() -> liveOnOwnChannel().size() == 1);
        JSONObject program = liveOnOwnChannel().get(0);
        // The program's name is the channel's name followed by "直播".
        assertEquals(channelName + "直播", program.getString("programName"));

        settle(); // the room takes the answer in (program id, timer) before the anchor ends
        Finger.tap(room.findViewById(R.id.btn_vedio_stop));
        // The end confirmation is a PopupWindow, found as the application's latest one.
        PopupWindow end = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tap(end.getContentView().findViewById(R.id.btn_confirm));
        // Polls the same object that was read from the store: 2 while live, 3 once ended.
        await(() -> program.getIntValue("status") == 3);
        assertTrue(liveOnOwnChannel().isEmpty());
    }

    @Test
    public void aRecordSavedWhileTheBehaviourUploadIsOnItsWayIsKeptForTheNextUpload() throws Exception {
        // This click record is saved before the upload starts.
        AnchorBehaviorCollectHelper.getInstance().collectActionBehavior(AnchorBehaviorTagEnum.A_Click, 0, "退出直播主界面");
        // The upload runs on its own, so the next record is saved while it is under way.
        AnchorBehaviorDataUploadHelper.uploadAnchorBehaviorData();
        // the anchor is back on his main screen before the answer comes
        AnchorBehaviorCollectHelper.getInstance().collectPageBehavior(AnchorBehaviorTagEnum.P_MAIN, "进入主界面");
        // Fewer than two records means the upload's answer has come back and the records it sent
        // were deleted.
        await(() -> AnchorBehaviorDao.getDao().getAllBehaviorRecord().size() < 2);

        // The body logged under path uploadOptLogs must hold the click record and not the page
        // record saved after it.
        String sent = server.store().where("behaviourLogs", "path", "uploadOptLogs").get(0).getString("body");
        assertTrue(sent.contains("退出直播主界面") && !sent.contains("进入主界面"));
        List<BehaviorEntity> left = AnchorBehaviorDao.getDao().getAllBehaviorRecord();
        assertEquals(1, left.size());
        assertEquals("进入主界面", left.get(0).getDesc());
    }
}
