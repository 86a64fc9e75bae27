/*
 * Shows another user's profile page: a header with avatar, name, counts and a background image, a
 * follow button, a message button, and a tabbed pager of that user's content under a header that
 * slides up as the pager scrolls. onCreate reads the id and the isCircle flag from the intent. It
 * then wires the listeners, loads the user info, builds the pager and (when logged in) checks the
 * follow state, either at once or after a lookup turns the passed id into a user id. The uid field
 * is shared by every request, the click targets and the fragments. mUser stays null until the info
 * request succeeds. initViews must run before initValues, which must run before setupAdapter,
 * because each reads what the previous one set.
 */
package com.nornezo.circle.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.layout.parallaxviewpager.ParallaxFragmentPagerAdapter;
import com.nornezo.circle.entity.layout.parallaxviewpager.ParallaxViewPagerBaseActivity;
import com.nornezo.circle.entity.utils.ActionUtils;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.bean.FoucsRoot;
import com.nornezo.circle.ui.bean.FriendUserRoot;
import com.nornezo.circle.ui.bean.YanfanIdBean;
import com.nornezo.circle.ui.bean.YangFanUser;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Supplies the header views, the header height values and the pager adapter that the parallax base
 * activity works with, and moves the header in scrollHeader.
 */
public class UserFriendsActivity extends ParallaxViewPagerBaseActivity {
    /**
     * Starts as the "uid" extra. When isCircle is false, the lookup callback overwrites it with
     * the resolved id before anything else reads it.
     */
    private String uid;
    /**
     * Read with a default of true, so a missing extra skips the id lookup and uses uid directly.
     */
    private boolean isCircle;
    private Context mContext;
    /**
     * Tab titles, indexed by pager position. Its length sets the fragment count.
     */
    private String[] mTitles;
    /**
     * Parallel to mTitles: getItem reads mValues[position] for each title position, so it needs at
     * least as many entries.
     */
    private String[] mValues;

    /**
     * Compact title bar, made visible by scrollHeader only once the header has slid to its minimum
     * position.
     */
    private FrameLayout mHeaderTitleBar;
    private ImageButton mHeaderTitleBarBack;
    private TextView mHeaderTitleBarTitle;
    private ImageButton mBtnBack;
    private ImageView mHeaderBg;
    private ImageView mUserAvatar;
    private TextView mUsername;
    private TextView mUserCount;
    private LinearLayout mLayoutChannel;
    private LinearLayout mLayoutTopic;
    private LinearLayout mLayoutAttention;
    private LinearLayout mLayoutFans;
    private TextView mBtnFoucs;
    private TextView userHeaderChannel;
    private TextView userHeaderTopic;
    private TextView userHeaderAttention;
    private TextView userHeaderFans;
    //footer
    private TextView mBtnSendMessage;

    private SlidingTabLayout mTablayout;
    /**
     * Null until the user-info request returns errno 1. The message button does nothing while it
     * is null.
     */
    private YangFanUser mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_friend_page);
        mContext = this;
        // initViews must come first, because initValues reads mTitles.length, which initViews
        // loads.
        initViews();
        // Sets mNumFragments, which setupAdapter uses on both the direct path and the
        // lookup-callback path.
        initValues();
        // With isCircle false, these same steps run from the lookup callback instead, so no
        // listener is attached until the lookup succeeds.
        if(isCircle) {
            bindListeners();//初始化监听
            getUserInfo();
            setupAdapter();
            // The follow check sends the auth token, so it is only made for logged-in users.
            // Otherwise the button keeps the text from the layout.
            if(new YFUtils().isLogin()){
                IsFoucsUser();
            }
        }
    }

    private void initViews(){
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uid");
        isCircle = getIntent().getBooleanExtra("isCircle",true);
        mTitles = getResources().getStringArray(R.array.user_info_title);
        mValues = getResources().getStringArray(R.array.user_info_title_vaule);
        // mHeader and mViewPager are inherited fields. scrollHeader moves mHeader, and
        // setupAdapter attaches the adapter to mViewPager.
        mHeader = findViewById(R.id.user_other_header);
        mHeaderTitleBar = (FrameLayout)findViewById(R.id.user_other_header_titlebar);
        mHeaderTitleBarBack = (ImageButton)findViewById(R.id.user_other_header_titlebar_back);
        mHeaderTitleBarTitle = (TextView)findViewById(R.id.user_other_header_titlebar_title);
        mBtnBack = (ImageButton)findViewById(R.id.user_other_btn_back);
        mHeaderBg = (ImageView)findViewById(R.id.user_other_headerbg);
        mUserAvatar = (ImageView)findViewById(R.id.user_friend_userhead);
        mUsername = (TextView)findViewById(R.id.user_friend_username);
        mUserCount = (TextView)findViewById(R.id.user_friend_usercount);
        mLayoutChannel = (LinearLayout)findViewById(R.id.user_friend_layout_circle);
        mLayoutTopic = (LinearLayout)findViewById(R.id.user_friend_layout_topic);
        mLayoutAttention = (LinearLayout)findViewById(R.id.user_friend_layout_attention);
        mLayoutFans = (LinearLayout)findViewById(R.id.user_friend_layout_fans);
        userHeaderChannel = (TextView)findViewById(R.id.user_friend_txt_circle);
        userHeaderTopic = (TextView)findViewById(R.id.user_friend_txt_topic);
        userHeaderAttention = (TextView)findViewById(R.id.user_friend_txt_attention);
        userHeaderFans = (TextView)findViewById(R.id.user_friend_txt_fans);
        mTablayout = (SlidingTabLayout)findViewById(R.id.user_other_tablayout);
        mViewPager = (ViewPager)findViewById(R.id.user_other_viewpager);
        mBtnSendMessage = (TextView)findViewById(R.id.user_other_footer_sendmsg);
        mBtnFoucs = (TextView)findViewById(R.id.user_other_footer_foucs);
        // The listeners, user info, pager and follow state all wait for this lookup. If the
        // request fails or the reply is not JSON, the page closes, since there is no usable user
        // id.
        if(!isCircle) {
            // the passed id is a yangfan id; resolve it to the user id first
            Map<String, String> map = new HashMap<>();
            map.put("yangfan_id", uid);
            // The reply arrives in a callback after onCreate has already returned, so until then
            // the page shows only the empty layout with no listeners.
            HttpUtils.get(ConstantEntity.get_id_by_yangfan_url, map, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    finish();
                }

                @Override
                public void onResponse(String response, int id) {
                    if (JsonUtils.IsJSONObject(response)) {
                        YanfanIdBean bean = JsonUtils.parseJSONObject(response, YanfanIdBean.class);
                        // errno 1 means success here and in every other reply this class handles.
                        // Any other value shows the server's err text and closes the page.
                        if (bean.getErrno() == 1) {
                            // Overwrites uid before the calls below, so the listeners, the info
                            // request and the fragments all use the resolved id.
                            uid = bean.getRsm().getUid();
                            bindListeners();//初始化监听
                            getUserInfo();
                            setupAdapter();
                            if(new YFUtils().isLogin()){
                                IsFoucsUser();
                            }
                        }else{
                            Toast.makeText(mContext, bean.getErr(), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void bindListeners(){
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mHeaderTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check that takes the context runs on each click, so a user who logs in
                // later can still start a chat.
                if(new YFUtils().isLogin(mContext)){
                    // Ignores the click until the user info has loaded, because the chat screen
                    // needs the username and nickname from mUser.
                    if (mUser == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext,MessageChatActivity.class);
                    intent.putExtra("username",mUser.getUser_name());
                    intent.putExtra("nickname",mUser.getNickname());
                    intent.putExtra("uid",uid);
                    startActivity(intent);
                }
            }
        });

        mBtnFoucs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new YFUtils().isLogin(mContext)){
                    // The same call is used to follow and to unfollow. The reply's rsm type says
                    // which happened: "add" means the user is now followed.
                    ActionUtils.FoucsUser(mContext, uid, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (JsonUtils.IsJSONObject(response)) {
                                ActionUtils.ActionItem item = JsonUtils.parseJSONObject(response,ActionUtils.ActionItem.class);
                                if(item.getErrno()==1){
                                    // For "add" the button shows the followed label with no icon.
                                    // Any other type shows the follow label with the add icon.
                                    if(item.getRsm().getType().equals("add")){
                                        mBtnFoucs.setText("已关注");
                                        mBtnFoucs.setCompoundDrawables(null,null,null,null);
                                    }else {
                                        mBtnFoucs.setText("关注");
                                        Drawable drawable = ContextCompat.getDrawable(mContext,R.mipmap.user_add_icon);
                                        // setCompoundDrawables draws nothing for a drawable
                                        // without bounds, so the bounds are set to its minimum
                                        // size first.
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                                        mBtnFoucs.setCompoundDrawables(drawable,null,null,null);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        // All four count areas open the same list screen and differ only in the "type" extra.
        // isMine false marks the list as belonging to this uid rather than to the logged-in user.
        mLayoutChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, UserInfoItemActivity.class);
                intent.putExtra("type", "circle");
                intent.putExtra("isMine", false);
                intent.putExtra("uid",uid);
                startActivity(intent);

            }
        });

        mLayoutTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,UserInfoItemActivity.class);
                intent.putExtra("type", "topic");
                intent.putExtra("isMine", false);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });

        mLayoutAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,UserInfoItemActivity.class);
                intent.putExtra("type", "attention");
                intent.putExtra("isMine", false);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });

        mLayoutFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,UserInfoItemActivity.class);
                intent.putExtra("type", "fans");
                intent.putExtra("isMine", false);
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });
    }

    private void getUserInfo(){
        Map<String,String> map = new HashMap<>();
        // The token is added only when logged in. uid is always sent.
        if(new YFUtils().isLogin()){
            map.put("access_token", new YFUtils().getAuthToken());
        }
        map.put("uid",uid);
        HttpUtils.get(ConstantEntity.get_friend_userinfo_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    FriendUserRoot root = JsonUtils.parseJSONObject(response,FriendUserRoot.class);
                    // A non-JSON reply or an error leaves the header blank and mUser null.
                    if (root.getErrno() == 1) {
                        mUser = root.getRsm().getUser_info();
                        if(mUser.getAvatar_file()!=null) {
                            // The avatar is loaded only when a URL is present, through the
                            // application context, center-cropped and then passed through
                            // GlideCircleTransform.
                            Glide.with(getApplicationContext()).load(mUser.getAvatar_file()).centerCrop().transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 30)}).into(mUserAvatar);
                        }
                        mUsername.setText(mUser.getNickname());
                        mHeaderTitleBarTitle.setText(mUser.getNickname());
                        // The formatted string receives reputation, agree count and thanks count,
                        // in that order.
                        mUserCount.setText(getString(R.string.user_reputation_agree_thank,mUser.getReputation(),mUser.getAgree_count(),mUser.getThanks_count()));
                        userHeaderChannel.setText(mUser.getCircle_focus_count());
                        userHeaderTopic.setText(mUser.getTopic_focus_count());
                        userHeaderAttention.setText(mUser.getFriend_count());
                        userHeaderFans.setText(mUser.getFans_count());
                        // Without a background URL the header keeps the image from the layout.
                        if(mUser.getBg_url()!=null) {
                            Glide.with(getApplicationContext()).load(mUser.getBg_url()).centerCrop().into(mHeaderBg);
                        }
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Called only for logged-in users, since it always sends the auth token. It sets the button's
     * starting label from the server's view of the follow state.
     */
    private void IsFoucsUser(){
        Map<String,String> map = new HashMap<>();
        map.put("access_token", new YFUtils().getAuthToken());
        map.put("uid",uid);
        HttpUtils.get(ConstantEntity.check_user_focus_url, map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (JsonUtils.IsJSONObject(response)) {
                    FoucsRoot root = JsonUtils.parseJSONObject(response,FoucsRoot.class);
                    if (root.getErrno() == 1) {
                        // A result of 1 means already followed. Any other result gets the follow
                        // label with the add icon, matching the toggle reply handling.
                        if(root.getRsm().getResult()==1){
                            mBtnFoucs.setText("已关注");
                            mBtnFoucs.setCompoundDrawables(null,null,null,null);
                        }else {
                            mBtnFoucs.setText("关注");
                            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.user_add_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mBtnFoucs.setCompoundDrawables(drawable,null,null,null);
                        }
                    } else {
                        Toast.makeText(mContext, root.getErr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initValues() {
        // The tab strip height, which stays on screen when the header is fully collapsed.
        final int tabHeight = getResources().getDimensionPixelSize( R.dimen.user_tab_height );

        // Both header heights come from the same dimension, so the header's minimum and full
        // heights are equal.
        mMinHeaderHeight = getResources().getDimensionPixelSize( R.dimen.user_header_height );
        mHeaderHeight = getResources().getDimensionPixelSize( R.dimen.user_header_height );
        // How far up the header may slide: minus the header height plus the tab height. Example: a
        // 300px header with a 48px tab gives -252, leaving a 48px strip that still shows the tabs.
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;

        // One fragment per title.
        mNumFragments = mTitles.length;
    }

    @Override
    protected void scrollHeader(int scrollY) {
        // The header follows the scroll up to the limit. With a limit of -252, scrollY 100 gives
        // -100, and scrollY 400 gives max(-400, -252) = -252.
        float newTranslationY = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        // The title bar appears exactly when the header reaches its limit (scrollY ≥ 252 in the
        // example above) and hides again below that.
        if(scrollY>=Math.abs(mMinHeaderTranslation)){
            mHeaderTitleBar.setVisibility(View.VISIBLE);
        }else{
            mHeaderTitleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupAdapter() {
        // Must run after initValues, since it reads mNumFragments.
        mAdapter = new PagerAdapter(getSupportFragmentManager(),mNumFragments);
        mViewPager.setOffscreenPageLimit(mNumFragments);    //要记得offscreen一定要设置，不然每次切页面都会重新初始化。
        mViewPager.setAdapter(mAdapter);
        // Attaches the tabs only after the adapter is set, so they can read the page titles from
        // it.
        mTablayout.setViewPager(mViewPager);
    }

    @Override
    public void onBackPressed() {
        // The video player manager handles back first. If it reports the press as handled, the
        // activity stays open.
        if (VideoViewManager.instance().onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * Builds one UserFriendsFragment per title, using the uid field as it stands when the page is
     * built.
     */
    private class PagerAdapter extends ParallaxFragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm,int fragmentNum) {
            super(fm,fragmentNum);
        }

        @Override
        public int getCount() {
            // Counts from mTitles rather than the fragmentNum passed in. The two are equal because
            // mNumFragments is set from mTitles.length.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

                // Passes the tab index, the current uid and the matching mValues entry. The
                // adapter is only created after any id lookup, so fragments get the resolved id.
                return UserFriendsFragment.newInstance(
                        position,
                        uid,
                        mValues[position]
                );
        }

        @Override
        public View getView(int position) {
            // Returns null for every position.
            return null;
        }
    }
}
