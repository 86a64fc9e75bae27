package com.nornezo.circle.ui.invite;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.galnefen.android.base.BaseHandler;
import com.nornezo.circle.R;
import com.nornezo.circle.ui.question.QuestionActivity;
import com.nornezo.circle.ui.user.DynamicActivity;
import com.nornezo.circle.ui.user.UserMineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

/**
 * From a question to the list of users to invite, a search by name, and an invitation the
 * server records and the invited user finds among his dynamics.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Started for each test with the inviting account, whose id 10003 is checked below as the
     * invite's sender.
     */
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
    public void searchAUserAndInviteThemToAnswer() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only records the intent on from; the question screen is then built from that
        // intent.
        GotoActivityHelper.gotoQuestionActivity("202", from);
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The title view may be missing or empty until the question has loaded, so the wait checks
        // both before the invite button is tapped.
        awaitTicking(() -> question.findViewById(R.id.question_header_content_title) != null
                && ((TextView) question.findViewById(R.id.question_header_content_title)).length() > 0);
        Finger.tap(question.findViewById(R.id.question_btn_invite));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class,
                shadowOf(question).getNextStartedActivity()).setup().get();
        RecyclerView users = invite.findViewById(R.id.swipe_target);
        // Before the search, the invite list holds two users.
        awaitTicking(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);

        EditText search = invite.findViewById(R.id.search_content);
        search.setText("李");
        // The keyboard's search action filters the list; the wait also needs one child laid out,
        // so the row's views can be read.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTicking(() -> users.getAdapter().getItemCount() == 1 && users.getChildCount() == 1);
        View row = users.getChildAt(0);
        assertEquals("李明", ((TextView) row.findViewById(R.id.invite_name)).getText().toString());
        // Tapping the row's button sends the invitation, and the store then holds a circleInvites
        // record for question 202.
        Finger.tap(row.findViewById(R.id.btn_invite));
        awaitTicking(() -> !server.store().where("circleInvites", "question_id", "202").isEmpty());
        List<JSONObject> invites = server.store().where("circleInvites", "question_id", "202");
        // uid is the invited user and sender is the one who invited.
        assertEquals("10002", invites.get(0).getString("uid"));
        assertEquals("10003", invites.get(0).getString("sender"));

        // the invited user finds the invitation among the dynamics of his circle page
        new BizLogin(new BaseHandler(server, null), from).login("13800000002", "654321", ValueConstant.USER_TYPE_NORMAL);
        awaitTicking(() -> "10002".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "")));
        GotoActivityHelper.gotoUserMineActivity("10002", from);
        UserMineActivity mine = Robolectric.buildActivity(UserMineActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Finger.tap(mine.findViewById(R.id.user_mine_dynamic));
        DynamicActivity dynamic = Robolectric.buildActivity(DynamicActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // The invites tab brings up that page of the dynamics, and the fragment manager may also
        // hold other pages.
        Finger.tap(dynamic.findViewById(R.id.dynamic2_txt_invite));
        Fragment invited = null;
        // Every page is expected to carry a type argument; the last one whose type is invites is
        // kept.
        for (Fragment page : dynamic.getSupportFragmentManager().getFragments()) {
            if ("invites".equals(page.getArguments().getString("type"))) invited = page;
        }
        RecyclerView rows = invited.getView().findViewById(R.id.swipe_target);
        awaitTicking(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 1080 by 2000 pixels, so that its first row
        // exists as a child view to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        // The row shows the kind of dynamic and the title of the question the user was invited to
        // answer.
        assertEquals("邀请我回答", ((TextView) rows.getChildAt(0).findViewById(R.id.dynamic_type)).getText().toString());
        assertEquals("扬帆大桥有人行道吗？", ((TextView) rows.getChildAt(0).findViewById(R.id.dynamic_title)).getText().toString());
    }
}
