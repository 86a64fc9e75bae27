/*
 * Drives the wallet screen and the recharge and pay-password screens it leads to under
 * Robolectric, signed in as the user whose server records carry uid 10002. setUp signs in through
 * SignedInApp.start, and tearDown stops the server again. Each test opens the wallet through
 * openWallet, which waits until the balance has loaded. The recharge test then reads the server's
 * store directly to check the pay order the app created.
 */
package com.elnenix.yangfan.ui.activity;

import static com.elnenix.yangfan.SignedInApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** The wallet (FundsCenterActivity) against the billing stand-in: balance 0, never paid. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    /**
     * Started for each test by setUp and stopped in tearDown; the recharge test reads its store to
     * see what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * The intent comes from the helper starting the wallet from a throwaway activity, so the
     * wallet is built with the extras the app itself would pass. Waiting for total_count to read
     * "0.00" shows the balance reply has arrived; without it the enable_count check could read the
     * layout's initial text.
     */
    private Activity openWallet() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoFundsCenterActivity(mine);
        Activity wallet = Robolectric.buildActivity(FundsCenterActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        await(() -> "0.00".equals(((TextView) wallet.findViewById(R.id.total_count)).getText().toString()));
        return wallet;
    }

    @Test
    public void walletShowsNothingAndARechargeIsOrderedButNeverPaid() throws Exception {
        Activity wallet = openWallet();
        assertEquals("0.00", ((TextView) wallet.findViewById(R.id.enable_count)).getText().toString());

        // Tapping chongzhi_view starts the next activity, and the test builds it as
        // FundsRechargeActivity from the recorded intent.
        Finger.tap(wallet.findViewById(R.id.chongzhi_view));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        Activity recharge = Robolectric.buildActivity(FundsRechargeActivity.class, next).setup().get();
        // After tv_one and zhifubao_view are both tapped, the recharge button must be enabled.
        Finger.tap(recharge.findViewById(R.id.tv_one));
        Finger.tap(recharge.findViewById(R.id.zhifubao_view));
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
        Finger.tap(recharge.findViewById(R.id.recharge_btn));

        // The toast starting with "充值失败" ends the attempt, yet exactly one order for uid 10002
        // must exist, with total 10000 and status UNPAID, and the recharge screen must stay open.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("充值失败"));
        List<JSONObject> orders = server.store().where("payOrders", "_uid", "10002");
        assertEquals(1, orders.size());
        assertEquals(10000, orders.get(0).getIntValue("total"));
        assertEquals("UNPAID", orders.get(0).getString("status"));
        assertTrue(!recharge.isFinishing());
    }

    @Test
    public void withdrawingNeedsAPayPasswordWhichIsSetTwiceTheSame() throws Exception {
        Activity wallet = openWallet();
        Finger.tap(wallet.findViewById(R.id.tixian_view));
        // Confirming the dialog that tixian_view shows, while no pay password is set, must start
        // FundsSettingActivity.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(FundsSettingActivity.class.getName(), next.getComponent().getClassName());

        GotoActivityHelper.gotoSetPayPasswordActivity(wallet);
        Activity password = Robolectric.buildActivity(FundsPasswordActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        EditText digits = password.findViewById(R.id.password);
        // The same digits are set twice, as the entry and its repeat; complete_btn then has to
        // finish the screen and show the bind-success string.
        digits.setText("135790");
        digits.setText("135790");
        Finger.tap(password.findViewById(R.id.complete_btn));
        await(password::isFinishing);
        assertEquals(password.getString(R.string.funds_password_bind_password_sucess), ShadowToast.getTextOfLatestToast());

        // back on the wallet: withdrawing now goes to the cashing page
        Activity again = openWallet();
        // The tap is repeated on every poll until one of them starts FundsCashingActivity. This
        // lets the newly opened wallet learn of the new password after it appears, instead of
        // failing on the first tap.
        await(() -> {
            Finger.tap(again.findViewById(R.id.tixian_view));
            Intent cashing = shadowOf(again).getNextStartedActivity();
            return cashing != null && FundsCashingActivity.class.getName().equals(cashing.getComponent().getClassName());
        });
    }
}
