package com.nornezo.circle.ui.article;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * A circle article opened from the app: its page and counts from the server, praise, collect
 * and a comment that shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Set up anew before each test and handed to SignedInApp.stop afterwards; the test reads its
     * store to check what the screen sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Signs in the account whose user id is 10002, which is the id the votes and collects
        // checked below must contain.
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void praiseCollectAndCommentAnArticle() throws Exception {
        // A bare activity serves only as a starting point: the helper starts the detail screen
        // from it, and Robolectric records that intent instead of launching it, so the intent is
        // taken back with getNextStartedActivity and the screen is built by hand.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoArticleDetailActivity("103", from);
        Intent open = shadowOf(from).getNextStartedActivity();
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        TextView agrees = screen.findViewById(R.id.tv_agree_number);
        // Waits for the server's counts to arrive; the article starts with one agree, which the
        // praise below must raise to 2.
        awaitTicking(() -> "1".equals(agrees.getText().toString()));
        // the page the screen shows (the list's header) is the article's own, with its text
        ListView list = screen.findViewById(R.id.swipe_target);
        // Position 0 of the list's adapter is its header, built here without a parent so
        // AppHost.page can read its text.
        assertTrue(AppHost.page(list.getAdapter().getView(0, null, list)).contains("续航不错，拍照夜景有提升。"));

        // Tapping the agree view sends the praise; both the count on screen and the stored _votes
        // list must then show it.
        Finger.tap(screen.findViewById(R.id.article_detail_agree_number));
        awaitTicking(() -> "2".equals(agrees.getText().toString()));
        JSONObject article = server.store().find("circleArticles", "103");
        assertTrue(article.getJSONArray("_votes").contains("10002"));

        Finger.tap(screen.findViewById(R.id.article_detail_collect_state));
        // A collect shows no count on screen, so the wait reads the stored article's _collect list
        // instead.
        awaitTicking(() -> article.getJSONArray("_collect").contains("10002"));

        Finger.tap(screen.findViewById(R.id.article_detail_btn_comment));
        // The comment button opens a dialog; Robolectric's latest dialog is that box, and its
        // field takes the text.
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.comment_dialog_edit_content);
        edit.setText("续航确实不错");
        // The keyboard's send action, not a button, posts the comment.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TextView comments = screen.findViewById(R.id.tv_comment_number);
        // Once the post is accepted the count reaches 1, and the store holds the message under
        // item_id 103.
        awaitTicking(() -> "1".equals(comments.getText().toString()));
        assertEquals("续航确实不错", server.store().findBy("circleComments", "item_id", "103").getString("message"));
    }
}
