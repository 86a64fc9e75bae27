package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.signIn;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.tap;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.service.YangFanAppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Contribute pictures and manage the contributions: ContributeActivity picks the pictures,
 * ContributionEditActivity hands them to UploadManager, which uploads them to the stand-in server
 * and files the contribution; MyContributionActivity lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContributeJobsTest {

    /**
     * Holds the server and the sign-in steps; it is started and stopped around each test.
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

    /**
     * Filters on _uid 10001, the uid that the records these tests add also carry.
     */
    private List<JSONObject> contributions() {
        return support.server.store().where("contributions", "_uid", "10001");
    }

    /**
     * Writes a short fixed byte sequence, with the name's length as its last byte (6 for both
     * names here), into the activity's cache dir and returns the absolute path used in the
     * picker's answer.
     */
    private static String picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, (byte) name.length()});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void picturesAreContributedAndListed() throws Exception {
        // Loads the system parameters before signing in; the other two tests do without this.
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_SYSTEMPARAMS);
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // Granted before the tap on image_view, which is then expected to start the picker for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Intent start = new Intent().putExtra("channel_id", "c_self").putExtra("channel_name", "扬帆自媒体");
        ContributeActivity contribute = Robolectric.buildActivity(ContributeActivity.class, start).setup().get();
        tap(contribute.findViewById(R.id.image_view));

        // The picker is never run: receiveResult plays its answer, with the list of paths under
        // the extra "data".
        Intent pick = shadowOf(contribute).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(contribute, "p1.png"));
        picked.add(picture(contribute, "p2.png"));
        shadowOf(contribute).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", picked));

        // ContributeActivity then starts the edit screen for a result; that intent is used to
        // build it.
        final ContributionEditActivity edit = Robolectric.buildActivity(ContributionEditActivity.class,
                shadowOf(contribute).getNextStartedActivityForResult().intent).setup().get();
        type(edit, R.id.edit_des, "街口的新路灯亮了");
        tap(edit.findViewById(R.id.right_btn));
        // not on Wi-Fi: the app asks before uploading over the mobile network
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // Filing happens after the upload, so the store is polled.
        await(() -> !contributions().isEmpty());

        JSONObject filed = contributions().get(0);
        assertEquals("街口的新路灯亮了", filed.getString("name"));
        // One upload path for each picked picture.
        assertEquals(2, filed.getJSONArray("uploadPathList").size());

        final MyContributionActivity mine = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void contributionsAreDeletedFromTheListAndTheServer() throws Exception {
        // Added to the store before sign-in, so the list's first load returns it.
        support.server.store().add("contributions", Store.obj("id", "ct1", "_uid", "10001", "name", "旧稿", "desp", "旧稿",
                "channelName", "扬帆自媒体", "contributeTime", "2024-01-01 08:00:00", "contributeTimestamp", "1704067200000",
                "vSubType", "2", "stills", "", "playUrl", "", "oldUrl", "", "status", 1, "publishState", 0));
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final MyContributionActivity mine = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() == 1);

        // The title bar's right and then back buttons are tapped before contribtn_btn_delete, and
        // the removal needs the dialog's confirm.
        tap(mine.getTitleBar().getRightBtn());
        tap(mine.getTitleBar().getBackBtn());
        tap(mine.findViewById(R.id.contribtn_btn_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        // Both the server's record and the list's row must be gone.
        await(() -> contributions().isEmpty() && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aVideoContributionOfOverAnHourShowsItsHours() throws Exception {
        // The length is vLength, 3725, and vSubType is "1", unlike the picture record's "2".
        support.server.store().add("contributions", Store.obj("id", "ct2", "_uid", "10001", "name", "全程回放", "desp", "全程回放",
                "channelName", "扬帆自媒体", "contributeTime", "2024-01-01 08:00:00", "contributeTimestamp", "1704067200000",
                "vSubType", "1", "vLength", "3725", "stills", "", "playUrl", "", "oldUrl", "", "status", 1, "publishState", 0));
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        final MyContributionActivity mine = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final RecyclerView list = mine.findViewById(R.id.swipe_target);
        // The row must also be laid out as a child before its text can be read.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        // 3725 s is 3600 s (one hour) plus 125 s (2 min 5 s), shown as 1:02:05 with minutes and
        // seconds in two digits.
        assertEquals("1:02:05", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.mywork_totaltime)).getText().toString());
    }
}
