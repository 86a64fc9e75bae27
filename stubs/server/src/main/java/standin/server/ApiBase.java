package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.server.Store.obj;

/**
 * What the two halves of the app API ({@link AppApi}: content, {@link UserApi}: the user's own
 * things) share: the request check, the answer envelope and the content catalogue.
 * <p>
 * Request check (HttpRequestManager's stamp): galnefenSign must be the lower hex MD5 of every text
 * field but galnefenSign, sorted by name, each value reduced to ASCII letters, digits and CJK
 * U+4E00..U+9FA5, joined "name=value" with "&amp;", followed by the app secret; otherwise the
 * answer is state 10003. The user is the "token" or "oauth_token" field; a token that is given but
 * unknown (never issued, logged out, account closed) answers state 10002, the app's token-invalid
 * state, as does a missing one where a user is needed.
 * <p>
 * Answer: {"state":1000,"message":..,"currTime":"yyyyMMddHHmmss","data":..}.
 */
abstract class ApiBase {

    static final int OK = 1000;
    static final int PARAM_ERROR = 2001;
    static final int NOT_FOUND = 2012;
    static final int TOKEN_INVALID = 10002;
    static final int SIGN_ERROR = 10003;

    /**
     * The content kinds: name, table, column content type, collection type, praise type, search
     * type, title field. 0 / "" where the kind has none.
     */
    static final String[][] KINDS = {
            {"channel", "channels", "1", "0", "1", "channel", "name"},
            {"program", "programs", "2", "1", "2", "programme", "programName"},
            {"video", "videos", "5", "3", "3", "vod", "name"},
            {"article", "articles", "22", "5", "5", "article", "title"},
            {"atlas", "atlases", "23", "6", "6", "atlas", "title"},
            {"audio", "audios", "24", "7", "7", "audio", "name"},
            {"album", "albums", "4", "8", "8", "album", "albumName"},
            {"special", "specials", "12", "4", "0", "special", "specialName"},
            {"link", "links", "15", "0", "0", "link", "title"},
            {"goods", "goods", "16", "0", "0", "goods", "name"},
    };

    protected final Store store;
    protected Call c;
    /** The user of the request's token, or null. */
    protected String me;

    ApiBase(Store store) {
        this.store = store;
    }

    /** Checks the sign and the token; answers the refusal itself and returns false when refused. */
    protected boolean begin(Call call, String name) throws IOException {
        c = call;
        me = null;
        // unsigned by design: the behaviour log and the PC login confirmation (BizPcLogin's own request)
        if (!"getUserActionUrl".equals(name) && !"pcLogin".equals(name) && !signed()) {
            fail(SIGN_ERROR, "签名错误");
            return false;
        }
        String token = c.param("token", c.param("oauth_token", ""));
        if (!token.isEmpty()) {
            me = store.uidOf(token);
            if (me == null && !"logout".equals(name)) {
                fail(TOKEN_INVALID, "登录已失效，请重新登录");
                return false;
            }
        }
        return true;
    }

    /**
     * True when galnefenSign signs the request's fields: those of the body when it has any, else
     * those of the query string. An address that comes with a query of its own (a service URL from
     * the data) carries fields the app did not sign; they stand first and are left out in turn.
     */
    private boolean signed() {
        if (!store.config.getString("appKey").equals(c.param("galnefenAppkey"))) {
            return false;
        }
        List<String[]> pairs = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : (c.bodyFields.isEmpty() ? c.queryFields : c.bodyFields).entrySet()) {
            for (String value : field.getValue()) {
                if (!"galnefenSign".equals(field.getKey())) {
                    pairs.add(new String[]{field.getKey(), value});
                }
            }
        }
        String secret = store.config.getString("appSecret");
        for (int skip = 0; skip < pairs.size(); skip++) {
            if (sign(pairs.subList(skip, pairs.size()), secret).equals(c.param("galnefenSign"))) {
                return true;
            }
        }
        return false;
    }

    /** HttpRequestManager's signature of the pairs (see the class comment). */
    static String sign(List<String[]> pairs, String secret) {
        List<String[]> sorted = new ArrayList<>(pairs);
        Collections.sort(sorted, (a, b) -> a[0].compareTo(b[0]));
        StringBuilder text = new StringBuilder();
        for (String[] pair : sorted) {
            text.append(text.length() == 0 ? "" : "&").append(pair[0]).append('=').append(clean(pair[1]));
        }
        return Store.md5(text + secret);
    }

    private static String clean(String value) {
        StringBuilder out = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '\u4E00' && ch <= '\u9FA5')) {
                out.append(ch);
            }
        }
        return out.toString();
    }

    /** True when a user is signed in; otherwise answers the token-invalid state. */
    protected boolean need() throws IOException {
        if (me == null) {
            fail(TOKEN_INVALID, "请先登录");
            return false;
        }
        return true;
    }

    protected void ok(Object data) throws IOException {
        c.json(obj("state", OK, "message", "成功", "currTime", Store.stamp(), "data", data));
    }

    protected void fail(int state, String message) throws IOException {
        c.json(obj("state", state, "message", message, "currTime", Store.stamp(), "data", null));
    }

    protected int idx() {
        return Math.max(0, c.intParam("idx", 0));
    }

    protected int size() {
        return c.intParam("size", 20);
    }

    // ================================================================ catalogue

    static String[] kind(String name) {
        for (String[] kind : KINDS) {
            if (kind[0].equals(name)) return kind;
        }
        return null;
    }

    static String[] kindByColumnType(int type) {
        for (String[] kind : KINDS) {
            if (Integer.parseInt(kind[2]) == type) return kind;
        }
        return type == 6 || type == 7 ? kind("channel") : type == 13 ? kind("program") : null;
    }

    static String[] kindByCollectType(int type) {
        for (String[] kind : KINDS) {
            if (type != 0 && Integer.parseInt(kind[3]) == type) return kind;
        }
        return null;
    }

    static String[] kindByPraiseType(int type) {
        for (String[] kind : KINDS) {
            if (type != 0 && Integer.parseInt(kind[4]) == type) return kind;
        }
        return null;
    }

    static String[] kindBySearchType(String type) {
        for (String[] kind : KINDS) {
            if (kind[5].equals(type)) return kind;
        }
        return null;
    }

    /** The record a reference "kind:id" names, or null. */
    protected JSONObject ref(String ref) {
        int colon = ref.indexOf(':');
        String[] kind = colon < 0 ? null : kind(ref.substring(0, colon));
        return kind == null ? null : store.find(kind[1], ref.substring(colon + 1));
    }

    static String title(String[] kind, JSONObject row) {
        return row.getString(kind[6]);
    }

    /** The record as the app's bean of its kind, with the counts and the user's flags worked out. */
    protected JSONObject view(String[] kind, JSONObject row) {
        JSONObject out = Store.pub(row);
        String id = row.getString("id");
        JSONObject channel = store.find("channels", row.getString("channelId"));
        if (channel != null && !"channel".equals(kind[0])) {
            out.put("channelName", channel.getString("name"));
            out.put("hostUserIcon", channel.getString("logo"));
            out.put("channelLogo", channel.getString("logo"));
            out.put("channelSummary", channel.getString("summary"));
            out.put("channelType", channel.getIntValue("channelType"));
            out.put("channelTopicid", channel.getString("channelTopicid"));
            out.put("channelIsSubscribed", subscribed(channel.getString("id")) ? 2 : 1);
            // the channel's home page, which the detail pages build their reward list address from
            out.putIfAbsent("channelDescPageUrl", channel.getString("channelDescPageUrl"));
        }
        String topicId = row.getString("topicid");
        if (topicId != null) {
            out.put("comments", store.where("messages", "topicid", topicId).size());
        }
        int praiseType = Integer.parseInt(kind[4]);
        if (praiseType > 0) {
            out.put("praiseCount", count("praises", praiseType, id));
            out.put("praiseFlag", mine("praises", praiseType, id) ? 2 : 1);
            out.put("hissCount", count("hisses", praiseType, id));
            // the app reads the hiss flags the other way round: 1 hissed, 2 not
            out.put("hissFlag", mine("hisses", praiseType, id) ? 1 : 2);
            out.put("userHissStatus", mine("hisses", praiseType, id) ? 1 : 2);
        }
        int collectType = Integer.parseInt(kind[3]);
        if (collectType > 0) {
            out.put("collection", mine("collections", collectType, id) ? 2 : 1);
        }
        switch (kind[0]) {
            case "channel": {
                int subscribers = store.where("subscriptions", "channelId", id).size();
                out.put("subscriptionCount", row.getIntValue("subscriptionCount") + subscribers);
                out.put("channelIsSubscribed", subscribed(id) ? 2 : 1);
                // ChannelBean (channel pages, lists) reads the user's subscription as isBooked
                out.put("isBooked", subscribed(id));
                JSONObject live = liveProgram(id);
                out.put("currentProgram", live == null ? null : view(kind("program"), live));
                out.put("programName", live == null ? "" : live.getString("programName"));
                break;
            }
            case "program":
                out.put("isBook", reserved(id) ? 2 : 1);
                if (channel != null) {
                    out.put("channelPraiseCount", count("praises", 1, channel.getString("id")));
                    out.put("channelPraiseFlag", mine("praises", 1, channel.getString("id")) ? 2 : 1);
                }
                break;
            case "album": {
                int n = store.where("videos", "albumId", id).size() + store.where("audios", "albumId", id).size();
                out.put("contentCnt", n);
                out.put("contentCntStr", "共" + n + "集");
                // not bought is 0 for every reader (detail beans: 0 unpaid, 2 bought; lists and play URL: 1 bought)
                out.put("purchaseState", row.getIntValue("isCharge") == 1 ? 0 : 1);
                break;
            }
            case "video":
            case "audio": {
                JSONObject album = store.find("albums", row.getString("albumId"));
                // each item of a paid album says itself whether it is paid (free episodes stand beside paid ones)
                boolean charged = row.getIntValue("isCharge") == 1;
                out.put("purchaseState", charged ? 0 : 1);
                if (album != null) {
                    out.put("albumName", album.getString("albumName"));
                    out.put("albumCharges", album.getIntValue("charges"));
                }
                if (charged) {
                    // a paid item's address is only handed out to a buyer, and nobody buys here
                    out.put("playUrl", "");
                }
                break;
            }
            case "special":
                out.put("totalViewCount", row.getLongValue("totalViewCount"));
                break;
            default:
        }
        return out;
    }

    /** A column row (ColumnContentBean): type, contentId and the content as JSON text. */
    protected JSONObject columnRow(String[] kind, JSONObject row) {
        int type = Integer.parseInt(kind[2]);
        if ("channel".equals(kind[0])) {
            int channelType = row.getIntValue("channelType");
            type = channelType == 5 ? 6 : channelType == 1 ? 7 : 1;
        }
        return obj("type", type, "contentId", row.getString("id"), "content", JSON.toJSONString(view(kind, row)),
                "topFlag", row.getIntValue("topFlag"));
    }

    protected JSONObject columnRow(String ref) {
        JSONObject row = ref(ref);
        return row == null ? null : columnRow(kind(ref.substring(0, ref.indexOf(':'))), row);
    }

    /** Column rows of the references that still name a record. */
    protected JSONArray columnRows(List<String> refs) {
        JSONArray out = new JSONArray();
        for (String ref : refs) {
            JSONObject row = columnRow(ref);
            if (row != null) out.add(row);
        }
        return out;
    }

    /** PageColContentListBean of the references, paged by idx and size. */
    protected JSONObject columnPage(List<String> refs, int style) {
        List<String> live = new ArrayList<>();
        for (String ref : refs) {
            if (ref(ref) != null) live.add(ref);
        }
        List<String> page = Store.page(live, idx(), size());
        return obj("totalCount", live.size(), "more", idx() + page.size() < live.size(), "style", style, "rows", columnRows(page));
    }

    protected static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (Object o : array) out.add(String.valueOf(o));
        }
        return out;
    }

    /** The program of the channel that is live now, or else its latest one. */
    protected JSONObject liveProgram(String channelId) {
        JSONObject last = null;
        for (JSONObject p : store.where("programs", "channelId", channelId)) {
            if (p.getIntValue("status") == 2) return p;
            last = p;
        }
        return last;
    }

    protected boolean subscribed(String channelId) {
        if (me == null) return false;
        for (JSONObject s : store.where("subscriptions", "uid", me)) {
            if (channelId.equals(s.getString("channelId"))) return true;
        }
        return false;
    }

    protected boolean reserved(String programId) {
        if (me == null) return false;
        for (JSONObject r : store.where("reservations", "uid", me)) {
            if (programId.equals(r.getString("programId"))) return true;
        }
        return false;
    }

    /** How many marks (praises, hisses, collections) of the type the content has. */
    protected int count(String table, int type, String id) {
        int n = 0;
        for (JSONObject mark : store.where(table, "contentId", id)) {
            if (mark.getIntValue("type") == type) n++;
        }
        return n;
    }

    protected boolean mine(String table, int type, String id) {
        return me != null && findMark(table, me, type, id) != null;
    }

    protected JSONObject findMark(String table, String uid, int type, String id) {
        for (JSONObject mark : store.where(table, "uid", uid)) {
            if (mark.getIntValue("type") == type && String.valueOf(id).equals(mark.getString("contentId"))) return mark;
        }
        return null;
    }

    /** The user as UserBean, with a token when one is given. */
    protected JSONObject userBean(JSONObject user, String token) {
        JSONObject out = Store.pub(user);
        out.put("uid", user.getString("id"));
        out.put("oauthToken", token == null ? "" : token);
        // ModifyUserInfoActivity compares KEY_EXIST_PSW with "true"
        out.put("exist_password", passwordMd5(user) == null ? "false" : "true");
        return out;
    }

    /** MD5 of the user's password (seeded in plain text as "_password", set through the app as MD5), or null. */
    static String passwordMd5(JSONObject user) {
        String md5 = user.getString("_pwdMd5");
        if (md5 == null && user.getString("_password") != null) {
            md5 = Store.md5(user.getString("_password"));
        }
        return md5 == null || md5.isEmpty() ? null : md5;
    }
}
