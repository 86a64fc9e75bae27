/*
 * Runs tipping an article through the UI of InformationNativeActivity and checks the pay orders
 * the server records. setUp signs in, opens article a1 and waits until InforDetailFragment has a
 * view, then settles pending work. One test picks an amount and Alipay and expects an unpaid order
 * plus a failure toast. The other picks balance payment with an empty wallet and expects a dialog
 * and no order.
 */
package com.elnenix.yangfan.payment;

import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.ui.activity.InforDetailFragment;
import com.elnenix.yangfan.ui.activity.InformationNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Tipping an article (BizBaseDetailFragment.payMoney, PayOrderRequest, YangFanPay), never paid. */
@RunWith(RobolectricTestRunner.class)
public class TipJobTest {

    private StandInServer server;
    private InformationNativeActivity article;

    @Before
    public void setUp() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationNativeActivity.class);
        intent.putExtra("contentId", "a1");
        intent.putExtra("contentType", 22);
        article = Robolectric.buildActivity(InformationNativeActivity.class, intent).setup().get();
        // The fragment is looked up again on each poll because it is added after the activity is
        // set up.
        awaitTicking(() -> detail() != null && detail().getView() != null);
        settle();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * The fragment is found by its simple class name used as the tag; this returns null until it
     * has been added.
     */
    private InforDetailFragment detail() {
        return (InforDetailFragment) article.getSupportFragmentManager()
                .findFragmentByTag(InforDetailFragment.class.getSimpleName());
    }

    /**
     * Pay orders in the store whose _uid is "10002", the user the tests expect for the sign-in in
     * setUp.
     */
    private List<JSONObject> orders() {
        return server.store().where("payOrders", "_uid", "10002");
    }

    @Test
    public void aTipIsOrderedForTheArticleAndTheChannelDoesNotPay() throws Exception {
        Finger.tap(detail().getView().findViewById(R.id.reward_btn_audio));
        Finger.tap(article.findViewById(R.id.tv_five));
        Finger.tap(article.findViewById(R.id.alipay_pay));

        // The toast is the only sign that the payment step failed; the order checks follow it.
        awaitTicking(() -> "支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        // Choosing tv_five gives an order total of 500.
        assertEquals(500, orders().get(0).getIntValue("total"));
        assertEquals("ALIPAY", orders().get(0).getString("mode"));
        assertEquals("UNPAID", orders().get(0).getString("status"));
        // The order stays UNPAID and nothing is written to tips.
        assertTrue(server.store().table("tips").isEmpty());
    }

    @Test
    public void aBalanceTipAboveTheEmptyWalletIsStoppedBeforeAnyOrder() throws Exception {
        Finger.tap(detail().getView().findViewById(R.id.reward_btn_audio));
        // The reward panel is settled before the amount is chosen, unlike the first test.
        settle();
        Finger.tap(article.findViewById(R.id.tv_one));
        Finger.tap(article.findViewById(R.id.balance_pay));
        settle();
        assertEquals("可用余额不足", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        // The balance check stops the flow before any order reaches the server.
        assertTrue(orders().isEmpty());
    }
}
