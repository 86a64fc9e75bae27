/*
 * Tests CommentFragment, ShortVideoCommentFragment and NewCommentActivity against a signed-in app
 * backed by a seeded StandInServer that SignedInApp starts. Before each test, setUp signs in and
 * builds a bare FragmentActivity host, and tearDown stops whichever server is current. Results are
 * checked through toasts, adapter counts and the server's store of messages. The praise test
 * replaces the server mid-test on the same port, which is why the field is reassigned.
 */
package com.galnefen.topic.ui;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.galnefen.topic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * The rules the comment jobs rest on: praise works again after a failed one, the app's comment
 * interval, and what the full comment page refuses or does when an upload fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    private StandInServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Signs in with the given account and returns the server that holds the seeded data the
        // assertions read.
        server = SignedInApp.start("13800000002", "654321");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * The comment list here has no head row, so adapter position 0 is the first comment.
     */
    private static View praiseOfFirstRow(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_upvote);
    }

    @Test
    public void praiseWorksAgainAfterAFailedOne() throws Exception {
        CommentFragment comments = new CommentFragment();
        Bundle args = new Bundle();
        args.putString(BaseTopicFragment.KEY_TOPIC_ID, "topic-a1");
        comments.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, comments).commitNow();
        // The seed holds two comments on topic-a1.
        awaitTicking(() -> comments.getAdapterDataCnt() == 2);

        // The port is read from the yangfan.server system property before stopping, so the
        // replacement server can listen at the same address the app calls.
        int port = URI.create(System.getProperty("yangfan.server")).getPort();
        server.stop();
        Finger.tap(praiseOfFirstRow(comments.mRecyclerView));
        // The praise tap with no server must produce this toast before the retry.
        awaitTicking(() -> "网络异常，操作失败".equals(ShadowToast.getTextOfLatestToast()));

        server = new StandInServer();
        // A fresh server started on the same port; the second tap must then go through.
        server.start(port);
        Finger.tap(praiseOfFirstRow(comments.mRecyclerView));
        awaitTicking(() -> comments.getAdapterDataSource().get(0).getMsgBean().isPraised());
        // The praise is stored on m2, the first row, under its _praise list.
        assertTrue(server.store().findBy("messages", "msgid", "m2").getJSONArray("_praise").contains("10002"));
    }

    /**
     * Tapping the hint opens the input dialog. The text is typed into it and the release button is
     * tapped.
     */
    private static void comment(TextView hint, String text) throws InterruptedException {
        Finger.tap(hint);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input_comment)).setText(text);
        Finger.tap(box.findViewById(R.id.tv_release));
    }

    @Test
    public void aSecondCommentWithinTheAppsIntervalIsRefused() throws Exception {
        ShortVideoCommentDialog sheet = new ShortVideoCommentDialog();
        sheet.setTopicId("topic-v1");
        sheet.show(host.getSupportFragmentManager(), "dialog");
        // The comment fragment is a child of the sheet, found by its tag once the sheet is added.
        awaitTicking(() -> sheet.isAdded() && sheet.getChildFragmentManager().findFragmentByTag("ShortVideoCommentFragment") != null);
        ShortVideoCommentFragment comments = (ShortVideoCommentFragment) sheet.getChildFragmentManager()
                .findFragmentByTag("ShortVideoCommentFragment");
        awaitTicking(() -> comments.getAdapterDataCnt() == 1);
        TextView hint = comments.getView().findViewById(R.id.comment_hint_tv);

        comment(hint, "第一条评论内容");
        awaitTicking(() -> comments.getAdapterDataCnt() == 2);
        // the app's setting from the server: 10 seconds between comments
        comment(hint, "第二条评论内容");
        // The refusal toast is checked right after the tap, with no wait.
        assertEquals("您发表评论过于频繁，请稍后再发", ShadowToast.getTextOfLatestToast());
        // Gives any send time to happen before checking that the list and the server both lack the
        // second comment.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, comments.getAdapterDataCnt());
        assertNull(server.store().findBy("messages", "content", "第二条评论内容"));
    }

    private NewCommentActivity commentPage() {
        // Marks the network as connected Wi-Fi before the activity is built.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class);
        // The topic id is passed under KEY_DATA.
        intent.putExtra(NewCommentActivity.KEY_DATA, "topic-a1");
        return Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
    }

    @Test
    public void theCommentPageRefusesNothingAndKeepsAPictureWhoseUploadFailed() throws Exception {
        NewCommentActivity page = commentPage();
        // Sending with empty content must be refused with this toast.
        Finger.tap(page.findViewById(R.id.right_btn));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        Finger.tap(page.findViewById(R.id.rl_addimage));
        ArrayList<String> gone = new ArrayList<>();
        gone.add(new File(page.getFilesDir(), "deleted.jpg").getAbsolutePath());
        // Answers the picker started by the add-image tap with the path of a file that was never
        // created, so the upload fails.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("data", gone));
        Finger.tap(page.findViewById(R.id.right_btn));
        awaitTicking(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // The page stays open and its attachment list still holds two items after the failed
        // upload.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_newattatch)).getAdapter().getItemCount());
        // nothing sent: the seed's six messages only
        assertEquals(6, server.store().table("messages").size());
    }
}
