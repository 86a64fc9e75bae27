/*
 * Builds a navigation map screen from a JSON config file downloaded from the configured server,
 * and starts short-video recording from it. downFile fetches the file, and its onFinish callback
 * reads it and passes the text to dealData. dealData turns the server's plates and menus into
 * sections, adds two fixed ones, and appends them to mOriginList. initView then calls
 * dealModuleData to group each section's modules into rows, before handing that same list to
 * NavigationMapAdapter. Tapping a module opens the main screen at that module, while the record
 * action walks camera, audio and storage permissions, launches the recorder and forwards the
 * returned video to ContributionEditActivity with channel details read from settings.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.svideosdk.common.struct.common.AliyunSnapVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.navigationmap.AppMapModules;
import com.elnenix.yangfan.http.bean.navigationmap.MenusBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavContentBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavMapBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavMapMenuBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapModuleBean;
import com.elnenix.yangfan.http.bean.navigationmap.OrModuleBean;
import com.elnenix.yangfan.http.bean.navigationmap.OrderBean;
import com.elnenix.yangfan.http.bean.navigationmap.PlatsBean;
import com.elnenix.yangfan.ui.adapter.NavigationMapAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dev.hi_library.aliyunvideo.AliyunVideoRecorder;

public class NavigationMapActivity extends BaseActivity {
    /**
     * Request code passed to the recorder launch in goToAliyun and matched again in
     * onActivityResult; both sides must use this same value or the recording result is ignored.
     */
    private static final int REQUEST_RECORD = 2001;
    /** 分辨率模式 */
    private int resolutionMode = 2;
    /** 视频比例 */
    private int ratioMode = 2;
    /** 最大时长 */
    private int max = 30*1000;
    /** 最小时长 */
    private int min = 2*1000;
    /** 视频质量 */
    private VideoQuality videoQuality = VideoQuality.HD;
    /**
     * Handed to setGop with the other recorder fields; all of them are read only when goToAliyun
     * builds the recorder parameters.
     */
    private int gop = 5;
    private VideoCodecs mVideoCodec = VideoCodecs.H264_SOFT_OPENH264;

    /**
     * Looked up in initView rather than onCreate, so it is bound only once the config has been
     * parsed.
     */
    RecyclerView rvContent;
    /**
     * Filled by dealData, completed in place by dealModuleData, and then given to the adapter as
     * the same list object.
     */
    private List<NavigationMapBean> mOriginList = new ArrayList<>();//原始数据板块信息
    private NavigationMapAdapter mAdapter;
    /**
     * Written in dealData with one entry per section, keyed by section id; a repeated id replaces
     * the earlier entry's type.
     */
    private Map<String,Integer> sectionTypeMap = new HashMap<>();//板块类型

    private TextView errorMessageView;

    /**
     * Made visible when a download starts and hidden when it finishes or fails.
     */
    private View loadingView;
    private View errorView;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the loading, error and message views below are looked up.
        setContentView(R.layout.activity_navigation_map);
        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        errorMessageView = findViewById(R.id.error_msg);
        // Tapping the error view reruns the whole download and parse sequence.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSection();
            }
        });

        // The title bar is set up before the download starts, so the screen has a header while
        // loading.
        initTitleBar();
        initData();
    }

    private void initData(){
        initSection();
    }

    /**
     * 请求板块信息
     */
    private void initSection() {
        downFile();
    }

    /**
     * Nothing is rendered until the download's onFinish callback reads the file and parses it.
     */
    private void downFile(){
        //下载配置文件
        String fileUrl;
        // Both read from the configured server address; builds with a package name containing
        // "elnenix" use the /AppMap path, all others /yf/appMap.
        if (getPackageName().contains("elnenix")) {
            fileUrl = HttpRequestManager.getInstance().getHttpIpPort() + "/AppMap/AppMap.conf";
        }else {
            fileUrl = HttpRequestManager.getInstance().getHttpIpPort()+"/yf/appMap/AppMap.conf";
        }
        // Kept final so the listener can rebuild the local file path from the same URL the
        // download used.
        final String originUrl = fileUrl;
        String downloadPath = NoHttpDownLoadManager.getDownloadDir();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // The first argument is the tag echoed back as what in each callback; none of the
        // callbacks here inspect it.
        NoHttpDownLoadManager.getInstance().downLoadNew(0, fileUrl, downloadPath, new DownloadListener() {
            @Override
            public void onDownloadError(int what, Exception exception) {
                // The error view is revealed only while loading is still visible and the error
                // view is not already showing, so a later error does not overwrite a message that
                // is already displayed; with no loading view, no error is shown at all.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
                        errorView.setVisibility(View.VISIBLE);
                        errorMessageView.setText(exception.toString());
                    }
                }
            }

            @Override
            public void onStart(int what , boolean isResume , long rangeSize , Headers responseHeaders , long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {

            }

            @Override
            public void onFinish(int what, String filePath) {
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }

                // The local file is located from the original URL through getDownloadFilePath, not
                // from the filePath callback argument, so both must map the URL to the same
                // location.
                File pathFile = new File(NoHttpDownLoadManager.getDownloadFilePath(originUrl));
                String content;
                StringBuilder sb = new StringBuilder();
                // If the file is missing, nothing is parsed and no error appears, because the
                // error view was already hidden above.
                if (pathFile.exists()) {
                    try {
                        InputStream is = new FileInputStream(pathFile);
                        InputStreamReader streamReader = new InputStreamReader(is , "UTF-8");
                        BufferedReader reader = new BufferedReader(streamReader);
                        String line;
                        // Each line is appended with a newline, so the text ends with one trailing
                        // newline, which the JSON parser treats as whitespace.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                            sb.append("\n");
                        }
                        is.close();
                    } catch (Exception e) {
                        Log.d("TestFile" , "The File doesn't not exist.");
                    }
                    content = sb.toString();

                    // An empty file, or a read that failed on its first line, skips parsing and
                    // leaves the screen blank without an error view.
                    if (!TextUtils.isEmpty(content)) {
                        dealData(content);
                    }
                }
            }

            @Override
            public void onCancel(int what) {

            }
        });

    }

    /**
     * 处理数据
     * @param dataFile 配置文件内容
     */
    private void dealData(String dataFile){
        // Gson maps the whole file onto NavMapBean; the plates list is then changed in place, so
        // it must be a mutable list.
        NavMapBean navMapBean = new Gson().fromJson(dataFile,NavMapBean.class);
        NavContentBean beanData = navMapBean.getData();
        //处理板块数据
        List<MenusBean> menusBean = beanData.getMenus();
        List<PlatsBean> platsBeans = beanData.getPlates();
        PlatsBean testBean = new PlatsBean();
        // An unnamed plate is inserted at position 2, which needs at least two plates from the
        // server; its empty name makes the loop below turn it into the fixed interactive section,
        // shown third.
        platsBeans.add(2,testBean);
        //处理我的
        PlatsBean myBean = new PlatsBean();
        myBean.setName("我的");
        platsBeans.add(myBean);
        if (platsBeans != null && platsBeans.size() > 0) {
            for (int i = 0; i < platsBeans.size(); i++) {
                NavigationMapBean navigationMapBean = new NavigationMapBean();
                navigationMapBean.setSectionId(platsBeans.get(i).getId());
                // The empty-name test runs before the last-index test, so any unnamed plate from
                // the server also becomes an interactive section.
                if (TextUtils.isEmpty(platsBeans.get(i).getName())) {
                    navigationMapBean.setSectionName("互动");
                    List<NavigationMapModuleBean> navigationMapModuleBeanList = new ArrayList<>();
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("爆料"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("扫一扫"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("喊红包"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("发直播"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("拍小视频"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("口令红包"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("扬帆问答"));
                    navigationMapBean.setBeanList(navigationMapModuleBeanList);
                } else if (i == platsBeans.size() -1) {
                    navigationMapBean.setSectionName(platsBeans.get(i).getName());
                    List<NavigationMapModuleBean> navigationMapModuleBeanList = new ArrayList<>();
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("消息"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("红包"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("资金"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("积分"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("我的圈子"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("我的优选商城"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("我的听单"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("我的收藏"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("观看历史"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("我的投稿"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("邀请注册"));
                    navigationMapModuleBeanList.add(new NavigationMapModuleBean("举报反馈"));
                    navigationMapBean.setBeanList(navigationMapModuleBeanList);
                } else {
                    navigationMapBean.setSectionName(platsBeans.get(i).getName());
                    // Only plates from the server reach this branch; a plate without modules gets
                    // no module list on its section.
                    List<AppMapModules> appMapModulesList = platsBeans.get(i).getAppMapModules();
                    Log.e("TAG", "");
                    if (appMapModulesList != null && appMapModulesList.size() > 0) {
                        List<NavigationMapModuleBean> navigationMapModuleBeanList = new ArrayList<>();
                        // Each module becomes an item carrying its id and name; menus are then
                        // joined to it by parentId.
                        for (int j = 0; j < appMapModulesList.size(); j++) {
                            NavigationMapModuleBean itemBean = new NavigationMapModuleBean();
                            itemBean.setModuleId(appMapModulesList.get(j).getId());
                            itemBean.setModuleName(appMapModulesList.get(j).getName());
                            navigationMapModuleBeanList.add(itemBean);
                            if (menusBean != null && menusBean.size() > 0) {
                                for (int k = 0; k < menusBean.size(); k++) {
                                    // Every matching menu builds a fresh list and replaces the
                                    // item's menu list, so if two menus share a parentId only the
                                    // last one's entries remain. Example: menus for parent m1
                                    // holding [a, b] and then [c] leave module m1 with [c].
                                    if (TextUtils.equals(menusBean.get(k).getParentId(), itemBean.getModuleId())) {
                                        List<NavMapMenuBean> navigationMapModuleItemBeansList = new ArrayList<>();//当前模块的二级数据
                                        List<NavMapMenuBean> navMapMenuBeanList = menusBean.get(k).getMenu();
                                        if (navMapMenuBeanList != null && navMapMenuBeanList.size() > 0) {
                                            for (int l = 0; l < navMapMenuBeanList.size(); l++) {
                                                // The new list holds the same entry objects as the
                                                // parsed menu, not copies of them.
                                                navigationMapModuleItemBeansList.add(navMapMenuBeanList.get(l));
                                            }
                                        }
                                        itemBean.setNavigationMapModuleItemBeansList(navigationMapModuleItemBeansList);
                                    }
                                }

                            }
                        }
                        navigationMapBean.setBeanList(navigationMapModuleBeanList);
                    }
                }
                // Sections are appended to mOriginList in plate order, after any sections already
                // in it.
                mOriginList.add(navigationMapBean);
                sectionTypeMap.put(navigationMapBean.getSectionId(),navigationMapBean.getSectionType());
            }
        }

        // Rendering starts only after every section has been built.
        initView();
    }

    /**
     * 整合模块数据
     */
    private void dealModuleData(List<NavigationMapBean> navigationMapBeanList) {
        // Groups each section's modules into rows: a module with sub-menus always gets a row of
        // its own, and consecutive modules without sub-menus share one row. Example: modules [A,
        // B, C*, D], where only C has sub-menus, give rows [A, B], [C], [D]; modules [A*, B, C]
        // give [A], [B, C]. An empty module list gives no rows.
        for (int i = 0; i < navigationMapBeanList.size(); i++) {
            List<OrderBean> orderBeanList = new ArrayList<>();//最终的数据
            List<NavigationMapModuleBean> navigationMapModuleBeanList = navigationMapBeanList.get(i).getBeanList();
            // Holds the pending run of modules without sub-menus that have not yet been written as
            // a row.
            List<OrModuleBean> orModuleBeanList = new ArrayList<>();//临时数据
            for (int j = 0; j < navigationMapModuleBeanList.size(); j++) {
                Log.e("TAG", orderBeanList.toString());
                List<NavMapMenuBean> navigationMapModuleItemBeansList = navigationMapModuleBeanList.get(j).getNavigationMapModuleItemBeansList();
                if (navigationMapModuleItemBeansList != null && navigationMapModuleItemBeansList.size() > 0) {
                    //合并临时数据
                    if (orModuleBeanList.size() > 0) {
                        OrderBean orderBean1 = new OrderBean();
                        // A new OrderBean's list may be null, hence the fallback; the pending
                        // modules are copied in because the pending list is cleared just below.
                        List<OrModuleBean> orModuleBeanItemList = orderBean1.getOrModuleBeanList();
                        if (orModuleBeanItemList == null) {
                            orModuleBeanItemList = new ArrayList<>();
                        }

                        for (int k = 0;k < orModuleBeanList.size();k++){
                            orModuleBeanItemList.add(orModuleBeanList.get(k));
                        }
                        orderBean1.setOrModuleBeanList(orModuleBeanItemList);
                        orderBeanList.add(orderBean1);
                    }

                    OrModuleBean orModuleBean = new OrModuleBean();
                    orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                    orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                    orModuleBean.setNavMapMenuBeanList(navigationMapModuleItemBeansList);
                    List<OrModuleBean> orModuleBeanList1 = new ArrayList<>();
                    orModuleBeanList1.add(orModuleBean);
                    OrderBean orderBean = new OrderBean();
                    orderBean.setOrModuleBeanList(orModuleBeanList1);
                    orderBeanList.add(orderBean);
                    // Clearing is safe because the row written above holds its own copy of the
                    // pending modules.
                    orModuleBeanList.clear();//清除临时数据
                } else {
                    // The first module always starts the pending run; a section with a single
                    // module writes it straight away as the only row.
                    if (j == 0) {//首个模块
                        OrModuleBean orModuleBean = new OrModuleBean();
                        orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                        orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                        orModuleBeanList.add(orModuleBean);
                        if (navigationMapModuleBeanList.size() == 1) {
                            OrderBean orderBean = new OrderBean();
                            // Here, and in the last-module branch, the pending list itself becomes
                            // the row; no later step changes it, because the loop ends right
                            // after.
                            orderBean.setOrModuleBeanList(orModuleBeanList);
                            orderBeanList.add(orderBean);
                        }
                    } else if (j == navigationMapModuleBeanList.size() - 1) {//末尾
                        // The last module closes the run: after a module with sub-menus it stands
                        // alone, otherwise it joins the pending run and that run becomes the final
                        // row.
                        if (navigationMapModuleBeanList.get(j - 1).getNavigationMapModuleItemBeansList() != null && navigationMapModuleBeanList.get(j - 1).getNavigationMapModuleItemBeansList().size() > 0) {
                            OrModuleBean orModuleBean = new OrModuleBean();
                            orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                            orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                            List<OrModuleBean> orModuleBeanList1 = new ArrayList<>();
                            orModuleBeanList1.add(orModuleBean);
                            OrderBean orderBean = new OrderBean();
                            orderBean.setOrModuleBeanList(orModuleBeanList1);
                            orderBeanList.add(orderBean);
                            mOriginList.get(i).setOrderBeanList(orderBeanList);
                        } else {
                            OrModuleBean orModuleBean = new OrModuleBean();
                            orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                            orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                            orModuleBeanList.add(orModuleBean);
                            OrderBean orderBean = new OrderBean();
                            orderBean.setOrModuleBeanList(orModuleBeanList);
                            orderBeanList.add(orderBean);
                            mOriginList.get(i).setOrderBeanList(orderBeanList);
                        }
                    } else {
                        // A middle module stands alone only when both of its neighbours have
                        // sub-menus; otherwise it waits in the pending run, which the next module
                        // with sub-menus or the last module writes out.
                        if (navigationMapModuleBeanList.get(j - 1).getNavigationMapModuleItemBeansList() != null && navigationMapModuleBeanList.get(j - 1).getNavigationMapModuleItemBeansList().size() > 0) {
                            if (navigationMapModuleBeanList.get(j + 1).getNavigationMapModuleItemBeansList() != null && navigationMapModuleBeanList.get(j + 1).getNavigationMapModuleItemBeansList().size() > 0) {
                                OrModuleBean orModuleBean = new OrModuleBean();
                                orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                                orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                                List<OrModuleBean> orModuleBeanList1 = new ArrayList<>();
                                orModuleBeanList1.add(orModuleBean);
                                OrderBean orderBean = new OrderBean();
                                orderBean.setOrModuleBeanList(orModuleBeanList1);
                                orderBeanList.add(orderBean);
                            } else {
                                OrModuleBean orModuleBean = new OrModuleBean();
                                orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                                orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                                orModuleBeanList.add(orModuleBean);
                            }
                        } else {
                            OrModuleBean orModuleBean = new OrModuleBean();
                            orModuleBean.setModuleId(navigationMapModuleBeanList.get(j).getModuleId());
                            orModuleBean.setModuleName(navigationMapModuleBeanList.get(j).getModuleName());
                            orModuleBeanList.add(orModuleBean);
                        }
                    }
                }
            }
            // Results are written to mOriginList by position, which lines up with the argument
            // because initView passes mOriginList itself.
            mOriginList.get(i).setOrderBeanList(orderBeanList);
        }
    }

    private void initView(){
        rvContent = findViewById(R.id.rv_content);
        // dealModuleData must run before the adapter is created, so that every section already has
        // its rows.
        dealModuleData(mOriginList);
        mAdapter = new NavigationMapAdapter(this,mOriginList);
        // The record action enters the permission chain that ends in the recorder.
        mAdapter.setOnRecordClickListener(new NavigationMapAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick() {
                gotoAliRecodeActivity();
            }
        });
        mAdapter.setOnDynamicClickListener(new NavigationMapAdapter.OnDynamicClickListener() {
            @Override
            public void onDynamicClick(NavigationMapBean navigationMapBean,String moduleId) {
                dealModuleSkip(navigationMapBean,moduleId);
            }
        });
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(mAdapter);
    }

    private void dealModuleSkip(NavigationMapBean navigationMapBean,String moduleId) {
        List<NavigationMapModuleBean> navigationMapModuleBeanList = navigationMapBean.getBeanList();
        // The index defaults to 0 when no module id matches, so an unknown id opens the section at
        // its first module. Example: ids [m1, m2, m3] with moduleId m2 give index 1.
        int i = 0;
        for (int j = 0;j < navigationMapModuleBeanList.size();j++) {
            if (TextUtils.equals(navigationMapModuleBeanList.get(j).getModuleId(),moduleId)) {
                i = j;
                break;
            }
        }
        // The section, the found index and the original id are all passed on to the main screen.
        GotoActivityHelper.goToMainFragmentActivityFromGuide(NavigationMapActivity.this,navigationMapBean,i,moduleId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_RECORD are handled; other request codes reach only the base
        // class.
        if(requestCode == REQUEST_RECORD) {
            if(resultCode == RESULT_OK && data != null) {
                int recorderType = data.getIntExtra("result_type", 0);
                // Result type 4001 carries crop_path and a duration extra. The duration is divided
                // by 1000 and then incremented, so 12345 becomes "13", and exactly 12000 also
                // becomes "13".
                if(recorderType == 4001) {
                    String path = data.getStringExtra("crop_path");
                    long duration = data.getLongExtra("duration", 0);
                    KLog.d("hahaa","剪切文件路径为 "+path+" 时长为 "+duration);

                    startContributeActivity(path,(duration/1000+1)+"",false);
                } else if(recorderType == 4002) {
                    String path = data.getStringExtra("output_path");
                    int videoDurationByPath = CommonUtil.getVideoDurationByPath(NavigationMapActivity.this,path);
                    KLog.d("hahaa","录制文件路径为 "+path+" 时长为 "+videoDurationByPath);

                    startContributeActivity(path,videoDurationByPath+"",true);
                }
            } else if(resultCode == RESULT_CANCELED) {
                Toast.makeText(NavigationMapActivity.this, "用户取消录制", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 将录制或剪切的视频路径传到投稿编辑页面
     * @param path 视频路径
     */
    private void startContributeActivity(String path,String duration,boolean isByCamera) {
        // A null or empty path opens nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(this, ContributionEditActivity.class);
        KLog.d("duration:"+duration+" channelid "+getShortVideoChannelId());
        // The channel id and name come from two separate lookups, and each one parses the stored
        // setting again.
        intent.putExtra("key.contribution.chanelno", getShortVideoChannelId());
        intent.putExtra("key.contribution.chanelname", getShortVideoChannelName());
        intent.putExtra("key.contribution.filepath", path);
        intent.putExtra("key.contribution.type", 2);
        intent.putExtra("key.contribution.datasource", 1);
        intent.putExtra("key.file.duration", duration);
        intent.putExtra("key.need.trans.code.from", true);
        // 弹窗提示保存相册副本
        intent.putExtra("key.pop.hit.save.video.copy",!isByCamera);
        startActivity(intent);
    }


    private String getShortVideoChannelName() {
        // Reads a JSON object saved in settings and returns its channelName when that key exists;
        // the fixed default below covers an empty setting, a parse failure or a missing key.
        String channelInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO, "");
        if(!TextUtils.isEmpty(channelInfo)) {
            JSONObject channelJson = null;
            try {
                channelJson = JSON.parseObject(channelInfo);
                if(channelJson != null && channelJson.containsKey("channelName")) {
                    return channelJson.getString("channelName");
                }
            } catch (Exception e) {
                KLog.e(e);
            }

        }
        // getShortVideoChannelId returns the same default string.
        return "177308";
    }

    private String getShortVideoChannelId() {
        // Same lookup as getShortVideoChannelName, but for the channelId key, with the same
        // fallback rules.
        String channelInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_SV_CONTRIBUTE_CHANNEL_INFO, "");
        if(!TextUtils.isEmpty(channelInfo)) {
            JSONObject channelJson = null;
            try {
                channelJson = JSON.parseObject(channelInfo);
                if(channelJson != null && channelJson.containsKey("channelId")) {
                    return channelJson.getString("channelId");
                }
            } catch (Exception e) {
                KLog.e(e);
            }

        }
        return "177308";
    }

    private void initTitleBar() {

        getTitleBar().setTitle("扬帆导航地图");
        // The title bar is transparent, and its back button only finishes this activity.
        getTitleBar().setBackground(android.R.color.transparent);
        getTitleBar().enableBackBtn("", R.drawable.btn_back_selected, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Reuses the title set above for the immersive title.
        setImmersionTitle(getTitleBar().getTitle());
    }
    /**
     * 去阿里云拍摄视频
     */
    private void gotoAliRecodeActivity(){
        // Permissions are checked in a fixed order: camera, then audio, then the three media-read
        // permissions. Each step moves on only when its permission is already granted or the
        // prompt's callback reports success, and a refusal anywhere ends the chain with no
        // message.
        if (XXPermissions.isGranted(this, "android.permission.CAMERA")) {
            requestAudioPermission();
        } else {
            PermissionHelper.cameraPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        requestAudioPermission();
                    }
                }
            });
        }
    }

    private void requestAudioPermission(){
        if (XXPermissions.isGranted(this, "android.permission.RECORD_AUDIO")){
            requestStoragePermission();
        } else {
            PermissionHelper.audioPop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        requestStoragePermission();
                    }
                }
            });
        }
    }

    private void requestStoragePermission(){
        // The direct path needs all three media permissions; if any one is missing, the storage
        // prompt is shown.
        if (XXPermissions.isGranted(this, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
            goToAliyun();
        } else {
            PermissionHelper.storagePop(this, new PermissionHelper.Callback() {
                @Override
                public void callback(boolean isSuccess) {
                    if (isSuccess) {
                        goToAliyun();
                    }
                }
            });
        }
    }
    private void goToAliyun(){
        // Most settings come from this activity's fields, and the rest are fixed here, such as a
        // frame rate of 25, the front camera and a beauty level of 80.
        AliyunSnapVideoParam recorderParam = new AliyunSnapVideoParam.Builder().
                setResolutionMode(resolutionMode).
                setRatioMode(ratioMode).
                setRecordMode(2).
                setBeautyLevel(80).
                setBeautyStatus(true).
                setCameraType(CameraType.FRONT).
                setFlashType(FlashType.ON).
                setNeedClip(true).
                setMaxDuration(max).
                setMinDuration(min).
                setVideoQuality(videoQuality).
                setGop(gop).
                setVideoCodec(mVideoCodec).
                setFrameRate(25).
                setCropMode(VideoDisplayMode.FILL).
                setSortMode(0).
                build();
        // The recorder reports back through onActivityResult with REQUEST_RECORD.
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recorderParam);
    }
    
}
