/*
 * Tests ChargeContentCheckHelper against content from the server. A video view is attached through
 * setColumnVideoScene, and setContentInfo names the album and content. checkToPlay then either
 * sets the player's address, shows a sale dialog with the given prompt, or shows a toast. check
 * waits for any of the three and returns the latest dialog, or null when none appeared. Buying
 * from the dialog leads to AlbumContentListActivity, to LoginActivity for a guest, or to a
 * bind-mobile prompt for a certified user without a mobile.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.AlbumContentListActivity;
import com.elnenix.yangfan.ui.activity.ContentJobs;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.galnefen.player.view.GalnefenVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charge check before paid content plays: who is asked to buy, who plays, where buying leads. */
@RunWith(RobolectricTestRunner.class)
public class ChargeContentCheckHelperTest {

    private StandInServer server;
    private Activity screen;
    private GalnefenVideoView player;
    private ChargeContentCheckHelper helper;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
        screen = ContentJobs.caller();
        player = new GalnefenVideoView(screen);
        helper = new ChargeContentCheckHelper(screen);
        // The helper reports its result through this player, whose getPlayUrl the tests read.
        helper.setColumnVideoScene(player, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The prompt given to checkToPlay must reappear in the sale dialog. The wait ends on a dialog,
     * a play address or a toast, so free or unknown content returns null.
     */
    private Dialog check(String albumId, String contentId) throws Exception {
        helper.setContentInfo(albumId, contentId);
        helper.checkToPlay("付费内容，购买后观看");
        ContentJobs.waitFor(() -> ShadowDialog.getLatestDialog() != null || player.getPlayUrl() != null
                || ShadowToast.getLatestToast() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeContentPlaysItsAddress() throws Exception {
        ContentJobs.login(server, "10002");
        assertNull(check("", "v1"));
        // Free content v1 with an empty album id plays from /static/media on the server.
        assertEquals(System.getProperty("yangfan.server") + "/static/media/v1.mp4", player.getPlayUrl());
    }

    @Test
    public void paidContentNotBoughtIsOfferedForSaleAndNotPlayed() throws Exception {
        ContentJobs.login(server, "10002");
        // v4 in album al1 is not bought by user 10002, so a dialog is returned and nothing plays.
        Dialog offer = check("al1", "v4");
        assertNull(player.getPlayUrl());
        assertTrue(ContentJobs.shows(offer.getWindow().getDecorView(), "付费内容，购买后观看"));

        assertTrue(ContentJobs.clickText(offer.getWindow().getDecorView(), "购买"));
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumContentListActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("al1", buy.getStringExtra(AlbumContentListActivity.KEY_ALBUM_ID));
        // Buying must open AlbumContentListActivity for album al1 with purchase scene 3.
        assertEquals(3, buy.getIntExtra(AlbumContentListActivity.KEY_PURCHASE_SCENE, 0));
    }

    @Test
    public void guestIsOfferedTheSaleAndBuyingAsksForLogin() throws Exception {
        // No sign-in here, so the check ends in the offer; tapping "购买" then starts LoginActivity
        // instead of the purchase list.
        Dialog offer = check("al1", "v1");
        assertNull(player.getPlayUrl());
        assertTrue(ContentJobs.clickText(offer.getWindow().getDecorView(), "购买"));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void certifiedUserWithoutMobileMustBindOneBeforeBuying() throws Exception {
        ContentJobs.login(server, "10002");
        // The user is marked certified with an empty mobile. gotoPurchaseActivity(3) must then
        // show the bind dialog and start nothing until "去绑定" opens ModifyUserInfoActivity with
        // user_info_flag "bind_mobile".
        SettingDao.getDao().setKeyValue(ConfigType.KEY_IS_CERTIFICATION, "1");
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_MOBILE, "");
        helper.setContentInfo("al1", "v4");
        helper.gotoPurchaseActivity(3);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(ContentJobs.shows(bind.getWindow().getDecorView(), "您需要绑定手机号才能操作！"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        assertTrue(ContentJobs.clickText(bind.getWindow().getDecorView(), "去绑定"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ModifyUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bind_mobile", next.getStringExtra("user_info_flag"));
    }

    @Test
    public void unknownContentOnlyTellsWhy() throws Exception {
        ContentJobs.login(server, "10002");
        // v404 is unknown to the server; the helper only shows "内容不存在" and sets no play address.
        assertNull(check("", "v404"));
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        assertNull(player.getPlayUrl());
    }
}
