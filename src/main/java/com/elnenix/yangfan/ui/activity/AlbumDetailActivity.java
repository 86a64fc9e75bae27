/*
 * Shows one album's detail page: a collapsing header with cover, title, price and praise count, a
 * two-tab pager (detail with comments, and catalogue), and a bottom bar for comment, collect and
 * share. Album data comes from the floating player's cached config when the page was opened from
 * the float view for the same album, otherwise from the album content list request. Both sources
 * fill beanAlbum and albumContentBeanList, then run updateAlbumInfo, initTabColumns and
 * showListView in that order. The page reloads when the stored OAuth token changes, when a charge
 * result for this album arrives, or when the error view is tapped. Commenting, collecting,
 * praising and buying pass the same network, login and optional phone-binding gates before their
 * own request.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.galnefen.android.flycoTabLayout.listener.OnTabSelectListener;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.util.WindowUtil;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.CommentFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.floatViewNew.FloatViewConfig;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ScrollableViewPager;
import com.elnenix.yangfan.component.SubscribeTitleView;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.bean.ChannelSubNotifyEvent;
import com.elnenix.yangfan.event.bean.ChargeResultEvent;
import com.elnenix.yangfan.event.bean.ComMsgEvent;
import com.elnenix.yangfan.event.bean.CommentSendEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.RichTextHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessAlbumSpecialBean;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumDetailActivity extends BaseActivity {
    /**
     * Intent extra with the album to show; onCreate finishes the page when it resolves to an empty
     * value, and onNewIntent ignores an empty or unchanged value.
     */
    public static final String KEY_ALBUM_ID = "key_album_id";
    /**
     * When the extra is true, loadAudioManagerCache may fill the page from the floating player's
     * config instead of the network.
     */
    public static final String KEY_OPEN_BY_FLOAT = "key_open_by_float";
    /**
     * Request code used when checkIsBindPhone starts the phone-binding screen for a result.
     */
    public static final int ACTIVITY_REQUEST_CODE_BIND = 0x66;
    /**
     * Saved-state keys; on recreation their values replace the token read from settings and the
     * album id from the intent.
     */
    private static final String STATE_ENTRY_TOKEN = "state_entry_token";
    private static final String STATE_ALBUM_ID = "state_album_id";
    public static final String MOBILE_TXT = "mobile_txt";

    /**
     * REFRESH becomes request "what" 1 in initAlbumData. Only what 1 shows the error view on
     * failure, posts extend info, saves the viewed record and reports behaviour. Any other type
     * sends no paging parameters and uses what -1.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    private String albumId = "";
    /**
     * Id of the content currently playing in this album; handed to the catalogue tab under
     * "content.id.album.playing".
     */
    private String currContentId = "";
    private boolean mIsOpenByFloat = false;
    private SlidingTabLayout tabLayout = null;
    private ScrollableViewPager viewPager = null;
    /**
     * Rebuilt by loadColumns; it is the only route to the comment fragment and the catalogue
     * fragment, so both lookups give null before the first successful load.
     */
    protected SectionAdapter columnAdapter = null;

    private GlideImageView coverBg_Iv = null;
    private View priceViewRl = null;
    private TextView priceTv = null;
    private Button buyBtn = null;
    private TextView titleTv = null;
    private TextView countTv = null;
    private ImageView praiseIv = null;
    private TextView praiseTv = null;

    private ImageView sinaIv = null;
    private ImageView wxIv = null;
    private ImageView wxFriendIv = null;

    private View commentLL = null;
    private TextView commentHintTv = null;
    private ImageView commentIv = null;
    private TextView commentCountTv = null;
    private ImageView collectIv = null;
    private View shareIv = null;

    /**
     * Filled from the float config or from the "albumDetail" object of the response; null until
     * one of those succeeds, and updateAlbumInfo does nothing while it is null.
     */
    private AlbumBean beanAlbum;
    /**
     * Catalogue rows from the float config or from the parsed page bean; passed to the catalogue
     * tab either in its bundle or through updateAlbumInfo on the fragment.
     */
    private List<String> albumContentBeanList = null;
    /**
     * OAuth token seen when the page was entered; onResume compares it with the current setting to
     * detect a login or logout made elsewhere.
     */
    private String entryToken = "";
    /**
     * Created on the first comment attempt and reused for later ones.
     */
    private TopicDialogView mCommentDialogView = null;
    /**
     * Holds exactly the two columns built by initColumns, detail at index 0 and catalogue at index
     * 1.
     */
    private List<ColumnBean> columnList = new ArrayList<>();

    private AppBarLayout channelDetailApplayout ;
    private Toolbar mTitle ;
    /**
     * Found in the comment header by createHeaderView, so it stays null until the columns are
     * first built; updated by updateAlbumInfo and by ChannelSubNotifyEvent.
     */
    SubscribeTitleView subscribeTitleView = null;
    private  View loadingView,errorView ,noDataView;

    private BImageView toolbarBack;
    private BImageView toolbarMore;
    private TextView toolbarChannelname;

    /**
     * Web view wrapper for the album description inside the comment header; destroyed in onDestroy
     * and told to stop its audio in the ComMsgEvent handler.
     */
    private AppWebLayout webLayout = null;

    /**
     * Makes initClickBehaviorBean report at most once per activity instance, even across refreshes
     * and album switches.
     */
    private boolean hasReported = false;

    /**
     * Set by onNewIntent so the next initTabColumns builds new columns instead of handing the new
     * album to the previous album's catalogue fragment; cleared again when the rebuild starts.
     */
    private boolean rebuildColumns = false;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected boolean isFragmentAchieveBar() {
        return false;
    }

    @Override
    protected boolean isSupportSlipRightFinish() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail_layout);
        // The token is read before the saved state is checked, so a restored token wins and
        // onResume then decides whether a reload is needed.
        entryToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (getIntent() != null) {
            albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
            currContentId = getIntent().getStringExtra("content.id.album.playing");
            mIsOpenByFloat = getIntent().getBooleanExtra(KEY_OPEN_BY_FLOAT,false);
            KLog.d("channelId=" + albumId);
        }
        // Saved values are applied after the intent, so after recreation the album last shown is
        // kept even if the intent carried another id.
        if (savedInstanceState != null) {
            albumId = savedInstanceState.getString(STATE_ALBUM_ID, "");
            entryToken = savedInstanceState.getString(STATE_ENTRY_TOKEN, "");
        }
        if (TextUtils.isEmpty(albumId)) {
            KLog.i("专辑id为空，退出页面");
            finish();
            return;
        }
        initView();

        // Starts the toolbar in its expanded look (transparent, name hidden) before any scroll
        // offset has been reported.
        titleStart();

        // The loading view stays up until either the cache path or the network response calls
        // showListView or showErrorView.
        showLoadingView();
        if(!loadAudioManagerCache(albumId)){
            initData(QUERY_TYPE_REFRESH);
        }
        // Prepares the local HTML assets that createHeaderView later locates through
        // getLocalHtmlPath.
        RichTextHelper.initLocalHtml(getApplication());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(null != intent){
            String newId = intent.getStringExtra(KEY_ALBUM_ID);
            KLog.d("new album Id=" + newId);
            if(!TextUtils.isEmpty(newId)){
                // Reopening the page for the album already shown keeps the current state and skips
                // any reload.
                if(newId.equals(albumId)){
                    return;
                }
                // The new intent replaces the old one, so later getIntent calls see the new album.
                setIntent(intent);

                albumId = newId;
                mIsOpenByFloat = intent.getBooleanExtra(KEY_OPEN_BY_FLOAT,false);
                rebuildColumns = true;

                // Views are looked up and listeners attached again before the reload for the new
                // album.
                initView();
                showLoadingView();
                if(!loadAudioManagerCache(albumId)){
                    initData(QUERY_TYPE_REFRESH);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album request carries the token, so a changed token means per-user fields such as
        // purchase, praise and collection state may be stale, and the page reloads.
        String tempToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!entryToken.equals(tempToken)) {
            entryToken = tempToken;
            initData(QUERY_TYPE_REFRESH);
        }
        // The current album id is published only while the page is in the foreground; onPause
        // clears it to an empty string.
        FloatViewManager.setCurEntryAlbumId(albumId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FloatViewManager.setCurEntryAlbumId("");
    }

    @Override
    public void onBackPressed() {
        // Back runs dealWithIntent and then finishes directly, without the superclass back
        // handling; the toolbar back button only calls finish.
        dealWithIntent();
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both save overloads write the same two keys, so restoration works whichever one the
        // framework calls.
        if (null != outState) {
            outState.putString(STATE_ENTRY_TOKEN, entryToken);
            outState.putString(STATE_ALBUM_ID, albumId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (null != outState) {
            outState.putString(STATE_ENTRY_TOKEN, entryToken);
            outState.putString(STATE_ALBUM_ID, albumId);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initView() {
        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        noDataView = findViewById(R.id.noDataView);
        // Tapping the error view shows the loading view again and repeats the refresh request.
        if (null != errorView) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoadingView();
                    initData(QUERY_TYPE_REFRESH);
                }
            });
        }

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
        channelDetailApplayout = findViewById(R.id.channel_detail_applayout);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarMore = findViewById(R.id.toolbar_more);
        toolbarChannelname = findViewById(R.id.toolbar_channelname);
        mTitle = findViewById(R.id.toolbar);
        coverBg_Iv = findViewById(R.id.channel_cover_bg);
        priceViewRl = findViewById(R.id.priceViewRl);
        priceTv = findViewById(R.id.price_tv);
        buyBtn = findViewById(R.id.buyBtn);
        titleTv = findViewById(R.id.title_tv);
        countTv = findViewById(R.id.channel_cover_name);
        praiseIv = findViewById(R.id.iv_praise);
        praiseTv = findViewById(R.id.channel_cover_desc);

        sinaIv = findViewById(R.id.iv_share_sina);
        wxIv = findViewById(R.id.iv_share_wx);
        wxFriendIv = findViewById(R.id.iv_share_wxfriend);

        commentLL = findViewById(R.id.comment_bottom_ll);
        commentHintTv = findViewById(R.id.comment_hint_tv);
        commentCountTv = findViewById(R.id.tv_comment_count);
        commentIv = findViewById(R.id.comment_Iv);
        collectIv = findViewById(R.id.comment_favorite);
        shareIv = findViewById(R.id.comment_share);
        // The comment bar always starts with this hint text; enableComment only changes its
        // background and icon.
        commentHintTv.setText("谈谈想法...");

        // The toolbar is passed to the immersion helper before the cover height is set and the
        // listeners are attached.
        setImmersionTitle(mTitle);
        resetTitleHeight();
        initListener();
    }

    private void resetTitleHeight(){
        // Cover height = status bar height + the album_detail_background_height dimension; for
        // example 24 px + 300 px = 324 px. updateAlbumInfo loads the cover at this same height.
        ViewGroup.LayoutParams pamas = coverBg_Iv.getLayoutParams();
        int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.album_detail_background_height);
        int baseHeight = (int) WindowUtil.getStatusBarHeight(this) + defaultHeight;
        pamas.height = baseHeight;

        coverBg_Iv.setLayoutParams(pamas);
    }

    private boolean isFreeAlbum(){
        // A null album counts as not free, so before data arrives the page treats the album as
        // charged.
        return  (beanAlbum != null && !beanAlbum.isCharge());
    }

    private void updateAlbumInfo(){
        if(beanAlbum != null) {
            int baseWidth = WindowUtil.getScreenWidth(this);
            int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.album_detail_background_height);
            int baseHeight = (int) WindowUtil.getStatusBarHeight(this) + defaultHeight;
            coverBg_Iv.loadImageUrl(beanAlbum.getAlbumCover(),baseWidth,baseHeight);

            // Charged albums get a tag image span before the name, joined by two spaces, plus a
            // formatted price. The buy button becomes INVISIBLE rather than GONE once purchased,
            // so the price row keeps its layout.
            if (!isFreeAlbum()) {
                titleTv.setText(MediaFile.getSpanString(this, R.drawable.album_chargetag));
                titleTv.append("  "+beanAlbum.getAlbumName());
                priceTv.setText("价格:  "+ AlbumPurchaseFragment.getFormatMoney(beanAlbum.getCharges()));
                if(beanAlbum.hasPurchased()){
                    buyBtn.setVisibility(View.INVISIBLE);
                }
                else {
                    buyBtn.setVisibility(View.VISIBLE);
                }
            }
            else{
                titleTv.setText(beanAlbum.getAlbumName());
            }

            // The episode count is shown as the content count followed by the suffix, e.g. 12
            // gives "12集".
            countTv.setText(beanAlbum.getContentCnt() + "集");

            toolbarChannelname.setText(beanAlbum.getAlbumName());

            //判断是否是收费专辑
            priceViewRl.setVisibility(isFreeAlbum() ? View.INVISIBLE : View.VISIBLE);
            enableComment(beanAlbum.enableComment());
            updateCollectionStatus(beanAlbum.isCollected());
            updatePraiseStatus(beanAlbum.isPraised(),beanAlbum.getPraiseCount());

            if(null != subscribeTitleView){
                // A channel subscription value of 2 means subscribed; every other value is shown
                // as not subscribed.
                boolean isSubscribed = beanAlbum.getChannelIsSubscribed() == 2;
                subscribeTitleView.updateUI(isSubscribed);
            }
        }
    }

    public void enableComment(boolean enable) {
        // Only the look of the icon and hint changes here; showSendCommentDialog checks
        // enableComment again before opening the input dialog.
        if(enable) {
            commentIv.setImageResource(R.drawable.actionbar_cmt_nor);
            commentHintTv.setBackgroundResource(R.drawable.bg_comment_txt_shape);
        }
        else{
            commentIv.setImageResource(R.drawable.actionbar_cmt_disable);
            commentHintTv.setBackgroundResource(R.drawable.bg_comment_txt_disable_shape);
        }
    }

    //显示发送评论框
    private void showSendCommentDialog() {
        // Gates run in order: network, comment permission on the album, login, then phone binding
        // when the certification setting is "1". Each failure stops here before the dialog is
        // created.
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能评论");
            return;
        }
        if(beanAlbum != null && !beanAlbum.enableComment()){
            showToast("暂不支持评论");
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")) { // 实名认证要求
            if(checkIsBindPhone()) {
                return;
            }
        }

        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String realContent, String exInfo) {
                    // Only text that is non-empty after trimming is sent, and it is sent trimmed.
                    // onComment always returns false.
                    if (!TextUtils.isEmpty(realContent) && !TextUtils.isEmpty(realContent.trim())) {
                        sendCommentContent(realContent.trim(),exInfo);
                    } else {
                        showToast(R.string.topic_comment_cant_null);
                    }
                    return false;
                }
            });

        }

        // After the dialog opens, the app bar collapses with animation and the comment fragment is
        // asked to handleLocation, so the list is moved together with the input.
        mCommentDialogView.show();
        if (null != channelDetailApplayout) {
            channelDetailApplayout.setExpanded(false, true);
        }
        if(getCommentFragment() != null) {
            getCommentFragment().handleLocation();
        }
    }

    /**
     * 检查是否绑定手机
     *
     * @return 如果没绑定手机，则返回true，否则返回false
     */
    private boolean checkIsBindPhone() {
        // An empty stored mobile number opens a dialog and returns true so the caller aborts.
        // Cancel does nothing, and "去绑定" starts ModifyUserInfoActivity with the bind_mobile flag
        // and the force flag "1".
        String mobileTxt = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobileTxt)) {
            final CommonDialog bindPhoneDialog = new CommonDialog(this);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });

            CommonDialog.BtnClickedListener cancleListener = new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                }
            };
            bindPhoneDialog.setCancleButton(cancleListener, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    Intent intent = new Intent(AlbumDetailActivity.this, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag", "bind_mobile");
                    intent.putExtra("user_phone_force", "1");
                    AlbumDetailActivity.this.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);

                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            return true;
        }
        return false;
    }

    private void sendCommentContent(String content,String exInfo){
        // The text is handed to the comment fragment, which does the sending; nothing is sent if
        // the columns have not been built yet.
        CommentFragment fragment = getCommentFragment();
        if(fragment != null) {
            fragment.sendTxtMsg(content, "",exInfo);
        }
    }

    private CommentFragment getCommentFragment(){
        // The comment fragment comes from the adapter; it is null before loadColumns has run.
        if(columnAdapter != null) {
            return columnAdapter.getCommentFragment();
        }
        return null;
    }

    /**
     * Once the catalogue fragment exists for the same album, it is only given the new album and
     * rows. Otherwise the columns and the adapter are built from scratch. That path needs
     * beanAlbum to be non-null.
     */
    private void initTabColumns(){
        if (!rebuildColumns && null != columnAdapter && null != columnAdapter.getAlbumContentDataListFragment()) {
            //刷新目录
            columnAdapter.getAlbumContentDataListFragment().updateAlbumInfo(beanAlbum,albumContentBeanList);
        }
        else{
            // The flag is cleared before the rebuild, so later refreshes of the same album take
            // the cheaper update branch.
            rebuildColumns = false;
            initColumns();
            loadColumns();
        }
    }

    private void controlFloatViewShow(boolean isShow){
        // Float button visibility is owned by the catalogue fragment; this does nothing when that
        // fragment does not exist yet.
        if (null != columnAdapter && null != columnAdapter.getAlbumContentDataListFragment()) {
            columnAdapter.getAlbumContentDataListFragment().showFloatViewInFragment(isShow);
        }
    }

    /**
     * 初始化专辑下的栏目
     */
    private void initColumns() {
        // Both columns read beanAlbum directly, and createHeaderView does too, so this path needs
        // a loaded album.
        if(null != columnList){
            columnList.clear();

            // ========================= 详情 ============================
            ColumnBean viewDetail = new ColumnBean();
            viewDetail.setId("8ad1ad44602fef34016030198358003b");
            viewDetail.setStyle(-108);
            viewDetail.setTopicId(beanAlbum.getTopicid());
            viewDetail.setEnableComment(beanAlbum.enableComment());
            viewDetail.setShareDataBean(ShareDialogBuilder.<AlbumBean>getShareBeanFromDataBean(beanAlbum));
            viewDetail.setCommentHeadView(createHeaderView());
            // The comment fragment reports its count here: a positive count is shown as a number,
            // while zero or less hides the badge with INVISIBLE.
            viewDetail.setMsgCountListener(new CommentFragment.OnMsgCountListener() {
                @Override
                public void updateMsgCount(int count) {
                    if(null != commentCountTv){
                        if(count>0){
                            commentCountTv.setVisibility(View.VISIBLE);
                            commentCountTv.setText(count+"");
                        }
                        else{
                            commentCountTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });

            viewDetail.setName("详细");
            viewDetail.setColumnType(0);
            columnList.add(viewDetail);


            // ========================= 目录============================
            ColumnBean viewContent = new ColumnBean();
            viewContent.setId("8ad1ad44602fef3401603019cf48003d");
            viewContent.setStyle(-109);
            viewContent.setName("目录");
            viewContent.setColumnType(1);

            // The catalogue tab gets the album, the already loaded rows converted to an ArrayList,
            // and the playing content id. The init-refresh flag is set to false.
            Bundle bundleData = new Bundle();

            bundleData.putSerializable("album.detail.info", beanAlbum);
            bundleData.putStringArrayList("album.init.data.list", AlbumContentDataListFragment.listToArrayList(albumContentBeanList));
            bundleData.putBoolean("album.need.init.fresh.flag", false);
            bundleData.putString("content.id.album.playing",currContentId);

            viewContent.setBundleData(bundleData);
            columnList.add(viewContent);
        }
    }

    /**
     * 加载栏目
     */
    protected void loadColumns() {
        try {
            // Fragments registered by the previous adapter are cleared before a new adapter is
            // created, so the pager starts with new detail and catalogue fragments.
            if (null != columnAdapter) {
                columnAdapter.clearAllFragmentByTagName();
                columnAdapter = null;
            }
            columnAdapter = new SectionAdapter(getSupportFragmentManager());
            columnAdapter.setManualRefreshEnabled(true);
            columnAdapter.setModuleInPingDao(0);
            columnAdapter.setData(columnList);
            if (null != viewPager) {
                viewPager.setAdapter(columnAdapter);
            }

            if(null != tabLayout){
                tabLayout.setViewPager(viewPager);
                //监听
                tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        if(0 == position){
                            //切换到详情
                            commentLL.setVisibility(View.VISIBLE);
                            //浮动按钮隐藏
                            controlFloatViewShow(false);
                        }
                        else {
                            // 切换到目录
                            commentLL.setVisibility(View.GONE);
                            //浮动按钮显示
                            controlFloatViewShow(true);
                        }
                    }

                    @Override
                    public void onTabReselect(int position) {
                        if(0 == position){
                            //切换到详情
                            commentLL.setVisibility(View.VISIBLE);
                            //浮动按钮隐藏
                            controlFloatViewShow(false);
                        }
                        else {
                            // 切换到目录
                            commentLL.setVisibility(View.GONE);
                            //浮动按钮显示
                            controlFloatViewShow(true);
                        }
                    }
                });
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if(0 == position){
                        //切换到详情
                        commentLL.setVisibility(View.VISIBLE);
                        //浮动按钮隐藏
                        controlFloatViewShow(false);
                    }
                    else {
                        // 切换到目录
                        commentLL.setVisibility(View.GONE);
                        //浮动按钮显示
                        controlFloatViewShow(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            if(beanAlbum != null){
                // The first tab depends on the description: a non-empty description opens detail
                // (0), an empty one opens the catalogue (1). Only the detail case sets the comment
                // bar here.
                int current = TextUtils.isEmpty(beanAlbum.getAlbumDesc()) ? 1 : 0;
                tabLayout.setCurrentTab(current);
                if(0 == current){
                    //切换到详情
                    commentLL.setVisibility(View.VISIBLE);
                    //浮动按钮隐藏
                    controlFloatViewShow(false);
                }
            }
        }
        catch (Exception ex){
            // Any exception while building the pager is logged and swallowed, so the page stays
            // open with whatever tabs were set.
            KLog.e(ex);
        }

    }

    public void onEventMainThread(ChannelSubNotifyEvent receiveEvent) {
        KLog.i("Receive ChannelSubNotifyEvent");
        if (null != receiveEvent) {
            int optType = receiveEvent.optType;
            // An optType of 1 means subscribed; any other value updates the header as
            // unsubscribed.
            final boolean isSubscribed =  optType == 1;
            if(null != subscribeTitleView){
                subscribeTitleView.updateUI(isSubscribed);
            }
        }
    }

    private View createHeaderView() {
        // Builds the header shown above the comment list: the rich-text description and, for
        // albums with a channel, the channel subscribe row.
        View headerView = View.inflate(this, R.layout.album_layout_comment_headview, null);

        webLayout = headerView.findViewById(R.id.web_layout);
        String jsPath = RichTextHelper.getLocalHtmlPath(getApplication());
        // The description is wrapped into a page with the album name and the local script path;
        // "暂无专辑内容介绍" is the text used when there is no description.
        String body = RichTextHelper.replaceHtmlBody(beanAlbum.getAlbumDesc(), "暂无专辑内容介绍", beanAlbum.getAlbumName(), jsPath);

        // An empty page body hides the web layout entirely, so no resize callback is registered
        // and the header holds only the subscribe row.
        if(TextUtils.isEmpty(body)){
            webLayout.setVisibility(View.GONE);
        }
        else{
            webLayout.setOnResizePageHeightLister(new AppWebLayout.OnResizePageHeightLister() {
                @Override
                public void onResize(final float pageHeight) {
                    // The resize is applied on the UI thread. Page height in dp becomes px, e.g.
                    // 200 dp at density 3 gives 600 px, and the comment fragment is then told that
                    // its header changed size.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams pamas = webLayout.getLayoutParams();
                            pamas.height = CommonUtil.dp2px(getBaseContext(),pageHeight);
                            webLayout.setLayoutParams(pamas);
                            if(getCommentFragment() != null) {
                                getCommentFragment().notifyHeadViewChanged();
                            }
                        }
                    });

                }
            });

            webLayout.loadRichText(jsPath, body);
        }

        subscribeTitleView = headerView.findViewById(R.id.channel_subscribe_ll);
        // The subscribe row appears only when the album has a channel id, and it starts as
        // subscribed when the channel subscription value is 2.
        if(!TextUtils.isEmpty( beanAlbum.getChannelId())){
            subscribeTitleView.setVisibility(View.VISIBLE);
            subscribeTitleView.createAlbumSubscribeView();
            subscribeTitleView.setData(this, beanAlbum.getChannelName(),  beanAlbum.getChannelId(), true,  beanAlbum.getChannelIsSubscribed() == 2, beanAlbum.getHostUserIcon());
        }
        else{
            subscribeTitleView.setVisibility(View.GONE);
        }
        return headerView;
    }

    private void purchaseAlbum(){
        // Buying goes through the login gate and, when certification is required, the
        // phone-binding gate before the purchase screen opens with the album id and 0.
        if(GotoActivityHelper.checkLogin(this)){
            if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")) { // 实名认证要求
                if(checkIsBindPhone()) {
                    return;
                }
            }
            GotoActivityHelper.gotoAlbumPurchaseActivity(this,beanAlbum.getId(),0);
        }
    }

    private void initListener(){
        channelDetailApplayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // percent = |verticalOffset| / totalScrollRange; for example an offset of -150
                // with a range of 300 gives 0.5 and calls titleChange(0.5). Exactly 0 gives
                // titleStart and exactly 1 gives titleEnd.
                float percent = Float.valueOf(Math.abs(verticalOffset))/Float.valueOf(appBarLayout.getTotalScrollRange());
                KLog.d(TAG, "percent is " + percent +" verticalOffset is "+verticalOffset+" appBarLayout.getTotalScrollRange() is " + appBarLayout.getTotalScrollRange());
                if (null != mTitle) {
                    if(percent == 0f){
                        titleStart();
                    }else if(percent == 1f){
                        titleEnd();
                    }else {
                        titleChange(percent);
                    }
                }
            }
        });

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // These three icons share straight to one platform each, without opening the share dialog.
        sinaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(SinaWeibo.NAME);
            }
        });
        wxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(Wechat.NAME);
            }
        });
        wxFriendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToPlatform(WechatMoments.NAME);
            }
        });

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase screen is entered with a bottom slide-in animation.
                purchaseAlbum();
                overridePendingTransition(R.anim.anim_bottom_in_noalpha, R.anim.anim_bottom_silent);
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        praiseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are filtered out. The request asks for the opposite of the
                // album's praise flag, but doPraise returns early for an unpraise, so tapping an
                // already praised album does nothing.
                if (!com.galnefen.android.util.CommonUtil.isFastDoubleClick()) {
                    boolean currIsPraised = beanAlbum.isPraised();
                    doPraise(!currIsPraised);
                }
            }
        });

        praiseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.galnefen.android.util.CommonUtil.isFastDoubleClick()) {
                    boolean currIsPraised = beanAlbum.isPraised();
                    doPraise(!currIsPraised);
                }
            }
        });

        commentHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendCommentDialog();
            }
        });

        commentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon only collapses the app bar and scrolls to the comments; it does not
                // open the input dialog.
                if (null != channelDetailApplayout) {
                    channelDetailApplayout.setExpanded(false, true);
                }
                if(getCommentFragment() != null) {
                    getCommentFragment().handleLocation();
                }
            }
        });

        collectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (com.galnefen.android.util.CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The wanted state is the opposite of the icon's selected state, not of the
                // album's collection field; doCollect flips the icon before the request is sent.
                boolean statu = collectIv.isSelected() ;
                doCollect(!statu);
            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void titleStart(){
        // titleStart, titleEnd and titleChange all set the same icons and differ only in title
        // alpha and toolbar background.
        toolbarBack.setImageResource(R.drawable.dk_back_normal);
        toolbarMore.setImageResource(R.drawable.dk_action_share_normal);
        toolbarChannelname.setAlpha(0f);
        mTitle.setBackgroundColor(getResources().getColor(R.color.transparent));

    }
    private void titleEnd(){
        toolbarBack.setImageResource(R.drawable.dk_back_normal);
        toolbarMore.setImageResource(R.drawable.dk_action_share_normal);
        toolbarChannelname.setAlpha(1f);
        mTitle.setBackgroundColor(getResources().getColor(R.color.svg_album_title_end));
    }

    private void titleChange(float percent){
        toolbarBack.setImageResource(R.drawable.dk_back_normal);
        toolbarMore.setImageResource(R.drawable.dk_action_share_normal);
        toolbarChannelname.setAlpha(percent);
        // The background blends from transparent black to the end colour. percent 0.5 gives the
        // end colour at roughly half alpha, matching the title alpha.
        int color = ColorUtils.blendARGB(0x00000000, ContextCompat.getColor(this, R.color.svg_album_title_end), percent);
        mTitle.setBackgroundColor(color);
    }

    private boolean loadAudioManagerCache(String albId){
        // The cache is used only when the page was opened from the float view and the float config
        // holds this very album. It returns true so callers skip the network request.
        if(mIsOpenByFloat) {
            FloatViewConfig config = FloatViewManager.getInstance().getConfig();
            if (null != config && null != config.getAlbumBean() && config.getAlbumBean().getId().equals(albId)) {
                beanAlbum = config.getAlbumBean();
                albumContentBeanList = config.getAudioData();
                updateAlbumInfo();
                initTabColumns();
                showListView();
                return true;
            }
        }
        return false;
    }
    /**
     * 初始化数据
     */
    public void initData(int queryType) {
        initAlbumData(albumId,queryType);
    }

    /**
     * A refresh asks for the first page (idx 0, size 16). detailTag 1 and the album id are always
     * sent, and the token only when one is stored.
     */
    public void initAlbumData(final String chlId,final int queryType){

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAlbumContentListRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        int what;
        if(queryType == QUERY_TYPE_REFRESH) {
            valuePairs.add(new NameValuePair("idx", 0));
            valuePairs.add(new NameValuePair("size", 16));
            what = 1;
        }
        else{
            what = -1;
        }
        valuePairs.add(new NameValuePair("detailTag", 1));
        valuePairs.add(new NameValuePair("albumId", chlId));
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            valuePairs.add(new NameValuePair("token", token));
        }

        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(what, request, responseListener);
    }

    /**
     * All album loads share this listener; "what" tells a refresh (1) apart from other loads, and
     * only refreshes affect the error view.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // 注意在回调中有可能是正常的空结果，一定要区分空结果和异常结果
            if (null == respBean) {
                Toast.makeText(AlbumDetailActivity.this, getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                if (what == 1) {
                    showErrorView();
                }
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|" + "message：" + respBean.getMessage());
                // The error toast is skipped when BizLogin reports the token invalid. State 2017
                // shows the server message and closes the page; other failures only show the error
                // view on a refresh.
                if (!BizLogin.isTokenInvalid(AlbumDetailActivity.this, respBean.getState())) {
                    Toast.makeText(AlbumDetailActivity.this,BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
                }
                if (respBean.getState() == 2017) {
                    //专辑下线
                    showToast(respBean.getMessage());
                    finish();
                    return;
                }

                //数据加载失败
                if (what == 1) {
                    showErrorView();

                    // Extend message and state from the response are passed to the base activity
                    // through MSG_BASE_RESPONSE_EXTEND_INFO, for failed and successful refreshes
                    // alike.
                    Bundle bundle = BaseActivityBiz.extendInfoData(respBean.getExtendMsg(), respBean.getExtendState());
                    AlbumDetailActivity.this.sendMessage(BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO, bundle);
                }
                return;
            }
            if (what == 1) {
                Bundle bundle = BaseActivityBiz.extendInfoData(respBean.getExtendMsg(), respBean.getExtendState());
                AlbumDetailActivity.this.sendMessage(BaseActivityBiz.MSG_BASE_RESPONSE_EXTEND_INFO, bundle);
            }

            String responseData = respBean.getData();
            KLog.d(TAG, "接口返回data：" + responseData);
            try {
                // The album is taken from the "albumDetail" object of the data. If parsing throws,
                // the exception is printed and beanAlbum keeps its earlier value while the steps
                // below still run.
                JSONObject dataJson = new JSONObject(responseData);
                JSONObject json = dataJson.getJSONObject("albumDetail");
                beanAlbum = JSON.parseObject(json.toString(),AlbumBean.class);
                if(beanAlbum != null) {
                    KLog.d(TAG, "接口返回data：getAlbumCover" + beanAlbum.getAlbumCover());
                    beanAlbum.isAudioAlbum();
                }
                // Viewing history and behaviour reports run only for a refresh, and the report
                // itself only once per page.
                if (what == 1) {
                    saveAlbumViewedRecord(beanAlbum);
                    initClickBehaviorBean(beanAlbum);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The catalogue rows are parsed separately from the same data; when the page bean is
            // null, the previous rows are kept.
            PageNewAlbumContentListBean pageNewAlbumContentListBean = respBean.parseData(PageNewAlbumContentListBean.class);
            if (pageNewAlbumContentListBean != null) {
                albumContentBeanList = pageNewAlbumContentListBean.getRows();
            }

            // The header is filled before the columns are built, and content is shown last.
            updateAlbumInfo();
            initTabColumns();
            showListView();

            switch (what) {
                case 1:
                    KLog.d(TAG, "下拉刷新接口调用成功");
                    break;
                case 2:
                    KLog.d(TAG, "加载更多接口调用成功");
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures go to the shared handler, and only a failed refresh switches to
            // the error view.
            HttpResponseHandler.dealOnFail(AlbumDetailActivity.this, what, response);
            //数据加载失败
            if (what == 1) {
                showErrorView();
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);

        }
    };

    private String getErrorStatusSting(int id,int errorCode){
        return com.elnenix.library.util.CommonUtil.getResourceString(id) + "(" + errorCode + ")";
    }
    protected boolean dealRespFailState(int errorId, String message) {
        // Reports whether the error state means an invalid token, as decided by BizLogin.
        return BizLogin.isTokenInvalid(this, errorId);
    }

    public void updateCollectionStatus(boolean isCollected) {
        // The icon's selected state is what the collect buttons toggle from, so it must match the
        // server state after each request.
        collectIv.setSelected( isCollected);
    }

    public void reversalCollectionStatus() {
        boolean isSelected = collectIv.isSelected();
        collectIv.setSelected( !isSelected);
    }

    public void doCollect(boolean isDoCollect) {
        String contentId = beanAlbum.getId();
        // what 1 collects and 2 removes; the same value becomes the request's "operate" and its
        // queue id, so the callback can tell the two apart.
        final int what = isDoCollect ? 1 : 2;
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能操作");
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")) { // 实名认证要求
            if(checkIsBindPhone()) {
                return;
            }
        }
        if (TextUtils.isEmpty(contentId)) {
            showToast("无法收藏内容，请稍后重试");
            return;
        }

        // The icon is flipped before the request; any failure flips it back. On success the
        // album's collection field becomes 2 (collected) or 1 (not collected), which
        // showShareDialog reads.
        reversalCollectionStatus();

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createCollectProgramRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        valuePairs.add(new NameValuePair("operate", what));
        valuePairs.add(new NameValuePair("contentIds", contentId));
        valuePairs.add(new NameValuePair("type", 8));
        HttpRequestManager.addRequestParams(request, valuePairs);

        HttpRequestManager.getInstance().addToRequestQueue(what, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("onSucceed what=" + what);
                if (null != response) {
                    BaseRespBean respBean = response.get();
                    if (null != respBean && respBean.isSuccess()) {
                        if (what == 1) {
                            showToast("收藏成功");
                            beanAlbum.setCollection(2);
                        }
                        if (what == 2) {
                            showToast("取消收藏成功");
                            beanAlbum.setCollection(1);
                        }
                        return;
                    }
                }
                reversalCollectionStatus();
                if (what == 1) {
                    showToast("收藏操作失败，请重试");
                }

                if (what == 2) {
                    showToast("取消收藏操作失败，请重试");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("onFailed what=" + what);
                reversalCollectionStatus();
                if (what == 1) {
                    showToast("收藏操作失败，请重试");
                }

                if (what == 2) {
                    showToast("取消收藏操作失败，请重试");
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    public void updatePraiseStatus(boolean isPraised,int count) {
        praiseIv.setImageResource(isPraised ? R.drawable.rec_rocket_select : R.drawable.rec_rocket_nor);
        // A count of zero shows the "zdyj" text in the zero colour; otherwise the formatted count
        // is followed by the incentive suffix.
        String countString = count == 0 ? getResources().getString(R.string.infor_incentive_txt_zdyj) :
                StringHelper.getUIFormatCount(count) + this.getResources().getString(R.string.infor_incentive_txt);
        praiseTv.setText(countString );
        praiseTv.setTextColor(getResources().getColor(count == 0 ? R.color.audio_praise_count : R.color.infor_praise_txt));

    }

    public void doPraise(boolean isDoPraise) {
        // Same gates as doCollect. Only what 1 (praise) ever reaches the request, sent with the
        // album id as typeId and type 8.
        String contentId = beanAlbum.getId();
        final int what = isDoPraise ? 1 : 2;
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能操作");
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        if (TextUtils.equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION,"0"),"1")) { // 实名认证要求
            if(checkIsBindPhone()) {
                return;
            }
        }
        if (TextUtils.isEmpty(contentId)) {
            showToast("无法点赞内容，请稍后重试");
            return;
        }

        if(what == 2){
            //点赞后不能取消
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createPraiseRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        valuePairs.add(new NameValuePair("operate", what));
        valuePairs.add(new NameValuePair("typeId", contentId));
        valuePairs.add(new NameValuePair("type", 8));
        HttpRequestManager.addRequestParams(request, valuePairs);

        HttpRequestManager.getInstance().addToRequestQueue(what, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("onSucceed what=" + what);
                if (null != response) {
                    BaseRespBean respBean = response.get();
                    if (null != respBean && respBean.isSuccess()) {
                        // The count defaults to 0 when the data is missing or cannot be parsed,
                        // and updatePraiseStatus then shows the zero-count text.
                        int count = 0;
                        try{
                            JSONObject obj = new JSONObject(respBean.getData());
                             count = obj.optInt("count");
                        }
                        catch (Exception ex){

                        }
                        if (what == 1) {
                            // A successful praise sets the album's praise flag to 2, refreshes the
                            // header with the returned count and triggers the praise credits task.
                            beanAlbum.setPraiseFlag(2);
                            updatePraiseStatus(true,count);
                            CreditsTaskHelper.doTask(TaskType.praise);
                        }
                        if (what == 2) {
                            beanAlbum.setPraiseFlag(1);
                            updatePraiseStatus(false,count );
                        }
                        return;
                    }
                    // When the token is invalid, BizLogin handles the failure and no failure toast
                    // is shown.
                    if (null != respBean && BizLogin.isTokenInvalid(AlbumDetailActivity.this, respBean.getState())) {
                        return;
                    }
                }
                if (what == 1) {
                    showToast(R.string.praise_fail);
                }

                if (what == 2) {
                    showToast(R.string.unpraise_fail);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("onFailed what=" + what);
                if (what == 1) {
                    showToast(R.string.praise_fail);
                }

                if (what == 2) {
                    showToast(R.string.unpraise_fail);
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    public void showLoadingView() {
        KLog.d();
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    public void showNoDateView() {
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        KLog.d();
    }

    public void showListView() {
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }

    public void showErrorView() {
        setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        KLog.d();
    }

    private void setViewVisibility(int loadingVis, int errorVis, int noDataVis, int contentVis) {
         // The content state controls both the app bar and the pager, so the header is hidden
         // during loading, error and no-data states.
         setVisibility(channelDetailApplayout, contentVis);
        setVisibility(viewPager,contentVis);
        setVisibility(loadingView, loadingVis);
        setVisibility(errorView, errorVis);
        setVisibility(noDataView, noDataVis);
    }

    private void setVisibility(View v, int visibility) {
        // Null views are skipped, so these calls also work before initView has found the views;
        // views already at the target visibility are left alone.
        if (v == null) return;
        if(v.getVisibility() == visibility) return;
        v.setVisibility(visibility);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and then releases the web layout built by
        // createHeaderView, if it was created.
        EventBusHelper.unRegisterEvent(this);

        if(null != webLayout){
            webLayout.onDestroy();
        }
    }

    // ============================= 分享分割线 =========================================
    private void shareToPlatform(String platform) {
        ShareDataBean shareBean = ShareDialogBuilder.<AlbumBean>getShareBeanFromDataBean(beanAlbum);
        // No share data can be built before the album has loaded, and the user then gets the
        // "cannot share" toast.
        if (shareBean == null) {
            showToast("当前频道无法分享");
            return;
        }

        ShareDialogBuilder.with(this)
                .setShareData(shareBean)
                .setShareContentType("album")
                .directShareToPlatform(platform);
    }

    private void showShareDialog() {
        ShareDataBean shareBean = ShareDialogBuilder.<AlbumBean>getShareBeanFromDataBean(beanAlbum);
        if (shareBean == null) {
            showToast("当前频道无法分享");
            return;
        }

        // Landscape selects the full-screen share UI; portrait and any other orientation use the
        // normal one.
        int mOrientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            isFullScreen = false;
        }
        else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            isFullScreen = true;
        }

        // The dialog's initial collected state comes from the album field (2 = collected), while
        // its collect callback toggles from the icon's selected state through doCollect.
        boolean currIsCollected = 2 == beanAlbum.getCollection();
        ShareDialogBuilder.with(this)
                .setShareData(shareBean)
                .setFullScreen(isFullScreen)            //决定显示竖屏的分享UI，还是横屏的分享UI
                .setShareContentType("album")
                .setShowCollection(true)                //决定是否显示收藏
                .setCollected(currIsCollected)          //决定当前是否收藏状态
                .setCollectInterface(new ShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(int what) {
                        //收藏动作事件
                        doCollect(!collectIv.isSelected() );
                    }
                })
                .build()
                .show();
    }

    /**
     * 上报专辑点击和访问行为，每个页面只上报一次
     */
    public void initClickBehaviorBean(AlbumBean album) {
        // The click bean and the access bean get the same id, channel and category/tag fields,
        // with the access bean also carrying the album name. The flag is set only after both are
        // sent.
        if (!hasReported && album != null) {
            CollectClickBean clickBean = new CollectClickBean();
            clickBean.setContentid(album.getId());
            clickBean.setChannelid(album.getChannelId());
            clickBean.setContenttype(album.getParentCategoryId());
            clickBean.setType(album.getCategoryId());
            clickBean.setExtendtag(album.getParentTagId());
            clickBean.setTagid(album.getTagId());
            CollectBehaviorManager.getInstance().collectClickAction(clickBean);

            CollectAccessAlbumSpecialBean accessBean = new CollectAccessAlbumSpecialBean();
            accessBean.setContentid(album.getId());
            accessBean.setName(album.getAlbumName());
            accessBean.setChannelid(album.getChannelId());
            accessBean.setContenttype(album.getParentCategoryId());
            accessBean.setType(album.getCategoryId());
            accessBean.setExtendtag(album.getParentTagId());
            accessBean.setTagid(album.getTagId());
            CollectBehaviorManager.getInstance().collectAccessAlbumSpecialAction(accessBean);
            hasReported = true;
        }
    }

    /**
     * 保存浏览记录
     */
    protected void saveAlbumViewedRecord(AlbumBean album) {
        // The album is always written to local history with type 4; the server copy is sent only
        // when both a user id and a token are stored.
        HistoryEntity entity = new HistoryEntity(album, 4);
        HistoryDao.getDao().insertOrUpdate(entity);
        final String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        final String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            saveSingleHistory(album);
        }
    }

    private void saveSingleHistory(AlbumBean album) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSaveWatchHistoryRequest();
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        valuePairs.add(new NameValuePair("contentType", 4));
        valuePairs.add(new NameValuePair("contentId", album.getId()));
        // The server history entry uses the album's content count as its duration and 0 as its
        // play duration.
        valuePairs.add(new NameValuePair("duration", album.getContentCnt()));
        valuePairs.add(new NameValuePair("playDuration", 0));
        valuePairs.add(new NameValuePair("channelId", album.getChannelId()));
        HttpRequestManager.addRequestParams(request, valuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                // Success is only logged, and only when state 1000 comes with non-null data;
                // failures only log the response.
                if (bean != null && bean.getData() != null && 1000 == bean.getState()) {
                    Log.e("TAG", "批量上传用户信息成功");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Log.e("TAG", response.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public void onEventMainThread(ChargeResultEvent receiveEvent) {
        KLog.i("Receive ChargeResultEvent");
        if (null != receiveEvent) {
            // Only a charge result for the loaded album reloads the page, so that purchase state
            // and price UI are refreshed.
            if(beanAlbum != null && !TextUtils.isEmpty(receiveEvent.getId()) && receiveEvent.getId().equals(beanAlbum.getId())){
                //刷新页面
                initData(QUERY_TYPE_REFRESH);
            }
        }
    }

    public void onEventMainThread(CommentSendEvent receiveEvent) {
        if(beanAlbum != null && receiveEvent != null) {
            // A sent comment counts for this album when the event content equals the album's topic
            // id, and is then reported with the album's channel, category and tag fields.
            if (receiveEvent.content.equals(beanAlbum.getTopicid())) {
                CollectBehaviorManager.getInstance().collectCommentAction(beanAlbum.getChannelId(),
                        beanAlbum.getId(), beanAlbum.getAlbumName(),
                        beanAlbum.getParentCategoryId(), beanAlbum.getCategoryId(),
                        beanAlbum.getParentTagId(), beanAlbum.getTagId());
            }
        }

    }

    public void onEventMainThread(ComMsgEvent receiveEvent){
        KLog.i("Receive ComMsgEvent");
        if(receiveEvent != null) {
            // Keeps the two audio sources from playing together. Play in the description page
            // pauses the native player if it is playing, and native or notification play tells the
            // web view to stop its audio through the JS URL from YFJSInterface.
            if( "h5.audio.play.clicked".equals(receiveEvent.getTag())){
                if(null != FloatViewManager.getInstance().getConfig() && FloatViewManager.getInstance().isMediaPlaying()){
                    //暂停
                    FloatViewManager.getInstance().pausePlay();
                }
            }

            if("native.media.play.clicked".equals(receiveEvent.getTag()) || "MediaNotificationUtil.action.play".equals(receiveEvent.getTag())){
                if(webLayout != null) {
                    webLayout.getWebView().loadUrl(YFJSInterface.getH5stopAudios());
                }
            }
        }
    }
}
