/*
 * Drives YfPayUtils through each payment channel under Robolectric and checks what each channel
 * reports to one shared IPayStatusListener. Each test first starts a WalletServer, whose port is
 * published in the yangfan.server property, and builds a running activity for YfPayUtils. Results
 * arrive asynchronously, so each scenario clears the recorded results, makes the call, then waits
 * with await for the callback field it expects. WeChat outcomes reach the listener through
 * WXEntryActivity, not through the pay call itself.
 */
package com.nt.pay.lib;

import static com.nt.pay.lib.WalletServer.await;
import static com.nt.pay.lib.WalletServer.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.nt.pay.lib.minterface.IPayStatusListener;
import com.nt.pay.lib.utils.CommonUtils;
import com.nt.pay.lib.utils.UserFundUtils;
import com.nt.pay.lib.utils.YfPayUtils;
import com.nt.pay.lib.wx.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Orders and a recharge paid through YfPayUtils with Alipay, WeChat and the wallet
 * balance, and the result each channel reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {

    /**
     * An order as the server answers it: code 0 with the order fields under data. A100 and T100
     * are echoed in the results below, so a result naming them shows it came from this order.
     */
    private static final String ALI_ORDER = "{\"code\":0,\"data\":{\"partner\":\"2088\",\"seller_id\":\"pay@shop\","
            + "\"out_trade_no\":\"T100\",\"order_no\":\"A100\",\"subject\":\"打赏\",\"body\":\"打赏\",\"total_amount\":\"1.00\","
            + "\"notify_url\":\"http://localhost/notify\",\"it_b_pay\":\"30\",\"sign\":\"a+b/c=\",\"sign_type\":\"RSA\"}}";
    /**
     * W1 and WT1 come back later in the success result that WXEntryActivity reports.
     */
    private static final String WX_ORDER = "{\"code\":0,\"data\":{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\","
            + "\"timestamp\":\"1700000000\",\"noncestr\":\"n1\",\"sign\":\"s1\",\"order_no\":\"W1\",\"out_trade_no\":\"WT1\"}}";

    private WalletServer server;
    private Activity activity;
    private final Results results = new Results();

    /**
     * Keeps the latest value of each callback. await polls these fields, so a value left from an
     * earlier scenario would end the next wait at once.
     */
    private static class Results implements IPayStatusListener {
        String success;
        String cancel;
        String error;

        @Override
        public void success(String result) {
            success = result;
        }

        @Override
        public void cancel(String title) {
            cancel = title;
        }

        @Override
        public void error(String error) {
            this.error = error;
        }

        /**
         * Called before each new scenario so the next await waits for a fresh callback.
         */
        void clear() {
            success = cancel = error = null;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new WalletServer();
        // Called after the server has set its property, as UserFundUtilsTest does, so wallet
        // requests go to this server.
        new UserFundUtils().getAppid();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping also clears the property, so the next test's server publishes its own port.
        server.stop();
    }

    private YfPayUtils payUtils() {
        YfPayUtils utils = new YfPayUtils(activity);
        utils.registPayStatusListener(results);
        return utils;
    }

    @Test
    public void alipayOrdersAreBuiltFromTheServersDataAndStayUnpaid() throws Exception {
        // Mode 1 is Alipay, as mode:ALIPAY in the result shows. The result is not strict JSON, so
        // it is compared as a whole string.
        payUtils().pay(1, "tok", ALI_ORDER);
        await(() -> results.error != null);
        assertEquals("{code:6002,message:无法连接支付宝,order_no:A100,out_trade_no:T100,mode:ALIPAY}", results.error);
        assertNull(results.success);

        // a field the order string needs is missing: nothing reaches Alipay
        results.clear();
        // Renaming sign_type leaves the order without that field. The result becomes code 1000,
        // yet it still names A100 and T100 because the data object was read.
        payUtils().pay(1, "tok", ALI_ORDER.replace("\"sign_type\":\"RSA\"", "\"type\":\"RSA\""));
        await(() -> results.error != null);
        assertEquals("{code:1000,message:支付错误,order_no:A100,out_trade_no:T100,mode:ALIPAY}", results.error);

        // an order the server refused
        results.clear();
        // A nonzero code with no data: the 1000 result carries no order numbers, since there was
        // none to read.
        payUtils().pay(1, "tok", "{\"code\":1,\"msg\":\"库存不足\"}");
        await(() -> results.error != null);
        assertEquals("{code:1000,message:支付错误,mode:ALIPAY}", results.error);
    }

    @Test
    public void wechatNeedsItsAppAndItsAnswerComesBackThroughWXEntryActivity() throws Exception {
        // Mode 2 is WeChat. With no WeChat client installed on the device Robolectric simulates,
        // the call ends with code -1. This error is valid JSON and is read field by field.
        payUtils().pay(2, "tok", WX_ORDER);
        await(() -> results.error != null);
        assertEquals(-1, new JSONObject(results.error).getInt("code"));
        assertEquals("请先安装微信客户端", new JSONObject(results.error).getString("message"));

        // WeChat answers the order: the user cancelled
        results.clear();
        // A WXEntryActivity built on its own still reports to the listener registered on
        // YfPayUtils.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);
        await(() -> results.cancel != null);
        assertTrue(entry.isFinishing());
        assertNull(results.success);

        // the one place a payment counts as paid: WeChat's answer, made up by this test
        results.clear();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // A new entry activity, yet the result carries W1 and WT1 from the order passed to pay at
        // the start, so those numbers outlive both earlier objects.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(paid);
        await(() -> results.success != null);
        JSONObject result = new JSONObject(results.success);
        assertEquals("W1", result.getString("order_no"));
        assertEquals("WT1", result.getString("out_trade_no"));
        assertEquals("WXPAY", result.getString("mode"));
    }

    @Test
    public void rechargeFetchesItsOrderFromTheWallet() throws Exception {
        // T100 is swapped for R7, so the result shows that the recharge used the wallet's order.
        server.answer("/v2/fund/recharge", 200, ALI_ORDER.replace("T100", "R7"));
        payUtils().recharge("tok", "app1", 10000L, "ALIPAY");
        await(() -> results.error != null);
        assertTrue(results.error, results.error.startsWith("{code:6002,") && results.error.contains("out_trade_no:R7"));
        WalletServer.Request request = server.last("/v2/fund/recharge");
        // The token follows Basic as given, and total keeps 10000 as passed, with no unit change.
        assertEquals("Basic tok", request.authorization);
        assertEquals("app1", request.form.get("appid"));
        assertEquals("ALIPAY", request.form.get("mode"));
        assertEquals("10000", request.form.get("total"));

        // an app id with a space and an ampersand reaches the wallet whole
        results.clear();
        // Unless the value is URL-encoded, the ampersand would split it into a second field.
        payUtils().recharge("tok", "app 1&2", 10000L, "ALIPAY");
        await(() -> results.error != null);
        assertEquals("app 1&2", server.last("/v2/fund/recharge").form.get("appid"));

        // no channel chosen
        results.clear();
        payUtils().recharge("tok", "app1", 10000L, "");
        await(() -> results.error != null);
        assertEquals(1000, new JSONObject(results.error).getInt("code"));
    }

    @Test
    public void balancePaySendsTheSignedPasswordAndReportsTheWalletsRefusal() throws Exception {
        String secret = "s3cret";
        server.answer("/v1/fund/getSecretByAppid", 200,
                "{\"code\":\"0\",\"data\":\"" + WalletServer.encryptSecret(secret, CommonUtils.encryptKey) + "\"}");
        server.answer("/v2/order/notify/BALANCEPAY", 200, "{\"code\":92002,\"statuscode\":92002,\"message\":\"支付密码错误\"}");
        payUtils().balancePay("tok", "{\"data\":{\"appid\":\"app1\",\"out_trade_no\":\"B1\",\"created_time\":\"1700000000\"}}", "123456");
        await(() -> results.error != null);
        assertEquals(92002, new JSONObject(results.error).getInt("statuscode"));

        WalletServer.Request notify = server.last("/v2/order/notify/BALANCEPAY");
        assertEquals("Basic tok", notify.authorization);
        // Traced for 123456: password is one MD5 of the digits, and the sent pay_password is two
        // more rounds over that, three in all.
        String password = md5("123456");
        String sent = md5(md5(password));
        assertEquals(sent, notify.form.get("pay_password"));
        // Fields are signed in name order, and the key is the once-hashed password followed by the
        // decrypted secret.
        assertEquals(md5("appid=app1&created_time=1700000000&out_trade_no=B1&pay_password=" + sent + "&key=" + password + secret),
                notify.form.get("sign"));
    }
}
