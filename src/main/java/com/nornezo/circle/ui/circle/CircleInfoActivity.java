/*
 * Shows one circle's details fetched from the server by its id, lets the user message the circle's
 * owner, and lets the user join or leave the circle. onCreate binds the views, wires the
 * listeners, then starts the asynchronous info request, whose reply fills the views and records
 * the join button's label in stateString. Both the on-screen back button and system back compare
 * the current label with that recorded one, and return RESULT_OK to the caller only when they
 * differ. The message button does nothing until the info reply has arrived.
 */
package com.nornezo.circle.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.bean.TopicRootObject;
import com.nornezo.circle.ui.user.MessageChatActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 圈子详情界面
 */
public class CircleInfoActivity extends AppCompatActivity {
    //UI对象
    private ImageButton mBtnBack,mBtnSendmsg;
    private Button mBtnPartin;
    private ImageView mCircleImg,mMasterAvatar;
    private TextView mCircleName,mCircleCount,mCircleDescription,mMasterName;
    //Data
    private String circleId;
    /**
     * Baseline join-button label, set only after a successful info reply; until then the back
     * check compares the label against an empty string.
     */
    private String stateString = "";//当前的状态
    /**
     * root and info are assigned only when the reply has errno 1, so info stays null if loading
     * fails or is still pending.
     */
    private TopicRootObject root;
    private TopicInfo info;
    //context
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_info_page);
        // initViews must run before bindListeners, because the listeners read the view fields and
        // circleId that it assigns.
        initViews();
        bindListeners();
        getInfo();
    }

    private void initViews() {
        mContext = this;
        // Requires the starting Intent to carry an "id" string extra; the same circleId keys both
        // the info request and the join toggle.
        circleId = getIntent().getExtras().getString("id");
        mBtnBack = findViewById(R.id.circleinfo_btn_back);
        mCircleImg = findViewById(R.id.circleinfo_circle_img);
        mCircleName = findViewById(R.id.circleinfo_circle_name);
        mCircleCount = findViewById(R.id.circleinfo_circle_count);
        mCircleDescription = findViewById(R.id.circleinfo_circle_description);
        mMasterAvatar = findViewById(R.id.circleinfo_circle_master_avatar);
        mMasterName = findViewById(R.id.circleinfo_circle_master_name);
        mBtnSendmsg = findViewById(R.id.circleinfo_circle_btn_sendmsg);
        mBtnPartin = findViewById(R.id.circleinfo_circle_btn_partin);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回的时候判断下当前的状态是否为参与圈子
                if (stateString.equals(mBtnPartin.getText().toString().trim())){
                    finish();
                }else{
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });


        mBtnSendmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a successful info reply are ignored because info is still null.
                if (info != null){
                    Intent intent = new Intent(mContext,MessageChatActivity.class);
                    intent.putExtra("username",info.getUser_info().getUser_name());
                    intent.putExtra("nickname",info.getUser_info().getNickname());
                    intent.putExtra("uid",info.getUser_info().getUid());
                    startActivity(intent);
                }
            }
        });

        mBtnPartin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same call serves both joining and leaving; the new label follows the
                // server's reply type ("add" or "remove"), not the tap itself.
                ActionUtils.FoucsCircleTopic(mContext, circleId, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Non-JSON responses are dropped without any message,
                        // and the button keeps its label.
                        if (JsonUtils.IsJSONObject(response)) {
                            ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response, ActionUtils.ActionItem.class);
                            // errno 1 is treated as success here, as in getInfo; otherwise the
                            // server's err text is shown.
                            if (item.getErrno() == 1) {
                                if (item.getRsm().getType().equals("add")) {
                                    //说明是添加成功
                                    mBtnPartin.setText(R.string.circle_quitout);
                                } else if (item.getRsm().getType().equals("remove")) {
                                    //说明是取消关注
                                    mBtnPartin.setText(R.string.circle_joinin);
                                }
                            } else {
                                //请求失败，显示了吐司提示信息
                                Toast.makeText(mContext, item.getErr(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same check as the on-screen back button, so system back reports the same result to the
        // caller.
        if (stateString.equals(mBtnPartin.getText().toString().trim())){
            finish();
        }else{
            setResult(RESULT_OK);
            finish();
        }
    }

    private void getInfo(){
        Map<String ,String > map = new HashMap<>();
        map.put("id",circleId);
        // The access token is added only for a logged-in user; otherwise the request carries just
        // the id.
        if (new YFUtils().isLogin()){
            map.put("access_token", new YFUtils().getAuthToken());
        }

        // The reply arrives later on a callback, so all view filling happens inside onResponse.
        HttpUtils.get(ConstantEntity.get_single_topic_info, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)){
                    root = JsonUtils.parseJSONObject(response,TopicRootObject.class);
                    if (root.getErrno() == 1){
                        info = root.getRsm();
                        // Image loading errors are swallowed so that the text fields below are
                        // still filled.
                        try {
                            Glide.with(mContext).load(info.getTopic_pic()).error(R.mipmap.default_circle).centerCrop().into(mCircleImg);
                            // The owner's avatar falls back to default_avatar and is drawn through
                            // GlideCircleTransform.
                            Glide.with(mContext).load(info.getUser_info().getAvatar_file()).error(R.mipmap.default_avatar).centerCrop().transform(new GlideCircleTransform(mContext,20)).into(mMasterAvatar);
                        }catch (Exception e){}
                        mCircleName.setText(info.getTopic_title());
                        // The person_topic format string takes the focus count first, then the
                        // discuss count.
                        mCircleCount.setText(getString(R.string.person_topic,info.getFocus_count(),info.getDiscuss_count()));
                        mCircleDescription.setText(info.getTopic_description());
                        // Shows the nickname, falling back to user_name only when the nickname is
                        // null.
                        mMasterName.setText(info.getUser_info().getNickname() != null ? info.getUser_info().getNickname():info.getUser_info().getUser_name());
                        // has_focus 0 means not joined, so the button offers to join; any other
                        // value shows the quit label.
                        if (info.getHas_focus() == 0){
                            //参与圈子
                            mBtnPartin.setText(R.string.circle_joinin);
                        }else{
                            //退出圈子
                            mBtnPartin.setText(R.string.circle_quitout);
                        }
                        // Taken after the label is set from the reply, so later toggles can be
                        // detected against it on exit.
                        stateString = mBtnPartin.getText().toString().trim();
                    }else{
                        //显示报错信息
                        Toast.makeText(mContext,root.getErr(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
