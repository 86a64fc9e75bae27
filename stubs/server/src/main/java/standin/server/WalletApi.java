/*
 * Each request is answered in one pass of handle. The form is made from the first value of each
 * request field, and a JSON body overwrites fields with the same name. /v1/fund/apply_rate and
 * /v2/order/create are answered before the Authorization check; the order route finds its payer
 * from the "token" field instead. Every other route needs the header user, gets that user's wallet
 * record (created on first use in "wallets"), and goes through the path switch. The stored pay
 * password and the error counter live in that one wallet record.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static standin.server.Store.obj;

/**
 * The wallet and pay service of com.nt.pay.lib (UserFundUtils, YfPayUtils): a billing stand-in.
 * Every wallet holds 0, so every balance payment and every withdrawal is refused; recharge orders
 * are made (and kept) but never paid, since no payment channel pays here. What is real: the user
 * comes from "Authorization: Basic &lt;login token&gt;" (10002 when it is missing or invalid), the
 * pay password is kept and checked, withdrawal accounts are kept, and signed requests are checked:
 * MD5 of the sorted non-empty "k=v&amp;..." fields plus "&amp;key=" and the key, the key being the
 * app's secret that /v1/fund/getSecretByAppid hands out DES/ECB/PKCS5-encrypted with "yfpaykey"
 * and Base64-encoded. Answers are {code, msg, data}: code 0 is success.
 */
public class WalletApi {

    static final int INVALID_TOKEN = 10002;
    static final int PASSWORD_WRONG = 92002;
    static final int NO_BALANCE = 93001;

    private final Store store;

    public WalletApi(Store store) {
        this.store = store;
    }

    public void handle(Call c) throws IOException {
        Map<String, Object> form = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, List<String>> field : c.fields.entrySet()) {
            form.put(field.getKey(), field.getValue().get(0));
        }
        if (c.header("Content-Type") != null && c.header("Content-Type").contains("json")) {
            form.putAll(c.jsonBody());
        }
        if ("/v1/fund/apply_rate".equals(c.path)) {
            // the limits of a withdrawal, in cents, and the service fee rate
            c.json(ok(obj("MONEY_MIN", 100, "MONEY_MAX", 500000, "FUND_POUNDAGE", "0.006", "MONEYRATE_MIN", 100)));
            return;
        }
        if ("/v2/order/create".equals(c.path)) {
            // an order for a tip or paid content (com.elnenix.yangfan.payment.http.PayOrderRequest:
            // a JSON body carrying the login token, amount in cents): made and kept, never paid
            JSONObject payer = store.user(store.uidOf(str(form.get("token"))));
            long cents = parseLong(form.get("amount"));
            if (payer == null) {
                c.json(obj("code", INVALID_TOKEN, "msg", "登录已失效，请重新登录", "data", null));
            } else if (cents <= 0) {
                c.json(obj("code", 2001, "msg", "金额不正确", "data", null));
            } else {
                String channel = str(form.get("paychannel"));
                JSONObject order = newOrder(payer.getString("id"), str(form.get("appid")),
                        "alipay".equals(channel) ? "ALIPAY" : "wx".equals(channel) ? "WXPAY" : "BALANCEPAY", cents, str(form.get("subject")));
                JSONObject answer = ok(order);
                answer.put("out_trade_no", order.getString("out_trade_no"));
                c.json(answer);
            }
            return;
        }
        JSONObject user = user(c);
        if (user == null) {
            c.json(obj("code", INVALID_TOKEN, "msg", "登录已失效，请重新登录", "data", null));
            return;
        }
        JSONObject wallet = wallet(user.getString("id"));
        String appid = str(form.get("appid"));
        switch (c.path) {
            case "/v2/fund":
                c.json(ok(obj("total", "0.00", "amount", "0.00", "freezeAmount", "0.00")));
                return;
            case "/v2/fund/flow":
            case "/v1/fund/list":
                // no money ever moved and no withdrawal was ever accepted
                c.json(ok(obj("recordsTotal", 0, "recordsFiltered", 0, "data", new JSONArray())));
                return;
            case "/v1/fund/apply/audit":
                c.json(obj("code", 94004, "msg", "申请不存在", "data", null));
                return;
            case "/v1/fund/getSecretByAppid":
                if (appid.isEmpty()) {
                    c.json(obj("code", 2001, "msg", "缺少appid", "data", null));
                    return;
                }
                c.json(obj("code", "0", "msg", "ok", "data", encrypt(secret(appid))));
                return;
            case "/v1/fundaccount/validateUserInfo": {
                String mobile = user.getString("userMobile");
                c.json(ok(obj("isbindpaypwd", wallet.getString("payPassword") != null,
                        "isbindmobile", mobile != null && !mobile.isEmpty(), "mobile", mobile == null ? "" : mobile)));
                return;
            }
            case "/v1/fundaccount/getFundAccount": {
                JSONArray rows = new JSONArray();
                rows.addAll(wallet.getJSONArray("accounts"));
                c.json(ok(rows));
                return;
            }
            case "/v1/fundaccount/bindFundAccount": {
                String mode = str(form.get("mode"));
                String username = str(form.get("username"));
                if (username.isEmpty()) {
                    c.json(obj("code", 2001, "msg", "账号不能为空", "data", null));
                    return;
                }
                String time = Store.now();
                JSONObject account = obj("id", Long.parseLong(store.newId("")), "type", "WXPAY".equalsIgnoreCase(mode) || "2".equals(mode) ? 2 : 1,
                        "mid", Long.parseLong(user.getString("id")), "username", username,
                        "reUserName", str(form.get("reusername")), "createdTime", time, "updatedTime", time);
                wallet.getJSONArray("accounts").add(account);
                c.json(ok(account));
                return;
            }
            case "/v1/fundaccount/delFundAccount": {
                String id = str(form.get("id"));
                boolean removed = wallet.getJSONArray("accounts").removeIf(a -> id.equals(((JSONObject) a).getString("id")));
                c.json(removed ? ok(null) : obj("code", 94003, "msg", "账户不存在", "data", null));
                return;
            }
            case "/v1/fundaccount/v2bindpaypwd":
                if (!signed(c, form, secret(appid))) return;
                if (wallet.getString("payPassword") != null) {
                    c.json(obj("code", 94001, "msg", "已设置支付密码", "data", null));
                    return;
                }
                wallet.put("payPassword", str(form.get("pay_password")));
                c.json(ok(null));
                return;
            case "/v1/fundaccount/v2changepaypwd":
                if (!signed(c, form, secret(appid))) return;
                if (!str(form.get("oldpwd")).equals(wallet.getString("payPassword"))) {
                    passwordWrong(c, wallet);
                    return;
                }
                wallet.put("payPassword", str(form.get("newpwd")));
                c.json(ok(null));
                return;
            case "/v1/fundaccount/findPayPwd":
                if (!signed(c, form, secret(appid))) return;
                if (!store.checkSms(user.getString("userMobile"), str(form.get("smscode")))) {
                    c.json(obj("code", 21001, "msg", "验证码不正确", "data", null));
                    return;
                }
                wallet.put("payPassword", str(form.get("pay_password")));
                wallet.put("errors", 0);
                c.json(ok(null));
                return;
            case "/v1/fundaccount/validatePayPwd":
                if (wallet.getString("payPassword") == null) {
                    c.json(obj("code", 94002, "msg", "未设置支付密码", "data", null));
                } else if (!str(form.get("pay_password")).equals(wallet.getString("payPassword"))) {
                    passwordWrong(c, wallet);
                } else {
                    wallet.put("errors", 0);
                    c.json(ok(null));
                }
                return;
            case "/v2/fund/draw": {
                // sign key: MD5 of the pay password; the password itself comes as MD5(MD5(that))
                String stored = wallet.getString("payPassword");
                if (stored == null) {
                    c.json(obj("code", 94002, "msg", "未设置支付密码", "data", null));
                    return;
                }
                if (!signed(c, form, stored)) return;
                if (!str(form.get("pay_password")).equals(Store.md5(Store.md5(stored)))) {
                    passwordWrong(c, wallet);
                    return;
                }
                c.json(obj("code", NO_BALANCE, "msg", "可提现余额不足", "data", null));
                return;
            }
            case "/v2/order/notify/BALANCEPAY": {
                String stored = wallet.getString("payPassword");
                if (stored == null) {
                    c.json(obj("code", 94002, "msg", "未设置支付密码", "data", null));
                    return;
                }
                if (!signed(c, form, stored + secret(appid))) return;
                if (!str(form.get("pay_password")).equals(Store.md5(Store.md5(stored)))) {
                    passwordWrong(c, wallet);
                    return;
                }
                JSONObject order = store.findBy("payOrders", "out_trade_no", str(form.get("out_trade_no")));
                if (order == null) {
                    c.json(obj("code", 94004, "msg", "订单不存在", "data", null));
                    return;
                }
                c.json(obj("code", NO_BALANCE, "msg", "余额不足", "data", obj("out_trade_no", order.getString("out_trade_no"), "paid", false)));
                return;
            }
            case "/v2/fund/recharge": {
                long total = parseLong(form.get("total"));
                String mode = str(form.get("mode"));
                if (total <= 0 || !("ALIPAY".equals(mode) || "WXPAY".equals(mode))) {
                    c.json(obj("code", 2001, "msg", "参数错误", "data", null));
                    return;
                }
                JSONObject order = newOrder(user.getString("id"), appid, mode, total, "余额充值");
                c.json(ok(order));
                return;
            }
            default:
                c.json(obj("code", 404, "msg", "未知接口", "data", null));
        }
    }

    /**
     * An unpaid order in the shape the channel reads: Alipay's order fields or WeChat's prepay
     * fields, plus order_no and out_trade_no. It is kept in the table "payOrders" and never paid.
     */
    public JSONObject newOrder(String uid, String appid, String mode, long totalCents, String subject) {
        String outTradeNo = "YF" + Store.stamp() + store.newId("");
        String orderNo = store.newId("ORD");
        JSONObject order = obj("order_no", orderNo, "out_trade_no", outTradeNo, "appid", appid,
                "created_time", String.valueOf(System.currentTimeMillis() / 1000), "total", totalCents, "mode", mode,
                "subject", subject, "body", subject, "status", "UNPAID", "_uid", uid);
        String key = secret(appid);
        if ("WXPAY".equals(mode)) {
            order.put("partnerid", "standin-partner");
            order.put("prepayid", "wx" + orderNo);
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("noncestr", Store.md5(orderNo).substring(0, 16));
        } else {
            order.put("partner", "standin-partner");
            order.put("seller_id", "standin-seller");
            order.put("total_amount", String.format("%.2f", totalCents / 100.0));
            order.put("notify_url", "{base}/v2/order/notify/ALIPAY");
            order.put("it_b_pay", "30");
            order.put("sign_type", "MD5");
        }
        order.put("sign", sign(order, key));
        store.add("payOrders", order);
        return Store.pub(order);
    }

    private void passwordWrong(Call c, JSONObject wallet) throws IOException {
        int errors = wallet.getIntValue("errors") + 1;
        wallet.put("errors", errors);
        int left = Math.max(0, 5 - errors);
        c.json(obj("code", PASSWORD_WRONG, "msg", "支付密码错误", "data", obj("pay_error_count", left, "pay_count", errors,
                "msg1", "支付密码错误，还可以输入%s次", "msg2", "", "url", "")));
    }

    private boolean signed(Call c, Map<String, Object> form, String key) throws IOException {
        if (sign(form, key).equals(str(form.get("sign")))) {
            return true;
        }
        c.json(obj("code", 10003, "msg", "签名错误", "data", null));
        return false;
    }

    /** MD5 of the sorted non-empty "k=v&..." fields (sign and the server's own keys left out) + "&key=" + key. */
    static String sign(Map<String, Object> fields, String key) {
        List<String> names = new ArrayList<>(fields.keySet());
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            String value = str(fields.get(name));
            if (!"sign".equals(name) && !name.startsWith("_") && !value.isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(value);
            }
        }
        return Store.md5(text + "&key=" + key);
    }

    /** The signing secret of an app id. */
    String secret(String appid) {
        return Store.md5(appid + store.config.getString("walletSecretSeed")).substring(0, 24);
    }

    static String encrypt(String secret) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("yfpaykey".getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject user(Call c) {
        String auth = c.header("Authorization");
        if (auth == null) {
            return null;
        }
        String token = auth.startsWith("Basic ") ? auth.substring(6).trim() : auth.trim();
        return store.user(store.uidOf(token));
    }

    private JSONObject wallet(String uid) {
        JSONObject wallet = store.findBy("wallets", "uid", uid);
        if (wallet == null) {
            wallet = store.add("wallets", obj("uid", uid, "accounts", new JSONArray(), "errors", 0));
        }
        return wallet;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 0, "msg", "ok", "data", data);
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static long parseLong(Object value) {
        try {
            return Long.parseLong(str(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
