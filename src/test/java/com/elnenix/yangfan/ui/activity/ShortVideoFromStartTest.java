package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ShadowSplashActivity;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoCommentDialog;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Short videos and their comments from the app's start: the home menu's 小视频 entry, a replay on the slide player
 * floating its hearts, and a guest signing in from a comment box (the replay's, and a short
 * video's on its own page, where the comment is then sent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashActivity.class)
public class ShortVideoFromStartTest {

    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    /** The slide player's page on screen, null before it shows. */
    private static View page(PlayVedioActivity player) {
        RecyclerView pages = player.findViewById(R.id.swipe_target);
        return pages == null ? null : pages.getChildAt(0);
    }

    /** The page's comment box, in whichever of its two bars shows. */
    private static View commentBox(View page) {
        View looking = page.findViewById(R.id.tv_looking_comment);
        return looking.isShown() ? looking : page.findViewById(R.id.tv_looked_comment);
    }

    /** Taps the replay in the short-video list and waits for its page, hearts and all. */
    private PlayVedioActivity openReplay(SubBlockActivity block) throws Exception {
        View label = ContentJobs.text(block.getWindow().getDecorView(), "夜市探店直播");
        while (!(label.getParent() instanceof RecyclerView)) {
            label = (View) label.getParent();
        }
        Finger.tap(label);
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 5000));
        PlayVedioActivity player = (PlayVedioActivity) host.top();
        assertTrue(host.runUntil(() -> page(player) != null && AppHost.find(page(player), LoveLayout.class) != null, 10000));
        return player;
    }

    /** Taps the short video's comment button and waits for its comment sheet; the sheet's comment box. */
    private View commentsHint(PlayVedioActivity player) throws Exception {
        Finger.tap(player.findViewById(R.id.comment_btn_iv));
        host.run(1000);
        ShortVideoCommentDialog sheet = ShortVideoJobsTest.find(player.getSupportFragmentManager(), ShortVideoCommentDialog.class);
        assertTrue(host.runUntil(() -> sheet.getView() != null && sheet.getView().findViewById(com.galnefen.topic.R.id.comment_hint_tv).isShown(), 5000));
        return sheet.getView().findViewById(com.galnefen.topic.R.id.comment_hint_tv);
    }

    /** Signs the seeded editor in on the login screen, as a person does. */
    private void signIn(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        Finger.tap(login.findViewById(R.id.checkbox));
        Finger.tap(login.findViewById(R.id.btn_login));
        assertTrue(host.runUntil(BizLogin::isLogin, 10000));
    }

    @Test
    public void aReplayFloatsItsHeartsWhileTheRunGoesOnAndWatchingAddsNoHeart() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        StartedApp.closeAd(main.getWindow().getDecorView());
        host.run(1000);
        Finger.tap(((View) ContentJobs.text(main.getWindow().getDecorView(), "小视频").getParent()).findViewById(R.id.item_ll));
        assertTrue(host.runUntilInFront(SubBlockActivity.class, 5000));
        SubBlockActivity block = (SubBlockActivity) host.top();
        assertTrue(host.runUntil(() -> ShortVideoJobsTest.find(block.getSupportFragmentManager(), ShortVideoListFragment.class) != null
                && ContentJobs.text(block.getWindow().getDecorView(), "夜市探店直播") != null, 10000));
        PlayVedioActivity player = openReplay(block);

        // a minute of the app's clock on the page, its hearts floating: the run goes on
        host.run(60000);
        assertSame(player, host.top());

        // a guest's tap on the comment box opens the login screen; signed in, the page comes back
        Finger.tap(commentBox(page(player)));
        assertTrue(host.runUntilInFront(LoginActivity.class, 5000));
        signIn((LoginActivity) host.top());
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 10000));

        // opened again signed in, the page asks the server for the heart total every 2 s
        player.onBackPressed();
        assertTrue(host.runUntilInFront(SubBlockActivity.class, 5000));
        PlayVedioActivity again = openReplay(block);
        assertTrue(host.runUntil(() -> commentBox(page(again)).isShown(), 10000));
        host.run(3000);

        // watching for 10 s, tapping nothing, adds no heart on the server
        long hearts = host.server.store().find("programs", "p4").getLongValue("heartCount");
        host.run(10000);
        assertEquals(hearts, host.server.store().find("programs", "p4").getLongValue("heartCount"));
    }

    @Test
    public void aGuestSignsInFromAShortVideosCommentBoxComesBackAndComments() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        StartedApp.closeAd(main.getWindow().getDecorView());
        assertTrue(ContentJobs.clickText(main.getWindow().getDecorView(), "直播"));
        host.run(1000);
        assertTrue(ContentJobs.clickText(main.getWindow().getDecorView(), "自媒体"));
        assertTrue(host.runUntil(() -> ContentJobs.text(main.getWindow().getDecorView(), "带你吃遍扬帆市的小店。") != null, 10000));
        // the short video is the column's last row: the list is swiped up to it
        View list = ContentJobs.text(main.getWindow().getDecorView(), "带你吃遍扬帆市的小店。");
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        list.scrollBy(0, list.getHeight());
        assertTrue(host.runUntil(() -> ContentJobs.text(main.getWindow().getDecorView(), "夜市小吃三分钟") != null, 5000));
        assertTrue(ContentJobs.clickText(main.getWindow().getDecorView(), "夜市小吃三分钟"));
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 5000));
        PlayVedioActivity player = (PlayVedioActivity) host.top();
        assertTrue(host.runUntil(() -> player.findViewById(R.id.comment_btn_iv) != null
                && player.findViewById(R.id.comment_btn_iv).isShown(), 10000));

        // a guest's tap on the comment box opens the login screen
        Finger.tap(commentsHint(player));
        assertTrue(host.runUntilInFront(LoginActivity.class, 5000));
        signIn((LoginActivity) host.top());

        // back on the page, which reloads with its cover; its comments take one, stored and shown
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 10000));
        host.run(3000);
        assertSame(player, host.top());
        View hint = commentsHint(player);
        Finger.tap(hint);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(com.galnefen.topic.R.id.et_input_comment)).setText("看饿了");
        Finger.tap(box.findViewById(com.galnefen.topic.R.id.tv_release));
        assertTrue(host.runUntil(() -> host.server.store().findBy("messages", "content", "看饿了") != null
                && ContentJobs.text(hint.getRootView(), "看饿了") != null, 10000));
    }
}
