/*
 * Signs in before each test, opens the user's own page for "10002", waits until its name and
 * dynamic count have loaded, and stops the server after. open taps a button and builds the screen
 * from the intent that tap recorded. list lays a screen's RecyclerView out at a fixed size so its
 * children exist, and count reads the adapter's item count, treating a null adapter as 0. One test
 * walks the pages the own page opens; the other goes to a followed user's page and unfollows.
 */
package com.nornezo.circle.ui.user;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import standin.server.StandInServer;

/**
 * The user's own circle page and the pages it opens (notifications, points and their rules,
 * posts, followed users), and another user's page where the user unfollows them.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    private StandInServer server;
    /**
     * Built in setUp and shared by both tests as the screen they start from.
     */
    private UserMineActivity mine;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoUserMineActivity("10002", from);
        mine = Robolectric.buildActivity(UserMineActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Both the name and the dynamic count must arrive before a test starts reading the page.
        awaitTicking(() -> "李明".equals(text(mine, R.id.user_mine_name)) && "1".equals(text(mine, R.id.user_mine_dynamic_number)));
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T open(Activity from, int button, Class<T> screen) throws InterruptedException {
        Finger.tap(from.findViewById(button));
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Laying out on every call lets count and getChildAt see rows that were added since the
        // last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private static int count(Activity screen) {
        RecyclerView.Adapter<?> adapter = list(screen).getAdapter();
        // Returning zero while the adapter is unset keeps the polled conditions from failing
        // before the data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void theUsersOwnPageAndWhatItOpens() throws Exception {
        assertEquals("1", text(mine, R.id.user_mine_attention_count));

        DynamicActivity dynamic = open(mine, R.id.user_mine_dynamic, DynamicActivity.class);
        awaitTicking(() -> count(dynamic) == 1);

        PointsListActivity points = open(mine, R.id.user_mine_points, PointsListActivity.class);
        // The points total and its two entries are polled together; the rules screen then opens
        // from the points screen, not from the own page.
        awaitTicking(() -> "23".equals(text(points, R.id.points_total)) && count(points) == 2);
        PointsRuleActivity rules = open(points, R.id.points_list_btn_rule, PointsRuleActivity.class);
        awaitTicking(() -> "+20".equals(text(rules, R.id.rule_register)));
        // Once one rule value has shown, the others are read without waiting.
        assertEquals("-2", text(rules, R.id.rule_answer_fold));
        assertEquals("+2", text(rules, R.id.rule_invite_answer));

        UserMixActivity posts = open(mine, R.id.user_mine_post, UserMixActivity.class);
        awaitTicking(() -> count(posts) == 2);
    }

    @Test
    public void anotherUsersPageUnfollows() throws Exception {
        UserInfoItemActivity follows = open(mine, R.id.user_mine_attention, UserInfoItemActivity.class);
        awaitTicking(() -> count(follows) == 1);
        // The tap needs the laid-out first row, which list provides.
        Finger.tap(list(follows).getChildAt(0).findViewById(R.id.attention_item));
        UserFriendsActivity other = Robolectric.buildActivity(UserFriendsActivity.class,
                shadowOf(follows).getNextStartedActivity()).setup().get();
        awaitTicking(() -> "王芳".equals(text(other, R.id.user_friend_username)) && "已关注".equals(text(other, R.id.user_other_footer_foucs)));

        Finger.tap(other.findViewById(R.id.user_other_footer_foucs));
        // The footer's label must turn from "已关注" to "关注", after which the store holds no follow
        // by "10002".
        awaitTicking(() -> "关注".equals(text(other, R.id.user_other_footer_foucs)));
        assertTrue(server.store().where("circleFollows", "uid", "10002").isEmpty());
    }
}
