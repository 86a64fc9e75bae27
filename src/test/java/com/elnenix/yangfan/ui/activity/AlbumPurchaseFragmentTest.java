/*
 * Opens the purchase page for a paid album as seeded user 10002 and checks its price, its balance
 * state and a payment attempt against the server. openPurchase navigates with GotoActivityHelper,
 * waits until the page finishes or shows the album title, then lets a second pass. One test pays
 * through zhifubao_view and expects the failure toast, an UNPAID order and a page that stays open.
 * The other checks that pay_btn stays disabled with the empty balance and is enabled once
 * zhifubao_view is chosen.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying a paid album: its price, the payment choices, and a payment that is never made here. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPurchaseFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
        ContentJobs.login(server, "10002");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AlbumContentListActivity openPurchase(String albumId) throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.gotoAlbumPurchaseActivity(caller, albumId, 1);
        final AlbumContentListActivity page = ContentJobs.open(caller, AlbumContentListActivity.class);
        // The wait's result is not asserted, so a page that finished or never loaded shows up in
        // each test's own assertions instead.
        ContentJobs.waitFor(() -> page.isFinishing() || ContentJobs.shows(page.getWindow().getDecorView(), "城市味道"));
        ContentJobs.pass(1000);
        return page;
    }

    @Test
    public void albumIsOfferedButThePaymentIsNeverMade() throws Exception {
        AlbumContentListActivity page = openPurchase("al1");
        assertTrue(ContentJobs.shows(page.getWindow().getDecorView(), "9.90"));

        Finger.tap(page.findViewById(R.id.zhifubao_view));
        Finger.tap(page.findViewById(R.id.pay_btn));
        assertTrue(ContentJobs.waitFor(() -> "支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast())));
        JSONObject order = server.store().table("payOrders").get(0);
        // total is in cents: 990 matches the 9.90 shown on the page.
        assertEquals(990, order.getIntValue("total"));
        assertEquals("UNPAID", order.getString("status"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void shortBalanceCannotBeChosen() throws Exception {
        final AlbumContentListActivity page = openPurchase("al1");
        View pay = page.findViewById(R.id.pay_btn);
        // the wallet's answer: nothing in it
        assertTrue(ContentJobs.waitFor(() -> ContentJobs.shows(page.getWindow().getDecorView(), "扬帆余额：0.00元（余额不足）")));
        assertFalse(pay.isEnabled());

        Finger.tap(page.findViewById(R.id.yfye_view));
        // Choosing the empty balance leaves pay disabled; choosing zhifubao_view enables it.
        assertFalse(pay.isEnabled());
        Finger.tap(page.findViewById(R.id.zhifubao_view));
        assertTrue(pay.isEnabled());
    }
}
