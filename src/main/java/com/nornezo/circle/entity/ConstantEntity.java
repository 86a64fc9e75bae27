package com.nornezo.circle.entity;

/**
 * Every address of the circle (community) server.
 *
 * <p>The host is the one server setting of the app, the system property {@code yangfan.server}
 * (default {@code http://localhost:8080}). Each address is {@code <host>/circle/api/<name>}, where
 * {@code <name>} is the constant's name without a trailing {@code _url}: {@code get_topic_list_url}
 * is {@code /circle/api/get_topic_list}, {@code topicfiy} is {@code /circle/api/topicfiy}.
 *
 * <p>Every answer is a JSON object {@code {"errno": 1, "err": "", "rsm": ...}}: errno 1 is success,
 * anything else a refusal whose err the screens show. The signed-in user is the {@code access_token}
 * parameter. Lists take {@code page} (from 1) and {@code per_page}, and answer
 * {@code rsm: {"total_rows": n, "rows": [...]}}. GET takes query parameters; POST takes a
 * url-encoded form, or a multipart form for the two attachment uploads. What {@code rsm} holds is
 * the bean the screens parse it into (com.nornezo.circle.ui.bean):
 * <ul>
 * <li>circles and topics (a circle is a topic holding topics): get_topic_list (type hot|new|choice;
 * TopicRootArray or HttpBean&lt;AllSquareDate&gt;), get_circle_recommend, get_circle_follow (TopicRootArray),
 * get_single_topic_info (id; TopicRootObject), get_circle_topic (topic_id, type; TopicRootArray),
 * select_recom_squal, select_all_squal, square_to_topic (topic_id; HttpBean&lt;AllSquareDate&gt;);</li>
 * <li>feeds of articles and questions (ArticleQuestionRoot): get_circle_article_question (topic_id,
 * sort_type, type), get_mix_point, topicfiy (type), get_mix_article_question (category_id, sort_type);
 * get_mix_category (MixCategoryRoot, rsm a plain list of categories);</li>
 * <li>details: get_acqu_detail (id, type article|question; ArticleRoot or QuestionRoot),
 * get_question_comment (question_id; QuestionCommentRoot), get_reply_comment (answer_id; ReplyCommentRoot);</li>
 * <li>publishing (POST; ResultInfo): publish_article (title, message, topics, attach_access_key,
 * attach_type; for a video also vodvframe, filepath, duration), publish_question (question_content,
 * question_detail, the same others), publish_answer (question_id, answer_content, attach_access_key,
 * attach_type, ...), publish_article_comment (article_id, message, at_id),
 * publish_question_comment (question_id, message, at_id), publish_reply_comment (answer_id, message,
 * at_id); publish_single_attach / publish_multi_attach (multipart "qqfile" / "qqfile[]", id,
 * attach_access_key; UploadAttachRoot);</li>
 * <li>actions (POST; ActionUtils.ActionItem, rsm.type "add" or "remove" for toggles): praise and
 * cancel_praise, oppose and cancel_oppose (type article|reply, item_id), thanks (type question|reply,
 * item_id), collect (type article|question|answer, item_id), focus_topic (topic_id), focus_user (uid),
 * send_message (recipient, message);</li>
 * <li>search: get_search_circle (q, type quanzis|topics; SearchRoot), get_search_circle_list (q, topic_id);
 * invitations: show_invite, search_invite (question_id, q; InviteRoot), invite_user (POST question_id,
 * uid; InviteInfo);</li>
 * <li>users: mine_info (MineUserRoot), mine_unread (UnreadRoot), clear_notification (action_type),
 * mine_dynamic (action_type; DynamicRoot), mine_action (action_type post|answer), mine_collect (both
 * UserMixRoot),
 * mine_points (MinePointsRoot), points_rule (PointsRuleRoot), mine_circle, mine_topic (TopicRootArray),
 * mine_attention_fans (type follows|fans; AttentionFansInfo) and yf_user_circle, yf_user_topic,
 * yf_user_attention_fans (the same, for the user uid),
 * get_friend_userinfo (uid; FriendUserRoot), get_friend_aq_list (uid, action_type; UserMixRoot),
 * get_id_by_yangfan (yangfan_id; YanfanIdBean), check_user_focus (uid; FoucsRoot);</li>
 * <li>private messages: private_message_list (MessageListRoot), message_chat (uid; MessageChatRoot),
 * message_delete (dialog_id).</li>
 * </ul>
 */
public class ConstantEntity {

    /** The server setting as read when this class loaded. */
    public static final String HOST = System.getProperty("yangfan.server", "http://localhost:8080");

    private static final String API = HOST + "/circle/api/";

    // circles and topics
    public static final String get_topic_list_url = API + "get_topic_list";
    public static final String get_circle_recommend_url = API + "get_circle_recommend";
    public static final String get_circle_follow_url = API + "get_circle_follow";
    public static final String get_single_topic_info = API + "get_single_topic_info";
    public static final String get_circle_topic_url = API + "get_circle_topic";
    public static final String select_recom_squal = API + "select_recom_squal";
    public static final String select_all_squal = API + "select_all_squal";
    public static final String square_to_topic = API + "square_to_topic";

    // feeds
    public static final String get_circle_article_question_url = API + "get_circle_article_question";
    public static final String get_mix_point_url = API + "get_mix_point";
    public static final String topicfiy = API + "topicfiy";
    public static final String get_mix_article_question_url = API + "get_mix_article_question";
    public static final String get_mix_category_url = API + "get_mix_category";

    // details and comments
    public static final String get_acqu_detail_url = API + "get_acqu_detail";
    public static final String get_question_comment_url = API + "get_question_comment";
    public static final String get_reply_comment_url = API + "get_reply_comment";

    // publishing
    public static final String publish_article_url = API + "publish_article";
    public static final String publish_question_url = API + "publish_question";
    public static final String publish_answer_url = API + "publish_answer";
    public static final String publish_article_comment_url = API + "publish_article_comment";
    public static final String publish_question_comment_url = API + "publish_question_comment";
    public static final String publish_reply_comment_url = API + "publish_reply_comment";
    public static final String publish_single_attach_url = API + "publish_single_attach";
    public static final String publish_multi_attach_url = API + "publish_multi_attach";

    // actions
    public static final String praise_url = API + "praise";
    public static final String cancel_praise_url = API + "cancel_praise";
    public static final String oppose_url = API + "oppose";
    public static final String cancel_oppose_url = API + "cancel_oppose";
    public static final String thanks_url = API + "thanks";
    public static final String collect_url = API + "collect";
    public static final String focus_topic_url = API + "focus_topic";
    public static final String focus_user_url = API + "focus_user";
    public static final String send_message_url = API + "send_message";

    // search and invitations
    public static final String get_search_circle_url = API + "get_search_circle";
    public static final String get_search_circle_list_url = API + "get_search_circle_list";
    public static final String show_invite_url = API + "show_invite";
    public static final String search_invite_url = API + "search_invite";
    public static final String invite_user_url = API + "invite_user";

    // users
    public static final String mine_info_url = API + "mine_info";
    public static final String mine_unread_url = API + "mine_unread";
    public static final String clear_notification_url = API + "clear_notification";
    public static final String mine_dynamic_url = API + "mine_dynamic";
    public static final String mine_action_url = API + "mine_action";
    public static final String mine_collect_url = API + "mine_collect";
    public static final String mine_points_url = API + "mine_points";
    public static final String points_rule_url = API + "points_rule";
    public static final String mine_circle_url = API + "mine_circle";
    public static final String mine_topic_url = API + "mine_topic";
    public static final String mine_attention_fans_url = API + "mine_attention_fans";
    public static final String yf_user_circle_url = API + "yf_user_circle";
    public static final String yf_user_topic_url = API + "yf_user_topic";
    public static final String yf_user_attention_fans_url = API + "yf_user_attention_fans";
    public static final String get_friend_userinfo_url = API + "get_friend_userinfo";
    public static final String get_friend_aq_list_url = API + "get_friend_aq_list";
    public static final String get_id_by_yangfan_url = API + "get_id_by_yangfan";
    public static final String check_user_focus_url = API + "check_user_focus";

    // private messages
    public static final String private_message_list_url = API + "private_message_list";
    public static final String message_chat_url = API + "message_chat";
    public static final String message_delete_url = API + "message_delete";
}
