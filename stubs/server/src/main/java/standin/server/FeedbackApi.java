package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static standin.server.Store.obj;

/**
 * The feedback pages the app opens in its web view (意见反馈 and 我的反馈: thirdPartyPageUrl +
 * feedback.html / feedbackList.html, the user as HtmlPageHelper appends it, {"uid","yanfantoken",..}
 * in the "user" field): a form that posts to {@link #SEND}, which records the feedback of the
 * token's user in the table "feedbacks", and the list of what that user has sent. Opened with no
 * user (settings), the form takes the token from the app's bridge (yangfan.getcontentdetails).
 */
public class FeedbackApi {

    static final String FORM = "/static/html/feedback.html";
    static final String LIST = "/static/html/feedbackList.html";
    static final String SEND = "/yf/feedback/send";

    private final Store store;

    public FeedbackApi(Store store) {
        this.store = store;
    }

    /** Answers a feedback path; false when the path is not one of them. */
    public boolean handle(Call c) throws IOException {
        if (!c.path.equals(FORM) && !c.path.equals(LIST) && !c.path.equals(SEND)) {
            return false;
        }
        String token = c.param("token");
        if (token == null) {
            JSONObject user = c.param("user") == null ? null : JSON.parseObject(c.param("user"));
            token = user == null ? null : user.getString("yanfantoken");
        }
        String uid = store.uidOf(token);
        if (c.path.equals(FORM) && token == null) {
            // opened with no user in its address (settings): the page asks the app's bridge for the token
            c.html("意见反馈", form("") + "<script>var token = window.yangfan ? yangfan.getcontentdetails('token') : '';\n"
                    + "if (token) { document.getElementsByName('token')[0].value = token;\n"
                    + "document.getElementById('mine').href = 'feedbackList.html?token=' + encodeURIComponent(token); }</script>");
        } else if (uid == null) {
            c.html("意见反馈", "<p>请先登录</p>");
        } else if (c.path.equals(FORM)) {
            c.html("意见反馈", form(token));
        } else if (c.path.equals(SEND)) {
            String content = c.param("content", "").trim();
            if (!content.isEmpty()) {
                store.add("feedbacks", obj("uid", uid, "content", content, "contact", c.param("contact", ""), "time", Store.now()));
            }
            c.html("意见反馈", content.isEmpty() ? "<p>请输入您的意见</p>" : "<p>提交成功，感谢您的反馈！</p>");
        } else {
            StringBuilder body = new StringBuilder();
            for (JSONObject feedback : Store.reversed(store.where("feedbacks", "uid", uid))) {
                body.append("<p>").append(Call.escape(feedback.getString("content"))).append("<br><small>")
                        .append(feedback.getString("time")).append("</small></p>");
            }
            c.html("我的反馈", body.length() == 0 ? "<p>暂无反馈</p>" : body.toString());
        }
        return true;
    }

    /** The form that sends a line for the token's user, and the link to what the user has sent. */
    private static String form(String token) {
        return "<form method=\"post\" action=\"" + SEND + "\"><input type=\"hidden\" name=\"token\" value=\""
                + Call.escape(token) + "\"><p><textarea name=\"content\" rows=\"6\" placeholder=\"请输入您的意见\"></textarea></p>"
                + "<p><input name=\"contact\" placeholder=\"联系方式（选填）\"></p><p><button type=\"submit\">提交</button></p></form>"
                + "<p><a id=\"mine\" href=\"feedbackList.html?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8) + "\">我的反馈</a></p>";
    }
}
