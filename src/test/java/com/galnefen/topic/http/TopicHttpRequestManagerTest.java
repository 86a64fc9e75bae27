/*
 * Robolectric tests that send topic requests to a local TopicTestServer and inspect what arrived
 * there and what came back. Each test starts a fresh server and registers user u1's callbacks. It
 * sets the answers for the paths it will hit, triggers a BizGalnefenTopic call or a queued
 * request, and uses await to pump the main looper until the handler message or response arrives.
 * The recorded request is then checked for method, parameters, the recomputed signature and the
 * JSON body. The parsed answer is checked for success, message fields and rows.
 */
package com.galnefen.topic.http;

import static com.galnefen.topic.TopicTestServer.await;
import static com.galnefen.topic.TopicTestServer.sign;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.TopicTestServer;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The topic service requests TopicHttpRequestManager builds (JSON bodies, query
 * strings, the signature) and how their answers are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class TopicHttpRequestManagerTest {

    /**
     * A new server per test, stopped in tearDown, so answers and recorded requests never carry
     * over.
     */
    private TopicTestServer server;
    private final List<Message> messages = new ArrayList<>();
    /**
     * Collects every message the BizGalnefenTopic instances send. A copy is kept because Android
     * may reuse a dispatched message.
     */
    private final BaseHandler handler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        server = new TopicTestServer();
        server.registerCallbacks(RuntimeEnvironment.getApplication(), "u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first collected message with that what, or null. Tests clear the list when a
     * what is reused.
     */
    private Message received(int what) {
        for (Message message : messages) {
            if (message.what == what) {
                return message;
            }
        }
        return null;
    }

    private void awaitMessage(final int what) throws Exception {
        // Pumps the main looper until a message with that what has been collected, for up to ten
        // seconds.
        await(() -> received(what) != null);
    }

    @Test
    public void sentCommentIsSignedJsonAndComesBackWithItsId() throws Exception {
        // The answer must be in place before the send, because the server looks it up when the
        // request arrives.
        server.answer("/webapi/message/send", 200, "{\"state\":{\"rc\":0,\"msg\":\"ok\"},\"result\":{\"msgid\":\"m9\"}}");
        BizGalnefenTopic biz = new BizGalnefenTopic(handler, "t1");

        // The last argument is extra JSON carrying an address. complementationCacheData later
        // surfaces it as the address text.
        biz.sendMainMsg("t1", "第一条评论", null, "text2", "commnet", "{\"address\":\"北京\"}");
        awaitMessage(BizGalnefenTopic.CODE_SENDMSG);

        TopicTestServer.Request request = server.last("/webapi/message/send");
        assertEquals("POST", request.method);
        Map<String, String> params = request.params();
        assertEquals(TopicTestServer.KEY, params.get("appkey"));
        assertEquals("1.2", params.get("apiVersion"));
        // The signature covers the timestamp from the query, the last path segment "send" and the
        // raw body. It is recomputed here with the shared key and secret.
        assertEquals(sign(params.get("timestamp"), "send", request.body), params.get("sign"));
        JSONObject body = JSON.parseObject(request.body);
        assertEquals("t1", body.getString("topicid"));
        assertEquals("第一条评论", body.getString("content"));
        assertEquals("text2", body.getString("msgtype"));
        assertEquals("commnet", body.getString("businesstype"));
        assertEquals("android", body.getString("source"));
        assertFalse(body.getBooleanValue("postback"));
        // The null argument is expected to yield an empty accessories array, not a missing field.
        assertEquals(0, body.getJSONArray("accessories").size());
        assertEquals("u1", body.getJSONObject("sender").getString("uid"));
        assertEquals("用户u1", body.getJSONObject("sender").getString("nickname"));

        BasePostRespBean resp = (BasePostRespBean) received(BizGalnefenTopic.CODE_SENDMSG).obj;
        assertTrue(resp.isSuccess());
        // Rebuilds the sent message from the id the service returned, with the content and address
        // the client sent.
        MsgBean sent = biz.complementationCacheData(resp.parseData(SendMsgBean.class).getMsgid());
        assertEquals("m9", sent.getMsgid());
        assertEquals("第一条评论", sent.getContent());
        assertEquals("北京", sent.getAddressTxt());
    }

    @Test
    public void pageQueryIsSignedOverItsOwnParametersAndRowsAreRead() throws Exception {
        // Two rows: the first is praised by u1, the current user, and pinned to the top. The
        // second is a picture with one accessory and one reply.
        server.answer("/webapi/message/getlist", 200, "{\"state\":{\"rc\":0},\"result\":{\"rows\":["
                + "{\"msgid\":\"a\",\"topicid\":\"t1\",\"msgtype\":\"text2\",\"content\":\"甲\",\"timestamp\":300,"
                + "\"sender\":{\"uid\":\"u2\",\"nickname\":\"乙\"},\"praiseSenders\":[{\"uid\":\"u1\"}],\"istop\":true},"
                + "{\"msgid\":\"b\",\"topicid\":\"t1\",\"msgtype\":\"picture2\",\"timestamp\":200,\"subcount\":1,"
                + "\"accessories\":[{\"type\":\"picture2\",\"url\":\"http://img/1.jpg\"}],"
                + "\"submsgs\":[{\"msgid\":\"c\",\"parentid\":\"b\",\"content\":\"回复\",\"sender\":{\"uid\":\"u3\",\"nickname\":\"丙\"}}]}]}}");
        // A one-element array lets the anonymous listener hand the response back to the test
        // thread.
        final Response<BaseGetRespBean>[] answer = new Response[1];
        Request<BaseGetRespBean> request = TopicHttpRequestManager.getInstance().createGetMsgRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", "t1"));
        // Boolean and number values are expected in the query as the text false and 20.
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", 20));
        TopicHttpRequestManager.addGetRequestParams(request, params);
        // Both outcomes store the response, so await ends on success or failure.
        TopicHttpRequestManager.getInstance().addToRequestQueue(1, request, new OnResponseListener<BaseGetRespBean>() {
            public void onStart(int what) { }
            public void onSucceed(int what, Response<BaseGetRespBean> response) { answer[0] = response; }
            public void onFailed(int what, Response<BaseGetRespBean> response) { answer[0] = response; }
            public void onFinish(int what) { }
        });
        await(() -> answer[0] != null);

        TopicTestServer.Request sent = server.last("/webapi/message/getlist");
        assertEquals("GET", sent.method);
        // The caller's parameters come first in the order they were added, followed by appkey and
        // the rest.
        assertTrue(sent.query, sent.query.startsWith("topicid=t1&ascsort=false&pagesize=20&appkey="));
        Map<String, String> query = sent.params();
        // For a GET, the signed content is only the caller's parameters as a query string, without
        // appkey, timestamp or sign.
        assertEquals(sign(query.get("timestamp"), "getlist", "topicid=t1&ascsort=false&pagesize=20"), query.get("sign"));

        BaseGetRespBean resp = answer[0].get();
        assertTrue(resp.isSuccess());
        List<MsgBean> rows = resp.parseData(MsgListBean.class).getRows();
        assertEquals(2, rows.size());
        // Praised is expected only where praiseSenders holds the current user, u1. The second row
        // has none.
        assertTrue(rows.get(0).isPraised());
        assertTrue(rows.get(0).isIstop());
        assertFalse(rows.get(1).isPraised());
        assertEquals("http://img/1.jpg", rows.get(1).getAccessories().get(0).getUrl());
        assertEquals("丙", rows.get(1).getSubmsgs().get(0).getSender().getNickname());
    }

    @Test
    public void refusedBrokenAndFailedAnswersReachTheHandlerAsSuch() throws Exception {
        BizGalnefenTopic biz = new BizGalnefenTopic(handler, "t1");

        // A refusal keeps the service's message; the praise stays pending, so a second tap sends
        // nothing until the handler releases it.
        server.answer("/webapi/message/operate", 200, "{\"state\":{\"rc\":1201,\"msg\":\"评论已关闭\"}}");
        // The second praise while the first is pending is expected to send nothing, so exactly one
        // operate request is recorded.
        biz.praiseOperate("t1", "m1", true);
        biz.praiseOperate("t1", "m2", true);
        awaitMessage(BizGalnefenTopic.CODE_OPERATEMSG_PRAISE);
        BasePostRespBean refused = (BasePostRespBean) received(BizGalnefenTopic.CODE_OPERATEMSG_PRAISE).obj;
        assertFalse(refused.isSuccess());
        assertEquals("评论已关闭", refused.getState().getMsg());
        assertEquals(1, server.requests("/webapi/message/operate").size());
        JSONObject operate = JSON.parseObject(server.last("/webapi/message/operate").body);
        assertEquals("praise", operate.getString("opt"));
        assertEquals("m1", operate.getJSONArray("msgids").getString(0));
        // The pending id stays m1 until it is cleared. The next praise operation, here an unpraise
        // of m2, then reaches the server.
        assertEquals("m1", biz.getCurPraiseMsgId());
        biz.clearCurPraiseMsgId();
        biz.praiseOperate("t1", "m2", false);
        await(() -> server.requests("/webapi/message/operate").size() == 2);

        // A body that is not JSON gives an empty answer, never a success.
        server.answer("/webapi/message/sendsubmsg", 200, "<html>busy</html>");
        // A body that is not JSON must still produce a message object that is not a success.
        biz.sendSubMsg("t1", "m1", "跟帖内容", null, "text2", "");
        awaitMessage(BizGalnefenTopic.CODE_SENDSUBMSG);
        BasePostRespBean broken = (BasePostRespBean) received(BizGalnefenTopic.CODE_SENDSUBMSG).obj;
        assertNotNull(broken);
        assertFalse(broken.isSuccess());
        assertEquals("m1", JSON.parseObject(server.last("/webapi/message/sendsubmsg").body).getString("parentid"));

        // A server error arrives as a message without a body.
        server.answer("/webapi/message/count", 500, "");
        // A 500 with an empty body arrives as a message with a null obj.
        biz.getTopicMsgCount("t1");
        awaitMessage(BizGalnefenTopic.CODE_GETMSGCOUNT);
        assertNull(received(BizGalnefenTopic.CODE_GETMSGCOUNT).obj);

        // Cleared so that received finds the second count answer, not the failed one.
        messages.clear();
        server.answer("/webapi/message/count", 200, "{\"state\":{\"rc\":0},\"result\":[{\"topicid\":\"t1\",\"msgcount\":42}]}");
        biz.getTopicMsgCount("t1");
        awaitMessage(BizGalnefenTopic.CODE_GETMSGCOUNT);
        // A successful count result arrives as a list of counts, one per topic id sent.
        List<MsgCountBean> counts = (List<MsgCountBean>) received(BizGalnefenTopic.CODE_GETMSGCOUNT).obj;
        assertEquals(42, counts.get(0).getMsgcount());
        assertEquals("t1", JSON.parseObject(server.last("/webapi/message/count").body).getJSONArray("topicids").getString(0));
    }
}
