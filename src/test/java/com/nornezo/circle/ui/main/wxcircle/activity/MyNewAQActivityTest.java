/*
 * Tests the screen that publishes an article to a circle, against a CircleServer that records each
 * named request. setUp starts MyNewAQActivity with a bundle naming the circle and marking the post
 * as an article, not a question. type sets a field directly, and pickPicture feeds a temporary
 * file in through onActivityResult as the picker would. The tests check when submit is enabled,
 * that an attachment is uploaded before the post under the same access key, that a capital suffix
 * still counts as an image, and that a refused upload stops the post.
 */
package com.nornezo.circle.ui.main.wxcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.elnenix.yangfan.Finger;
import com.nornezo.circle.CircleServer;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.dialog.ReleaseDialog;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.MessageEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Publishing an article to a circle: what the submit button allows, and the attachment upload
 * that must succeed before the post is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyNewAQActivityTest {

    /**
     * The request code handed to onActivityResult together with the picked picture.
     */
    private static final int PICK = 10607;

    private CircleServer server;
    private MyNewAQActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, signed in with the token that the post's access_token is
        // checked against.
        server = new CircleServer();
        CircleServer.signIn("tok");
        AllSquareBean circle = new AllSquareBean();
        circle.setTopic_id("2");
        circle.setTopic_title("生活");
        Bundle data = new Bundle();
        // isQuestion false makes this an article, and the circle bean's title is what the post
        // later sends as topics.
        data.putBoolean("isQuestion", false);
        data.putString("fromwhere", "quanzi");
        data.putSerializable("AllSquareBean", circle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyNewAQActivity.class);
        // The screen reads all its settings from one bundle stored under DATA.
        intent.putExtra("DATA", data);
        ActivityController<MyNewAQActivity> controller = Robolectric.buildActivity(MyNewAQActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
        // The success path leaves a sticky refresh event; removing sticky events keeps it from
        // reaching the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean submitEnabled() {
        return activity.findViewById(R.id.newaq_btn_submit).isEnabled();
    }

    private void pickPicture() throws Exception {
        pickPicture(".jpg");
    }

    /** The picker hands back one picture, as the gallery does. */
    private void pickPicture(String suffix) throws Exception {
        // A temporary file with a few bytes is enough for the upload; afterwards only its name
        // suffix is checked.
        File picture = File.createTempFile("spring", suffix);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // The picker's result carries the list of paths under data.
        Intent result = new Intent().putStringArrayListExtra("data", paths);
        // onActivityResult is protected, so it is reached by reflection on Activity, and invoking
        // it dispatches to the screen's override.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(activity, PICK, Activity.RESULT_OK, result);
    }

    @Test
    public void submitNeedsATitleOfTwoAndContentOrAnAttachment() throws Exception {
        // Submit starts disabled, and a one-character title is not enough even with content.
        assertFalse(submitEnabled());
        type(R.id.newaq_edit_content, "正文");
        type(R.id.newaq_edit_title, "春");
        assertFalse(submitEnabled());
        // Once the spaces are trimmed the title has two characters, which enables submit.
        type(R.id.newaq_edit_title, "  春游  ");
        assertTrue(submitEnabled());
        // Blank content disables submit again, until a picture stands in for the content.
        type(R.id.newaq_edit_content, "   ");
        assertFalse(submitEnabled());
        pickPicture();
        assertTrue(submitEnabled());
    }

    @Test
    public void theAttachmentIsUploadedFirstThenThePostWithTheSameKey() throws Exception {
        // The upload answers with an attachment id, and the post is accepted.
        server.answer("publish_single_attach", "{\"errno\":1,\"err\":\"\",\"rsm\":{\"id\":\"88\"}}")
                .answer("publish_article", "{\"errno\":1,\"err\":\"\",\"rsm\":null}");
        type(R.id.newaq_edit_title, "春游");
        type(R.id.newaq_edit_content, "去了公园");
        pickPicture();
        Finger.tap(activity.findViewById(R.id.newaq_btn_submit));
        // Waits for the post, which is sent only after the upload's answer.
        CircleServer.await(() -> server.requests("publish_article").size() == 1);

        // names lists every request in order, so this proves the upload came first and nothing
        // else was called.
        assertEquals("[publish_single_attach, publish_article]", server.names().toString());
        CircleServer.Request upload = server.requests("publish_single_attach").get(0);
        assertEquals("article", upload.params.get("id"));
        // The upload sends the picture as the qqfile part under its own .jpg name.
        assertTrue(upload.files.get("qqfile").endsWith(".jpg"));
        CircleServer.Request post = server.requests("publish_article").get(0);
        assertEquals("POST", post.method);
        assertEquals("春游", post.params.get("title"));
        assertEquals("去了公园", post.params.get("message"));
        assertEquals("image", post.params.get("attach_type"));
        assertEquals("生活", post.params.get("topics"));
        assertEquals("tok", post.params.get("access_token"));
        assertNotNull(post.params.get("attach_access_key"));
        // The post refers to the upload by the access key both requests carry, not by the returned
        // id.
        assertEquals(upload.params.get("attach_access_key"), post.params.get("attach_access_key"));

        // the success dialog stays two seconds, then the page closes and the feeds reload
        CircleServer.await(() -> ShadowDialog.getLatestDialog() instanceof ReleaseDialog);
        // Idling the main looper for three seconds runs past the success dialog's two-second
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The sticky event delivers refresh even to a list that subscribes later.
        assertEquals("refresh", EventBus.getDefault().getStickyEvent(MessageEvent.class).getMessage());
    }

    @Test
    public void aPictureNamedInCapitalsIsUploadedAsAPicture() throws Exception {
        server.answer("publish_single_attach", "{\"errno\":1,\"err\":\"\",\"rsm\":{\"id\":\"88\"}}")
                .answer("publish_article", "{\"errno\":1,\"err\":\"\",\"rsm\":null}");
        type(R.id.newaq_edit_title, "春游");
        // With no content, the picture alone allows submit, and the upper-case suffix must still
        // give attach_type image.
        pickPicture(".JPG");
        Finger.tap(activity.findViewById(R.id.newaq_btn_submit));
        CircleServer.await(() -> server.requests("publish_article").size() == 1);
        assertEquals("image", server.requests("publish_article").get(0).params.get("attach_type"));
    }

    @Test
    public void aRefusedUploadSendsNoPost() throws Exception {
        // A refused upload, whose err text becomes the toast.
        server.answer("publish_single_attach", "{\"errno\":-1,\"err\":\"图片太大\",\"rsm\":null}");
        type(R.id.newaq_edit_title, "春游");
        pickPicture();
        Finger.tap(activity.findViewById(R.id.newaq_btn_submit));
        CircleServer.await(() -> "图片太大".equals(ShadowToast.getTextOfLatestToast()));
        // Only the upload was called, and the screen stays open.
        assertEquals("[publish_single_attach]", server.names().toString());
        assertFalse(activity.isFinishing());
    }
}
