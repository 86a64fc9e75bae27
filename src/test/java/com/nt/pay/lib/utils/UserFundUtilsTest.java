/*
 * Checks UserFundUtils against a local WalletServer: what each wallet request sends, and how
 * answers, HTTP errors and unreadable bodies reach its listeners. One Answers object is registered
 * as both the fund and the fund-flow listener, and each test waits with await for the field it
 * expects. The pay-password test also covers the two-step chain, in which the wallet's encrypted
 * secret is fetched first and then used to sign.
 */
package com.nt.pay.lib.utils;

import static com.nt.pay.lib.WalletServer.await;
import static com.nt.pay.lib.WalletServer.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nt.pay.lib.WalletServer;
import com.nt.pay.lib.minterface.IFundFlowUpdateListener;
import com.nt.pay.lib.minterface.IFundUpdateListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet requests of UserFundUtils against a wallet server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserFundUtilsTest {

    private WalletServer server;
    private final Answers answers = new Answers();
    private UserFundUtils utils;

    /**
     * onError serves both listener interfaces, so an error from either kind of request lands in
     * the same field.
     */
    private static class Answers implements IFundUpdateListener, IFundFlowUpdateListener {
        JSONObject fund;
        JSONObject flow;
        String error;

        @Override
        public void onFundUpdate(JSONObject json) {
            fund = json;
        }

        @Override
        public void onFundFlowUpdate(JSONObject json) {
            flow = json;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }
    }

    @Before
    public void startWallet() throws Exception {
        // Started before UserFundUtils, so the yangfan.server property is set by the time getAppid
        // runs.
        server = new WalletServer();
        utils = new UserFundUtils();
        // as FundsCenterActivity.getYFPayAppId does before any wallet request: the host follows the setting
        utils.getAppid();
        utils.registFundUpdateListener(answers);
        utils.registFundFlowUpdateListener(answers);
    }

    @After
    public void stopWallet() {
        server.stop();
    }

    @Test
    public void balanceAndFlowAreAskedWithTheUsersToken() throws Exception {
        server.answer("/v2/fund", 200, "{\"code\":0,\"data\":{\"total\":\"12.50\",\"amount\":\"10.00\",\"freezeAmount\":\"2.50\"}}");
        // The listener gets the whole answer, code and data, not only the data object.
        utils.getFund("tok");
        await(() -> answers.fund != null);
        assertEquals("12.50", answers.fund.getJSONObject("data").getString("total"));
        assertEquals("Basic tok", server.last("/v2/fund").authorization);

        server.answer("/v2/fund/flow", 200, "{\"code\":0,\"data\":{\"list\":[{\"amount\":300}]}}");
        // The numbers reach the wallet as form text.
        utils.getFundFlow("tok", 0, 20, 2024, 5);
        await(() -> answers.flow != null);
        assertEquals(300, answers.flow.getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("amount"));
        WalletServer.Request flow = server.last("/v2/fund/flow");
        assertEquals("20", flow.form.get("size"));
        assertEquals("2024", flow.form.get("year"));
        assertEquals("5", flow.form.get("month"));
    }

    @Test
    public void serverErrorsAndAnswersThatAreNotJsonAreErrors() throws Exception {
        // A 500 status goes to onError, with the status in its text.
        server.answer("/v2/fund", 500, "boom");
        utils.getFund("tok");
        await(() -> answers.error != null);
        assertTrue(answers.error, answers.error.contains("500"));

        answers.error = null;
        // A 200 status with a body that is not JSON is an error too, and onFundUpdate is not
        // called.
        server.answer("/v1/fundaccount/getFundAccount", 200, "<html>busy</html>");
        utils.getFundAccount("tok");
        await(() -> answers.error != null);
        assertTrue(answers.error, answers.error.contains("parseError"));
        assertNull(answers.fund);
    }

    @Test
    public void payPasswordIsSignedWithTheSecretTheWalletHandsOut() throws Exception {
        String secret = "s3cret";
        server.answer("/v1/fund/getSecretByAppid", 200,
                "{\"code\":\"0\",\"data\":\"" + WalletServer.encryptSecret(secret, CommonUtils.encryptKey) + "\"}");
        server.answer("/v1/fundaccount/v2bindpaypwd", 200, "{\"code\":0,\"msg\":\"ok\"}");
        // Two requests, the secret first and then the bind; success comes through onFundUpdate.
        utils.v2bindpaypwd("tok", "123456", "app1");
        await(() -> answers.fund != null);
        WalletServer.Request bind = server.last("/v1/fundaccount/v2bindpaypwd");
        assertEquals("Basic tok", bind.authorization);
        String password = md5("123456");
        // Here the password is hashed once and the sign key is the secret alone. PayTest's balance
        // pay hashes further and puts the hashed password before the secret.
        assertEquals(password, bind.form.get("pay_password"));
        assertEquals(md5("appid=app1&pay_password=" + password + "&key=" + secret), bind.form.get("sign"));

        // a refused secret stops the chain with the wallet's answer
        answers.fund = null;
        // Replaces the earlier answer for this path, so the next secret request is refused.
        server.answer("/v1/fund/getSecretByAppid", 200, "{\"code\":\"40001\",\"msg\":\"appid unknown\"}");
        utils.v2changepaypwd("tok", "123456", "654321", "app1");
        await(() -> answers.error != null);
        assertTrue(answers.error, answers.error.contains("40001"));
        // The refusal stops the chain: the change request is never sent and no success is
        // reported.
        assertNull(server.last("/v1/fundaccount/v2changepaypwd"));
        assertNull(answers.fund);
    }
}
