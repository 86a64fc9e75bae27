/*
 * Each test signs in a seeded user through SignedInApp.start, which returns the server that
 * tearDown stops. Screens are opened the way the app opens them: GotoActivityHelper starts an
 * intent from a bare activity, and the test builds the screen from that intent. The tests check
 * the invite QR content, binding an inviter's number, refusing the user's own number and the tabs
 * of MyInviteActivity. Results are read from the user records in the server store.
 */
package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.ServicesJobSupport.decodeQr;
import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** My invitations, the invite QR code and binding the inviter (InvatationRegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    private StandInServer server;

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** Opens the invite page as the "mine" screen does, and returns its link tab. */
    private View openLinkTab() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoInvatationRegisterActivity(mine);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(InvatationRegisterActivity.class, intent).setup().get();
        View link = page.findViewById(R.id.img_zxing).getRootView();
        // Polls until the number field is focusable or already filled, i.e. until the page has
        // applied the server's answer.
        await(() -> page.findViewById(R.id.invatation_num).isFocusable()
                || ((EditText) page.findViewById(R.id.invatation_num)).getText().length() > 0);
        // Returns the root view, from which the QR image, the number field and the submit button
        // are all looked up.
        return page.findViewById(R.id.btn_submit).getRootView();
    }

    @Test
    public void aNewUserSeesTheInviteCodeAndBindsTheInviter() throws Exception {
        server = SignedInApp.start("13800000003", "abc12345");
        View page = openLinkTab();
        ImageView qr = page.findViewById(R.id.img_zxing);
        // The QR bitmap is decoded back to its link, which must name the service page, user 10003
        // and the phone number.
        String link = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(link, link.contains("/static/html/service.html?invite=") && link.contains("10003") && link.contains("13800000003"));

        EditText number = page.findViewById(R.id.invatation_num);
        number.setText("13800000001");
        // Typing a number enables the submit button.
        assertTrue(page.findViewById(R.id.btn_submit).isEnabled());
        Finger.tap(page.findViewById(R.id.btn_submit));

        // Waits until the server record of 10003 holds the inviter's phone and the submit button
        // is hidden.
        await(() -> "13800000001".equals(server.store().user("10003").getString("inviterId"))
                && page.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertEquals("我的邀请码：13800000001", number.getText().toString());
        assertFalse(number.isEnabled());
    }

    @Test
    public void aBoundInviterIsShownLockedAndOwnNumberIsRefused() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        View page = openLinkTab();
        EditText number = page.findViewById(R.id.invatation_num);
        assertEquals("我的邀请码：13800000001", number.getText().toString());
        assertFalse(number.isEnabled());

        // Removing the binding on the server and reopening the page gives an editable field again.
        server.store().user("10002").remove("inviterId");
        View again = openLinkTab();
        EditText entry = again.findViewById(R.id.invatation_num);
        assertTrue(entry.isEnabled());
        entry.setText("13800000002");
        Finger.tap(again.findViewById(R.id.btn_submit));
        // Entering the user's own number only shows the toast, and nothing is stored.
        assertEquals(again.getContext().getString(R.string.string_input_invitation_phone_num_toast), ShadowToast.getTextOfLatestToast());
        assertNull(server.store().user("10002").getString("inviterId"));
    }

    @Test
    public void myInvitationsShowTheirTabsOnceTheUserCodeIsOut() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoMyInviteActivity(mine);
        Activity page = Robolectric.buildActivity(MyInviteActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        // The pager gets its adapter only after the load, so the wait ends when the tabs exist.
        await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.loadView).getVisibility());
        // Opening this screen leaves an invite code on the server record of 10002.
        assertNotNull(server.store().user("10002").getString("inviteCode"));
    }
}
