package com.nornezo.circle.entity.utils;

import android.content.Context;

import com.nornezo.circle.entity.ConstantEntity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's actions on circle content, each a POST for the signed-in user: praise (Zan) and its
 * cancel, oppose (Cai) and its cancel, thanks, collect, follow a circle or topic, follow a user,
 * send a private message. The answer parses into ActionItem; for the follow toggles rsm.type says
 * whether the follow was added ("add") or removed ("remove").
 */
public class ActionUtils {

    /** The answer to an action: errno 1 is success, err the reason otherwise. */
    public static class ActionItem {
        private int errno;
        private String err;
        private Rsm rsm;

        public int getErrno() {
            return errno;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public String getErr() {
            return err;
        }

        public void setErr(String err) {
            this.err = err;
        }

        public Rsm getRsm() {
            return rsm;
        }

        public void setRsm(Rsm rsm) {
            this.rsm = rsm;
        }

        public static class Rsm {
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    private static Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", new YFUtils().getAuthToken());
        return map;
    }

    private static void item(String url, String type, String id, StringCallback callback) {
        Map<String, String> map = params();
        map.put("type", type);
        map.put("item_id", id);
        HttpUtils.post(url, map, callback);
    }

    /** Praises an article or a reply (type "article" or "reply"). */
    public static void Zan(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.praise_url, type, id, callback);
    }

    public static void CancelZan(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.cancel_praise_url, type, id, callback);
    }

    /** Opposes an article or a reply. */
    public static void Cai(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.oppose_url, type, id, callback);
    }

    public static void CancelCai(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.cancel_oppose_url, type, id, callback);
    }

    /** Thanks the author of a question or a reply. */
    public static void Thanks(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.thanks_url, type, id, callback);
    }

    /** Collects an article, a question or an answer. */
    public static void Colltect(Context context, String type, String id, StringCallback callback) {
        item(ConstantEntity.collect_url, type, id, callback);
    }

    /** Follows the circle or topic, or stops following it when already followed. */
    public static void FoucsCircleTopic(Context context, String topicId, StringCallback callback) {
        Map<String, String> map = params();
        map.put("topic_id", topicId);
        HttpUtils.post(ConstantEntity.focus_topic_url, map, callback);
    }

    /** Follows the user, or stops following when already followed. */
    public static void FoucsUser(Context context, String uid, StringCallback callback) {
        Map<String, String> map = params();
        map.put("uid", uid);
        HttpUtils.post(ConstantEntity.focus_user_url, map, callback);
    }

    /** Sends a private message to the user named recipient. */
    public static void SendMessage(Context context, String recipient, String message, StringCallback callback) {
        Map<String, String> map = params();
        map.put("recipient", recipient);
        map.put("message", message);
        HttpUtils.post(ConstantEntity.send_message_url, map, callback);
    }
}
