/*
 * Signs in before the test and stops the server after it. The test opens the user page of "10003"
 * through GotoActivityHelper and builds each next screen from the intent the previous one
 * recorded. It follows the unread count into the dialog list, one dialog and its chat. It then
 * sends a reply padded with spaces and checks the server's store for the message's recipient and
 * its trimmed text.
 */
package com.nornezo.circle.ui.user;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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

import java.util.List;

import standin.server.StandInServer;

/**
 * From the user's circle page to the private message list, a dialog, and a reply that
 * reaches the other user.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000003", "abc12345");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void readADialogAndReply() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoUserMineActivity("10003", from);
        UserMineActivity mine = Robolectric.buildActivity(UserMineActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView unread = mine.findViewById(R.id.user_mine_message_number);
        // Polled until the unread number reads "1", matching the single dialog opened below.
        awaitTicking(() -> "1".equals(unread.getText().toString()));

        Finger.tap(mine.findViewById(R.id.user_mine_message));
        MessageListActivity dialogs = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView list = dialogs.findViewById(R.id.swipe_target);
        // The adapter may still be null when polling starts, so it is checked before its count is
        // read.
        awaitTicking(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("你好，老街那家店几点开门？", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.message_item_content_content)).getText().toString());

        // Clicking position 0 without a view is enough for the list's item click handling to start
        // the chat screen.
        list.performItemClick(null, 0, 0);
        MessageChatActivity chat = Robolectric.buildActivity(MessageChatActivity.class,
                shadowOf(dialogs).getNextStartedActivity()).setup().get();
        ListView messages = chat.findViewById(R.id.swipe_target);
        awaitTicking(() -> messages.getAdapter().getCount() == 1);
        ((EditText) chat.findViewById(R.id.message_chat_edit_content)).setText(" 早上九点 ");
        Finger.tap(chat.findViewById(R.id.message_chat_btn_send));
        // The sent message must appear as the chat's second item, after the one already there.
        awaitTicking(() -> messages.getAdapter().getCount() == 2);

        List<JSONObject> sent = server.store().where("circleMessages", "sender", "10003");
        assertEquals("10002", sent.get(0).getString("recipient"));
        // The spaces around the typed reply are gone from the stored text.
        assertEquals("早上九点", sent.get(0).getString("message"));
    }
}
