/*
 * Opens the comment sheets of two kinds of short video in a host activity, posts a comment through
 * the input dialog and checks the sheet's rows, its title and the server. In the goods test, the
 * chat view and the sheet are each handed the other as a listener, so a comment sent from the
 * sheet also shows up as a chat row. Each sheet's inner comment fragment is looked up by tag only
 * after the sheet is added, because before that it is not there.
 */
package com.galnefen.topic.ui;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.elnenix.yangfan.shortvideo.ui.VideoGoodsCommentDialog;
import com.galnefen.topic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The comment sheets of a short video (ShortVideoCommentDialog) and of a video with goods
 * (VideoGoodsCommentDialog, whose sent comments also reach the chat over the video, LiveChatView).
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoCommentsTest {

    private StandInServer server;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // Signs the app in before the host activity that shows the sheets is built.
        server = SignedInApp.start("13800000002", "654321");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** Writes the comment in the box the hint opens and sends it. */
    private static void comment(TextView hint, String text) throws InterruptedException {
        // Tapping the hint opens a dialog, and the newest dialog is taken as the input box.
        Finger.tap(hint);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_input_comment)).setText(text);
        Finger.tap(box.findViewById(R.id.tv_release));
    }

    @Test
    public void aShortVideosCommentsTakeANewOneAndReportTheCount() throws Exception {
        ShortVideoCommentDialog sheet = new ShortVideoCommentDialog();
        sheet.setTopicId("topic-v1");
        List<Integer> reported = new ArrayList<>();
        // Adds every count the sheet reports, so the test can check how many reports there were
        // and what each one held.
        sheet.setOnRefreshMsgCountCallBack(reported::add);
        sheet.show(host.getSupportFragmentManager(), "dialog");
        // The sheet adds its comment fragment as a child, so the wait covers both the sheet being
        // added and the child being present under its tag.
        awaitTicking(() -> sheet.isAdded() && sheet.getChildFragmentManager().findFragmentByTag("ShortVideoCommentFragment") != null);
        ShortVideoCommentFragment comments = (ShortVideoCommentFragment) sheet.getChildFragmentManager()
                .findFragmentByTag("ShortVideoCommentFragment");
        TextView title = sheet.getView().findViewById(R.id.tv_commentCnt);
        // The title follows the row count: one comment gives "1条评论".
        awaitTicking(() -> comments.getAdapterDataCnt() == 1 && "1条评论".equals(title.getText().toString()));

        comment(comments.getView().findViewById(R.id.comment_hint_tv), "以后上班方便了");
        // The new comment raises the rows to 2 and the title to "2条评论" together.
        awaitTicking(() -> comments.getAdapterDataCnt() == 2 && "2条评论".equals(title.getText().toString()));
        JSONObject sent = server.store().findBy("messages", "content", "以后上班方便了");
        assertEquals("topic-v1", sent.getString("topicid"));

        Finger.tap(sheet.getView().findViewById(R.id.ibtn_close));
        // Closing reports the count exactly once, and the value reported is the count after the
        // new comment, 2.
        awaitTicking(() -> reported.size() == 1);
        assertEquals(Integer.valueOf(2), reported.get(0));
    }

    @Test
    public void aGoodsVideosCommentAlsoShowsInTheChatOverTheVideo() throws Exception {
        // the chat over the video, built as GalnefenShowFiledShortVideoController.loadChatDataNew does
        FrameLayout chatLayout = new FrameLayout(host);
        // The chat view needs a layout attached to the host activity before getView is given it.
        host.setContentView(chatLayout);
        LiveChatView chat = new LiveChatView();
        chat.setCtx(host);
        chat.setTopicId("topic-v1");
        chat.init();
        chat.getView(chatLayout);
        // The chat loads rows of its own, so it must show its first row before the sheet is
        // opened.
        chat.loadData();
        awaitTicking(() -> chat.getAdapterDataCnt() == 1);

        VideoGoodsCommentDialog sheet = new VideoGoodsCommentDialog();
        sheet.setTopicId("topic-v1");
        // The sheet tells the chat about comments it sends, and the chat sends IM messages back to
        // the sheet, so messages flow both ways.
        sheet.setCallBack(chat);
        chat.setOnImMsgListener(sheet);
        sheet.show(host.getSupportFragmentManager(), "dialog");
        awaitTicking(() -> sheet.isAdded() && sheet.getChildFragmentManager().findFragmentByTag("VideoGoodsCommentFragment") != null);
        VideoGoodsCommentFragment comments = (VideoGoodsCommentFragment) sheet.getChildFragmentManager()
                .findFragmentByTag("VideoGoodsCommentFragment");
        awaitTicking(() -> comments.getAdapterDataCnt() == 1);

        comment(comments.getView().findViewById(R.id.comment_hint_tv), "这个杯子多少钱");
        // A single send has to add a row to the sheet and a row to the chat.
        awaitTicking(() -> comments.getAdapterDataCnt() == 2 && chat.getAdapterDataCnt() == 2);
        assertTrue(server.store().findBy("messages", "content", "这个杯子多少钱") != null);
    }
}
