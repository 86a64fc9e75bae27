/*
 * Opens circle article and question screens with an "id" extra against a server signed in as a
 * given account, or as no account, and checks the toasts, the counters shown and the server's
 * stored vote and thanks lists. Each test starts its own server with its own account, and tearDown
 * stops whichever one was started.
 */
package com.nornezo.circle.ui;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.article.ArticleDetailActivity;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.user.UserMineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/**
 * The rules the circle pages rest on: an article is agreed or disagreed, never both, and a second
 * agree takes it back; a question is thanked once; a signed-out user is sent to the app's login.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleRulesTest {

    private StandInServer server;

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    private static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", id);
        // setup() runs create, start and resume, so the screen's first load is already under way
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anAgreedArticleIsNotDisagreedAndASecondAgreeTakesItBack() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        ArticleDetailActivity article = open(ArticleDetailActivity.class, "101");
        // Article 101 starts with one agree, which this account's later taps treat as its own.
        awaitTicking(() -> "1".equals(text(article, R.id.tv_agree_number)));

        Finger.tap(article.findViewById(R.id.article_detail_disagree_number));
        // While the article is agreed, a disagree is refused with a toast and nothing is sent.
        assertEquals("已经赞同过了", ShadowToast.getTextOfLatestToast());
        Finger.tap(article.findViewById(R.id.article_detail_agree_number));
        // A second agree takes the vote back, leaving _votes empty on the server.
        awaitTicking(() -> server.store().find("circleArticles", "101").getJSONArray("_votes").isEmpty());
        // no agrees left: the count is hidden
        awaitTicking(() -> article.findViewById(R.id.tv_agree_number).getVisibility() == View.INVISIBLE);

        Finger.tap(article.findViewById(R.id.article_detail_disagree_number));
        awaitTicking(() -> "1".equals(text(article, R.id.tv_disagree_number)));
        // Once the agree is gone, the disagree goes through and is stored under uid 10002.
        assertTrue(server.store().find("circleArticles", "101").getJSONArray("_against").contains("10002"));
    }

    @Test
    public void aQuestionIsThankedOnce() throws Exception {
        server = SignedInApp.start("13800000003", "abc12345");
        QuestionActivity question = open(QuestionActivity.class, "201");
        // The title view is checked for null first, so the poll cannot throw before the header
        // exists; non-empty text shows the question has loaded.
        awaitTicking(() -> question.findViewById(R.id.question_header_content_title) != null
                && text(question, R.id.question_header_content_title).length() > 0);
        Finger.tap(question.findViewById(R.id.question_btn_thanks));
        // After the first tap, the thanks button shows a count of 1.
        awaitTicking(() -> "1".equals(text(question, R.id.question_btn_thanks)));
        Finger.tap(question.findViewById(R.id.question_btn_thanks));
        assertEquals("已经感谢过了", ShadowToast.getTextOfLatestToast());
        // The wait gives a second request, had one been sent, time to reach the server before the
        // list is read.
        Thread.sleep(300);
        // the server takes a second thanks as taking it back: still thanked means none was sent
        List<Object> thanks = server.store().findBy("circleQuestions", "question_id", "201").getJSONArray("_thanks");
        assertEquals(1, thanks.size());
    }

    @Test
    public void aSignedOutUserIsSentToTheAppsLogin() throws Exception {
        // Null credentials start the app with no signed-in user.
        server = SignedInApp.start(null, null);
        ArticleDetailActivity article = open(ArticleDetailActivity.class, "103");
        // The article still loads for a signed-out user; only commenting needs a login.
        awaitTicking(() -> "1".equals(text(article, R.id.tv_agree_number)));
        Finger.tap(article.findViewById(R.id.article_detail_btn_comment));
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());

        UserMineActivity mine = Robolectric.buildActivity(UserMineActivity.class).setup().get();
        // The user's own page closes itself in setup when no one is signed in.
        assertTrue(mine.isFinishing());
    }
}
