/*
 * Answers community endpoints chosen by name in handle, which first keeps the call and the
 * caller's uid resolved from access_token in fields that every helper reads, so an instance holds
 * per-call state for the length of one handle. Records are JSON objects in Store tables. Votes,
 * objections, thanks, collections and topic focus are uid lists kept on each record, and counts,
 * statuses and hot ordering are worked out again from those lists and the comment table on each
 * read. Lists pass through pageOf, which slices them by page and per_page. Every answer is wrapped
 * by ok or refuse in an errno, err and rsm envelope.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.server.Store.obj;

/**
 * The circle (community) service of com.nornezo.circle.entity.ConstantEntity: {@code /circle/api/<name>},
 * answers {"errno":1,"err":"","rsm":..} (errno -1 and err when refused), lists paged by page (from 1)
 * and per_page as {"total_rows":n,"rows":[..]}. The signed-in user is the access_token parameter
 * (the app's login token); what changes data needs one ("请先登录" otherwise).
 * <p>
 * Tables: circleTopics (a circle has parent_id "0", a topic the id of its circle), circleArticles,
 * circleQuestions, circleAnswers, circleComments (item_type article, question or answer),
 * circleAttachs, circleFollows (uid follows follow_uid), circleMessages, circleNotices,
 * circlePoints, circleInvites. Users are the app's users. Counts and statuses are worked out from
 * the uid lists each record keeps ("_votes", "_against", "_thanks", "_collect", "_focus").
 */
public class CircleApi {

    public static final String ROOT = "/circle/api/";
    private static final int PER_PAGE = 10;

    private final Store store;
    private Call c;
    private String me;

    public CircleApi(Store store) {
        this.store = store;
    }

    public void handle(Call call, String name) throws IOException {
        c = call;
        me = store.uidOf(c.param("access_token"));
        switch (name) {
            // ------------------------------------------------ circles and topics
            case "get_topic_list": {
                String type = c.param("type", "new");
                List<JSONObject> topics = topics(false);
                if ("focus".equals(type)) {
                    if (me == null) { loginFirst(); return; }
                    topics.removeIf(t -> !focused(t));
                } else if ("choice".equals(type)) {
                    topics.removeIf(t -> !"1".equals(t.getString("is_recommend")));
                }
                sortTopics(topics, "hot".equals(type));
                ok(pageOf(topics, this::topicInfo));
                return;
            }
            case "get_circle_recommend":
            case "select_recom_squal": {
                List<JSONObject> circles = topics(true);
                circles.removeIf(t -> !"1".equals(t.getString("is_recommend")));
                ok(pageOf(circles, this::topicInfo));
                return;
            }
            case "get_circle_follow":
            case "mine_circle":
            case "yf_user_circle": {
                String uid = "yf_user_circle".equals(name) ? c.param("uid") : me;
                if (uid == null) { loginFirst(); return; }
                List<JSONObject> circles = topics(true);
                circles.removeIf(t -> !Store.list(t, "_focus").contains(uid));
                ok(pageOf(circles, this::topicInfo));
                return;
            }
            case "select_all_squal":
                ok(pageOf(topics(true), this::topicInfo));
                return;
            case "get_circle_topic":
            case "square_to_topic": {
                String circleId = c.param("topic_id", "");
                List<JSONObject> topics = store.where("circleTopics", "parent_id", circleId);
                sortTopics(topics, "hot".equals(c.param("type")));
                ok(pageOf(topics, this::topicInfo));
                return;
            }
            case "mine_topic":
            case "yf_user_topic": {
                String uid = "yf_user_topic".equals(name) ? c.param("uid") : me;
                if (uid == null) { loginFirst(); return; }
                List<JSONObject> topics = topics(false);
                topics.removeIf(t -> !Store.list(t, "_focus").contains(uid));
                ok(pageOf(topics, this::topicInfo));
                return;
            }
            case "get_single_topic_info": {
                JSONObject topic = topic(c.param("id", c.param("topic_id")));
                if (topic == null) { refuse("该话题不存在"); return; }
                ok(topicInfo(topic));
                return;
            }
            // ------------------------------------------------ feeds
            case "get_circle_article_question": {
                JSONObject topic = topic(c.param("topic_id"));
                if (topic == null) { refuse("该圈子不存在"); return; }
                Set<String> ids = new LinkedHashSet<>();
                ids.add(topic.getString("topic_id"));
                if ("0".equals(topic.getString("parent_id"))) {
                    for (JSONObject t : store.where("circleTopics", "parent_id", topic.getString("topic_id"))) {
                        ids.add(t.getString("topic_id"));
                    }
                }
                List<JSONObject> posts = posts();
                posts.removeIf(p -> !intersects(p.getJSONArray("topic_ids"), ids));
                sortPosts(posts, c.param("sort_type", "new"));
                ok(pageOf(posts, this::mixItem));
                return;
            }
            case "get_mix_point": {
                List<JSONObject> posts = posts();
                if (me != null) {
                    Set<String> mine = new LinkedHashSet<>();
                    for (JSONObject t : store.table("circleTopics")) {
                        if (Store.list(t, "_focus").contains(me)) mine.add(t.getString("topic_id"));
                    }
                    if (!mine.isEmpty()) {
                        posts.removeIf(p -> !intersects(p.getJSONArray("topic_ids"), withTopicsOf(mine)));
                    }
                }
                sortPosts(posts, "new");
                ok(pageOf(posts, this::mixItem));
                return;
            }
            case "topicfiy": {
                String type = c.param("type", "new");
                List<JSONObject> posts = posts();
                if ("choice".equals(type)) {
                    posts.removeIf(p -> !"1".equals(p.getString("is_recommend")));
                }
                sortPosts(posts, "hot".equals(type) ? "hot" : "new");
                ok(pageOf(posts, this::mixItem));
                return;
            }
            case "get_mix_category": {
                JSONArray rows = new JSONArray();
                for (JSONObject circle : topics(true)) {
                    rows.add(obj("id", circle.getString("topic_id"), "title", circle.getString("topic_title")));
                }
                ok(rows);
                return;
            }
            case "get_mix_article_question": {
                String category = c.param("category_id", "");
                List<JSONObject> posts = posts();
                if (!category.isEmpty()) {
                    Set<String> ids = withTopicsOf(java.util.Collections.singleton(category));
                    posts.removeIf(p -> !intersects(p.getJSONArray("topic_ids"), ids));
                }
                sortPosts(posts, c.param("sort_type", "new"));
                ok(pageOf(posts, this::mixItem));
                return;
            }
            // ------------------------------------------------ details and comments
            case "get_acqu_detail":
                detail();
                return;
            case "get_question_comment": {
                List<JSONObject> comments = comments("question", c.param("question_id"));
                ok(pageOf(comments, this::commentInfo));
                return;
            }
            case "get_reply_comment": {
                JSONObject answer = store.findBy("circleAnswers", "answer_id", c.param("answer_id"));
                if (answer == null) { refuse("回复不存在"); return; }
                JSONObject question = store.findBy("circleQuestions", "question_id", answer.getString("question_id"));
                List<JSONObject> comments = comments("answer", answer.getString("answer_id"));
                JSONObject rsm = pageOf(comments, this::commentInfo);
                rsm.put("comment_count", comments.size());
                rsm.put("question_info", questionInfo(question));
                rsm.put("user_info", userInfo(answer.getString("uid")));
                JSONObject reply = obj("add_time", answer.getLongValue("add_time"),
                        "collect_status", status(answer, "_collect"), "thanks_status", status(answer, "_thanks"),
                        "agree_status", status(answer, "_votes"), "reply_url", page("answer", answer.getString("answer_id")),
                        "share_url", page("answer", answer.getString("answer_id")),
                        "agree_count", count(answer, "_votes"), "against_count", count(answer, "_against"),
                        "thanks_count", count(answer, "_thanks"));
                putAttachs(reply, answer);
                rsm.put("reply_info", reply);
                ok(rsm);
                return;
            }
            // ------------------------------------------------ publishing
            case "publish_article":
            case "publish_question":
                publishPost("publish_article".equals(name));
                return;
            case "publish_answer": {
                if (me == null) { loginFirst(); return; }
                JSONObject question = store.findBy("circleQuestions", "question_id", c.param("question_id"));
                String content = c.param("answer_content", "").trim();
                if (question == null) { refuse("问题不存在"); return; }
                if (content.isEmpty() && c.param("attach_access_key", "").isEmpty()) { refuse("请输入回复内容"); return; }
                String id = store.newId("");
                store.add("circleAnswers", obj("answer_id", id, "question_id", question.getString("question_id"),
                        "answer_content", content, "uid", me, "add_time", seconds(), "attach_key", c.param("attach_access_key", ""),
                        "_votes", new JSONArray(), "_against", new JSONArray(), "_thanks", new JSONArray(), "_collect", new JSONArray()));
                claimAttachs(c.param("attach_access_key"), "answer", id);
                notice(question.getString("uid"), 102, "answers", obj("question_id", question.getString("question_id"), "answer_id", id));
                points("回复问题", 2);
                ok(obj("answer_id", id));
                return;
            }
            case "publish_article_comment":
                comment("article", c.param("article_id"), 117);
                return;
            case "publish_question_comment":
                comment("question", c.param("question_id"), 106);
                return;
            case "publish_reply_comment":
                comment("answer", c.param("answer_id"), 105);
                return;
            case "publish_single_attach":
            case "publish_multi_attach":
                attach();
                return;
            // ------------------------------------------------ actions
            case "praise":
            case "cancel_praise":
                toggle("_votes", !name.startsWith("cancel"), c.param("type"), c.param("item_id"));
                return;
            case "oppose":
            case "cancel_oppose":
                toggle("_against", !name.startsWith("cancel"), c.param("type"), c.param("item_id"));
                return;
            case "thanks":
                toggle("_thanks", null, c.param("type"), c.param("item_id"));
                return;
            case "collect":
                toggle("_collect", null, c.param("type"), c.param("item_id"));
                return;
            case "focus_topic": {
                if (me == null) { loginFirst(); return; }
                JSONObject topic = topic(c.param("topic_id"));
                if (topic == null) { refuse("话题不存在"); return; }
                ok(obj("type", flip(Store.list(topic, "_focus"), me) ? "add" : "remove"));
                return;
            }
            case "focus_user": {
                if (me == null) { loginFirst(); return; }
                String uid = c.param("uid");
                if (store.user(uid) == null || uid.equals(me)) { refuse("用户不存在"); return; }
                JSONObject follow = null;
                for (JSONObject f : store.where("circleFollows", "uid", me)) {
                    if (uid.equals(f.getString("follow_uid"))) follow = f;
                }
                if (follow == null) {
                    store.add("circleFollows", obj("uid", me, "follow_uid", uid, "add_time", seconds()));
                    ok(obj("type", "add"));
                } else {
                    store.table("circleFollows").remove(follow);
                    ok(obj("type", "remove"));
                }
                return;
            }
            case "send_message": {
                if (me == null) { loginFirst(); return; }
                // the recipient is named by user_name (userInfo's, the mobile)
                JSONObject recipient = store.userByLogin(c.param("recipient"));
                String text = c.param("message", "").trim();
                if (recipient == null) { refuse("收信人不存在"); return; }
                String to = recipient.getString("id");
                if (text.isEmpty()) { refuse("请输入私信内容"); return; }
                store.add("circleMessages", obj("id", store.newId(""), "dialog_id", dialogId(me, to), "sender", me,
                        "recipient", to, "message", text, "add_time", seconds(), "read", false));
                ok(obj("type", "add"));
                return;
            }
            // ------------------------------------------------ search and invitations
            case "get_search_circle":
            case "get_search_circle_list":
                search(name.endsWith("_list"));
                return;
            case "show_invite":
            case "search_invite": {
                if (me == null) { loginFirst(); return; }
                String questionId = c.param("question_id", "");
                String q = c.param("q", "");
                List<JSONObject> users = new ArrayList<>(store.table("users"));
                users.removeIf(u -> u.getString("id").equals(me)
                        || ("search_invite".equals(name) && !Store.matches(u.getString("userNickname"), q)));
                ok(pageOf(users, u -> obj("uid", u.getIntValue("id"), "nickname", u.getString("userNickname"),
                        "avatar_file", u.getString("avatarAuto"), "invite_status", invited(questionId, u.getString("id")) ? 1 : 0)));
                return;
            }
            case "invite_user": {
                if (me == null) { loginFirst(); return; }
                String questionId = c.param("question_id");
                String uid = c.param("uid");
                if (store.findBy("circleQuestions", "question_id", questionId) == null || store.user(uid) == null) {
                    refuse("问题或用户不存在");
                    return;
                }
                if (invited(questionId, uid)) { refuse("已经邀请过该用户"); return; }
                store.add("circleInvites", obj("question_id", questionId, "uid", uid, "sender", me, "add_time", seconds()));
                notice(uid, 104, "invites", obj("question_id", questionId));
                ok("邀请成功");
                return;
            }
            // ------------------------------------------------ users
            case "mine_info":
                if (me == null) { loginFirst(); return; }
                ok(yangfanUser(me));
                return;
            case "get_friend_userinfo":
                if (store.user(c.param("uid")) == null) { refuse("用户不存在"); return; }
                ok(obj("user_info", yangfanUser(c.param("uid"))));
                return;
            case "get_id_by_yangfan": {
                JSONObject user = store.user(c.param("yangfan_id"));
                if (user == null) { refuse("用户不存在"); return; }
                ok(obj("uid", user.getString("id")));
                return;
            }
            case "check_user_focus": {
                if (me == null) { loginFirst(); return; }
                boolean follows = false;
                for (JSONObject f : store.where("circleFollows", "uid", me)) {
                    follows |= c.param("uid", "").equals(f.getString("follow_uid"));
                }
                ok(obj("result", follows ? 1 : 0));
                return;
            }
            case "mine_attention_fans":
            case "yf_user_attention_fans": {
                String uid = "yf_user_attention_fans".equals(name) ? c.param("uid") : me;
                if (uid == null) { loginFirst(); return; }
                boolean fans = "fans".equals(c.param("type"));
                List<String> uids = new ArrayList<>();
                for (JSONObject f : store.table("circleFollows")) {
                    if (fans && uid.equals(f.getString("follow_uid"))) uids.add(f.getString("uid"));
                    if (!fans && uid.equals(f.getString("uid"))) uids.add(f.getString("follow_uid"));
                }
                ok(pageOf(uids, this::userInfo));
                return;
            }
            case "mine_unread": {
                if (me == null) { loginFirst(); return; }
                JSONObject numbers = new JSONObject(true);
                for (String group : new String[]{"answers", "comments", "thanks", "agrees", "invites"}) {
                    int n = 0;
                    for (JSONObject notice : store.where("circleNotices", "uid", me)) {
                        if (group.equals(notice.getString("group")) && !notice.getBooleanValue("read")) n++;
                    }
                    numbers.put(group, String.valueOf(n));
                }
                int inbox = 0;
                for (JSONObject m : store.where("circleMessages", "recipient", me)) {
                    if (!m.getBooleanValue("read")) inbox++;
                }
                ok(obj("notifications_num", numbers, "inbox_num", String.valueOf(inbox)));
                return;
            }
            case "clear_notification": {
                if (me == null) { loginFirst(); return; }
                for (JSONObject notice : store.where("circleNotices", "uid", me)) {
                    if (c.param("action_type", "").equals(notice.getString("group"))) notice.put("read", true);
                }
                ok("ok");
                return;
            }
            case "mine_dynamic": {
                if (me == null) { loginFirst(); return; }
                List<JSONObject> notices = store.where("circleNotices", "uid", me);
                String group = c.param("action_type", "");
                notices.removeIf(n -> !group.isEmpty() && !group.equals(n.getString("group")));
                ok(pageOf(Store.reversed(notices), this::dynamicItem));
                return;
            }
            case "mine_action":
            case "mine_collect":
            case "get_friend_aq_list":
                userMix(name);
                return;
            case "mine_points": {
                if (me == null) { loginFirst(); return; }
                List<JSONObject> rows = Store.reversed(store.where("circlePoints", "uid", me));
                int total = 0;
                for (JSONObject row : rows) total += row.getIntValue("integral");
                JSONObject rsm = pageOf(rows, p -> obj("integral", String.valueOf(p.getIntValue("integral")),
                        "note", p.getString("note"), "time", p.getLongValue("time")));
                rsm.put("total_integral", String.valueOf(total));
                ok(rsm);
                return;
            }
            case "points_rule":
                ok(store.config.getJSONObject("circlePointsRule"));
                return;
            // ------------------------------------------------ private messages
            case "private_message_list": {
                if (me == null) { loginFirst(); return; }
                List<String> dialogs = new ArrayList<>();
                List<JSONObject> messages = Store.reversed(store.table("circleMessages"));
                for (JSONObject m : messages) {
                    String d = m.getString("dialog_id");
                    if ((me.equals(m.getString("sender")) || me.equals(m.getString("recipient"))) && !dialogs.contains(d)
                            && !Store.list(m, "_deleted_by").contains(me)) {
                        dialogs.add(d);
                    }
                }
                ok(pageOf(dialogs, d -> dialogRow(d, messages)));
                return;
            }
            case "message_chat": {
                if (me == null) { loginFirst(); return; }
                String other = c.param("uid", "");
                String dialog = dialogId(me, other);
                List<JSONObject> chat = store.where("circleMessages", "dialog_id", dialog);
                for (JSONObject m : chat) {
                    if (me.equals(m.getString("recipient"))) m.put("read", true);
                }
                ok(pageOf(chat, m -> obj("message", m.getString("message"),
                        "user_type", me.equals(m.getString("sender")) ? "me" : "other", "add_time", m.getLongValue("add_time"),
                        "user_info", userInfo(m.getString("sender")), "recipient_user", userInfo(m.getString("recipient")))));
                return;
            }
            case "message_delete": {
                if (me == null) { loginFirst(); return; }
                List<JSONObject> chat = store.where("circleMessages", "dialog_id", c.param("dialog_id", ""));
                if (chat.isEmpty()) { refuse("对话不存在"); return; }
                for (JSONObject m : chat) Store.list(m, "_deleted_by").add(me);
                ok(obj("type", "remove"));
                return;
            }
            // ------------------------------------------------ the page of an article, question or answer (url, share_url, reply_url)
            case "page":
                page();
                return;
            default:
                refuse("未知接口:" + name);
        }
    }

    // ================================================================ details and posting

    private void detail() throws IOException {
        String id = c.param("id");
        if ("question".equals(c.param("type"))) {
            JSONObject question = store.findBy("circleQuestions", "question_id", id);
            if (question == null) { refuse("问题不存在"); return; }
            JSONArray answers = new JSONArray();
            for (JSONObject answer : store.where("circleAnswers", "question_id", id)) {
                answers.add(replyInfo(answer));
            }
            ok(obj("question_info", questionInfo(question), "answers", answers));
            return;
        }
        JSONObject article = store.find("circleArticles", id);
        if (article == null) { refuse("文章不存在"); return; }
        JSONArray comments = new JSONArray();
        for (JSONObject comment : comments("article", id)) {
            comments.add(commentInfo(comment));
        }
        JSONObject topic = firstTopic(article);
        ok(obj("article_info", articleInfo(article), "comments", comments,
                "article_topic", topic == null ? null : topicInfo(topic), "article_quanzi", topic == null ? null : circleOf(topic)));
    }

    /** The address of the plain page of an article, question or answer. */
    private static String page(String itemType, String id) {
        return "{base}" + ROOT + "page?" + itemType + "=" + id;
    }

    /** A plain page built from the item: its title (an answer: its question's), its text and its attachments. */
    private void page() throws IOException {
        String itemType = c.param("article") != null ? "article" : c.param("question") != null ? "question" : "answer";
        JSONObject item = item(itemType, c.param(itemType));
        JSONObject question = item != null && "answer".equals(itemType) ? item("question", item.getString("question_id")) : item;
        if (item == null || question == null) { c.notFound(); return; }
        String text = "article".equals(itemType) ? item.getString("message") : item.getString(itemType + "_" + ("answer".equals(itemType) ? "content" : "detail"));
        StringBuilder body = new StringBuilder("<p>").append(Call.escape(text)).append("</p>");
        JSONObject attachs = new JSONObject();
        putAttachs(attachs, item);
        for (Object o : attachs.getJSONArray("attachs")) {
            String url = Call.escape(((JSONObject) o).getString("attachment"));
            body.append(((JSONObject) o).getIntValue("is_video") == 1 ? "<video controls src=\"" + url + "\"></video>" : "<p><img src=\"" + url + "\"></p>");
        }
        c.html("article".equals(itemType) ? item.getString("title") : question.getString("question_content"), body.toString());
    }

    private void publishPost(boolean article) throws IOException {
        if (me == null) { loginFirst(); return; }
        String title = article ? c.param("title", "").trim() : c.param("question_content", "").trim();
        String text = article ? c.param("message", "").trim() : c.param("question_detail", "").trim();
        if (title.isEmpty()) { refuse(article ? "请输入文章标题" : "请输入问题"); return; }
        JSONArray topicIds = new JSONArray();
        for (String topicName : c.param("topics", "").split(",")) {
            JSONObject topic = store.findBy("circleTopics", "topic_title", topicName.trim());
            if (topic == null) topic = topic(topicName.trim());
            if (topic != null) topicIds.add(topic.getString("topic_id"));
        }
        if (topicIds.isEmpty()) { refuse("请选择话题"); return; }
        String id = store.newId("");
        String key = c.param("attach_access_key", "");
        if (article) {
            store.add("circleArticles", obj("id", id, "title", title, "message", text, "uid", me, "add_time", seconds(),
                    "topic_ids", topicIds, "is_recommend", "0", "attach_key", key,
                    "_votes", new JSONArray(), "_against", new JSONArray(), "_collect", new JSONArray()));
        } else {
            store.add("circleQuestions", obj("question_id", id, "question_content", title, "question_detail", text, "uid", me,
                    "add_time", seconds(), "topic_ids", topicIds, "is_recommend", "0", "attach_key", key,
                    "_thanks", new JSONArray(), "_collect", new JSONArray(), "_votes", new JSONArray(), "_against", new JSONArray()));
        }
        claimAttachs(key, article ? "article" : "question", id);
        for (Object topicId : topicIds) {
            JSONObject topic = topic((String) topicId);
            topic.put("discuss_count", String.valueOf(topic.getIntValue("discuss_count") + 1));
        }
        points(article ? "发表文章" : "发起问题", article ? 5 : 3);
        ok(obj("id", id));
    }

    private void comment(String itemType, String itemId, int actionType) throws IOException {
        if (me == null) { loginFirst(); return; }
        JSONObject item = item(itemType, itemId);
        String message = c.param("message", "").trim();
        if (item == null) { refuse("内容不存在"); return; }
        if (message.isEmpty()) { refuse("请输入评论内容"); return; }
        String atId = c.param("at_id", "");
        JSONObject at = atId.isEmpty() ? null : store.find("circleComments", atId);
        String id = store.newId("");
        store.add("circleComments", obj("id", id, "item_type", itemType, "item_id", itemId, "uid", me, "message", message,
                "at_id", atId, "at_uid", at == null ? "" : at.getString("uid"), "add_time", seconds()));
        JSONObject ids = obj("answer".equals(itemType) ? "answer_id" : itemType + "_id", itemId);
        if ("answer".equals(itemType)) ids.put("question_id", item.getString("question_id"));
        notice(item.getString("uid"), actionType, "comments", ids);
        ok(obj("id", id));
    }

    /** Stores uploaded attachment files under the access key; they join the post published with it. */
    private void attach() throws IOException {
        if (me == null) { loginFirst(); return; }
        if (c.files.isEmpty()) { refuse("没有上传文件"); return; }
        JSONObject last = null;
        for (Call.Part part : c.files) {
            String url = "{base}/files/" + UploadApi.store(store, part.fileName, part.bytes);
            boolean video = part.fileName.toLowerCase().matches(".*\\.(mp4|mov|3gp|avi)$");
            boolean frame = "vodvframe".equals(c.param("id"));
            last = obj("id", store.newId(""), "is_image", video ? 0 : 1, "is_video", video ? 1 : 0,
                    "file_name", part.fileName, "filepath", url, "filepath_origin", url, "attachment", url,
                    "thumb", url, "attach_access_key", c.param("attach_access_key", ""), "vodvframe", frame ? url : "",
                    "duration", 0, "uid", me, "item_type", "", "item_id", "");
            store.add("circleAttachs", last);
        }
        ok(Store.pub(last));
    }

    private void toggle(String list, Boolean add, String type, String itemId) throws IOException {
        if (me == null) { loginFirst(); return; }
        String itemType = "reply".equals(type) ? "answer" : type;
        JSONObject item = item(itemType, itemId);
        if (item == null) { refuse("内容不存在"); return; }
        JSONArray uids = Store.list(item, list);
        boolean added;
        if (add == null) {
            added = flip(uids, me);
        } else {
            added = add;
            if (add && !uids.contains(me)) uids.add(me);
            if (!add) uids.remove(me);
        }
        if (added && "_votes".equals(list)) {
            notice(item.getString("uid"), "article".equals(itemType) ? 109 : 107, "agrees", ids(itemType, item));
        } else if (added && "_thanks".equals(list)) {
            notice(item.getString("uid"), "question".equals(itemType) ? 114 : 108, "thanks", ids(itemType, item));
        }
        ok(obj("type", added ? "add" : "remove"));
    }

    private void search(boolean inTopic) throws IOException {
        String q = c.param("q", "");
        String type = c.param("type", "");
        JSONObject rsm = new JSONObject(true);
        if (!inTopic && (type.isEmpty() || "quanzis".equals(type))) {
            List<JSONObject> circles = topics(true);
            circles.removeIf(t -> !Store.matches(t.getString("topic_title"), q));
            rsm.put("quanzi", pageOf(circles, this::topicInfo));
        }
        if (!inTopic && (type.isEmpty() || "topics".equals(type))) {
            List<JSONObject> topics = topics(false);
            topics.removeIf(t -> !Store.matches(t.getString("topic_title"), q));
            rsm.put("topics", pageOf(topics, this::topicInfo));
        }
        if (type.isEmpty()) {
            List<JSONObject> posts = posts();
            posts.removeIf(p -> !Store.matches(title(p), q) && !Store.matches(p.getString("message"), q)
                    && !Store.matches(p.getString("question_detail"), q));
            if (inTopic && c.param("topic_id") != null) {
                Set<String> ids = withTopicsOf(java.util.Collections.singleton(c.param("topic_id")));
                posts.removeIf(p -> !intersects(p.getJSONArray("topic_ids"), ids));
            }
            sortPosts(posts, "new");
            JSONObject page = pageOf(posts, this::mixItem);
            rsm.put("questions_articles", obj("totalRows", page.get("total_rows"), "rows", page.get("rows")));
        }
        ok(rsm);
    }

    private void userMix(String name) throws IOException {
        String uid = "get_friend_aq_list".equals(name) ? c.param("uid") : me;
        if (uid == null) { loginFirst(); return; }
        String action = c.param("action_type", "post");
        List<JSONObject> rows = new ArrayList<>();
        if ("mine_collect".equals(name)) {
            for (JSONObject p : posts()) {
                if (Store.list(p, "_collect").contains(uid)) rows.add(p);
            }
            for (JSONObject a : store.table("circleAnswers")) {
                if (Store.list(a, "_collect").contains(uid)) rows.add(a);
            }
        } else if ("answer".equals(action)) {
            rows.addAll(store.where("circleAnswers", "uid", uid));
        } else {
            for (JSONObject p : posts()) {
                if (uid.equals(p.getString("uid"))) rows.add(p);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("add_time")).reversed());
        ok(pageOf(rows, this::userMixItem));
    }

    // ================================================================ views

    private JSONObject userInfo(String uid) {
        JSONObject user = store.user(uid);
        if (user == null) {
            return obj("uid", uid, "user_name", "", "nickname", "已注销用户", "avatar_file", "", "signature", "");
        }
        return obj("uid", user.getString("id"), "user_name", user.getString("userMobile"), "nickname", user.getString("userNickname"),
                "avatar_file", user.getString("avatarAuto"), "signature", user.getString("signature"));
    }

    private JSONObject yangfanUser(String uid) {
        JSONObject out = userInfo(uid);
        int agrees = 0;
        int thanks = 0;
        for (JSONObject p : posts()) {
            if (uid.equals(p.getString("uid"))) {
                agrees += Store.list(p, "_votes").size();
                thanks += p.containsKey("_thanks") ? Store.list(p, "_thanks").size() : 0;
            }
        }
        for (JSONObject a : store.where("circleAnswers", "uid", uid)) {
            agrees += Store.list(a, "_votes").size();
            thanks += Store.list(a, "_thanks").size();
        }
        int circles = 0;
        int topics = 0;
        for (JSONObject t : store.table("circleTopics")) {
            if (Store.list(t, "_focus").contains(uid)) {
                if ("0".equals(t.getString("parent_id"))) circles++; else topics++;
            }
        }
        int friends = 0;
        int fans = 0;
        int reputation = 0;
        for (JSONObject f : store.table("circleFollows")) {
            if (uid.equals(f.getString("uid"))) friends++;
            if (uid.equals(f.getString("follow_uid"))) fans++;
        }
        for (JSONObject p : store.where("circlePoints", "uid", uid)) reputation += p.getIntValue("integral");
        out.put("reputation", String.valueOf(reputation));
        out.put("agree_count", String.valueOf(agrees));
        out.put("thanks_count", String.valueOf(thanks));
        out.put("circle_focus_count", String.valueOf(circles));
        out.put("topic_focus_count", String.valueOf(topics));
        out.put("friend_count", String.valueOf(friends));
        out.put("fans_count", String.valueOf(fans));
        JSONObject user = store.user(uid);
        out.put("bg_url", user == null ? "" : user.getString("cover"));
        return out;
    }

    private JSONObject topicInfo(JSONObject topic) {
        JSONObject out = obj("topic_id", topic.getString("topic_id"), "topic_title", topic.getString("topic_title"),
                "topic_description", topic.getString("topic_description"), "add_time", topic.getLongValue("add_time"),
                "discuss_count", String.valueOf(discussCount(topic)), "focus_count", String.valueOf(Store.list(topic, "_focus").size()),
                "topic_pic", topic.getString("topic_pic"), "topic_cover", topic.getString("topic_cover"),
                "user_info", userInfo(topic.getString("create_uid")), "has_focus", focused(topic) ? 1 : 0,
                "is_recommend", topic.getString("is_recommend"), "parent_id", topic.getString("parent_id"),
                "dialog_id", "", "quanzi", null);
        if (!"0".equals(topic.getString("parent_id"))) {
            out.put("quanzi", circleOf(topic));
        }
        return out;
    }

    private JSONObject circleOf(JSONObject topic) {
        JSONObject circle = "0".equals(topic.getString("parent_id")) ? topic : topic(topic.getString("parent_id"));
        if (circle == null) {
            return null;
        }
        JSONObject out = topicInfo(circle);
        out.remove("quanzi");
        return out;
    }

    private JSONObject articleInfo(JSONObject a) {
        JSONObject out = obj("id", a.getString("id"), "title", a.getString("title"), "message", a.getString("message"),
                "add_time", a.getLongValue("add_time"), "votes", count(a, "_votes"), "against_count", count(a, "_against"),
                "comments", String.valueOf(comments("article", a.getString("id")).size()),
                "collect_status", status(a, "_collect"), "ipaddress", "本地", "is_circle_operator", operator(a),
                "share_url", page("article", a.getString("id")), "url", page("article", a.getString("id")),
                "user_info", userInfo(a.getString("uid")), "vote_info", obj("rating", Store.list(a, "_votes").contains(me) ? "1"
                        : Store.list(a, "_against").contains(me) ? "-1" : "0"));
        putAttachs(out, a);
        return out;
    }

    private JSONObject questionInfo(JSONObject q) {
        if (q == null) {
            return null;
        }
        JSONObject topic = firstTopic(q);
        String url = page("question", q.getString("question_id"));
        JSONObject out = obj("question_id", q.getString("question_id"), "question_content", q.getString("question_content"),
                "question_detail", q.getString("question_detail"), "add_time", q.getLongValue("add_time"), "url", url, "share_url", url,
                "ipaddress", "本地", "is_circle_operator", operator(q),
                "thanks_status", status(q, "_thanks"), "collect_status", status(q, "_collect"),
                "comment_count", String.valueOf(comments("question", q.getString("question_id")).size()),
                "thanks_count", count(q, "_thanks"), "answer_count", String.valueOf(store.where("circleAnswers", "question_id", q.getString("question_id")).size()),
                "agree_count", count(q, "_votes"), "against_count", count(q, "_against"),
                "quanzi", topic == null ? null : circleOf(topic), "topic", topic == null ? null : topicInfo(topic),
                "question_quanzi", topic == null ? null : circleOf(topic), "question_topic", topic == null ? null : topicInfo(topic),
                "user_info", userInfo(q.getString("uid")));
        putAttachs(out, q);
        return out;
    }

    private JSONObject replyInfo(JSONObject a) {
        JSONArray comments = new JSONArray();
        for (JSONObject comment : comments("answer", a.getString("answer_id"))) {
            comments.add(commentInfo(comment));
        }
        JSONObject out = obj("answer_id", a.getString("answer_id"), "question_id", a.getString("question_id"),
                "answer_content", a.getString("answer_content"), "add_time", a.getLongValue("add_time"), "comments", comments,
                "ipaddress", "本地", "is_circle_operator", "", "thanks_status", status(a, "_thanks"),
                "agree_count", count(a, "_votes"), "agree_status", status(a, "_votes"),
                "user_info", userInfo(a.getString("uid")));
        putAttachs(out, a);
        return out;
    }

    private JSONObject commentInfo(JSONObject comment) {
        JSONObject user = userInfo(comment.getString("uid"));
        JSONObject out = obj("id", comment.getString("id"), "uid", comment.getString("uid"), "message", comment.getString("message"),
                "add_time", comment.getLongValue("add_time"), "time", comment.getLongValue("add_time"),
                "nickname", user.getString("nickname"), "avatar_file", user.getString("avatar_file"), "ipaddress", "本地",
                "is_circle_operator", "", "user_info", user, "at_info", null);
        JSONObject at = store.find("circleComments", comment.getString("at_id"));
        if (at != null) {
            out.put("at_info", obj("id", at.getString("id"), "uid", at.getString("uid"), "message", at.getString("message"),
                    "add_time", at.getLongValue("add_time"), "user_info", userInfo(at.getString("uid"))));
        }
        return out;
    }

    /** A feed row (MixListInfo) of an article or a question. */
    private JSONObject mixItem(JSONObject p) {
        boolean article = p.containsKey("title");
        JSONObject topic = firstTopic(p);
        JSONObject out;
        if (article) {
            out = articleInfo(p);
            out.put("post_type", "article");
            out.put("comments", String.valueOf(comments("article", p.getString("id")).size()));
        } else {
            out = questionInfo(p);
            out.put("post_type", "question");
            out.put("id", p.getString("question_id"));
            out.put("votes", count(p, "_votes"));
            out.put("comments", String.valueOf(comments("question", p.getString("question_id")).size()));
        }
        out.put("update_time", p.getLongValue("add_time"));
        out.put("share_count", "0");
        out.put("quanzi", topic == null ? null : circleOf(topic));
        out.put("topic", topic == null ? null : topicInfo(topic));
        return out;
    }

    /** A row of the user's posts, answers or collections (UserMixRoot.UserMixChildItem). */
    private JSONObject userMixItem(JSONObject p) {
        String itemType = p.containsKey("answer_id") ? "answer" : p.containsKey("title") ? "article" : "question";
        JSONObject question = "answer".equals(itemType) ? store.findBy("circleQuestions", "question_id", p.getString("question_id"))
                : "question".equals(itemType) ? p : null;
        JSONObject topic = firstTopic(question != null ? question : p);
        JSONObject out = obj("id", "answer".equals(itemType) ? p.getString("answer_id") : "article".equals(itemType) ? p.getString("id") : p.getString("question_id"),
                "add_time", p.getLongValue("add_time"), "item_type", itemType, "post_type", "article".equals(itemType) ? "article" : "question",
                "share_url", page(itemType, p.getString(itemType.equals("article") ? "id" : itemType + "_id")), "is_circle_operator", operator(p), "ipaddress", "本地",
                "user_info", userInfo(p.getString("uid")), "circle_info", topic == null ? null : circleOf(topic),
                "topic_info", topic == null ? null : topicInfo(topic));
        if ("article".equals(itemType)) {
            JSONObject a = articleInfo(p);
            a.put("agree_count", count(p, "_votes"));
            a.put("agree_status", status(p, "_votes"));
            out.put("article_info", a);
        }
        if (question != null) {
            JSONObject q = questionInfo(question);
            q.put("update_time", question.getLongValue("add_time"));
            out.put("question_info", q);
        }
        if ("answer".equals(itemType)) {
            JSONObject a = replyInfo(p);
            a.put("comment_count", String.valueOf(comments("answer", p.getString("answer_id")).size()));
            a.put("reply_url", page("answer", p.getString("answer_id")));
            out.put("answer_info", a);
        }
        return out;
    }

    private JSONObject dynamicItem(JSONObject notice) {
        JSONObject question = store.findBy("circleQuestions", "question_id", notice.getString("question_id"));
        JSONObject answer = store.findBy("circleAnswers", "answer_id", notice.getString("answer_id"));
        JSONObject article = store.find("circleArticles", notice.getString("article_id"));
        return obj("action_type", notice.getIntValue("action_type"), "add_time", notice.getLongValue("add_time"),
                "user_info", userInfo(notice.getString("from_uid")),
                "question_info", question == null ? null : questionInfo(question),
                "answer_info", answer == null ? null : replyInfo(answer),
                "article_info", article == null ? null : articleInfo(article));
    }

    private JSONObject dialogRow(String dialogId, List<JSONObject> newestFirst) {
        JSONObject last = null;
        int unread = 0;
        for (JSONObject m : newestFirst) {
            if (dialogId.equals(m.getString("dialog_id"))) {
                if (last == null) last = m;
                if (me.equals(m.getString("recipient")) && !m.getBooleanValue("read")) unread++;
            }
        }
        String other = me.equals(last.getString("sender")) ? last.getString("recipient") : last.getString("sender");
        JSONObject user = userInfo(other);
        return obj("id", dialogId, "uid", other, "user_name", user.getString("user_name"), "nickname", user.getString("nickname"),
                "avatar_file", user.getString("avatar_file"), "unread", String.valueOf(unread),
                "last_message", last.getString("message"), "update_time", last.getLongValue("add_time"));
    }

    // ================================================================ helpers

    private List<JSONObject> topics(boolean circles) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.table("circleTopics")) {
            if (circles == "0".equals(t.getString("parent_id"))) out.add(t);
        }
        return out;
    }

    private JSONObject topic(String id) {
        return store.findBy("circleTopics", "topic_id", id);
    }

    private boolean focused(JSONObject topic) {
        return me != null && Store.list(topic, "_focus").contains(me);
    }

    private int discussCount(JSONObject topic) {
        Set<String> ids = withTopicsOf(java.util.Collections.singleton(topic.getString("topic_id")));
        int n = 0;
        for (JSONObject p : posts()) {
            if (intersects(p.getJSONArray("topic_ids"), ids)) n++;
        }
        return n;
    }

    /** The ids given plus the ids of the topics of those that are circles. */
    private Set<String> withTopicsOf(Set<String> ids) {
        Set<String> out = new LinkedHashSet<>(ids);
        for (JSONObject t : store.table("circleTopics")) {
            if (ids.contains(t.getString("parent_id"))) out.add(t.getString("topic_id"));
        }
        return out;
    }

    private JSONObject firstTopic(JSONObject post) {
        JSONArray ids = post.getJSONArray("topic_ids");
        return ids == null || ids.isEmpty() ? null : topic(ids.getString(0));
    }

    /** Articles and questions together. */
    private List<JSONObject> posts() {
        List<JSONObject> out = new ArrayList<>(store.table("circleArticles"));
        out.addAll(store.table("circleQuestions"));
        return out;
    }

    private static String title(JSONObject post) {
        return post.containsKey("title") ? post.getString("title") : post.getString("question_content");
    }

    private void sortPosts(List<JSONObject> posts, String sort) {
        if ("hot".equals(sort)) {
            posts.sort(Comparator.comparingInt((JSONObject p) -> Store.list(p, "_votes").size()
                    + comments(p.containsKey("title") ? "article" : "question", p.containsKey("title") ? p.getString("id") : p.getString("question_id")).size())
                    .reversed().thenComparing(Comparator.comparingLong((JSONObject p) -> p.getLongValue("add_time")).reversed()));
        } else {
            posts.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("add_time")).reversed());
        }
    }

    private void sortTopics(List<JSONObject> topics, boolean hot) {
        if (hot) {
            topics.sort(Comparator.comparingInt(this::discussCount).reversed());
        } else {
            topics.sort(Comparator.comparingLong((JSONObject t) -> t.getLongValue("add_time")).reversed());
        }
    }

    private List<JSONObject> comments(String itemType, String itemId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject comment : store.table("circleComments")) {
            if (itemType.equals(comment.getString("item_type")) && itemId != null && itemId.equals(comment.getString("item_id"))) {
                out.add(comment);
            }
        }
        return out;
    }

    private JSONObject item(String itemType, String id) {
        if ("article".equals(itemType)) return store.find("circleArticles", id);
        if ("question".equals(itemType)) return store.findBy("circleQuestions", "question_id", id);
        if ("answer".equals(itemType)) return store.findBy("circleAnswers", "answer_id", id);
        return null;
    }

    private static JSONObject ids(String itemType, JSONObject item) {
        if ("article".equals(itemType)) return obj("article_id", item.getString("id"));
        if ("question".equals(itemType)) return obj("question_id", item.getString("question_id"));
        return obj("answer_id", item.getString("answer_id"), "question_id", item.getString("question_id"));
    }

    private void putAttachs(JSONObject out, JSONObject item) {
        JSONArray attachs = new JSONArray();
        String key = item.getString("attach_key");
        for (JSONObject a : store.table("circleAttachs")) {
            if (key != null && !key.isEmpty() && key.equals(a.getString("attach_access_key"))) attachs.add(Store.pub(a));
        }
        for (Object url : item.getJSONArray("images") == null ? new JSONArray() : item.getJSONArray("images")) {
            attachs.add(obj("id", "", "is_image", 1, "is_video", 0, "file_name", "", "filepath", url, "filepath_origin", url,
                    "attachment", url, "thumb", url, "attach_access_key", "", "vodvframe", "", "duration", 0));
        }
        out.put("has_attach", attachs.isEmpty() ? 0 : 1);
        out.put("attachs", attachs);
    }

    private void claimAttachs(String key, String itemType, String itemId) {
        if (key == null || key.isEmpty()) return;
        for (JSONObject a : store.table("circleAttachs")) {
            if (key.equals(a.getString("attach_access_key"))) {
                a.put("item_type", itemType);
                a.put("item_id", itemId);
            }
        }
    }

    private String status(JSONObject item, String list) {
        JSONArray uids = Store.list(item, list);
        return me != null && uids != null && uids.contains(me) ? "1" : "0";
    }

    private static String count(JSONObject item, String list) {
        JSONArray uids = Store.list(item, list);
        return String.valueOf(uids == null ? 0 : uids.size());
    }

    private String operator(JSONObject post) {
        JSONObject topic = firstTopic(post);
        JSONObject circle = topic == null ? null : "0".equals(topic.getString("parent_id")) ? topic : topic(topic.getString("parent_id"));
        return circle != null && post.getString("uid").equals(circle.getString("create_uid")) ? "1" : "";
    }

    private boolean invited(String questionId, String uid) {
        for (JSONObject i : store.where("circleInvites", "question_id", questionId)) {
            if (uid.equals(i.getString("uid"))) return true;
        }
        return false;
    }

    /** Adds uid to the list or takes it out; true when it was added. */
    private static boolean flip(JSONArray uids, String uid) {
        if (uids.contains(uid)) {
            uids.remove(uid);
            return false;
        }
        uids.add(uid);
        return true;
    }

    private static boolean intersects(JSONArray ids, Set<String> set) {
        for (Object id : ids == null ? new JSONArray() : ids) {
            if (set.contains(String.valueOf(id))) return true;
        }
        return false;
    }

    private static String dialogId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a;
    }

    private void notice(String uid, int actionType, String group, JSONObject ids) {
        if (uid == null || uid.equals(me)) return;
        JSONObject notice = obj("id", store.newId(""), "uid", uid, "action_type", actionType, "group", group,
                "from_uid", me, "add_time", seconds(), "read", false);
        notice.putAll(ids);
        store.add("circleNotices", notice);
    }

    private void points(String note, int integral) {
        store.add("circlePoints", obj("uid", me, "integral", integral, "note", note, "time", seconds()));
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private interface View<T> {
        JSONObject of(T row);
    }

    private <T> JSONObject pageOf(List<T> rows, View<T> view) {
        int perPage = c.intParam("per_page", PER_PAGE);
        int page = c.intParam("page", 1);
        JSONArray out = new JSONArray();
        for (T row : Store.pageNo(rows, page, perPage)) {
            out.add(view.of(row));
        }
        return obj("total_rows", rows.size(), "rows", out);
    }

    private void ok(Object rsm) throws IOException {
        c.json(obj("errno", 1, "errcode", 0, "err", "", "rsm", rsm));
    }

    private void refuse(String err) throws IOException {
        c.json(obj("errno", -1, "errcode", -1, "err", err, "rsm", null));
    }

    private void loginFirst() throws IOException {
        refuse("请先登录");
    }
}
