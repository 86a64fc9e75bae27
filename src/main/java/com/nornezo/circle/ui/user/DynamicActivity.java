package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.InviteInfo;
import com.nornezo.circle.ui.bean.UnreadRoot;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DynamicActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ImageButton mBtnBack;
    private Context mContext;
    private TextView mTxtReply, mTxtComment, mTxtThanks, mTxtAgree, mTxtInvite;
    private TextView mTxtReplyNumber, mTxtCommentNumber, mTxtThanksNumber, mTxtAgreeNumber, mTxtInviteNumber;
    private String[] mValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_page);
        initViews();
        setListener();
    }

    private void initViews() {
        mContext = this;
        UnreadRoot unreadRoot = (UnreadRoot) getIntent().getSerializableExtra("number");
        mViewPager = (ViewPager) findViewById(R.id.dynamic2_viewpager);
        mBtnBack = (ImageButton) findViewById(R.id.dynamic2_btn_back);
        mTxtReply = (TextView) findViewById(R.id.dynamic2_txt_reply);
        mTxtReplyNumber = (TextView) findViewById(R.id.dynamic2_txt_reply_number);
        mTxtComment = (TextView) findViewById(R.id.dynamic2_txt_comment);
        mTxtCommentNumber = (TextView) findViewById(R.id.dynamic2_txt_comment_number);
        mTxtThanks = (TextView) findViewById(R.id.dynamic2_txt_thanks);
        mTxtThanksNumber = (TextView) findViewById(R.id.dynamic2_txt_thanks_number);
        mTxtAgree = (TextView) findViewById(R.id.dynamic2_txt_agree);
        mTxtAgreeNumber = (TextView) findViewById(R.id.dynamic2_txt_agree_number);
        mTxtInvite = (TextView) findViewById(R.id.dynamic2_txt_invite);
        mTxtInviteNumber = (TextView) findViewById(R.id.dynamic2_txt_invite_number);
        if (unreadRoot != null) {
            if (unreadRoot.getRsm().getNotifications_num().getAnswers().equals("0")) {
                mTxtReplyNumber.setVisibility(View.GONE);
            } else {
                mTxtReplyNumber.setVisibility(View.VISIBLE);
                mTxtReplyNumber.setText(unreadRoot.getRsm().getNotifications_num().getAnswers());
            }
            if (unreadRoot.getRsm().getNotifications_num().getComments().equals("0")) {
                mTxtCommentNumber.setVisibility(View.GONE);
            } else {
                mTxtCommentNumber.setVisibility(View.VISIBLE);
                mTxtCommentNumber.setText(unreadRoot.getRsm().getNotifications_num().getComments());
            }
            if (unreadRoot.getRsm().getNotifications_num().getThanks().equals("0")) {
                mTxtThanksNumber.setVisibility(View.GONE);
            } else {
                mTxtThanksNumber.setVisibility(View.VISIBLE);
                mTxtThanksNumber.setText(unreadRoot.getRsm().getNotifications_num().getThanks());
            }
            if (unreadRoot.getRsm().getNotifications_num().getAgrees().equals("0")) {
                mTxtAgreeNumber.setVisibility(View.GONE);
            } else {
                mTxtAgreeNumber.setVisibility(View.VISIBLE);
                mTxtAgreeNumber.setText(unreadRoot.getRsm().getNotifications_num().getAgrees());
            }
            if (unreadRoot.getRsm().getNotifications_num().getInvites().equals("0")) {
                mTxtInviteNumber.setVisibility(View.GONE);
            } else {
                mTxtInviteNumber.setVisibility(View.VISIBLE);
                mTxtInviteNumber.setText(unreadRoot.getRsm().getNotifications_num().getInvites());
            }
        } else {
            mTxtReplyNumber.setVisibility(View.GONE);
            mTxtCommentNumber.setVisibility(View.GONE);
            mTxtThanksNumber.setVisibility(View.GONE);
            mTxtAgreeNumber.setVisibility(View.GONE);
            mTxtInviteNumber.setVisibility(View.GONE);
        }

        mValues = getResources().getStringArray(R.array.user_dynamic_value);
        mViewPager.setOffscreenPageLimit(mValues.length);
        mViewPager.setAdapter(new DynamicAdapter(getSupportFragmentManager(), mValues));

        mTxtReply.setSelected(true);
        mViewPager.setCurrentItem(0);
        clearNumber("answers");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mTxtReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
        mTxtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        mTxtThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(2);
            }
        });
        mTxtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(3);
            }
        });
        mTxtInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(4);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                final String action_type = mValues[position];
                clearNumber(action_type);
                if (position == 0) {
                    mTxtReply.setSelected(true);
                    mTxtComment.setSelected(false);
                    mTxtThanks.setSelected(false);
                    mTxtAgree.setSelected(false);
                    mTxtInvite.setSelected(false);
                } else if (position == 1) {
                    mTxtReply.setSelected(false);
                    mTxtComment.setSelected(true);
                    mTxtThanks.setSelected(false);
                    mTxtAgree.setSelected(false);
                    mTxtInvite.setSelected(false);
                } else if (position == 2) {
                    mTxtReply.setSelected(false);
                    mTxtComment.setSelected(false);
                    mTxtThanks.setSelected(true);
                    mTxtAgree.setSelected(false);
                    mTxtInvite.setSelected(false);
                } else if (position == 3) {
                    mTxtReply.setSelected(false);
                    mTxtComment.setSelected(false);
                    mTxtThanks.setSelected(false);
                    mTxtAgree.setSelected(true);
                    mTxtInvite.setSelected(false);
                } else if (position == 4) {
                    mTxtReply.setSelected(false);
                    mTxtComment.setSelected(false);
                    mTxtThanks.setSelected(false);
                    mTxtAgree.setSelected(false);
                    mTxtInvite.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void clearNumber(final String action_type) {
        Map<String, String> params = new HashMap<>();
        params.put("action_type", action_type);
        params.put("access_token", new YFUtils().getAuthToken());
        HttpUtils.get(ConstantEntity.clear_notification_url, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    InviteInfo root = JsonUtils.parseJSONObject(response, InviteInfo.class);
                    if (root.getErrno() == 1) {
                        if (action_type.equals("answers")) {
                            mTxtReplyNumber.setVisibility(View.GONE);
                        } else if (action_type.equals("comments")) {
                            mTxtCommentNumber.setVisibility(View.GONE);
                        } else if (action_type.equals("thanks")) {
                            mTxtThanksNumber.setVisibility(View.GONE);
                        } else if (action_type.equals("agrees")) {
                            mTxtAgreeNumber.setVisibility(View.GONE);
                        } else if (action_type.equals("invites")) {
                            mTxtInviteNumber.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(DynamicActivity.this.mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public class DynamicAdapter extends FragmentStatePagerAdapter {
        private String[] mValues;

        public DynamicAdapter(FragmentManager fm, String[] values) {
            super(fm);
            mValues = values;
        }

        @Override
        public Fragment getItem(int position) {
            return DynamicListFragment.newInstance(mValues[position]);
        }

        @Override
        public int getCount() {
            return mValues.length;
        }
    }
}
