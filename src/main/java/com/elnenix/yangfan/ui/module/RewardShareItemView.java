/*
 * Builds the bar under a piece of content that holds reward, like, dislike and share buttons, plus
 * a row of users who gave rewards. initView looks up the views, sets the reward button's
 * visibility from a stored setting, wires every tap to the OnUserOperateCallBack and applies the
 * font size. onBindData then attaches a RewardItemAdapter and asks for the reward list, whose
 * parsed result lands in onRequestSuccessed. listBean holds the current list, whether parsed from
 * a response or edited locally by insertSelfIcon, and both paths push its rows to the adapter, so
 * onBindData must run before either. The like and dislike buttons change their look only through
 * updatePraiseState and updateHissState.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.FlowLayout.FlowTagLayout;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageRewardUserListBean;
import com.elnenix.yangfan.http.bean.RewardUserBean;
import com.elnenix.yangfan.ui.adapter.RewardItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class RewardShareItemView extends BaseRequestItemModuleView implements RewardItemAdapter.OnItemClickListener {

    private TextView rewardCount;
    private FlowTagLayout rewardContent;
    private LinearLayout rewardUserParent;
    private LinearLayout rewardBtnAudio;

    private LinearLayout likeBtnAudio;
    private ImageView praiseIv;
    private TextView praiseTv;

    private LinearLayout dislikeBtnAudio;
    private ImageView hissIv;
    private TextView hissTv;



    /**
     * Sent as the channelId and contentId request parameters; mResourceType picks the contentType
     * parameter, and mUrl is the page opened when a rewarding user or the more entry is tapped.
     */
    private String mChannelId;
    private String mContentId;
    private int mResourceType;
    private String mUrl;

    private RewardItemAdapter mAdapter;
    /**
     * Current reward list: null until the first successful response or insertSelfIcon, and
     * replaced by each later response, so a local insert lasts only until the next reload.
     */
    private PageRewardUserListBean listBean = null;

    /**
     * Receives every button tap; each click handler checks it for null, so with a null listener
     * the buttons do nothing.
     */
    private OnUserOperateCallBack mListener;

    //是否显示点踩按钮，默认不显示
    private boolean showDislikeBtn = false;
    private LinearLayout shareWXLL;
    private LinearLayout sharePYQLL;
    private LinearLayout shareWBLL;
    private ImageView ivReward,ivShareWeiXinIcon,ivShareFriendCircleIcon,ivShareWeiBoIcon;
    private TextView tvReward,tvSharePoint,tvShareWeiXin,tvShareFriendCircle,tvShareWeiBo;
    /**
     * Font-size key read by setSize; only "15", "17", "19" and "21" change any size.
     */
    private String fontSize="";

    /**
     * Only stores its arguments: fontSize and viewInitListener are read in initView, and
     * showDislikeBtn is read in onBindData and in the two update methods.
     */
    public RewardShareItemView(Context ctx, String channelId, String contentId, int resourceType, String url, boolean showDislikeBtn, String fontSize, OnUserOperateCallBack listener , ViewInitListener viewInitListener){
        super(ctx);
        mChannelId = channelId;
        mContentId = contentId;
        mResourceType = resourceType;
        mUrl = url;
        this.fontSize=fontSize;
        mListener = listener;
        this.viewInitListener = viewInitListener;
        this.showDislikeBtn = showDislikeBtn;
    }

    private ViewInitListener viewInitListener = null;



    /**
     * Called from initView once every view has been found, before the click listeners are attached
     * and the font size is applied.
     */
    public interface ViewInitListener{
        void onViewInited();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        this.rewardCount = view.findViewById(R.id.reward_count);
        this.rewardContent = view.findViewById(R.id.reward_content);
        this.rewardUserParent = (LinearLayout) view.findViewById(R.id.reward_user_parent);
        this.rewardBtnAudio = (LinearLayout) view.findViewById(R.id.reward_btn_audio);

        this.likeBtnAudio = (LinearLayout) view.findViewById(R.id.praise_btn_audio);
        this.praiseIv = (ImageView) view.findViewById(R.id.praise_icon);
        this.praiseTv = (TextView) view.findViewById(R.id.praise_txt_tv);

        this.dislikeBtnAudio = (LinearLayout) view.findViewById(R.id.hiss_btn_audio);
        this.hissIv = (ImageView) view.findViewById(R.id.hiss_icon);
        this.hissTv = (TextView) view.findViewById(R.id.hiss_txt_tv);

        this.shareWXLL = (LinearLayout) view.findViewById(R.id.share_to_wx_ll);
        this.sharePYQLL = (LinearLayout) view.findViewById(R.id.share_to_pyq_ll);
        this.shareWBLL = (LinearLayout) view.findViewById(R.id.share_to_wb_ll);

        this.ivReward = (ImageView) view.findViewById(R.id.iv_reword);
        this.tvReward = (TextView) view.findViewById(R.id.tv_reward);
        this.tvSharePoint = (TextView) view.findViewById(R.id.tv_share_point);
        this.ivShareWeiXinIcon = (ImageView) view.findViewById(R.id.iv_share_wei_xin_icon);
        this.tvShareWeiXin = (TextView) view.findViewById(R.id.tv_share_wei_xin);
        this.ivShareFriendCircleIcon = (ImageView) view.findViewById(R.id.iv_share_friend_circle_icon);
        this.tvShareFriendCircle = (TextView) view.findViewById(R.id.tv_share_friend_circle);
        this.ivShareWeiBoIcon = (ImageView) view.findViewById(R.id.iv_share_wei_bo_icon);
        this.tvShareWeiBo = (TextView) view.findViewById(R.id.tv_share_wei_bo);


        // A missing setting counts as "1", so the reward button shows unless some other value is
        // stored.
        String showPlayOrRecord = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1");
        if(TextUtils.equals("1", showPlayOrRecord)){
            this.rewardBtnAudio.setVisibility(View.VISIBLE);
        }else{
            this.rewardBtnAudio.setVisibility(View.GONE);
        }

        if(null != viewInitListener) {
            viewInitListener.onViewInited();
        }

        initListener();
        setSize(this.fontSize);
    }

    @Override
    public void onBindData(Object obj) {
        // A new adapter is built on each bind, replacing the old one and its rows; response
        // handling and insertSelfIcon both write to mAdapter and need it to exist.
        mAdapter = new RewardItemAdapter(mContext, this);
        mAdapter.setUseBigIcon(true);
        this.rewardContent.setAdapter(mAdapter);
        // Starts the reward-list load; refreshView repeats the same call.
        requestHttp(1024);
        // Set here rather than in initView, so it follows the flag as it stands at bind time.
        this.dislikeBtnAudio.setVisibility(showDislikeBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.reward_share_item_view_layout;
    }

    public boolean isNotSendCallBack() {
        return notSendCallBack;
    }

    public void setNotSendCallBack(boolean notSendCallBack) {
        this.notSendCallBack = notSendCallBack;
    }

    /**
     * One-shot flag: when true, the next response, success or failure, skips the base-class
     * handling and the flag is then cleared; on success the list is still parsed and shown.
     */
    private boolean notSendCallBack = false;

    /**
     * Reloads the reward list. Call setNotSendCallBack(true) first to keep the base-class handling
     * from running for this one reload.
     */
    public void refreshView() {
        requestHttp(1024);
    }

    /**
     * Puts the current user's id and avatar at the front of the shown list with no server call.
     * Examples: no list, or an empty one, becomes a single row with total 1; rows [A, B] with
     * total 5 become [me, A, B] with total 6; rows [A, me, B] with total 5 become [me, A, B] and
     * the total stays 5.
     */
    public void insertSelfIcon(){
        //发表赞赏后在此插入自己的图标
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String avatar = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        RewardUserBean userBean = new RewardUserBean();
        userBean.setUid(userId);
        userBean.setUserPhoto(avatar);
        // A zero total counts as empty even when rows exist, so such a list is rebuilt with one
        // row instead of being added to.
        if(null == listBean || listBean.getTotalUser() == 0 || listBean.getRows() == null || listBean.getRows().size() == 0){
            List<RewardUserBean> rows = new ArrayList<>();
            rows.add(userBean);
            listBean = new PageRewardUserListBean();
            listBean.setTotalUser(1);
            listBean.setRows(rows);
        }else {
            boolean isMine = false;
            int pos=-1;
            List<RewardUserBean> rows = listBean.getRows();
            int count = rows.size();
            // Looks up the user's existing row by uid; the loop stops at the first match, so only
            // that one entry is moved to the front.
            for (int i = 0; i < count; i++) {
                RewardUserBean item = rows.get(i);
                if(item != null && item.getUid().equals(userId)) {
                    pos = i;
                    isMine = true;
                    break;
                }
            }
            if(!isMine) {
                rows.add(0, userBean);
                listBean.setRows(rows);
                // Only a user who was not yet listed raises the total; moving an existing row
                // leaves it unchanged.
                int newTotal = listBean.getTotalUser() + 1;
                listBean.setTotalUser(newTotal);
            }else {
                if(pos != -1) {
                    rows.remove(pos);
                }
                rows.add(0, userBean);
                listBean.setRows(rows);
            }
        }
        // Shows the row container even if the last response had hidden it.
        mAdapter.setData(listBean.getRows());
        rewardUserParent.setVisibility(View.VISIBLE);
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Request used for the reward list; its parameters are built in getHttpRequestParams.
        return HttpRequestManager.getInstance().createGetGratuityRealtimeListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("channelId", mChannelId));
        nameValuePairList.add(new NameValuePair("contentId", mContentId));
        // Type 22 sends contentType "article" and 23 sends "atlas"; any other type sends no
        // contentType parameter.
        if(mResourceType == 22){
            nameValuePairList.add(new NameValuePair("contentType", "article"));
        }else if(mResourceType == 23){
            nameValuePairList.add(new NameValuePair("contentType", "atlas"));
        }

        return nameValuePairList;
    }

    @Override
    protected void onRequestSuccessed(int arg0, BaseRespBean arg1) {
        if(!isNotSendCallBack()){
            super.onRequestSuccessed(arg0, arg1);
        }
        setNotSendCallBack(false);
        listBean = arg1.parseData(PageRewardUserListBean.class);
        // Visibility follows totalUser, not the size of rows: a total of 0 hides the row even if
        // rows came back, and a null parse result hides it too. Any rows added by insertSelfIcon
        // are replaced here.
        if(null != listBean && listBean.getTotalUser() > 0){
            mAdapter.setData(listBean.getRows());
            rewardUserParent.setVisibility(View.VISIBLE);
        }else {
            rewardUserParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRequestFailed(int arg0, int arg1) {
        if(!isNotSendCallBack()){
            super.onRequestFailed(arg0, arg1);
        }
        setNotSendCallBack(false);
    }

    /**
     * Each button only forwards to mListener. The view keeps no like, dislike or share state of
     * its own; the button look changes only through updatePraiseState and updateHissState.
     */
    private void initListener() {
        this.rewardBtnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.doReward();
                }
            }
        });
        this.likeBtnAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener != null){
                    // Fixed arguments: true for like here and false for dislike below, whatever
                    // the current state is.
                    mListener.doPraise(true);
                }

            }
        });

        this.dislikeBtnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.doHiss(false);
                }
            }
        });

        this.shareWXLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.shareToWC();
                }
            }
        });

        this.sharePYQLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.shareToPYQ();
                }
            }
        });

        this.shareWBLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.shareToWB();
                }
            }
        });
    }

    @Override
    public void onItemClick(RewardUserBean item) {
        if(!TextUtils.isEmpty(this.mUrl)){
            GotoActivityHelper.gotoStaticWebAcitivity(mContext, this.mUrl, "");
        }
    }

    @Override
    public void onMoreItemClick() {
        if(!TextUtils.isEmpty(this.mUrl)){
            GotoActivityHelper.gotoStaticWebAcitivity(mContext, this.mUrl, "");
        }
    }

    /**
     * Sets the like icon, label and background. Without the dislike button the rocket icon is
     * used, 18dp high when liked and 22dp when not; with the dislike button the like icon is 16dp
     * high in both states. The width stays as the params give it.
     */
    public void updatePraiseState(boolean praiseState, int praiseCount){

        ViewGroup.LayoutParams layoutParams = this.praiseIv.getLayoutParams();
        final int baseHeightAudio16 = CommonUtil.dp2px(mContext, 16);
        // Falls back to 16dp square params when the icon has none, so the height set below always
        // has params to go into.
        if(layoutParams == null){
            layoutParams = new LinearLayout.LayoutParams(baseHeightAudio16, baseHeightAudio16);
        }
        if(!showDislikeBtn) {
            layoutParams.height = praiseState ? CommonUtil.dp2px(mContext, 18) : CommonUtil.dp2px(mContext, 22);
            if (praiseState) {
                this.praiseIv.setImageResource(R.drawable.rec_rocket_select);
            } else {
                this.praiseIv.setImageResource(R.drawable.rec_rocket_nor);
            }
        }else {
            layoutParams.height = CommonUtil.dp2px(mContext, 16);
            if (praiseState) {
                this.praiseIv.setImageResource(R.drawable.album_like_pressed);
            } else {
                this.praiseIv.setImageResource(R.drawable.album_like_nor);
            }
        }
        this.praiseIv.setLayoutParams(layoutParams);

        // A count of 0 shows the plain label and the normal background. Any other count fills the
        // format string's placeholder and uses the red background. The praise strings are used
        // when the dislike button shows, the incentive strings otherwise.
        if(praiseCount == 0){
            this.praiseTv.setText(showDislikeBtn ? R.string.infor_praise_txt : R.string.infor_incentive_txt_zdyj);
            this.praiseTv.setTextColor(mContext.getResources().getColor(R.color.audio_praise_count));
            this.likeBtnAudio.setBackground(mContext.getResources().getDrawable(R.drawable.bg_audio_praise_btn));
        }else {
            this.praiseTv.setText(String.format(mContext.getResources().getString(showDislikeBtn ? R.string.infor_praise_format_txt : R.string.infor_incentive_format_txt), praiseCount));
            this.praiseTv.setTextColor(mContext.getResources().getColor(R.color.infor_praise_txt));
            this.likeBtnAudio.setBackground(mContext.getResources().getDrawable(R.drawable.bg_audio_praise_red_btn));
        }
    }

    /**
     * Same pattern as the like button: the icon follows hissState, a count of 0 shows the plain
     * label, and any other count is formatted into the label. Icon size and background are left as
     * they are.
     */
    public void updateHissState(boolean hissState, int hissCount){
        if(hissState){
            this.hissIv.setImageResource(R.drawable.dislike_pressed);
        }else {
            this.hissIv.setImageResource(R.drawable.dislike_nor);
        }
        if(hissCount == 0){
            this.hissTv.setText(R.string.infor_hiss_txt);
            this.hissTv.setTextColor(mContext.getResources().getColor(R.color.audio_praise_count));
        }else {
            this.hissTv.setText(String.format(mContext.getResources().getString(R.string.infor_hiss_format_txt), hissCount));
            this.hissTv.setTextColor(mContext.getResources().getColor(R.color.infor_hiss_txt));
        }
    }

    /**
     * Maps a font-size key to text sizes in sp and square share-icon sizes: "15" gives 12 and
     * 30dp, "17" gives 14 and 32dp, "19" gives 16 and 34dp, "21" gives 18 and 36dp, so each step
     * adds 2 to both. Any other key changes nothing. The reward count, the reward icon and the
     * like and dislike icons are never resized here.
     */
    public void setSize(String size){
        if(TextUtils.equals("15",size)){
            tvReward.setTextSize(12);
            praiseTv.setTextSize(12);
            hissTv.setTextSize(12);
            tvSharePoint.setTextSize(12);
            // Reuses the icon's existing layout params, so the share icons must already have
            // params from the layout.
            ViewGroup.LayoutParams layoutParams=ivShareWeiXinIcon.getLayoutParams();
            layoutParams.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            layoutParams.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            ivShareWeiXinIcon.setLayoutParams(layoutParams);
            tvShareWeiXin.setTextSize(12);
            ViewGroup.LayoutParams layoutParams1=ivShareFriendCircleIcon.getLayoutParams();
            layoutParams1.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            layoutParams1.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            ivShareFriendCircleIcon.setLayoutParams(layoutParams1);
            tvShareFriendCircle.setTextSize(12);
            ViewGroup.LayoutParams layoutParams2=ivShareWeiBoIcon.getLayoutParams();
            layoutParams2.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            layoutParams2.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_30dp);
            ivShareWeiBoIcon.setLayoutParams(layoutParams2);
            tvShareWeiBo.setTextSize(12);
        }else if(TextUtils.equals("17",size)){
            tvReward.setTextSize(14);
            praiseTv.setTextSize(14);
            hissTv.setTextSize(14);
            tvSharePoint.setTextSize(14);
            ViewGroup.LayoutParams layoutParams=ivShareWeiXinIcon.getLayoutParams();
            layoutParams.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            layoutParams.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            ivShareWeiXinIcon.setLayoutParams(layoutParams);
            tvShareWeiXin.setTextSize(14);
            ViewGroup.LayoutParams layoutParams1=ivShareFriendCircleIcon.getLayoutParams();
            layoutParams1.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            layoutParams1.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            ivShareFriendCircleIcon.setLayoutParams(layoutParams1);
            tvShareFriendCircle.setTextSize(14);
            ViewGroup.LayoutParams layoutParams2=ivShareWeiBoIcon.getLayoutParams();
            layoutParams2.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            layoutParams2.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_32dp);
            ivShareWeiBoIcon.setLayoutParams(layoutParams2);
            tvShareWeiBo.setTextSize(14);
        }else if(TextUtils.equals("19",size)){
            tvReward.setTextSize(16);
            praiseTv.setTextSize(16);
            hissTv.setTextSize(16);
            tvSharePoint.setTextSize(16);
            ViewGroup.LayoutParams layoutParams=ivShareWeiXinIcon.getLayoutParams();
            layoutParams.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            layoutParams.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            ivShareWeiXinIcon.setLayoutParams(layoutParams);
            tvShareWeiXin.setTextSize(16);
            ViewGroup.LayoutParams layoutParams1=ivShareFriendCircleIcon.getLayoutParams();
            layoutParams1.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            layoutParams1.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            ivShareFriendCircleIcon.setLayoutParams(layoutParams1);
            tvShareFriendCircle.setTextSize(16);
            ViewGroup.LayoutParams layoutParams2=ivShareWeiBoIcon.getLayoutParams();
            layoutParams2.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            layoutParams2.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_34dp);
            ivShareWeiBoIcon.setLayoutParams(layoutParams2);
            tvShareWeiBo.setTextSize(16);
        }else if(TextUtils.equals("21",size)){
            tvReward.setTextSize(18);
            praiseTv.setTextSize(18);
            hissTv.setTextSize(18);
            tvSharePoint.setTextSize(18);
            ViewGroup.LayoutParams layoutParams=ivShareWeiXinIcon.getLayoutParams();
            layoutParams.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            layoutParams.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            ivShareWeiXinIcon.setLayoutParams(layoutParams);
            tvShareWeiXin.setTextSize(18);
            ViewGroup.LayoutParams layoutParams1=ivShareFriendCircleIcon.getLayoutParams();
            layoutParams1.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            layoutParams1.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            ivShareFriendCircleIcon.setLayoutParams(layoutParams1);
            tvShareFriendCircle.setTextSize(18);
            ViewGroup.LayoutParams layoutParams2=ivShareWeiBoIcon.getLayoutParams();
            layoutParams2.width=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            layoutParams2.height=mContext.getResources().getDimensionPixelSize(R.dimen.length_36dp);
            ivShareWeiBoIcon.setLayoutParams(layoutParams2);
            tvShareWeiBo.setTextSize(18);
        }
    }

}
