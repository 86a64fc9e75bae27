/*
 * Tests CommentDialog against a CircleServer that answers each named call with a canned reply and
 * records every request. open builds and shows a dialog with a type, a target id and an at id, and
 * passes a callback that appends each accepted text to posted. send types into the dialog's field
 * and fires the send action, as the keyboard would. Each test then waits for posted to grow or for
 * a toast, and reads back the recorded requests to check which call was made and with what
 * parameters.
 */
package com.nornezo.circle.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment box of articles, questions and replies: the send key posts the comment to the
 * place it belongs to, and only an accepted comment closes the box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentDialogTest {

    /**
     * A fresh server for each test, stopped in tearDown; CircleServer.signIn sets the token that
     * every request carries as access_token.
     */
    private CircleServer server;
    private Activity activity;
    /**
     * Filled by the dialog's callback, once for each accepted comment; the waits count its size.
     */
    private final List<String> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new CircleServer();
        CircleServer.signIn("tok");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CommentDialog open(String type, String id, String atId) {
        CommentDialog dialog = new CommentDialog(activity, R.style.CircleReleaseCustomDialog);
        // The type chooses which publish call is made and which id parameter carries the target,
        // as the tests below show.
        dialog.init(type, id, atId, posted::add, "@小李");
        dialog.show();
        return dialog;
    }

    private void send(CommentDialog dialog, String text) {
        EditText edit = dialog.findViewById(R.id.comment_dialog_edit_content);
        edit.setText(text);
        // Posting is triggered by the editor's send action, so no button is looked up.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void anAcceptedCommentIsHandedBackAndClosesTheBox() throws Exception {
        // errno 1 is the accepted answer here; the refused case uses -1 with an err text.
        server.answer("publish_article_comment", "{\"errno\":1,\"err\":\"\",\"rsm\":null}");
        CommentDialog dialog = open("article", "31", "9");
        // The text is sent with spaces around it, and both the request and the callback must get
        // it trimmed.
        send(dialog, "  拍得真好 ");
        // The callback fires only once the reply has been handled, so the test waits for it before
        // reading the requests.
        CircleServer.await(() -> posted.size() == 1);

        CircleServer.Request r = server.requests("publish_article_comment").get(0);
        assertEquals("POST", r.method);
        assertEquals("31", r.params.get("article_id"));
        assertEquals("9", r.params.get("at_id"));
        assertEquals("拍得真好", r.params.get("message"));
        assertEquals("tok", r.params.get("access_token"));
        assertEquals("拍得真好", posted.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void questionAndReplyCommentsGoToTheirOwnPlace() throws Exception {
        server.answer("publish_question_comment", "{\"errno\":1,\"err\":\"\",\"rsm\":null}")
                .answer("publish_reply_comment", "{\"errno\":1,\"err\":\"\",\"rsm\":null}");
        // A question comment with a null at id sends no at_id at all, while the reply keeps its 9
        // and sends its target as answer_id.
        send(open("question", "41", null), "好问题");
        send(open("reply", "52", "9"), "同意");
        // Both dialogs post before the wait, which ends once both callbacks have run.
        CircleServer.await(() -> posted.size() == 2);

        CircleServer.Request question = server.requests("publish_question_comment").get(0);
        assertEquals("41", question.params.get("question_id"));
        assertNull(question.params.get("at_id"));
        CircleServer.Request reply = server.requests("publish_reply_comment").get(0);
        assertEquals("52", reply.params.get("answer_id"));
        assertEquals("9", reply.params.get("at_id"));
    }

    @Test
    public void blankOrRefusedCommentsKeepTheBoxOpen() throws Exception {
        // The refusal's err text is what the dialog shows as a toast.
        server.answer("publish_article_comment", "{\"errno\":-1,\"err\":\"评论太频繁\",\"rsm\":null}");
        CommentDialog dialog = open("article", "31", "");
        // A blank comment makes no request, as the single recorded request below proves.
        send(dialog, "   ");
        send(dialog, "再说一句");
        CircleServer.await(() -> "评论太频繁".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.requests("publish_article_comment").size());
        assertEquals("再说一句", server.requests("publish_article_comment").get(0).params.get("message"));
        // A refusal leaves the box open and the callback uncalled.
        assertTrue(dialog.isShowing());
        assertTrue(posted.isEmpty());
    }
}
