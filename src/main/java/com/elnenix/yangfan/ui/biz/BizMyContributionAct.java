/*
 * Keeps the user's contribution list by merging server records into locally tracked uploads, and
 * drives upload control and deletion for the contribution screen. onActivityCreate requests the
 * server list. A successful reply calls initUploadData, which builds the UploadUIManager and takes
 * its local list as datalist; the server items are then merged in and MSG_UPDATE_LIST is posted.
 * Upload changes from the manager are forwarded as MSG_UPLOAD_UICHANGE with their record key.
 * Deletion splits items into local-only ones, which the manager removes at once, and online ones,
 * which are removed after a server request whose reply can refuse some of them.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.res.Resources;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.http.bean.DeleteContributionBean;
import com.elnenix.yangfan.http.bean.MyContributionBean;
import com.elnenix.yangfan.upload.storage.UploadUIManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BizMyContributionAct extends BaseActivityBiz implements UploadUIManager.UploadUIChangeListener{
    //消息类型
    /**我的投稿列表更新**/
    public static final int MSG_UPDATE_LIST = 1;
    /**上传文件状态变更**/
    public static final int MSG_UPLOAD_UICHANGE = 2;
    /** 网络错误 **/
    public static final int MSG_UPLOAD_NETERROR = 3;

    /**投稿管理**/
    private UploadUIManager uiManager;
    /**
     * The list the screen shows. It is null until initUploadData runs, and the merge and the
     * delete callbacks both change it in place.
     */
    private List<ContributionBean> datalist;

    /**
     * Returns the live list rather than a copy, so callers see later merges and removals.
     */
    public List<ContributionBean> getDatalist() {
        return datalist;
    }

    public BizMyContributionAct(BaseHandler mHandler) {
        super(mHandler);
    }
    @Override
    public void onActivityCreate() {
        requestMyContribution();
    }

    // 初始投稿的管理
    public void initUploadData(){
        KLog.d("start");
        // The user id defaults to "0" when none is stored. Each call builds a new manager for that
        // id and replaces the previous one.
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "0");
        uiManager = new UploadUIManager(userId);

        // Registering this object routes the manager's changes into onUIChange.
        uiManager.setUploadUIChangeListener(this);
        datalist = uiManager.getMyWorkBeanList();

        KLog.d("end");
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * Forwards the record key so the screen can refresh that entry; the deleted flag is not passed
     * on.
     */
    @Override
    public void onUIChange(String recordKey, boolean deleted) {
        //更新UI
        sendMessage(MSG_UPLOAD_UICHANGE, recordKey);
    }

    //开始上传投稿内容
    public void startUploader(String recordKey){
        // uiManager is set only in initUploadData, so these upload controls depend on a successful
        // list fetch having run first.
        uiManager.startResumeUploader(recordKey);
    }
    public void startMultiImageUploader(String recordKey){
        uiManager.startMultiImageUploader(recordKey);
    }
    public void pauseUploader(String recordKey){
        uiManager.pauseResumeUploader(recordKey);
    }
    public void pauseMultiImageUploader(String recordKey){
        uiManager.pauseMultiImageUploader(recordKey);
    }

    public void deleteMyContribution(Collection<Object> collection){
        // A null or empty collection does nothing, and no list refresh is sent.
        if (collection != null && collection.size() > 0) {//本地删除
            List<ContributionBean> list = null;
            for (Object obj : collection) {
                // Each element is cast to ContributionBean, so the collection must hold only that
                // type.
                ContributionBean bean = (ContributionBean) obj;
                // 状态 2 为已上线的投稿，需走线上删除
                if(!TextUtils.isEmpty(bean.getRecordkey())&&bean.getStatus()!=2){
                    // Local-only items leave both the manager and datalist here, before any server
                    // call is made.
                    uiManager.deleteResumeUploader(bean.getRecordkey());
                    datalist.remove(bean);

                }else {
                    // The server list is created lazily, so it stays null when every item was
                    // local.
                    if(list==null){
                        list = new ArrayList<ContributionBean>();
                    }
                    list.add(bean);
                }

            }
            // Server deletes post MSG_UPDATE_LIST from their own callback; when all items were
            // local, the refresh is sent here instead.
            if(list!=null && list.size()>0){
                //发送请求，删除线上投稿
                requestDeleteMyContribution(list);
            }else {
                //发送消息，更新界面
                sendMessage(MSG_UPDATE_LIST);
            }
        }
    }

    public void requestData() {
        //更新我的投稿数据
        requestMyContribution();
    }

    //加载我的投稿内容
    private void requestMyContribution(){
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetMyContributionRequest();
        List<NameValuePair> params = new ArrayList<>();
        // The request asks for idx 0 with size 100, and no further pages are requested.
        int idx=0;
        params.add(new NameValuePair("idx", idx));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("size", 100));
        HttpRequestManager.addRequestParams(request,params);
        HttpRequestManager.getInstance().addToRequestQueue(0,request,new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d();
                BaseRespBean respBean = response.get();
                if (respBean.isSuccess()) {
                    // initUploadData runs before the merge, so each successful fetch merges into
                    // the list returned by a newly built manager.
                    initUploadData();
                    MyContributionBean myContributionBean = respBean.parseData(MyContributionBean.class);
                    // An empty or missing server list skips the merge but still refreshes the
                    // screen.
                    if (myContributionBean != null && myContributionBean.getBeanlist()!=null && myContributionBean.getBeanlist().size() > 0) {
                        combineContributionBeans(myContributionBean.getBeanlist());
                    }
                    //发送消息，跟新界面
                    sendMessage(MSG_UPDATE_LIST);
                } else {
                    // No toast is shown when BizLogin treats the state as an invalid token.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState()))
                        showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception error = response.getException();
                String tip = error.getMessage();
                Resources resources = AppApplication.getApp().getApplicationContext().getResources();
                // Errors map to one of three string resources. A non-network exception with the
                // message "Read Timeout" lowercases to "read timeout", contains "timeout" and gets
                // the timeout text.
                if (error instanceof NetworkError) {
                    tip = resources.getString(R.string.http_network_error);
                } else if (error instanceof TimeoutError || (tip != null && tip.toLowerCase().contains("timeout"))) {
                    tip = resources.getString(R.string.http_timeout_error);
                } else {
                    tip = resources.getString(R.string.http_unknown_error);
                }
                // The mapped text is sent as MSG_UPLOAD_NETERROR, and datalist is left unchanged.
                sendMessage(MSG_UPLOAD_NETERROR,tip);
            }

            @Override
            public void onFinish(int what) {
                KLog.d();
            }
        });
    }

    //将线上投稿合并到本地投稿列表
    private void combineContributionBeans(List<ContributionBean> netList) {
        // Merges by contribute timestamp: a server item whose timestamp equals that of a local
        // item updates the local item, otherwise the server item is appended.
        if(netList != null && netList.size() > 0){
            // An empty local list takes all server items at once. A null list gets nothing,
            // because the loop below adds only inside its null check.
            if(datalist!= null && datalist.size() == 0){
                datalist.addAll(netList);
                return;
            }
            //本地数据处理
            for(ContributionBean netbean : netList){
                String timestamp = netbean.getContributeTimestamp();
                boolean find = false;
                if(datalist != null){
                    for(ContributionBean localbean : datalist){
                        // A server item with a null timestamp never matches, so it is appended
                        // rather than merged.
                        if(timestamp == null || !timestamp.equals(localbean.getContributeTimestamp()))
                            continue;

                        localbean.setId(netbean.getId());
                        localbean.setPublishState(netbean.getPublishState());
                        localbean.setvLength(netbean.getvLength());
                        localbean.setPlayUrl(netbean.getPlayUrl());
                        localbean.setStills(netbean.getStills());
                        // Status 2 marks the local item as online, which sends it down the server
                        // path in deleteMyContribution.
                        localbean.setStatus(2);
                        find = true;
                        // Stops at the first match, so when timestamps repeat in datalist only the
                        // earliest entry is updated.
                        break;
                    }

                    if(!find)
                        datalist.add(netbean);
                }
            }

        }
    }

    /**
     * Joins ids with commas and no trailing comma: ids 5, 7 and 9 give "5,7,9", and an empty list
     * gives "".
     */
    private String getIds(List<ContributionBean> list){
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < list.size(); i++){
            if(i == list.size()-1){
                builder.append(list.get(i).getId());
            }else{
                builder.append(list.get(i).getId());
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Returns null rather than an empty list for a null or empty input; null old URLs are kept as
     * entries.
     */
    private List<String> getOldUrls(List<ContributionBean> list){
        List<String> oldUrls = null;
        if (list != null && list.size() > 0) {
            oldUrls = new ArrayList<>();
            for (ContributionBean bean : list) {
                oldUrls.add(bean.getOldUrl());
            }
        }
        return oldUrls;
    }

    //删除线上投稿
    private void requestDeleteMyContribution(final List<ContributionBean> idsList){
            if(idsList == null || idsList.size() == 0)
                return;
            StringBuffer ids = null;
            List<String> olds = null;


            // Items with an old URL go into the oldUrl list and the rest into a comma-joined id
            // string. Item A with old URL "u1" plus items with ids 4 and 6 give oldUrl ["u1"] and
            // contributionId "4,6".
            for(ContributionBean bean : idsList){
                if(!TextUtils.isEmpty(bean.getOldUrl())){
                    if(olds == null)
                        olds = new ArrayList<>();
                    olds.add(bean.getOldUrl());
                }else{
                    if(ids == null){
                        ids = new StringBuffer();
                        ids.append(bean.getId());
                    }else{
                        ids.append(",");
                        ids.append(bean.getId());
                    }
                }
            }
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
            Request<BaseRespBean> request = HttpRequestManager.getInstance().createDeleteContributionRequest();
            List<NameValuePair> params = new ArrayList<>();

            params.add(new NameValuePair("token", token));

            // Each parameter is added only when at least one item needs it.
            if(olds!=null){
                params.add(new NameValuePair("oldUrl", olds));
            }
            if(ids!=null){
                params.add(new NameValuePair("contributionId", ids.toString()));
            }
            HttpRequestManager.addRequestParams(request,params);
            HttpRequestManager.getInstance().addToRequestQueue(0,request,new OnResponseListener<BaseRespBean>() {
                // The wait dialog shown at start is dismissed in onFinish.
                @Override
                public void onStart(int what) {
                    //显示等待框
                    sendMessage(MSG_WAITDIALOG_SHOW);
                }

                @Override
                public void onSucceed(int what, Response<BaseRespBean> response) {
                    BaseRespBean respBean = response.get();
                    if (respBean.isSuccess()) {
                        DeleteContributionBean deleteBean = respBean.parseData(DeleteContributionBean.class);
                        // The rows are the old URLs the server refused to delete. Matching items
                        // are dropped from idsList so they stay in datalist and on screen.
                        if(deleteBean!=null && deleteBean.getRows()!=null && deleteBean.getRows().size()>0){
                            KLog.d("before idsList: "+idsList.size());
                            for(String old : deleteBean.getRows()){//正在入库的内容，不能被取消，把它从删除列表中清除
                                for (ContributionBean item: idsList){
                                    if(old.equals(item.getOldUrl())){
                                        idsList.remove(item);
                                        // Leaving the inner loop right after the remove stops the
                                        // for-each iterator from going on over a list it no longer
                                        // allows, which would throw
                                        // ConcurrentModificationException.
                                        break;
                                    }
                                }
                            }
                            // If every item was refused, the generic toast is shown; otherwise the
                            // toast gives the refused count, so two rows show the text with 2.
                            if(idsList.size()== 0) {
                                showToast("正在入库文件不可删除，请稍后再试");
                            }else{
                                showToast(String.format("有%s条正在入库文件不可删除，请稍后再试",deleteBean.getRows().size()));
                            }
                        }
                        //删除本地
                        KLog.d("idsList.size: "+idsList.size());
                        // Only items the server accepted reach this loop; those with a record key
                        // also lose their local uploader.
                        for (ContributionBean item: idsList){
                            if(!TextUtils.isEmpty(item.getRecordkey()))
                                uiManager.deleteResumeUploader(item.getRecordkey());
                            datalist.remove(item);
                        }

                        sendMessage(MSG_UPDATE_LIST);
                    } else {
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState()))
                            showToast(respBean.getMessage());
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseRespBean> response) {
                    // On a transport failure nothing is removed, but the list is still refreshed.
                    HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                    sendMessage(MSG_UPDATE_LIST);
                }

                @Override
                public void onFinish(int what) {
                    //关闭等待框
                    sendMessage(MSG_WAITDIALOG_DISMISS);
                }
            });
    }
}
