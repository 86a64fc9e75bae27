package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static standin.server.Store.obj;

/**
 * The topic (comment and live chat) service of com.galnefen.topic.http.TopicHttpRequestManager:
 * {@code /webapi/message/*} send, sendsubmsg, operate, count, getlist, getsubmsgs, getMsgById,
 * {@code /webapi/account/authorize}, {@code /webapi/topic/tencent/app} and
 * {@code /webapi/vod/gettranscodefiles}. Answers are {"state":{"rc":0,"msg":..},"result":..}.
 * <p>
 * Every message request carries appkey, timestamp, sign and apiVersion; the sign must be the lower
 * hex MD5 of appKey + secret + timestamp + the path's last segment + the content (the JSON body of
 * a POST, the query string of a GET without those four fields), the secret being the one of the
 * appkey in the config's topic setting. A wrong or missing sign is refused with rc 403.
 * Messages are kept in the table "messages": main messages with an empty parentid, follow-ups
 * with the main message's id.
 */
public class TopicApi {

    private static final String[] SIGN_FIELDS = {"appkey", "timestamp", "sign", "apiVersion"};

    private final Store store;
    /**
     * Set when the server runs in the app's process (tests, the start): each main message of a
     * live room (the topic of a program's chat or live hall) then also goes, after the answer, to
     * the topic's group on the IM stand-in, as the backend sends a live room's lines to the room's
     * group, so that the room's screens get the lines of other users.
     */
    boolean publishToIm;

    public TopicApi(Store store) {
        this.store = store;
    }

    public boolean handle(Call c) throws IOException {
        String path = c.path;
        if (path.startsWith("/webapi/message/")) {
            message(c, path.substring("/webapi/message/".length()));
            return true;
        }
        if (path.equals("/webapi/account/authorize")) {
            authorize(c);
            return true;
        }
        if (path.equals("/webapi/topic/tencent/app")) {
            if (signed(c, "app")) {
                String groupId = c.jsonBody().getString("groupId");
                if (groupId == null || groupId.isEmpty()) {
                    c.json(answer(2001, "缺少groupId", null));
                } else {
                    if (store.findBy("imGroups", "groupId", groupId) == null) {
                        store.add("imGroups", obj("groupId", groupId, "createTime", Store.now()));
                    }
                    c.json(answer(0, "ok", obj("groupId", groupId)));
                }
            }
            return true;
        }
        if (path.equals("/webapi/vod/gettranscodefiles")) {
            transcodeFiles(c);
            return true;
        }
        return false;
    }

    private void message(Call c, String name) throws IOException {
        if (!signed(c, name)) {
            return;
        }
        JSONObject body = c.jsonBody();
        switch (name) {
            case "send":
            case "sendsubmsg": {
                String topicId = body.getString("topicid");
                String content = body.getString("content");
                String parentId = "sendsubmsg".equals(name) ? body.getString("parentid") : "";
                JSONArray accessories = body.getJSONArray("accessories");
                if (topicId == null || topicId.isEmpty()) {
                    c.json(answer(2001, "缺少话题id", null));
                    return;
                }
                if ((content == null || content.trim().isEmpty()) && (accessories == null || accessories.isEmpty())) {
                    c.json(answer(2002, "内容不能为空", null));
                    return;
                }
                if (!parentId.isEmpty() && store.findBy("messages", "msgid", parentId) == null) {
                    c.json(answer(2004, "主贴不存在", null));
                    return;
                }
                long now = System.currentTimeMillis();
                JSONObject sender = body.getJSONObject("sender");
                JSONObject msg = obj("msgid", store.newId("msg"), "topicid", topicId, "parentid", parentId,
                        "msgtype", body.getString("msgtype"), "businesstype", body.getString("businesstype"),
                        "content", content == null ? "" : content, "accessories", accessories == null ? new JSONArray() : accessories,
                        "sender", sender == null ? new JSONObject() : sender, "context", body.getString("context"),
                        "source", body.getString("source"), "timestamp", now, "istop", false,
                        "_praise", new JSONArray(), "_catcall", new JSONArray());
                store.add("messages", msg);
                c.json(answer(0, "ok", obj("msgid", msg.getString("msgid"))));
                if (publishToIm && parentId.isEmpty() && (store.findBy("programs", "topicid", topicId) != null
                        || store.findBy("programs", "liveRoomTopicid", topicId) != null)) {
                    TIMMessage line = new TIMMessage();
                    TIMCustomElem elem = new TIMCustomElem();
                    elem.setData(JSON.toJSONString(view(msg)).getBytes(StandardCharsets.UTF_8));
                    line.addElement(elem);
                    TIMManager.getInstance().pushToGroup(topicId, line);
                }
                return;
            }
            case "operate": {
                String opt = body.getString("opt");
                boolean add = body.getBooleanValue("opttype");
                JSONObject sender = body.getJSONObject("sender");
                String uid = sender == null ? null : sender.getString("uid");
                if (uid == null || uid.isEmpty()) {
                    c.json(answer(2003, "缺少操作用户", null));
                    return;
                }
                if (!"praise".equals(opt) && !"catcall".equals(opt)) {
                    c.json(answer(2001, "不支持的操作:" + opt, null));
                    return;
                }
                JSONArray ids = body.getJSONArray("msgids");
                JSONArray results = new JSONArray();
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    JSONObject msg = store.findBy("messages", "msgid", ids.getString(i));
                    if (msg == null) {
                        continue;
                    }
                    JSONArray who = Store.list(msg, "_" + opt);
                    if (add && !who.contains(uid)) {
                        who.add(uid);
                    } else if (!add) {
                        who.remove(uid);
                    }
                    results.add(obj("msgid", msg.getString("msgid"), "praisecount", Store.list(msg, "_praise").size(),
                            "catcallcount", Store.list(msg, "_catcall").size()));
                }
                if (results.isEmpty()) {
                    c.json(answer(2004, "消息不存在", null));
                } else {
                    c.json(answer(0, "ok", results));
                }
                return;
            }
            case "count": {
                JSONArray ids = body.getJSONArray("topicids");
                JSONArray out = new JSONArray();
                for (int i = 0; ids != null && i < ids.size(); i++) {
                    String topicId = ids.getString(i);
                    out.add(obj("topicid", topicId, "msgcount", store.where("messages", "topicid", topicId).size()));
                }
                c.json(answer(0, "ok", out));
                return;
            }
            case "getlist":
            case "getsubmsgs": {
                boolean sub = "getsubmsgs".equals(name);
                String key = sub ? c.param("parentid") : c.param("topicid");
                List<JSONObject> all = new ArrayList<>();
                for (JSONObject msg : store.table("messages")) {
                    boolean match = sub ? key != null && key.equals(msg.getString("parentid"))
                            : key != null && key.equals(msg.getString("topicid")) && msg.getString("parentid").isEmpty();
                    if (match) {
                        all.add(msg);
                    }
                }
                // newest first; a time asks for the page before that time
                all.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("timestamp")).reversed());
                long time = c.longParam("time", 0);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject msg : all) {
                    if (time <= 0 || msg.getLongValue("timestamp") < time) {
                        rows.add(msg);
                    }
                }
                rows = Store.page(rows, 0, c.intParam("pagesize", 20));
                if ("true".equalsIgnoreCase(c.param("ascsort"))) {
                    rows = Store.reversed(rows);
                }
                JSONArray out = new JSONArray();
                for (JSONObject msg : rows) {
                    out.add(view(msg));
                }
                c.json(answer(0, "ok", obj("rows", out, "total", all.size())));
                return;
            }
            case "getMsgById": {
                JSONObject msg = store.findBy("messages", "msgid", c.param("msgid"));
                if (msg == null) {
                    c.json(answer(2004, "消息不存在", null));
                } else {
                    c.json(answer(0, "ok", view(msg)));
                }
                return;
            }
            default:
                c.json(answer(404, "未知接口:" + name, null));
        }
    }

    /** A stored message as MsgBean reads it, with its counts, praisers and latest follow-ups. */
    private JSONObject view(JSONObject msg) {
        JSONObject out = Store.pub(msg);
        long timestamp = msg.getLongValue("timestamp");
        out.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp)));
        out.put("praisecount", Store.list(msg, "_praise").size());
        out.put("catcallcount", Store.list(msg, "_catcall").size());
        out.put("praiseSenders", users(Store.list(msg, "_praise")));
        out.put("catcallSenders", users(Store.list(msg, "_catcall")));
        List<JSONObject> subs = store.where("messages", "parentid", msg.getString("msgid"));
        subs.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("timestamp")).reversed());
        JSONArray submsgs = new JSONArray();
        for (JSONObject sub : Store.page(subs, 0, 3)) {
            submsgs.add(obj("msgid", sub.getString("msgid"), "parentid", sub.getString("parentid"),
                    "content", sub.getString("content"), "sender", sub.get("sender"), "timestamp", sub.getLongValue("timestamp")));
        }
        out.put("subcount", subs.size());
        out.put("haschildren", !subs.isEmpty());
        out.put("submsgs", submsgs);
        return out;
    }

    private static JSONArray users(JSONArray uids) {
        JSONArray out = new JSONArray();
        for (Object uid : uids) {
            out.add(obj("uid", uid));
        }
        return out;
    }

    /**
     * IM sign-in (identifier: a user sig) and the upload service's authorization (appid: an
     * upload token) share this path.
     */
    private void authorize(Call c) throws IOException {
        JSONObject body = c.jsonBody();
        String appid = body.getString("appid");
        if (appid != null && c.param("sign") == null) {
            if (!appid.equals(store.config.getString("uploadAppId"))) {
                c.json(answer(-1, "appid无效", null));
                return;
            }
            String token = store.issueToken("upload:" + appid);
            c.json(answer(0, "ok", obj("token", token)));
            return;
        }
        if (!signed(c, "authorize")) {
            return;
        }
        String identifier = body.getString("identifier");
        if (identifier == null || identifier.isEmpty()) {
            c.json(answer(2001, "缺少identifier", null));
            return;
        }
        JSONObject topic = store.config.getJSONObject("topic");
        String userSig = Store.md5(identifier + ":" + topic.getString("secret") + ":" + System.currentTimeMillis());
        c.json(answer(0, "ok", obj("usersig", userSig, "identifier", identifier)));
    }

    /**
     * Transcoding is not done here: a file this server stores is its own transcoded file; anything
     * else has none. The token is the PaaS app token the config hands out ("apptoken").
     */
    private void transcodeFiles(Call c) throws IOException {
        String url = c.param("url", "");
        String token = c.param("token");
        if (token == null || !token.equals(store.config.getJSONObject("params").getString("apptoken"))) {
            c.json(answer(401, "token无效", null));
            return;
        }
        JSONArray subfiles = new JSONArray();
        int at = url.indexOf("/files/");
        if (at >= 0 && store.files.containsKey(url.substring(at + "/files/".length()))) {
            subfiles.add(obj("type", "transcodefile", "fileurl", url));
        }
        c.json(answer(0, "ok", obj("subfiles", subfiles)));
    }

    /** Checks the request's sign; answers the refusal itself when it is wrong. */
    private boolean signed(Call c, String pathName) throws IOException {
        JSONObject topic = store.config.getJSONObject("topic");
        String appKey = c.queryFields.containsKey("appkey") ? c.queryFields.get("appkey").get(0) : c.param("appkey");
        String timestamp = c.param("timestamp", "");
        String sign = c.param("sign", "");
        if (topic == null || appKey == null || !appKey.equals(topic.getString("key"))) {
            c.json(answer(403, "appkey无效", null));
            return false;
        }
        String content;
        if ("GET".equals(c.method)) {
            StringBuilder query = new StringBuilder();
            for (String pair : c.rawQuery == null ? new String[0] : c.rawQuery.split("&")) {
                String fieldName = Call.decode(pair.contains("=") ? pair.substring(0, pair.indexOf('=')) : pair);
                boolean signField = false;
                for (String s : SIGN_FIELDS) {
                    signField |= s.equals(fieldName);
                }
                if (!signField && !pair.isEmpty()) {
                    query.append(query.length() == 0 ? "" : "&").append(pair);
                }
            }
            content = query.toString();
        } else {
            content = c.bodyText();
        }
        String expected = Store.md5(appKey + topic.getString("secret") + timestamp + pathName + content);
        if (!expected.equals(sign)) {
            c.json(answer(403, "签名错误", null));
            return false;
        }
        return true;
    }

    static JSONObject answer(int rc, String msg, Object result) {
        return obj("state", obj("rc", rc, "msg", msg), "result", result == null ? null : JSON.toJSON(result));
    }
}
