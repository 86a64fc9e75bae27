/*
 * Signs in, gives the app a connected Wi-Fi network and opens the comment page for topic-a1. The
 * test then feeds two picture paths back as the gallery's result, types the text and sends. After
 * the page finishes it checks the message and files on the server and the MsgBean in the page's
 * result. The pictures are real PNG files written to app storage, so the upload reads actual
 * bytes.
 */
package com.galnefen.topic.ui;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.galnefen.android.photogallery.wq.photo.PhotoPickActivity;
import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.server.StandInServer;

/**
 * The full comment page of a topic: text with pictures picked from the gallery, uploaded
 * one after the other by the app's upload service (results by broadcast), then sent as a picture
 * comment and handed back to the comment list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCommentTest {

    private StandInServer server;
    private NewCommentActivity page;

    @Before
    public void setUp() throws Exception {
        // Signs the app in before the comment page is built.
        server = SignedInApp.start("13800000002", "654321");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the connectivity manager report an active, connected Wi-Fi network.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class);
        intent.putExtra(NewCommentActivity.KEY_DATA, "topic-a1");
        // The business type is passed exactly as the string "commnet".
        intent.putExtra(NewCommentActivity.KEY_BUSINESS_TYPE, "commnet");
        page = Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * Writes a 40 by 30 PNG filled with one colour into the app's files directory and returns its
     * absolute path. The two calls use different colours, so each upload has different content.
     */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aCommentWithTwoPicturesIsUploadedAndSent() throws Exception {
        Finger.tap(page.findViewById(R.id.rl_addimage));
        // The tap only records the intent to open PhotoPickActivity; nothing is launched.
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("a.png", Color.RED));
        paths.add(picture("b.png", Color.BLUE));
        // Hands the page a result as if the picker had returned, with the paths under the "data"
        // extra.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        // The adapter holds one item beyond the pictures, so two pictures show as an item count of
        // 3.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_newattatch)).getAdapter().getItemCount() - 1);

        ((EditText) page.findViewById(R.id.comment_edit_content)).setText(" 现场照片 ");
        Finger.tap(page.findViewById(R.id.right_btn));
        // The page finishes only after the uploads and the send, so once this returns the server's
        // state can be checked.
        awaitTicking(() -> page.isFinishing());

        // The stored content has no surrounding spaces, so the text is trimmed before it is sent.
        JSONObject sent = server.store().findBy("messages", "content", "现场照片");
        assertEquals("picture2", sent.getString("msgtype"));
        assertEquals("topic-a1", sent.getString("topicid"));
        JSONArray pictures = sent.getJSONArray("accessories");
        assertEquals(2, pictures.size());
        // Each picture URL points at a file the server stores under /files/; two files means two
        // uploads took place.
        assertTrue(pictures.getJSONObject(0).getString("url").contains("/files/"));
        assertEquals(2, server.store().files.size());
        MsgBean handedBack = (MsgBean) shadowOf(page).getResultIntent().getSerializableExtra(NewCommentActivity.RESULT_DATA_MSG);
        // The returned MsgBean is the one the server saved, with the same msgid.
        assertEquals(sent.getString("msgid"), handedBack.getMsgid());
    }
}
