/*
 * Builds the live screen's bottom action bar from a layout inflated once in the constructor. Taps
 * on its four controls are routed to a single OnLiveActionPlayListener by view id. Callers take
 * the view from getActionView, register a listener, and push state back through the update and
 * visibility methods. The pay control's visibility is decided once, at creation, from a stored
 * setting.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * 直播，底部操作栏
 */
public class LiveAcionView implements View.OnClickListener{

    private View mLiveActionView;
    private OnLiveActionPlayListener mActionPlayListener;
	//红包
    private ImageView mInterActHb;
    private ImageView mSbPlayerSendMessage;
    private ImageView mSbPlayerPay;
    private RelativeLayout mLove;
    private TextView mLoveCount;

    private Context mContext;

    public LiveAcionView(Context context){
        this.mContext = context;
        createActionView();
    }
	//创建直播的操作栏
    private void createActionView() {
        // The layout is inflated without a parent, so every view field is set before any public
        // method can run.
        mLiveActionView = View.inflate(mContext, R.layout.live_aciton_layout, null);
		//红包模块
        mInterActHb = (ImageView) mLiveActionView.findViewById(R.id.sb_player_interact_hb);
        mInterActHb.setOnClickListener(this);
        
		//直播评论的模块
        mSbPlayerSendMessage = (ImageView) mLiveActionView.findViewById(R.id.sb_player_send_message);
        mSbPlayerSendMessage.setOnClickListener(this);

        // 打赏业务
        mSbPlayerPay = (ImageView) mLiveActionView.findViewById(R.id.sb_player_pay);
        mSbPlayerPay.setOnClickListener(this);
        // The pay button is shown when the stored setting equals "1". A missing setting defaults
        // to "1", so the button is hidden only when the setting holds some other value.
        if(TextUtils.equals("1",SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON,"1"))){
            mSbPlayerPay.setVisibility(View.VISIBLE);
        }else{
            mSbPlayerPay.setVisibility(View.GONE);
        }
      
        
        //点赞
        mLove = (RelativeLayout) mLiveActionView.findViewById(R.id.rl_player_love);
        mLove.setOnClickListener(this);
        mLoveCount = (TextView) mLiveActionView.findViewById(R.id.tv_player_love_count);
    }

    /**
     * A view inflated without a parent has no layout params. Each call replaces them with
     * wrap-content width and match-parent height for a LinearLayout parent.
     */
    public View getActionView(){
        if(mLiveActionView!= null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mLiveActionView.setLayoutParams(layoutParams);
        }
        return mLiveActionView;
    }

    /**
     * Only the icon changes here; the control stays clickable and still calls sendComments.
     */
    public void updateSendCommentIcon(boolean isShow){
        if (isShow){
            mSbPlayerSendMessage.setImageResource(R.drawable.dk_action_commont_on_selector);
        }else{
            mSbPlayerSendMessage.setImageResource(R.drawable.actionbar_cmt_disable);
        } 
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is registered are ignored.
        if(mActionPlayListener==null)
            return;

        int id = v.getId();
        if(id== R.id.sb_player_send_message) {
            mActionPlayListener.sendComments();
        }else if(id == R.id.sb_player_pay){
            mActionPlayListener.pay();
        }else if(id == R.id.rl_player_love){
            mActionPlayListener.love();
        }else if(id== R.id.sb_player_interact_hb) {
            mActionPlayListener.onInterActHbClick();
        }
    }

    /**
     * state takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setInterActHbIconVisible(int state){
        if(mInterActHb!= null) {
            mInterActHb.setVisibility(state);
        }
    }

    public interface OnLiveActionPlayListener{
        void sendComments();
        void pay();
        void onInterActHbClick();
        void love();
    }

    public void setOnActionPlayListener(OnLiveActionPlayListener listener){
        this.mActionPlayListener = listener;
    }

    public void updateLoveCount(int allCount) {
        // The label is hidden when the count is zero or negative, but its text is updated in every
        // case, formatted by StringHelper.getUIFormatCount2.
        mLoveCount.setVisibility(allCount>0?View.VISIBLE:View.GONE);
        mLoveCount.setText(StringHelper.getUIFormatCount2(allCount));
    }
}
