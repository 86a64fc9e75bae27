package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ShadowSplashActivity;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.shortvideo.ui.VideoGoodsCommentDialog;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15 and J59 from the app's start: the home menu's 小视频 entry, a replay on the slide player
 * floating its hearts, a guest signing in from its comment box and commenting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashActivity.class)
public class ShortVideoFromStartTest {

    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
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

    @Test
    public void aReplayFloatsItsHeartsWhileTheRunGoesOnAndAGuestSignsInFromItsCommentBox() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        StartedApp.closeAd(main.getWindow().getDecorView());
        host.run(1000);
        Finger.tap(((View) ContentJobs.text(main.getWindow().getDecorView(), "小视频").getParent()).findViewById(R.id.item_ll));
        assertTrue(host.runUntilInFront(SubBlockActivity.class, 5000));
        SubBlockActivity block = (SubBlockActivity) host.top();
        assertTrue(host.runUntil(() -> find(block.getSupportFragmentManager(), ShortVideoListFragment.class) != null
                && ContentJobs.text(block.getWindow().getDecorView(), "夜市探店直播") != null, 10000));
        View label = ContentJobs.text(block.getWindow().getDecorView(), "夜市探店直播");
        while (!(label.getParent() instanceof RecyclerView)) {
            label = (View) label.getParent();
        }
        Finger.tap(label);
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 5000));
        PlayVedioActivity player = (PlayVedioActivity) host.top();
        assertTrue(host.runUntil(() -> page(player) != null && AppHost.find(page(player), LoveLayout.class) != null, 10000));

        // a minute of the app's clock on the page, its hearts floating: the run goes on
        host.run(60000);
        assertSame(player, host.top());

        // a guest's tap on the comment box opens the login screen; signed in, the page comes back
        Finger.tap(commentBox(page(player)));
        assertTrue(host.runUntilInFront(LoginActivity.class, 5000));
        LoginActivity login = (LoginActivity) host.top();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("123456");
        Finger.tap(login.findViewById(R.id.checkbox));
        Finger.tap(login.findViewById(R.id.btn_login));
        assertTrue(host.runUntil(BizLogin::isLogin, 10000));
        assertTrue(host.runUntilInFront(PlayVedioActivity.class, 10000));
        assertTrue(host.runUntil(() -> page(player) != null && commentBox(page(player)).isShown(), 10000));
        host.run(3000);

        // watching for 10 s, tapping nothing, adds no heart on the server
        long hearts = host.server.store().find("programs", "p4").getLongValue("heartCount");
        host.run(10000);
        assertEquals(hearts, host.server.store().find("programs", "p4").getLongValue("heartCount"));

        // the comment box now takes a comment; it is stored and shown among the video's comments
        Finger.tap(commentBox(page(player)));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(com.galnefen.topic.R.id.et_input_comment)).setText("今晚几点开播");
        Finger.tap(box.findViewById(com.galnefen.topic.R.id.tv_release));
        assertTrue(host.runUntil(() -> host.server.store().findBy("messages", "content", "今晚几点开播") != null, 10000));
        host.run(1000);
        Finger.tap(page(player).findViewById(R.id.vertical_looked_send_comment));
        assertTrue(host.runUntil(() -> {
            VideoGoodsCommentDialog sheet = find(player.getSupportFragmentManager(), VideoGoodsCommentDialog.class);
            return sheet != null && sheet.getView() != null && ContentJobs.text(sheet.getView(), "今晚几点开播") != null;
        }, 10000));
    }
}
