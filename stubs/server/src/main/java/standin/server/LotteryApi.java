package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.server.Store.obj;

/**
 * The lottery service of the shout / password red envelopes and the shake lottery
 * (com.elnenix.yangfan.ui.biz.BizShoutRedEnvelopesAct, BizShakeMobile): {@code /app/yf/lottery}
 * draws for the user of "accesstoken" in the lottery that "key" (the spoken or typed password) or
 * "wid" names, {@code /app/yf/checklottery} says whether the user may still draw in lottery "wid".
 * Prizes (table "lotteries", seeded) are handed out in their order, one per user; code 0 is a
 * prize. When shake_sign is sent it must be the upper-case MD5 of the sorted accesstoken/wid/key
 * pairs plus "&amp;shake_appkey=" and the configured public key.
 */
public class LotteryApi {

    public static final String ROOT = "/app/yf/";

    private final Store store;

    public LotteryApi(Store store) {
        this.store = store;
    }

    public void handle(Call c, String name) throws IOException {
        String uid = store.uidOf(c.param("accesstoken", ""));
        if (uid == null) {
            c.json(obj("code", 10002, "msg", "登录已失效，请重新登录", "info", obj("code", 10002)));
            return;
        }
        if (c.param("shake_sign") != null && !c.param("shake_sign").equals(sign(c))) {
            c.json(obj("code", 10003, "msg", "签名错误"));
            return;
        }
        JSONObject lottery = c.param("key") != null ? store.findBy("lotteries", "key", c.param("key"))
                : store.findBy("lotteries", "wid", c.param("wid", ""));
        if (lottery == null) {
            c.json(obj("code", 4001, "msg", c.param("key") != null ? "口令不正确，请再试一次" : "活动不存在"));
            return;
        }
        JSONArray winners = Store.list(lottery, "_winners");
        boolean drawn = winners.contains(uid);
        if ("checklottery".equals(name)) {
            c.json(obj("code", 0, "msg", "ok", "wid", lottery.getIntValue("wid"), "wheel_state", lottery.getIntValue("state"),
                    "wheel_record_state", drawn ? -1 : 0));
            return;
        }
        if (!"lottery".equals(name)) {
            c.notFound();
            return;
        }
        JSONArray prizes = Store.list(lottery, "prizes");
        if (lottery.getIntValue("state") != 1) {
            c.json(obj("code", 4002, "msg", "活动未开始或已结束"));
        } else if (drawn) {
            c.json(obj("code", 4003, "msg", "您已参与过本次活动"));
        } else if (winners.size() >= prizes.size()) {
            c.json(obj("code", 4004, "msg", "奖品已被抢光啦"));
        } else {
            JSONObject prize = prizes.getJSONObject(winners.size());
            winners.add(uid);
            c.json(obj("code", 0, "msg", "恭喜中奖", "type", prize.getIntValue("type"), "money", prize.getIntValue("money"),
                    "logo_url", prize.getString("logo"), "sub_title", prize.getString("name"),
                    "wheel_title", lottery.getString("title"), "yfid", lottery.getString("channelId"),
                    "yfname", lottery.getString("channelName")));
        }
    }

    private String sign(Call c) {
        List<String> pairs = new ArrayList<>();
        for (String key : new String[]{"accesstoken", "key", "wid"}) {
            for (String value : c.queryFields.getOrDefault(key, Collections.emptyList())) {
                if (!value.isEmpty()) {
                    pairs.add(key + "=" + java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8));
                }
            }
        }
        Collections.sort(pairs);
        String pubKey = store.config.getJSONObject("params").getString("shoutKeySignPublicKey");
        return Store.md5(String.join("&", pairs) + "&shake_appkey=" + pubKey).toUpperCase();
    }
}
