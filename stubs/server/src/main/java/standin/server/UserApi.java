/*
 * Answers the user endpoints of the app API from the in-memory store rather than a real account
 * service. The inherited begin() runs first, then handle() switches on the endpoint name, and
 * need() or self() gate the signed-in actions. Each case reads or edits rows of the store's tables
 * and replies through ok(), fail() or a raw c.json() body. Nothing is checked against an outside
 * service: SMS codes go through the store, third-party and one-key sign-in are refused, and
 * red-packet payment orders come from a local WalletApi. An endpoint name with no case gets code
 * 4008.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static standin.server.Store.obj;

/**
 * The user half of the app API of com.elnenix.yangfan.http.HttpRequestManager ({@code /yf/api/<path>},
 * see {@link ApiBase}): sign-in (a stand-in: passwords are checked against the seeded users, SMS
 * codes are printed in the server's log only), registration and the profile, tokens, third-party
 * bindings, collections, watch history, subscriptions, bookings, notices, credits, contributions,
 * invitations, red packets, anchor live streams and the step counter. All of it is kept per user in
 * the store's tables (collections, history, subscriptions, reservations, contributions, ...).
 */
public class UserApi extends ApiBase {

    static final int SMS_WRONG = 21001;
    static final int PASSWORD_WRONG = 21002;
    static final int USER_EXISTS = 21003;
    static final int USER_UNKNOWN = 21004;

    private final WalletApi wallet;

    public UserApi(Store store) {
        super(store);
        wallet = new WalletApi(store);
    }

    public void handle(Call call, String name) throws IOException {
        if (!begin(call, name)) {
            return;
        }
        switch (name) {
            // ------------------------------------------------ sign-in and account
            case "sendSms": {
                String mobile = c.param("login", "");
                String action = c.param("action", "");
                if (!mobile.matches("1\\d{10}")) {
                    fail(PARAM_ERROR, "手机号格式不正确");
                    return;
                }
                JSONObject user = store.userByLogin(mobile);
                if ("register".equals(action) && user != null) {
                    fail(USER_EXISTS, "该手机号已注册");
                    return;
                }
                if (("reset".equals(action) || "logoff".equals(action)) && user == null) {
                    fail(USER_UNKNOWN, "该手机号未注册");
                    return;
                }
                store.sendSms(mobile, action);
                ok(null);
                return;
            }
            case "login": {
                String login = c.param("login", "");
                JSONObject user = store.userByLogin(login);
                if ("1".equals(c.param("istemporary"))) {
                    // sign-in with an SMS code: an unknown mobile becomes a new user
                    if (!store.checkSms(login, c.param("smscode", ""))) {
                        fail(SMS_WRONG, "验证码不正确");
                        return;
                    }
                    if (user == null) user = newUser(login, null);
                } else {
                    if (user == null) {
                        fail(USER_UNKNOWN, "用户不存在");
                        return;
                    }
                    String md5 = passwordMd5(user);
                    if (md5 == null || !md5.equalsIgnoreCase(c.param("password", ""))) {
                        fail(PASSWORD_WRONG, "密码不正确");
                        return;
                    }
                }
                if ("0".equals(user.getString("_active"))) {
                    fail(USER_UNKNOWN, "账号已注销");
                    return;
                }
                user.put("isFirstLogin", user.getString("_lastLogin") == null ? "1" : "0");
                user.put("_lastLogin", Store.now());
                user.put("_jpushRegistId", c.param("jpushRegistId", ""));
                Store.log("login " + user.getString("id") + " (" + login + ")");
                ok(userBean(user, store.issueToken(user.getString("id"))));
                return;
            }
            case "oauthLogin":
            case "oneKeyLoginLogin":
                // third-party and one-key sign-in cannot be verified here: their SDK stand-ins never
                // hand out a real grant
                fail(PARAM_ERROR, "第三方登录不可用");
                return;
            case "reg": {
                String mobile = c.param("login", "");
                if (store.userByLogin(mobile) != null) {
                    fail(USER_EXISTS, "该手机号已注册");
                    return;
                }
                if (!store.checkSms(mobile, c.param("smscode", ""))) {
                    fail(SMS_WRONG, "验证码不正确");
                    return;
                }
                JSONObject user = newUser(mobile, c.param("password", ""));
                String inviter = c.param("invitermobile", "");
                if (!inviter.isEmpty()) user.put("inviterId", inviter);
                ok(userBean(user, store.issueToken(user.getString("id"))));
                return;
            }
            case "findPwd": {
                JSONObject user = store.userByLogin(c.param("login", ""));
                if (user == null) {
                    fail(USER_UNKNOWN, "用户不存在");
                    return;
                }
                if (!c.param("newpwd", "").equals(c.param("agnewpwd", ""))) {
                    fail(PARAM_ERROR, "两次密码不一致");
                    return;
                }
                if (!store.checkSms(user.getString("userMobile"), c.param("smscode", ""))) {
                    fail(SMS_WRONG, "验证码不正确");
                    return;
                }
                user.put("_pwdMd5", c.param("newpwd", ""));
                store.revokeAll(user.getString("id"));
                ok(null);
                return;
            }
            case "logout":
                store.revoke(c.param("oauth_token", c.param("token", "")));
                ok(null);
                return;
            case "logoffValid":
                if (!self()) return;
                ok(obj("mobile", store.user(me).getString("userMobile")));
                return;
            case "logoff": {
                if (!self()) return;
                JSONObject user = store.user(me);
                String code = c.param("validCode", "");
                if (!store.checkSms(user.getString("userMobile"), code)) {
                    fail(SMS_WRONG, "验证码不正确");
                    return;
                }
                user.put("_active", "0");
                store.revokeAll(me);
                ok(null);
                return;
            }
            case "getUserBindInfo": {
                if (!self()) return;
                JSONObject user = store.user(me);
                // the profile too: BizMineAct.getUserInfo reads a UserBean (avatars, exist_password) from this path
                JSONObject out = userBean(user, null);
                out.put("weixin", empty(user.getString("user_weixin")) ? "0" : "1");
                out.put("qq", empty(user.getString("user_qq")) ? "0" : "1");
                out.put("sina", empty(user.getString("user_sina")) ? "0" : "1");
                ok(out);
                return;
            }
            case "appBind": {
                if (!self()) return;
                JSONObject user = store.user(me);
                String field = bindField(c.param("type", ""));
                if (field == null || c.param("openid", "").isEmpty()) {
                    fail(PARAM_ERROR, "参数错误");
                    return;
                }
                user.put(field, c.param("openid"));
                if ("user_weixin".equals(field)) user.put("user_weixin_unionid", c.param("unionid", ""));
                ok(obj(field, c.param("openid"), "uid", me, "user_weixin_unionid", user.getString("user_weixin_unionid")));
                return;
            }
            case "appUnBind": {
                if (!self()) return;
                String field = bindField(c.param("type", ""));
                if (field == null) {
                    fail(PARAM_ERROR, "参数错误");
                    return;
                }
                store.user(me).put(field, "");
                ok(null);
                return;
            }
            case "updateUserInfo": {
                if (!self()) return;
                JSONObject user = store.user(me);
                if (c.param("name") != null) user.put("userNickname", c.param("name"));
                if (c.param("gender") != null) user.put("sex", c.param("gender"));
                if (c.param("userSignature") != null) user.put("signature", c.param("userSignature"));
                if (c.param("year") != null) {
                    user.put("birthday", c.param("year") + "-" + c.param("month", "01") + "-" + c.param("day", "01"));
                }
                ok(userBean(user, null));
                return;
            }
            case "avatar": {
                if (!self()) return;
                Call.Part file = c.file("userfile");
                if (file == null) {
                    fail(PARAM_ERROR, "没有上传图片");
                    return;
                }
                String url = "{base}/files/" + UploadApi.store(store, file.fileName, file.bytes);
                JSONObject user = store.user(me);
                if ("2".equals(c.param("type"))) {
                    user.put("cover", url);
                    user.put("cover_new", url);
                } else {
                    for (String key : new String[]{"avatarAuto", "avatarNew", "avatarLarge", "avatarBig", "avatarMiddle", "avatar_small"}) {
                        user.put(key, url);
                    }
                }
                // UserBaseActivity saves this answer as the account: it keeps the token it was sent with
                ok(userBean(user, c.param("oauth_token")));
                return;
            }
            case "updatePwd":
            case "updatePwdRequestWithNoOld": {
                if (!self()) return;
                JSONObject user = store.user(me);
                String old = passwordMd5(user);
                if ("updatePwd".equals(name) && (old == null || !old.equalsIgnoreCase(c.param("oldpwd", "")))) {
                    fail(PASSWORD_WRONG, "原密码不正确");
                    return;
                }
                if (!c.param("newpwd", "").equals(c.param("agnewpwd", "")) || c.param("newpwd", "").isEmpty()) {
                    fail(PARAM_ERROR, "两次密码不一致");
                    return;
                }
                user.put("_pwdMd5", c.param("newpwd"));
                ok(null);
                return;
            }
            case "bindMobileRquest":
            case "bindChangedMobile": {
                if (!self()) return;
                String mobile = c.param("mobile", "");
                JSONObject other = store.userByLogin(mobile);
                if (other != null && !me.equals(other.getString("id"))) {
                    fail(USER_EXISTS, "该手机号已被其他账号绑定");
                    return;
                }
                JSONObject user = store.user(me);
                // changing the bound mobile asks for the current password
                String old = passwordMd5(user);
                if ("bindChangedMobile".equals(name) && (old == null || !old.equalsIgnoreCase(c.param("password", "")))) {
                    fail(PASSWORD_WRONG, "密码不正确");
                    return;
                }
                if (!store.checkSms(mobile, c.param("smscode", ""))) {
                    fail(SMS_WRONG, "验证码不正确");
                    return;
                }
                user.put("userMobile", mobile);
                String pwd = c.param("newpwd", "");
                if (!pwd.isEmpty()) user.put("_pwdMd5", pwd);
                ok(null);
                return;
            }
            case "updateUserModuleOrder":
                if (!self()) return;
                store.user(me).put("moduleOrder", c.param("moduleOrder", ""));
                ok(null);
                return;
            case "sapceInfo": {
                if (!need()) return;
                JSONObject user = store.user(me);
                JSONObject channel = store.findBy("channels", "_ownerUid", me);
                ok(obj("space", obj("user_nickname", user.getString("userNickname"), "status", channel == null ? "0" : "1",
                        "is_channel", channel == null ? "0" : "1")));
                return;
            }
            case "authLogin": {
                if (!need()) return;
                String uuid = c.param("uuid", "");
                if (uuid.isEmpty()) {
                    fail(PARAM_ERROR, "二维码无效");
                    return;
                }
                store.add("tvLogins", obj("uuid", uuid, "uid", me, "terminalType", c.param("terminalType", ""),
                        "token", store.issueToken(me), "time", Store.now()));
                // BizTvLogin: code 0 = the TV is signed in
                ok(obj("code", 0));
                return;
            }
            case "pcLogin": {
                // the pcLoginUrl setting: BizPcLogin fills id (the scanned code) and access_token,
                // and reads {code} (0 = the PC is signed in)
                String uid = store.uidOf(c.param("access_token", ""));
                if (uid == null || c.param("id", "").isEmpty()) {
                    c.json(obj("code", uid == null ? TOKEN_INVALID : PARAM_ERROR));
                    return;
                }
                store.add("pcLogins", obj("uuid", c.param("id"), "uid", uid, "token", store.issueToken(uid), "time", Store.now()));
                c.json(obj("code", 0));
                return;
            }
            // ------------------------------------------------ collections, history, subscriptions
            case "collectProgram": {
                if (!need()) return;
                int type = c.intParam("type", 0);
                String[] kind = kindByCollectType(type);
                if (kind == null) {
                    fail(PARAM_ERROR, "参数错误");
                    return;
                }
                for (String id : c.param("contentIds", c.param("contentId", "")).split(",")) {
                    if (store.find(kind[1], id.trim()) == null) continue;
                    JSONObject mark = findMark("collections", me, type, id.trim());
                    if (c.intParam("operate", 1) == 1 && mark == null) {
                        store.add("collections", obj("uid", me, "type", type, "contentId", id.trim(), "time", Store.now()));
                    } else if (c.intParam("operate", 1) == 2 && mark != null) {
                        store.table("collections").remove(mark);
                    }
                }
                ok(null);
                return;
            }
            case "batchCancelCollectContent": {
                JSONObject params = JSON.parseObject(c.param("params", "{}"));
                me = store.uidOf(params.getString("token"));
                if (!need()) return;
                for (Object o : params.getJSONArray("cancelRows") == null ? new JSONArray() : params.getJSONArray("cancelRows")) {
                    JSONObject row = (JSONObject) o;
                    JSONObject mark = findMark("collections", me, row.getIntValue("type"), row.getString("contentId"));
                    if (mark != null) store.table("collections").remove(mark);
                }
                ok(null);
                return;
            }
            case "getCollectedContentList": {
                if (!need()) return;
                String keyword = c.param("keyword", "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject mark : Store.reversed(store.where("collections", "uid", me))) {
                    String[] kind = kindByCollectType(mark.getIntValue("type"));
                    JSONObject row = kind == null ? null : store.find(kind[1], mark.getString("contentId"));
                    if (row != null && (keyword.isEmpty() || Store.matches(title(kind, row), keyword))) {
                        rows.add(obj("type", mark.getIntValue("type"), "id", row.getString("id"),
                                "content", JSON.toJSONString(view(kind, row))));
                    }
                }
                JSONArray page = new JSONArray();
                page.addAll(Store.page(rows, idx(), size()));
                ok(obj("totalCount", rows.size(), "rows", page));
                return;
            }
            case "saveWatchHistory":
                if (!need()) return;
                saveHistory(me, c.intParam("contentType", 1), c.param("contentId", ""), c.param("duration", "0"),
                        c.param("playDuration", "0"), c.param("channelId", ""));
                ok(null);
                return;
            case "saveWatchHistoryList": {
                JSONObject params = JSON.parseObject(c.param("params", "{}"));
                me = store.uidOf(params.getString("token"));
                if (!need()) return;
                Object data = params.get("data");
                JSONArray rows = data instanceof JSONArray ? (JSONArray) data : JSON.parseArray(String.valueOf(data));
                for (Object o : rows == null ? new JSONArray() : rows) {
                    JSONObject row = (JSONObject) o;
                    saveHistory(me, row.getIntValue("contentType"), row.getString("contentId"), row.getString("duration"),
                            row.getString("playDuration"), row.getString("channelId"));
                }
                ok(null);
                return;
            }
            case "getWatchHistoryList": {
                if (!need()) return;
                JSONArray rows = new JSONArray();
                for (JSONObject h : Store.page(Store.reversed(store.where("history", "uid", me)), idx(), size())) {
                    rows.add(Store.pub(h));
                }
                ok(rows);
                return;
            }
            case "subscribeChannel": {
                if (!need()) return;
                boolean subscribe = c.intParam("type", 1) == 1;
                JSONArray infos = new JSONArray();
                for (String channelId : c.param("channelId", "").split(",")) {
                    JSONObject channel = store.find("channels", channelId.trim());
                    if (channel == null) continue;
                    JSONObject sub = null;
                    for (JSONObject s : store.where("subscriptions", "uid", me)) {
                        if (channel.getString("id").equals(s.getString("channelId"))) sub = s;
                    }
                    if (subscribe && sub == null) {
                        sub = store.add("subscriptions", obj("uid", me, "channelId", channel.getString("id"), "time", Store.stamp(),
                                "isAcceptNotify", c.intParam("isAcceptNotify", 2)));
                    } else if (!subscribe && sub != null) {
                        store.table("subscriptions").remove(sub);
                    }
                    infos.add(obj("channelID", channel.getString("id"), "state", subscribed(channel.getString("id")) ? 2 : 1,
                            "subscriberTime", sub == null ? "" : sub.getString("time"),
                            "subscriberCount", view(kind("channel"), channel).getIntValue("subscriptionCount")));
                }
                if (infos.isEmpty()) {
                    fail(NOT_FOUND, "频道不存在");
                    return;
                }
                ok(obj("beanList", infos, "rows", infos));
                return;
            }
            case "setReceiveNoticeFlag": {
                if (!need()) return;
                for (JSONObject s : store.where("subscriptions", "uid", me)) {
                    if (c.param("channelId", "").equals(s.getString("channelId"))) s.put("isAcceptNotify", c.intParam("isAcceptNotify", 1));
                }
                ok(null);
                return;
            }
            case "getSubscriptionChannelList": {
                if (!need()) return;
                List<JSONObject> channels = new ArrayList<>();
                for (JSONObject s : Store.reversed(store.where("subscriptions", "uid", me))) {
                    JSONObject channel = store.find("channels", s.getString("channelId"));
                    if (channel != null) {
                        JSONObject ch = view(kind("channel"), channel);
                        ch.put("subscriberTime", s.getString("time"));
                        ch.put("liveNoticeFlag", s.getIntValue("isAcceptNotify"));
                        channels.add(ch);
                    }
                }
                JSONArray page = new JSONArray();
                page.addAll(Store.page(channels, idx(), size()));
                ok(obj("totalCount", channels.size(), "rows", page));
                return;
            }
            case "getdingyueList": {
                List<String> ids = new ArrayList<>();
                for (String id : c.param("channelIds", "").split(",")) {
                    if (!id.trim().isEmpty()) ids.add(id.trim());
                }
                if (ids.isEmpty() && me != null) {
                    for (JSONObject s : store.where("subscriptions", "uid", me)) ids.add(s.getString("channelId"));
                }
                List<String> refs = new ArrayList<>();
                for (String[] kind : KINDS) {
                    if ("channel".equals(kind[0]) || "goods".equals(kind[0]) || "link".equals(kind[0])) continue;
                    for (JSONObject row : Store.reversed(store.table(kind[1]))) {
                        if (ids.contains(row.getString("channelId"))) refs.add(kind[0] + ":" + row.getString("id"));
                    }
                }
                ok(columnPage(refs, 1));
                return;
            }
            case "reservationProgram": {
                if (!need()) return;
                JSONObject program = store.find("programs", c.param("programId"));
                if (program == null) {
                    fail(NOT_FOUND, "节目不存在");
                    return;
                }
                JSONObject booking = null;
                for (JSONObject r : store.where("reservations", "uid", me)) {
                    if (program.getString("id").equals(r.getString("programId"))) booking = r;
                }
                if (c.intParam("operate", 1) == 1 && booking == null) {
                    store.add("reservations", obj("uid", me, "programId", program.getString("id"), "time", Store.now()));
                } else if (c.intParam("operate", 1) == 2 && booking != null) {
                    store.table("reservations").remove(booking);
                }
                ok(obj("isBook", reserved(program.getString("id")) ? 2 : 1));
                return;
            }
            // ------------------------------------------------ notices and messages
            case "getMyNoticeList":
            case "getUserNoticeMessages": {
                // without a type (the app's background fetch of everything new) all types come
                String type = c.param("type", "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : Store.reversed(store.table("userNotices"))) {
                    String to = n.getString("userId");
                    boolean forMe = to == null || to.isEmpty() || to.equals(me);
                    if (forMe && ("getMyNoticeList".equals(name) || type.isEmpty() || type.equals(n.getString("messageType")))) rows.add(n);
                }
                // times compared as their digits: the app sends the answer's currTime (yyyyMMddHHmmss)
                String last = c.param("lastTime", c.param("updateTime", "")).replaceAll("[^0-9]", "");
                if (!last.isEmpty()) {
                    boolean newer = "2".equals(c.param("timeDirectionFlag"));
                    rows.removeIf(n -> {
                        int order = n.getString("startTime").replaceAll("[^0-9]", "").compareTo(last);
                        return newer ? order <= 0 : order >= 0;
                    });
                }
                JSONArray page = new JSONArray();
                for (JSONObject n : Store.page(rows, idx(), size())) page.add(Store.pub(n));
                ok(obj("totalCount", rows.size(), "rows", page));
                return;
            }
            case "getPushMessageList": {
                List<JSONObject> rows = Store.reversed(store.table("pushMessages"));
                String stamp = c.param("timestamp", "");
                if (!stamp.isEmpty()) {
                    boolean newer = "2".equals(c.param("timeDirectionFlag"));
                    rows.removeIf(p -> newer ? p.getString("pushTime").compareTo(stamp) <= 0 : p.getString("pushTime").compareTo(stamp) >= 0);
                }
                JSONArray page = new JSONArray();
                for (JSONObject p : Store.page(rows, idx(), size())) page.add(Store.pub(p));
                ok(obj("totalCount", rows.size(), "rows", page));
                return;
            }
            // ------------------------------------------------ credits
            case "creditsDoTask": {
                if (!need()) return;
                JSONObject task = store.findBy("creditTasks", "task", c.param("task", ""));
                if (task == null) {
                    fail(PARAM_ERROR, "任务不存在");
                    return;
                }
                String today = Store.now().substring(0, 10);
                int done = 0;
                for (JSONObject log : store.where("creditLogs", "uid", me)) {
                    if (task.getString("task").equals(log.getString("task")) && log.getString("time").startsWith(today)) done++;
                }
                boolean counts = done < task.getIntValue("dailyLimit");
                if (counts) {
                    store.add("creditLogs", obj("uid", me, "task", task.getString("task"), "credits", task.getIntValue("credits"),
                            "experience", task.getIntValue("experience"), "time", Store.now()));
                }
                JSONObject wealth = wealth(me);
                wealth.put("addCreditsValue", counts ? task.getIntValue("credits") : 0);
                wealth.put("addExperienceValue", counts ? task.getIntValue("experience") : 0);
                ok(wealth);
                return;
            }
            case "creditsGetUserWealth":
                if (!need()) return;
                ok(wealth(me));
                return;
            // ------------------------------------------------ contributions
            case "contributePicture": {
                if (!need()) return;
                String urls = c.param("picUrls", "");
                if (urls.isEmpty()) {
                    fail(PARAM_ERROR, "没有图片");
                    return;
                }
                String id = store.newId("ct");
                String first = urls.split(",")[0];
                store.add("contributions", obj("id", id, "_uid", me, "name", c.param("name", ""), "desp", c.param("name", ""),
                        "channelName", channelName(c.param("channelId")), "contributeTime", Store.now(),
                        // the client's timestamp: MyContributionActivity joins its upload records to these rows by it
                        "contributeTimestamp", c.param("timestamp", String.valueOf(System.currentTimeMillis())), "vSubType", "2", "stills", first,
                        "playUrl", "", "address", c.param("address", ""), "oldUrl", urls, "status", 1, "publishState", 0,
                        "uploadPathList", JSON.parseArray(JSON.toJSONString(urls.split(",")))));
                ok(obj("id", id));
                return;
            }
            case "getMyContribution": {
                if (!need()) return;
                JSONArray list = new JSONArray();
                for (JSONObject ct : Store.page(Store.reversed(store.where("contributions", "_uid", me)), idx(), size())) {
                    list.add(Store.pub(ct));
                }
                ok(obj("beanlist", list));
                return;
            }
            case "deleteContribution": {
                if (!need()) return;
                JSONArray removed = new JSONArray();
                for (String id : c.param("contributionId", "").split(",")) {
                    JSONObject ct = store.find("contributions", id.trim());
                    if (ct != null && me.equals(ct.getString("_uid"))) {
                        store.table("contributions").remove(ct);
                        removed.add(id.trim());
                    }
                }
                ok(obj("rows", removed));
                return;
            }
            // After the sign-in check this stub answers success and changes nothing in the store.
            case "delOriginalResource":
                if (!need()) return;
                ok(null);
                return;
            // ------------------------------------------------ invitations
            case "secretkeyInvite":
                c.json(obj("data", obj("success", true, "uniqueIdKey", Store.md5("invite:" + c.param("uniqueId", "")))));
                return;
            case "clientRepeatInvite": {
                JSONObject device = store.findBy("inviteDevices", "onlySign", c.param("onlySign", ""));
                c.json(obj("data", obj("code", device == null ? "201" : "200", "uniqueIdKey",
                        device == null ? "" : device.getString("uniqueIdKey"), "userName", device == null ? "" : device.getString("userName"))));
                return;
            }
            case "saveClientcode": {
                JSONObject inviter = store.findBy("users", "inviteCode", c.param("invitationCode", ""));
                if (inviter == null) {
                    c.json(obj("data", obj("success", false, "userName", "")));
                    return;
                }
                store.add("inviteDevices", obj("onlySign", c.param("userUnique", c.param("uniqueId", "")), "uniqueIdKey",
                        c.param("uniqueId", ""), "userName", inviter.getString("userNickname"), "inviter", inviter.getString("id")));
                c.json(obj("data", obj("success", true, "userName", inviter.getString("userNickname"))));
                return;
            }
            case "outputUserCode": {
                JSONObject user = store.user(c.param("userId"));
                if (user == null || !user.getString("id").equals(me)) {
                    c.json(obj("data", null));
                    return;
                }
                if (user.getString("inviteCode") == null) user.put("inviteCode", Store.md5("code" + me).substring(0, 6).toUpperCase());
                c.json(obj("data", obj("success", true, "code", user.getString("inviteCode"), "userName", user.getString("userNickname"))));
                return;
            }
            case "getMyInvitation": {
                JSONObject user = store.userByLogin(c.param("usermobile", ""));
                ok(obj("invitermobile", user == null || user.getString("inviterId") == null ? "" : user.getString("inviterId")));
                return;
            }
            case "bingInviterRelation": {
                JSONObject invitee = store.userByLogin(c.param("inviteemobile", ""));
                if (invitee == null || store.userByLogin(c.param("invitermobile", "")) == null) {
                    fail(USER_UNKNOWN, "用户不存在");
                    return;
                }
                invitee.put("inviterId", c.param("invitermobile"));
                ok(null);
                return;
            }
            // ------------------------------------------------ red packets
            case "getRedPacketState":
            case "openRedPacket":
            case "getRedPacketHis":
                redPacket(name);
                return;
            case "redpacketOrder": {
                if (!need()) return;
                long amount = c.longParam("amount", 0);
                int count = c.intParam("count", 0);
                JSONObject rule = store.config.getJSONObject("redPacketRule");
                if (amount < rule.getIntValue("min") || amount > rule.getIntValue("max") || count <= 0 || count > rule.getIntValue("count")) {
                    fail(PARAM_ERROR, "红包金额或个数不符合规则");
                    return;
                }
                String channel = c.param("paychannel", "");
                String mode = "1".equals(channel) || "alipay".equalsIgnoreCase(channel) ? "ALIPAY"
                        : "balance".equalsIgnoreCase(channel) ? "BALANCEPAY" : "WXPAY";
                JSONObject order = wallet.newOrder(me, c.param("gameid", "redpacket"), mode, amount, c.param("subject", "红包"));
                // the app hands this data to the pay channel as it is: the pay service's order answer
                ok(obj("code", 0, "msg", "ok", "out_trade_no", order.getString("out_trade_no"), "data", order));
                return;
            }
            // ------------------------------------------------ anchor live streaming
            case "getAnchorChannelList":
            case "getCommonAnchorChannel": {
                if (!need()) return;
                JSONArray rows = new JSONArray();
                for (JSONObject channel : store.where("channels", "_ownerUid", me)) {
                    JSONObject ch = Store.pub(channel);
                    ch.put("anchorName", store.user(me).getString("userNickname"));
                    ch.put("streamUrl", "rtmp://" + c.hostPort().split(":")[0] + "/live/" + channel.getString("id"));
                    ch.put("channelId", channel.getString("id"));
                    ch.put("channelName", channel.getString("name"));
                    // the owner is the channel's default (main) anchor: LiveConstants.ISMAINANCHOR_TRUE
                    ch.put("defaultAnchorFlag", 2);
                    rows.add(ch);
                }
                if ("getCommonAnchorChannel".equals(name) && rows.isEmpty()) {
                    fail(NOT_FOUND, "没有可用的直播频道");
                } else if ("getCommonAnchorChannel".equals(name)) {
                    ok(rows.get(0));
                } else {
                    ok(obj("rows", rows));
                }
                return;
            }
            case "initiateLive":
            case "initiateLiveNormal": {
                if (!need()) return;
                JSONObject channel = store.find("channels", c.param("channelId"));
                if (channel == null || !me.equals(channel.getString("_ownerUid"))) {
                    fail(NOT_FOUND, "没有可用的直播频道");
                    return;
                }
                for (JSONObject p : store.where("programs", "channelId", channel.getString("id"))) {
                    if (p.getIntValue("status") == 2) p.put("status", 3);
                }
                String id = store.newId("p");
                JSONObject program = obj("id", id, "channelId", channel.getString("id"), "programName", c.param("programName", "直播"),
                        "stills", c.param("picUrl", channel.getString("logo")), "status", 2, "liveType", 1,
                        "interactive", c.intParam("interactive", 0), "hsvsFlag", c.intParam("hsvsFlag", 0),
                        "startTime", Store.stamp(), "playUrl", channel.getString("playUrl"), "topicid", "topic-" + id,
                        "channelVerticalUrl", "", "viewCount", 0, "onlineCount", 0, "heartCount", 0);
                store.add("programs", program);
                JSONObject out = view(kind("program"), program);
                out.put("gatewayStreamNo", channel.getString("id"));
                out.put("shareUrl", "{base}/static/html/content.html?id=" + id);
                ok(out);
                return;
            }
            case "setAnchorChannelLiveStreamInfo": {
                if (!need()) return;
                JSONObject program = store.find("programs", c.param("id"));
                if (program == null) {
                    fail(NOT_FOUND, "节目不存在");
                    return;
                }
                if (c.param("liveName") != null) program.put("liveName", c.param("liveName"));
                if (c.param("stills") != null) program.put("stills", c.param("stills"));
                ok(obj("id", program.getString("id")));
                return;
            }
            case "getChannelCurProgram": {
                JSONObject live = liveProgram(c.param("channelId", ""));
                if (live == null || live.getIntValue("status") != 2) {
                    fail(NOT_FOUND, "当前没有直播");
                    return;
                }
                ok(view(kind("program"), live));
                return;
            }
            case "overLive":
            case "updateProgramStatus":
            case "updateProgramStills": {
                if (!need()) return;
                JSONObject program = store.find("programs", c.param("programId"));
                if (program == null) {
                    fail(NOT_FOUND, "节目不存在");
                    return;
                }
                if ("overLive".equals(name)) program.put("status", 3);
                // the anchor's pause flag (1 left the screen for a while, 0 goes on): the program stays live
                if ("updateProgramStatus".equals(name)) program.put("pauseStatus", c.intParam("status", 0));
                if ("updateProgramStills".equals(name)) program.put("stills", c.param("picUrl", program.getString("stills")));
                ok(null);
                return;
            }
            case "interactiveAudio": {
                if (!need()) return;
                store.add("shouts", obj("uid", me, "channelId", c.param("channelId", ""), "duration", c.param("duration", "0"),
                        "content", c.param("content", ""), "playUrl", c.param("playUrl", ""), "time", Store.now()));
                ok(null);
                return;
            }
            case "getLiveRoomUserDetail": {
                // the anchor of the live program's channel may post in its live hall, others not
                JSONObject program = store.find("programs", c.param("programId"));
                JSONObject channel = program == null ? null : store.find("channels", program.getString("channelId"));
                String owner = channel == null ? null : channel.getString("_ownerUid");
                if (program == null && store.user(c.param("programId")) == null) {
                    fail(NOT_FOUND, "直播间不存在");
                    return;
                }
                boolean anchor = me != null && (me.equals(owner)
                        || (program == null && me.equals(c.param("programId")) && store.findBy("channels", "_ownerUid", me) != null));
                ok(obj("identity", anchor ? "2" : "1", "userSend", anchor ? 1 : 0));
                return;
            }
            // ------------------------------------------------ step counter and tags
            case "submitSportsData": {
                if (!need()) return;
                store.add("steps", obj("uid", me, "steps", c.intParam("steps", 0), "pedometer", c.intParam("pedometer", 0), "time", Store.now()));
                ok(String.valueOf(c.intParam("steps", 0)));
                return;
            }
            case "getSportsData": {
                if (!need()) return;
                // StepCounterTask reads {steps, pedometer} of the last upload and the user's totalSteps; nothing uploaded yet: no data
                List<JSONObject> uploads = store.where("steps", "uid", me);
                if (uploads.isEmpty()) {
                    ok(null);
                    return;
                }
                long total = 0;
                for (JSONObject s : uploads) total += s.getIntValue("steps");
                JSONObject last = uploads.get(uploads.size() - 1);
                ok(obj("steps", last.getIntValue("steps"), "pedometer", last.getIntValue("pedometer"), "totalSteps", total));
                return;
            }
            case "getSetsailUserTag": {
                if (!need()) return;
                JSONObject user = store.user(me);
                ok(obj("tagId", user.getString("_tags") == null ? "" : user.getString("_tags")));
                return;
            }
            default:
                fail(4008, "接口不兼容:" + name);
        }
    }

    // ================================================================ helpers

    /** A signed-in user acting on their own account ("uid" must be the token's user when sent). */
    private boolean self() throws IOException {
        if (!need()) return false;
        String uid = c.param("uid");
        if (uid != null && !uid.isEmpty() && !uid.equals(me)) {
            fail(TOKEN_INVALID, "登录已失效，请重新登录");
            return false;
        }
        return true;
    }

    private JSONObject newUser(String mobile, String passwordMd5) {
        String id = store.newId("");
        String avatar = store.config.getString("defaultAvatar");
        JSONObject user = obj("id", id, "userNickname", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)),
                "userMobile", mobile, "userEmail", "", "sex", "0", "birthday", "", "signature", "", "userStatus", "1",
                "avatarAuto", avatar, "avatarNew", avatar, "avatarLarge", avatar, "avatarBig", avatar, "avatarMiddle", avatar,
                "avatar_small", avatar, "isFirstLogin", "1", "cover", "", "moduleOrder", "", "channelOpened", "0");
        if (passwordMd5 != null && !passwordMd5.isEmpty()) user.put("_pwdMd5", passwordMd5);
        store.add("users", user);
        Store.log("new user " + id + " (" + mobile + ")");
        return user;
    }

    private static String bindField(String type) {
        switch (type.toLowerCase()) {
            case "wx":
            case "weixin":
            case "1":
                return "user_weixin";
            case "qq":
            case "2":
                return "user_qq";
            case "sina":
            case "weibo":
            case "3":
                return "user_sina";
            default:
                return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private void saveHistory(String uid, int contentType, String contentId, String duration, String playDuration, String channelId) {
        String[] kind = contentType == 0 || contentType == 2 ? kind("program") : store.find("audios", contentId) != null ? kind("audio") : kind("video");
        JSONObject row = store.find(kind[1], contentId);
        if (row == null) return;
        for (JSONObject h : store.where("history", "uid", uid)) {
            if (contentId.equals(h.getString("contentId"))) {
                store.table("history").remove(h);
                break;
            }
        }
        JSONObject v = view(kind, row);
        store.add("history", obj("uid", uid, "contentId", contentId, "contentType", contentType,
                "name", "program".equals(kind[0]) ? v.getString("programName") : v.getString("name"),
                "channelName", v.getString("channelName"), "stills", v.getString("stills"), "createDate", Store.stamp(),
                "duration", duration, "playDuration", playDuration, "channelId", channelId));
    }

    private JSONObject wealth(String uid) {
        int credits = 0;
        int experience = 0;
        boolean signedIn = false;
        String today = Store.now().substring(0, 10);
        for (JSONObject log : store.where("creditLogs", "uid", uid)) {
            credits += log.getIntValue("credits");
            experience += log.getIntValue("experience");
            signedIn |= "sign_in".equals(log.getString("task")) && log.getString("time").startsWith(today);
        }
        int level = 1 + experience / 100;
        // goldValue is always 0 and moneyCreditRate is always "100" in this stub, whatever the
        // logs hold. Level is derived from experience alone: for example, 250 experience points
        // give 1 + 250 / 100 = level 3, shown as "Lv3".
        return obj("addCreditsValue", 0, "addExperienceValue", 0, "goldValue", 0, "creditsValue", credits,
                "experienceValue", experience, "level", level, "levelTitle", "Lv" + level,
                "image", "{base}/static/img/level.png", "sign_in", signedIn, "moneyCreditRate", "100");
    }

    private String channelName(String channelId) {
        JSONObject channel = store.find("channels", channelId);
        return channel == null ? "" : channel.getString("name");
    }

    /**
     * Red packets: 8000 can be opened, 8001 all taken, 8002 already taken by this user, 8003
     * expired. A packet's shares are handed out in order of the "_shares" amounts (cents).
     */
    private void redPacket(String name) throws IOException {
        if (!need()) return;
        JSONObject packet = store.find("redPackets", c.param("redpacketID"));
        if (packet == null) {
            fail(NOT_FOUND, "红包不存在");
            return;
        }
        JSONArray taken = Store.list(packet, "_taken");
        JSONObject mine = null;
        for (Object o : taken) {
            if (me.equals(((JSONObject) o).getString("userid"))) mine = (JSONObject) o;
        }
        JSONArray shares = Store.list(packet, "_shares");
        boolean expired = packet.getString("_expires") != null && packet.getString("_expires").compareTo(Store.now()) < 0;
        int state = mine != null ? 8002 : expired ? 8003 : taken.size() >= shares.size() ? 8001 : 8000;
        if ("openRedPacket".equals(name) && state == 8000) {
            JSONObject user = store.user(me);
            mine = obj("userid", me, "user_nickname", user.getString("userNickname"), "avatar_auto", user.getString("avatarAuto"),
                    "time", Store.now(), "total", shares.getIntValue(taken.size()), "most", false);
            taken.add(mine);
            state = 8002;
        }
        int used = 0;
        int most = -1;
        JSONArray all = new JSONArray();
        for (Object o : taken) {
            JSONObject t = (JSONObject) o;
            used += t.getIntValue("total");
            most = Math.max(most, t.getIntValue("total"));
        }
        for (Object o : taken) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            t.put("most", taken.size() == shares.size() && t.getIntValue("total") == most);
            all.add(t);
        }
        int total = 0;
        for (Object s : shares) total += Integer.parseInt(String.valueOf(s));
        JSONObject sender = store.user(packet.getString("senderUid"));
        JSONObject data = obj("fatcat", obj("user_nickname", sender == null ? "扬帆" : sender.getString("userNickname"),
                "avatar_auto", sender == null ? "" : sender.getString("avatarAuto"), "desc", packet.getString("desc"),
                "total", total, "count", shares.size(), "remainCount", shares.size() - taken.size(), "usedMoney", used),
                "mine", obj("total", mine == null ? 0 : mine.getIntValue("total")), "all", all);
        if ("getRedPacketHis".equals(name)) {
            ok(data);
        } else {
            c.json(obj("state", state, "message", state == 8001 ? "红包已抢完" : state == 8003 ? "红包已过期" : "成功",
                    "currTime", Store.stamp(), "data", data));
        }
    }
}
