/*
 * Shows a secondary section screen that hosts exactly one fragment in R.id.container, or hands off
 * to another activity and closes. In container mode it builds a fragment whose class name and
 * arguments come from the Intent. Otherwise it reads the section and its modules from SectionDao
 * and ModuleDao, fetching them from the server first when they are missing or a refresh is
 * requested. Server replies are written to the database by saveDataToDB and posted back as
 * messages to handleActMessage. handleActMessage re-reads the section and calls initDate, which
 * picks the fragment from the section type and its direct sub-modules. The fields filled in
 * onCreate (blockId, channelId, channelSetId and the flags) are shared by every step, and initDate
 * needs blockType and columnSetId to be set before it runs.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.player.manager.VideoViewManager;
import com.nornezo.circle.ui.bean.TopicInfo;
import com.nornezo.circle.ui.circle.CircleListActivity;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.TitleBar;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AppConfDataBean;
import com.elnenix.yangfan.http.bean.SectionDataBean;
import com.elnenix.yangfan.module.ChannelSetFragment;
import com.elnenix.yangfan.module.ListModuleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页面
 */
public class SubBlockActivity extends BaseActivity {
    /** true 容器，false  Activity容纳模式*/
    public static String FRAGMENT_CONTAINER_FLAG = "fragment.container.flag";
    /** true 显示标题栏，false 不显示默认标题栏，那么由具体的fragment去处理显示自定义的标题栏 */
    public static String FRAGMENT_SHOW_TITLE_FLAG = "fragment.show.title";
    /** 版块标题 */
    public static String BLOCK_NAME = "SubBlockActivity.BLOCK_NAME";
    /** 版块id */
    public static String BLOCK_ID = "SubBlockActivity.BLOCK_DATA_ID";
    /** bundle key, fragment name */
    public static String FRAGMENT_NAME = "fragment.name";
    /** bundle key, fragment的 arguments */
    public static String FRAGMENT_ARGUMENT_BUNDLE = "fragment.arguments.bundle";
    /** 外部传入的是否刷新版块数据的flag */
    public static String REFRESH_DATA_FLAG = "refresh.data.from.server.flag";
    /** 频道详情页的channel Id Key*/
    public static String CHANNEL_ID = "channel.detail.more.block.channel.id";
    /** 订阅集合key*/ 
    public static String CHANNEL_SET_ID = "yangfan.channel.set.id";
    
    /**
     * Message codes the response listener posts through sendMessageDelayed. handleActMessage
     * answers success by re-reading the stored section, and failure by closing the screen.
     */
    public static final int MSG_GET_INFO_SUCC = 101;
    public static final int MSG_GET_INFO_FAIL = 102;
    private FrameLayout container = null;
    private FragmentManager ftManager = null;
    /**
     * The one hosted fragment. Each branch of initDate first tests it for null to see whether an
     * earlier branch already chose one, so the order of the checks there sets which fragment wins.
     */
    private Fragment fragment = null;
    /** true 容器，false  Activity容纳模式*/
    private boolean fmtContainerFlag = false;
    /** Intent传入的是否需要刷新数据的flag */
    private boolean refreshDataFlag = false;
    /** true 显示标题栏，false 不显示默认标题栏，那么由具体的fragment去处理显示自定义的标题栏 */
    private boolean showTitleFlag = true;
    /** 添加的公共标题栏 */
    public TitleBar titleBar = null;
    /** 版块名称 */
    private String blockName = "";
    /** 版块id */
    private String blockId = "";
    /** 频道id */
    private String channelId = "";
    /** 订阅集合id */
    private String channelSetId = "";
    /** 版块类型 */
    private int blockType = -1;
    /** 具体栏目的集合id */
    private String columnSetId = "";
    
    /**
     * The pending configuration request. getSectionInfoById cancels it before creating a new one,
     * so at most one fetch is active for this activity.
     */
    private Request<BaseRespBean> request;

    /**
     * Callback through which ChannelSetFragment pushes a new title into the title bar. It is wired
     * up in showExtFragment.
     */
    public static interface TitleNameListener {
        public void updateTitleName(String titleName);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Runs on the messages posted from responseListener after a fetch started by
        // getSectionInfoById.
        switch (msg.what) {
            case MSG_GET_INFO_SUCC:
                // saveDataToDB has already inserted the returned sections, so this lookup sees the
                // fresh rows. It then fills blockType, columnSetId and a fallback title the same
                // way as the cached path in onCreate.
                SectionEntity secEntity = SectionDao.getDao().getEntitiesBySectionID(blockId);
                if (null != secEntity) {
                    blockType = secEntity.getType();
                    columnSetId = getColumnSetId();
                    if(TextUtils.isEmpty(blockName)){
                        blockName = secEntity.getName();
                    }
                    initDate();
                }else{//版块下面没有模块配置信息
                    KLog.i("版块下暂未配置模块");
                    // With no stored section, blockType stays -1, so initDate skips the redirect
                    // and column-set branches and goes down the module fallback chain.
                    initDate();
                }
                break;

            case MSG_GET_INFO_FAIL:
                // The screen cannot be built without the section configuration, so a failed fetch
                // closes it.
                showToast("获取版块下配置数据失败");
                KLog.i("获取版块下配置数据失败，退出页面");
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i("BEGIN::");
        setContentView(R.layout.activity_subblock_layout);
        // The title bar is fetched before the extras are read, because every later branch that
        // shows a title uses this reference.
        titleBar = getTitleBar();
        setImmersionTitle(titleBar.getTitle());
        // getStringExtra returns null for a missing key, so blockId, blockName, channelId and
        // channelSetId may be null here despite their "" initial values. Every later test uses
        // TextUtils.isEmpty, which treats null and "" alike.
        fmtContainerFlag = getIntent().getBooleanExtra(FRAGMENT_CONTAINER_FLAG, false);
        showTitleFlag = getIntent().getBooleanExtra(FRAGMENT_SHOW_TITLE_FLAG, true);
        blockId = getIntent().getStringExtra(BLOCK_ID);
        blockName = getIntent().getStringExtra(BLOCK_NAME);
        refreshDataFlag = getIntent().getBooleanExtra(REFRESH_DATA_FLAG, false);
        channelId = getIntent().getStringExtra(CHANNEL_ID);
        channelSetId = getIntent().getStringExtra(CHANNEL_SET_ID);
        // Container mode skips all database and network work and shows the fragment the caller
        // named.
        if (fmtContainerFlag) {
            showExtFragment();
        } else {
            if(!TextUtils.isEmpty(blockId)){
                if(refreshDataFlag){
                    // The cached section and its modules are deleted before the fetch. This makes
                    // the lookup in handleActMessage see only the rows saveDataToDB writes from
                    // the new reply.
                    SectionDao.getDao().delEntitiesByID(blockId);
                    ModuleDao.getDao().delModulesByPlateId(blockId);
                    getSectionInfoById(blockId);
                }else{
                    // Cached path: a stored section lets the screen be built at once without a
                    // request.
                    SectionEntity secEntity = SectionDao.getDao().getEntitiesBySectionID(blockId);
                    if (null != secEntity) {
                        blockType = secEntity.getType();
                        columnSetId = getColumnSetId();
                        if(TextUtils.isEmpty(blockName)){
                            blockName = secEntity.getName();
                        }
                        initDate();
                    }else{
                        // Cache miss: the screen is built later, when MSG_GET_INFO_SUCC arrives.
                        getSectionInfoById(blockId);
                    }
                }
            }else{
                // Without a section id there is nothing to look up or request, so the screen
                // closes.
                showToast("版块id为空，无法获取数据");
                KLog.i("版块id为空，退出页面");
                finish();
            }
        }
    }
    
    /**
     * 获取栏目集合id
     * @return
     */
    private String getColumnSetId(){
        // Returns the id of the first direct sub-module of blockId whose type is 8, and "" when
        // there is none. For example, children with types [4, 8, 9] give the id of the second one.
        // An empty result makes initDate skip the column-set branch.
        List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(blockId);
        if(null != list && list.size() > 0){
            for(int i = 0, count = list.size(); i < count; i++){
                ModuleEntity module = list.get(i);
                if(null != module && 8 == module.getType()){
                    return module.getId();
                }
            }
        }
        return "";
    }
    
    

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void initDate() {
        // Types 7 and 9 open another activity and finish this one, so no fragment is added.
        if(7 == blockType){
            Intent intent = new Intent(this, CircleMainActivity.class);
            intent.putExtra(CircleMainActivity.SELECTED_POSITION, 2);
            startActivity(intent);
            finish();
        }else if(9 == blockType){
            Intent intent = new Intent(this, CircleListActivity.class);
            TopicInfo topicInfo = new TopicInfo();
            // The topic id is channelId. This may be the Intent value or one that saveDataToDB
            // overwrote, and it can be null.
            topicInfo.setTopic_id(channelId);
            intent.putExtra("id", topicInfo.getTopic_id());
            intent.putExtra("type", "channel");
            startActivity(intent);
            finish();
        }else{
            // Types other than 7 and 9 build a fragment. A column-set branch for types 6 and 8 is
            // tried first, then the module fallback chain.
            container = (FrameLayout) findViewById(R.id.container);
            //首先获取版块
            if((6 == blockType 
                    || 8 == blockType)
                    && !TextUtils.isEmpty(columnSetId)){
                // getColumnModuleEntity returns a type-9 module only when columnSetId has exactly
                // one direct sub-module. Otherwise cloumnModule is null and CommonSectionFragment
                // is used below.
                ModuleEntity cloumnModule = getColumnModuleEntity(columnSetId);
                //栏目类型为选择城市
                if(null != cloumnModule && 6 == cloumnModule.getColumnType()){
                    // Column type 6 gets CityUnionFragment. Its listener below decides at runtime
                    // whether the title bar shows a right-hand button.
                    fragment = Fragment.instantiate(this, CityUnionFragment.class.getName());
                    Bundle bundleCu = new Bundle();
                    bundleCu.putString("columnName", cloumnModule.getName());
                    bundleCu.putString("columnId", cloumnModule.getId());
                    bundleCu.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                    bundleCu.putString(BaseColumnListFragmt.PARENT_ID, cloumnModule.getParentId());
                    bundleCu.putString("fragmentId", cloumnModule.getPlateId());
                    fragment.setArguments(bundleCu);
                    ((CityUnionFragment)fragment).setShowDescIconlistener(new CityUnionFragment.OnShowTitleRightIconListener(){

                        @Override
                        public void onCityUnionDescCallBack(Boolean flag, final String url) {
                            // When the fragment reports true and a non-empty url, the right button
                            // opens that url as a web page. Otherwise the button is hidden with
                            // visibility 4, which is View.INVISIBLE.
                            if(flag && !TextUtils.isEmpty(url)){
                                if(null != titleBar){
                                    titleBar.enableRightBtn("", R.drawable.city_union_information, new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            GotoActivityHelper.gotoComWebPage(SubBlockActivity.this, url, true, false);
                                        }
                                        
                                    });
                                }
                            }else{
                                if(null != titleBar){
                                    titleBar.setRightBtnVisibility(4);
                                }
                            }
                        }
                        
                    });
                    
                    // Only the CityUnionFragment case sets up the default title in this branch.
                    // The CommonSectionFragment case gets a back-enabled flag in its arguments
                    // instead.
                    if(null != titleBar && showTitleFlag) {
                        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                        titleBar.setTitle(blockName);
                        titleBar.enableBack();
                    }
                }
                // Fallback for the column-set branch: CommonSectionFragment receives columnSetId
                // and the section type.
                if(null == fragment){
                    fragment = Fragment.instantiate(this, CommonSectionFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("CommonSectionFragment.section.id", columnSetId);
                    bundle.putInt("CommonSectionFragment.section.type", blockType);
                    bundle.putBoolean("CommonSectionFragment.enable.leftback", true);
                    // LIST_BELONG_VALUE is 1 for a channel and 2 for a channel set. When both ids
                    // are present the second put overwrites the first, so the result is 2.
                    if(!TextUtils.isEmpty(channelId)){
                        bundle.putSerializable(ListModuleFragment.LIST_BELONG_VALUE, 1);
                    }
                    if(!TextUtils.isEmpty(channelSetId)){
                        bundle.putSerializable(ListModuleFragment.LIST_BELONG_VALUE, 2);
                    }
                    //频道里面二级版块显示在中间
                    bundle.putBoolean("CommonSectionFragment.tablayout.incenter", true);
                    fragment.setArguments(bundle);
                }
            }
            // Fallback chain used when the column-set branch did not run: an H5 module, then an
            // Ali-list module, then a single column module, then a plain list. Each step applies
            // only while fragment is still null.
            if(null == fragment){
                //H5
                ModuleEntity h5Module = getH5ModuleEntity(blockId);
                if(null != h5Module){
                    // Module type 23 opens the product detail screen and returns at once. No
                    // fragment is added and no title is set up.
                    if(23 == h5Module.getType()){
                        GotoActivityHelper.gotoShopProductDetailActivity(this , h5Module.getUrl());
                        finish();
                        return;
                    }else {
                        fragment = Fragment.instantiate(this, ColumnH5Fragment.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("columnId", blockId);
                        bundle.putString("columnName", h5Module.getName());
                        bundle.putString("contentUrl", h5Module.getUrl());
                        fragment.setArguments(bundle);
                    }
                }
                //阿里列表类型
                ModuleEntity aliModule = getAliListModuleEntity(blockId);
                if(null == fragment && null != aliModule){
                    fragment = Fragment.instantiate(this, ALiRecommendColumnFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("columnId", blockId);
                    bundle.putString("columnName", aliModule.getName());
                    bundle.putInt("columnType", 19);
                    bundle.putInt("columnStyle", 22);
                    bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                    fragment.setArguments(bundle);
                }
                //栏目
                ModuleEntity columnModule = getColumnModuleEntity(blockId);
                if (null == fragment && null != columnModule) {
                    // This local blockType shadows the field. It holds the column type of the
                    // single type-9 child, not the section type, so the field does not change.
                    int blockType = columnModule.getColumnType();
                    switch (blockType) {
                        case 1://订阅
                            fragment = Fragment.instantiate(this, YfSubscriptFragment.class.getName());
                            Bundle bundleYf = new Bundle();
                            bundleYf.putString("columnId", columnModule.getId());
                            bundleYf.putString("columnName", columnModule.getName());
                            fragment.setArguments(bundleYf);
                            break;
                        case 2:
                        case 3: 
                            // Cases 2 and 3 look at the column's own children. An Ali child (type
                            // 4 with data type 19) is preferred over an H5 child, and url comes
                            // from the last H5-type child in the list. If neither kind is found,
                            // fragment stays null and the list fallback below applies.
                            List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(columnModule.getId());
                            if(null != list && list.size() > 0){
                                int count = list.size();
                                boolean existAli = false;
                                boolean existH5 = false;
                                String url = "";
                                for(int i = 0; i < count; i++){
                                    ModuleEntity entity = list.get(i);
                                    if(4 == entity.getType() && 19 == entity.getDataType()){
                                        existAli = true;
                                    }
                                    if(10 == entity.getType()
                                            || 21 == entity.getType()
                                            || 22 == entity.getType()
                                            || 23 == entity.getType()){
                                        existH5 = true;
                                        url = entity.getUrl();
                                    }
                                }
                                if(existAli){//包含阿里列表
                                    fragment = Fragment.instantiate(this, ALiRecommendColumnFragment.class.getName());
                                    Bundle bundle = new Bundle();
                                    bundle.putString("columnId", columnModule.getId());
                                    bundle.putString("columnName", columnModule.getName());
                                    bundle.putInt("columnType", 19);
                                    bundle.putInt("columnStyle", 22);
                                    bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                                    fragment.setArguments(bundle);
                                }else if(existH5){//包含H5
                                    fragment = Fragment.instantiate(this, ColumnH5Fragment.class.getName());
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("columnId", columnModule.getId());
                                    bundle2.putString("columnName", columnModule.getName());
                                    bundle2.putString("contentUrl", url);
                                    fragment.setArguments(bundle2);
                                }
                            }
                            break;
                        case 4:
                            // Column type 4 gets ColumnTopicFragment, with only the column id and
                            // name as arguments.
                            fragment = Fragment.instantiate(this, ColumnTopicFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("columnId", columnModule.getId());
                            bundle.putString("columnName", columnModule.getName());
                            fragment.setArguments(bundle);
                            break;
                        default:
                            break;
                    }

                }
                //列表
                if(null == fragment){
                    // Last resort: a list of blockId's modules with module type 9. The same
                    // channel or channel-set marking as in the column-set branch is added.
                    fragment = Fragment.instantiate(this, ListModuleFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString(BaseModuleListFragment.MODULE_ID, blockId);
                    bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                    bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, false);
                    if(!TextUtils.isEmpty(channelId)){
                        bundle.putSerializable(ListModuleFragment.LIST_BELONG_VALUE, 1);
                    }
                    if(!TextUtils.isEmpty(channelSetId)){
                        bundle.putSerializable(ListModuleFragment.LIST_BELONG_VALUE, 2);
                    }
                    fragment.setArguments(bundle);
                }
                
                // Shows the default title bar for every fragment chosen by the fallback chain,
                // when the Intent allows a title.
                if(null != titleBar && showTitleFlag) {
                    findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                    titleBar.setTitle(blockName);
                    titleBar.enableBack();
                }
            }
            if (null != fragment) {
                ftManager = getSupportFragmentManager();
                FragmentTransaction ft = ftManager.beginTransaction();
                // commitAllowingStateLoss is used because this can run from handleActMessage after
                // a network reply, possibly after the state has been saved. A plain commit would
                // throw IllegalStateException in that case.
                ft.add(R.id.container, fragment, "SubSectionFragment");
                ft.commitAllowingStateLoss();
            } else {
                finish();
                KLog.i("版块类型暂未适配，fragment为空，退出页面");
            }
        }
    }
    
    /**
     * 显示外部指定的fragment
     */
    private void showExtFragment() {
        // The class name is given to Fragment.instantiate, and the optional arguments bundle is
        // attached as is.
        String fmt_name = getIntent().getStringExtra(FRAGMENT_NAME);
        Bundle fmt_argument = getIntent().getBundleExtra(FRAGMENT_ARGUMENT_BUNDLE);
        if (!TextUtils.isEmpty(fmt_name)) {
            fragment = Fragment.instantiate(this, fmt_name);
            if (fmt_argument != null) {
                fragment.setArguments(fmt_argument);
            }
            ftManager = getSupportFragmentManager();
            FragmentTransaction ft = ftManager.beginTransaction();
            ft.add(R.id.container, fragment, "SubSectionFragment");
            // A plain commit is enough here because this runs only from onCreate, before any state
            // has been saved.
            ft.commit();
            
            if(null != titleBar && showTitleFlag) {
                findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                titleBar.setTitle(blockName);
                titleBar.enableBack();
                // The names are compared with canonical class names, so fmt_name must be the fully
                // qualified name for the search button or the title listener to be added.
                if (YfAllChannelFragment.class.getCanonicalName().equals(fmt_name)) {
                    titleBar.enableRightBtn("", R.drawable.channel_seach_icon, -1, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            KLog.i("点击搜索，进入搜索节目页面");
                            GotoActivityHelper.gotoQueryActivity(SubBlockActivity.this);
                        }
                    });
                }
                // For ChannelSetFragment, the title set just above is replaced with whatever name
                // the fragment later reports through TitleNameListener.
                if (ChannelSetFragment.class.getCanonicalName().equals(fmt_name)) {
                    ((ChannelSetFragment) fragment).setTitleNameListener(new TitleNameListener() {

                        @Override
                        public void updateTitleName(String titleName) {
                            titleBar.setTitle(titleName);
                        }
                    });
                }
            }
        } else {
            finish();
            KLog.i("外部传入的fragment name为空，退出页面");
        }
    }
    
    /**
     * 获取H5类型数据
     * @return
     */
    public static ModuleEntity getH5ModuleEntity(String blockId){
        // Returns the first direct sub-module of blockId with type 10, 21, 22 or 23. It returns
        // null when the list is null, empty or has no such entry. This method is static and reads
        // no instance state.
        List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(blockId);
        if (null != list && list.size() > 0) {
            int count = list.size();
            for(int j = 0; j < count; j++){
                ModuleEntity entity = list.get(j);
                if(null != entity && (10 == entity.getType() 
                        || 21 == entity.getType()
                        || 22 == entity.getType()
                        || 23 == entity.getType())){
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 获取阿里模块数据
     * @return
     */
    public ModuleEntity getAliListModuleEntity(String blockId){
        // Returns the first direct sub-module with type 4 and data type 19, or null when there is
        // none.
        List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(blockId);
        if (null != list && list.size() > 0) {
            int count = list.size();
            for(int j = 0; j < count; j++){
                ModuleEntity entity = list.get(j);
                if(null != entity && 4 == entity.getType()
                        && 19 == entity.getDataType()){
                    return entity;
                }
            }
        }
        return null;
    }
    
    /**
     * 获取栏目数据
     */
    public ModuleEntity getColumnModuleEntity(String blockId){
        // Returns a result only when blockId has exactly one direct sub-module and it has type 9.
        // With two or more children it returns null, even if one of them has type 9.
        List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(blockId);
        if (null != list && list.size() == 1) {
            int count = list.size();
            for(int j = 0; j < count; j++){
                ModuleEntity entity = list.get(j);
                if(null != entity && 9 == entity.getType()){
                    return entity;
                }
            }
        }
        return null;
    }
    
    @Override
    protected void exitActivity() {
        // When the video player takes the back action, the activity stays open.
        if (VideoViewManager.instance().onBackPressed()) {
            return;
        }
        finish();
        dealWithIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings({ "deprecation", "unchecked" })
    private void getSectionInfoById(String sectionID) {
        // Any earlier request is cancelled, so that a late reply to it cannot post a second
        // message.
        if (null != request) {
            request.cancel();
        }

        // Chooses the endpoint: channelId takes precedence over channelSetId, and with neither one
        // the app configuration is requested with only sectionId. All three send the same what
        // value 0 to the same listener.
        if(!TextUtils.isEmpty(channelId)){//频道详情页
            request = HttpRequestManager.getInstance().createGetChannelModuleConfigRequest();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new NameValuePair("channelId", channelId));
            parameters.add(new NameValuePair("sectionId", sectionID));
            HttpRequestManager.addRequestParams(request, parameters);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
        }else if(!TextUtils.isEmpty(channelSetId)){//订阅集合
            request = HttpRequestManager.getInstance().createGetChannelSetConfigRequest();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new NameValuePair("channelSetId", channelSetId));
            parameters.add(new NameValuePair("sectionId", sectionID));
            HttpRequestManager.addRequestParams(request, parameters);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
        }else{
            request = HttpRequestManager.getInstance().createGetAppConfig();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new NameValuePair("sectionId", sectionID));
            HttpRequestManager.addRequestParams(request, parameters);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
        }
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @SuppressWarnings("deprecation")
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A reply that arrives while finishing is still saved, without checking isSuccess, so
            // that a later visit can use the cache. No message is posted in that case.
            BaseRespBean br = response.get();

            if (isFinishing()) {
                if (br != null) {
                    AppConfDataBean dataBean = br.parseData(AppConfDataBean.class);
                    saveDataToDB(dataBean);
                }
                return;
            }

            // The data is saved before the message is posted, because handleActMessage reads the
            // section back from the database.
            if (br != null && br.isSuccess()) {
                AppConfDataBean dataBean = br.parseData(AppConfDataBean.class);
                saveDataToDB(dataBean);
                sendMessageDelayed(MSG_GET_INFO_SUCC, null, 0);
            } else {
                showToast(R.string.http_unknown_error);
                sendMessageDelayed(MSG_GET_INFO_FAIL, null, 0);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // HttpResponseHandler deals with the failed response first. The fail message follows
            // only if the screen is still open.
            HttpResponseHandler.dealOnFail(SubBlockActivity.this, what, response);
            if (isFinishing()) {
                return;
            }
            sendMessageDelayed(MSG_GET_INFO_FAIL, null, 0);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };
    
    private void saveDataToDB(AppConfDataBean dataBean) {
        // Each main part is inserted as a section, and its modules are stored under the part's id.
        // channelId is overwritten with each part's channel id, so after the loop it holds the
        // last part's value. That value is what initDate later uses for type 9 and for
        // LIST_BELONG_VALUE.
        if (null != dataBean && null != dataBean.getMainParts()) {
            for (SectionDataBean mainPartsTmp : dataBean.getMainParts()) {
                channelId = mainPartsTmp.getChannelId();
                // 存Parts
                SectionDao.getDao().insert(new SectionEntity(mainPartsTmp).toContentValue());
                // 存Parts-Module
                ModuleDao.getDao().batchInsertBeans(mainPartsTmp.getId(), mainPartsTmp.getModules());
            }
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        // Reads the same extra and default as showTitleFlag, so the base class and this activity
        // agree on whether the default title bar is used.
        return getIntent().getBooleanExtra(FRAGMENT_SHOW_TITLE_FLAG, true);
    }
}
