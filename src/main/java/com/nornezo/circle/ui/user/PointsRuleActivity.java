/*
 * Shows the points rules screen: it inflates the layout, looks up a back button and twelve text
 * views, then requests the rules over HTTP using the stored auth token. The response arrives
 * asynchronously and is parsed into a PointsRuleRoot. On success each rule value fills its own
 * text view; otherwise the server's error text is shown as a toast. The back button only closes
 * the activity. The views must be looked up before the request is sent, because the callback
 * writes into them.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.PointsRuleRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 积分规则
 */
public class PointsRuleActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous callback below can pass the activity as the Toast context.
     */
    private Context mContext;

    private ImageButton btn_back;
    private TextView ruleProfile;
    private TextView ruleRegister;
    private TextView ruleInvite;
    private TextView ruleNewQa;
    private TextView ruleNewAs;
    private TextView ruleBeNewAs;
    private TextView ruleThanks;
    private TextView ruleBeThanks;
    private TextView ruleInviteAs;
    private TextView ruleBeInviteAs;
    private TextView ruleBestAs;
    private TextView ruleAsFold;
    /**
     * Set by the response callback. It holds the last parsed reply and is read only inside that
     * callback.
     */
    private PointsRuleRoot root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because findViewById finds nothing until the
        // layout is inflated. initView must come before bindListeners and getContent, which use
        // the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_rule_page);
        mContext = this;
        initView();
        bindListeners();
        getContent();
    }

    /**
     * Each field is bound to one layout id. A rule text view keeps its layout text until a
     * successful response replaces it.
     */
    private void initView() {
        btn_back = (ImageButton) findViewById(R.id.point_rule_back);
        ruleProfile = (TextView) findViewById(R.id.rule_profile);
        ruleRegister = (TextView) findViewById(R.id.rule_register);
        ruleInvite = (TextView) findViewById(R.id.rule_invite);
        ruleNewQa = (TextView) findViewById(R.id.rule_new_question);
        ruleNewAs = (TextView) findViewById(R.id.rule_new_answer);
        ruleBeNewAs = (TextView) findViewById(R.id.rule_be_new_answer);
        ruleThanks = (TextView) findViewById(R.id.rule_thanks);
        ruleBeThanks = (TextView) findViewById(R.id.rule_be_thanks);
        ruleInviteAs = (TextView) findViewById(R.id.rule_invite_answer);
        ruleBeInviteAs = (TextView) findViewById(R.id.rule_be_invite_answer);
        ruleBestAs = (TextView) findViewById(R.id.rule_best_answer);
        ruleAsFold = (TextView) findViewById(R.id.rule_answer_fold);
    }

    private void bindListeners() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without a result, returning to whichever activity started it.
                finish();
            }
        });
    }

    /**
     * 获取积分规则
     */
    private void getContent() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is the only query parameter; the rules endpoint gets no other input.
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.points_rule_url, params, new StringCallback() {

            // Failures are ignored: no message is shown and the views keep their layout text.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String json, int code) {
                // Replies that are not a JSON object are dropped silently, just like network
                // errors.
                if (JsonUtils.IsJSONObject(json)) {
                    root = JsonUtils.parseJSONObject(json, PointsRuleRoot.class);
                    // An errno of 1 is the success marker; any other value sends the server's err
                    // text to the toast below.
                    if (root.getErrno() == 1) {
                        // Every rule line applies the same rule. A null value becomes an empty
                        // string. A value starting with "-" is shown as-is, so "-5" appears as
                        // "-5". Any other value, such as "5", is inserted into the points_add
                        // string resource. Only the leading minus is checked; the text is never
                        // parsed as a number.
                        ruleProfile.setText(root.getRsm().getProfile() == null ? "" : (root.getRsm().getProfile().startsWith("-") ? root.getRsm().getProfile() : getString(R.string.points_add, root.getRsm().getProfile())));
                        ruleRegister.setText(root.getRsm().getRegister() == null ? "" : (root.getRsm().getRegister().startsWith("-") ? root.getRsm().getRegister() : getString(R.string.points_add, root.getRsm().getRegister())));
                        ruleInvite.setText(root.getRsm().getInvite() == null ? "" : (root.getRsm().getInvite().startsWith("-") ? root.getRsm().getInvite() : getString(R.string.points_add, root.getRsm().getInvite())));
                        ruleNewQa.setText(root.getRsm().getNew_question() == null ? "" : (root.getRsm().getNew_question().startsWith("-") ? root.getRsm().getNew_question() : getString(R.string.points_add, root.getRsm().getNew_question())));
                        ruleNewAs.setText(root.getRsm().getNew_answer() == null ? "" : (root.getRsm().getNew_answer().startsWith("-") ? root.getRsm().getNew_answer() : getString(R.string.points_add, root.getRsm().getNew_answer())));
                        ruleBeNewAs.setText(root.getRsm().getBe_new_answer() == null ? "" : (root.getRsm().getBe_new_answer().startsWith("-") ? root.getRsm().getBe_new_answer() : getString(R.string.points_add, root.getRsm().getBe_new_answer())));
                        ruleThanks.setText(root.getRsm().getThanks() == null ? "" : (root.getRsm().getThanks().startsWith("-") ? root.getRsm().getThanks() : getString(R.string.points_add, root.getRsm().getThanks())));
                        ruleBeThanks.setText(root.getRsm().getBe_thanks() == null ? "" : (root.getRsm().getBe_thanks().startsWith("-") ? root.getRsm().getBe_thanks() : getString(R.string.points_add, root.getRsm().getBe_thanks())));
                        ruleInviteAs.setText(root.getRsm().getInvite_answer() == null ? "" : (root.getRsm().getInvite_answer().startsWith("-") ? root.getRsm().getInvite_answer() : getString(R.string.points_add, root.getRsm().getInvite_answer())));
                        ruleBeInviteAs.setText(root.getRsm().getBe_invite_answer() == null ? "" : (root.getRsm().getBe_invite_answer().startsWith("-") ? root.getRsm().getBe_invite_answer() : getString(R.string.points_add, root.getRsm().getBe_invite_answer())));
                        // The order of these assignments does not matter; each reads a separate
                        // field of rsm and writes a separate view.
                        ruleAsFold.setText(root.getRsm().getAnswer_fold() == null ? "" : (root.getRsm().getAnswer_fold().startsWith("-") ? root.getRsm().getAnswer_fold() : getString(R.string.points_add, root.getRsm().getAnswer_fold())));
                        ruleBestAs.setText(root.getRsm().getBest_answer() == null ? "" : (root.getRsm().getBest_answer().startsWith("-") ? root.getRsm().getBest_answer() : getString(R.string.points_add, root.getRsm().getBest_answer())));
                    } else {
                        // Shows the server-supplied error text. The rule views are left unchanged
                        // in this case.
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
