/*
 * Ends at once, before any layout is set, when no user is signed in; otherwise it binds the views,
 * then sends two separate GET requests carrying the stored access token, one for the profile and
 * one for the unread counts, whose callbacks fill the views. The list and message screens are
 * started for a result under REQUEST_REFRESH, and when they return both requests are sent again.
 * The latest good unread answer is kept in unreadRoot and handed to the notification screen when
 * it opens.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.SPUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.MineUserRoot;
import com.nornezo.circle.ui.bean.UnreadRoot;
import com.nornezo.circle.ui.bean.YangFanUser;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The signed-in user's own circle home: avatar, name, reputation and counts (circles, topics,
 * following, fans, each opening its list), and the ways to the user's notifications, posts,
 * answers, collection, points and private messages, with the unread counts. The user's circle id
 * is kept as "mineuid", by which the circle lists recognise the user's own entries. Opened signed
 * out, it asks the app to sign in and closes.
 */
public class UserMineActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The only request code onActivityResult reacts to. The points list and the post, answer and
     * collection screens are started without a result, so returning from them refreshes nothing.
     */
    private static final int REQUEST_REFRESH = 100;

    private Context mContext;
    private ImageView mHeaderBg, mAvatar;
    private TextView mName, mCount, mCircleCount, mTopicCount, mAttentionCount, mFansCount;
    private TextView mDynamicNumber, mMessageNumber;
    /**
     * Null until getUnread gets a usable answer; tapped before then, the notification screen
     * receives a null "number" extra.
     */
    private UnreadRoot unreadRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Checked before setContentView. Returning right after finish means no views are bound and
        // neither request is sent.
        if (!new YFUtils().isLogin(mContext)) {
            finish();
            return;
        }
        setContentView(R.layout.circle_user_mine_page);
        // Must run before the two requests, because their callbacks write to the view fields it
        // fills.
        initViews();
        getUserInfo();
        getUnread();
    }

    private void initViews() {
        ImageButton back = (ImageButton) findViewById(R.id.user_mine_btn_back);
        back.setOnClickListener(this);
        mHeaderBg = (ImageView) findViewById(R.id.user_mine_headerbg);
        mAvatar = (ImageView) findViewById(R.id.user_mine_avatar);
        mName = (TextView) findViewById(R.id.user_mine_name);
        mCount = (TextView) findViewById(R.id.user_mine_count);
        mCircleCount = (TextView) findViewById(R.id.user_mine_circle_count);
        mTopicCount = (TextView) findViewById(R.id.user_mine_topic_count);
        mAttentionCount = (TextView) findViewById(R.id.user_mine_attention_count);
        mFansCount = (TextView) findViewById(R.id.user_mine_fans_count);
        mDynamicNumber = (TextView) findViewById(R.id.user_mine_dynamic_number);
        mMessageNumber = (TextView) findViewById(R.id.user_mine_message_number);
        // Every id here must exist in circle_user_mine_page; a missing one makes findViewById
        // return null and the loop throw.
        int[] clickable = {R.id.user_mine_circle, R.id.user_mine_topic, R.id.user_mine_attention, R.id.user_mine_fans,
                R.id.user_mine_dynamic, R.id.user_mine_post, R.id.user_mine_answer, R.id.user_mine_collect,
                R.id.user_mine_points, R.id.user_mine_message};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_mine_btn_back) {
            finish();
        } else if (id == R.id.user_mine_circle) {
            openItems("circle");
        } else if (id == R.id.user_mine_topic) {
            openItems("topic");
        } else if (id == R.id.user_mine_attention) {
            openItems("attention");
        } else if (id == R.id.user_mine_fans) {
            openItems("fans");
        } else if (id == R.id.user_mine_dynamic) {
            Intent intent = new Intent(mContext, DynamicActivity.class);
            // Passes the last unread answer so the notification screen starts from the same counts
            // as the badges.
            intent.putExtra("number", unreadRoot);
            startActivityForResult(intent, REQUEST_REFRESH);
        } else if (id == R.id.user_mine_post) {
            openMix("post");
        } else if (id == R.id.user_mine_answer) {
            openMix("answer");
        } else if (id == R.id.user_mine_collect) {
            openMix("collect");
        } else if (id == R.id.user_mine_points) {
            startActivity(new Intent(mContext, PointsListActivity.class));
        } else if (id == R.id.user_mine_message) {
            startActivityForResult(new Intent(mContext, MessageListActivity.class), REQUEST_REFRESH);
        }
    }

    /** The user's circles, topics, followed users or fans. */
    private void openItems(String type) {
        Intent intent = new Intent(mContext, UserInfoItemActivity.class);
        // Started for a result, so returning from any of the four lists fetches the counts again.
        intent.putExtra("isMine", true);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_REFRESH);
    }

    /** The user's posts ("post"), answers ("answer") or collection ("collect"). */
    private void openMix(String type) {
        Intent intent = new Intent(mContext, UserMixActivity.class);
        intent.putExtra("type", type);
        // Started without a result, so this screen's counts are not refreshed on return.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even a cancelled return sends both requests again.
        if (requestCode == REQUEST_REFRESH) {
            // notifications read, follows changed: the counts are fetched again
            getUserInfo();
            getUnread();
        }
    }

    /**
     * A transport failure shows the network toast. An answer whose errno is not 1, or that has no
     * rsm, shows the server's err text instead.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_info_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The answer can arrive after the user has left; a finishing activity or a body
                // that is not a JSON object is dropped silently.
                if (isFinishing() || !JsonUtils.IsJSONObject(response)) {
                    return;
                }
                MineUserRoot root = JsonUtils.parseJSONObject(response, MineUserRoot.class);
                if (root.getErrno() != 1 || root.getRsm() == null) {
                    Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    return;
                }
                showUser(root.getRsm());
            }
        });
    }

    private void showUser(YangFanUser user) {
        // Written each time the profile loads, so the stored id always follows the latest answer.
        SPUtils.put(mContext, "mineuid", user.getUid());
        mName.setText(user.getNickname());
        // Fills the string resource's three placeholders with reputation, agree count and thanks
        // count, in that order.
        mCount.setText(getString(R.string.user_reputation_agree_thank, user.getReputation(),
                user.getAgree_count(), user.getThanks_count()));
        mCircleCount.setText(user.getCircle_focus_count());
        mTopicCount.setText(user.getTopic_focus_count());
        mAttentionCount.setText(user.getFriend_count());
        mFansCount.setText(user.getFans_count());
        // Loaded through the application context, so the request is not tied to this activity's
        // lifecycle; a failed load shows default_avatar.
        Glide.with(getApplicationContext()).load(user.getAvatar_file()).error(R.mipmap.default_avatar).centerCrop()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 30)}).into(mAvatar);
        // Without a URL the header keeps whatever image the layout gives it.
        if (user.getBg_url() != null) {
            Glide.with(getApplicationContext()).load(user.getBg_url()).centerCrop().into(mHeaderBg);
        }
    }

    /**
     * Failures are ignored, so the badges keep their previous state.
     */
    private void getUnread() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.mine_unread_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (isFinishing() || !JsonUtils.IsJSONObject(response)) {
                    return;
                }
                UnreadRoot root = JsonUtils.parseJSONObject(response, UnreadRoot.class);
                // The badges and unreadRoot change only when notifications_num is present;
                // otherwise all three keep their earlier values.
                if (root.getErrno() == 1 && root.getRsm() != null && root.getRsm().getNotifications_num() != null) {
                    unreadRoot = root;
                    UnreadRoot.Numbers n = root.getRsm().getNotifications_num();
                    // Adds five kinds of notification. For example, answers "2", comments "3" and
                    // the other three null give a badge of 5.
                    showNumber(mDynamicNumber, sum(n.getAnswers(), n.getComments(), n.getThanks(), n.getAgrees(), n.getInvites()));
                    showNumber(mMessageNumber, sum(root.getRsm().getInbox_num()));
                }
            }
        });
    }

    /**
     * A null or non-numeric count adds 0. For example, sum("4", null, "x") returns 4.
     */
    private static int sum(String... counts) {
        int total = 0;
        for (String c : counts) {
            try {
                total += c == null ? 0 : Integer.parseInt(c);
            } catch (NumberFormatException e) {
                // not a count: adds nothing
            }
        }
        return total;
    }

    private static void showNumber(TextView badge, int number) {
        // A total of zero or less hides the badge. Above 99 it reads "99+", so 150 shows "99+"
        // while 7 shows "7".
        badge.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        badge.setText(number > 99 ? "99+" : String.valueOf(number));
    }
}
