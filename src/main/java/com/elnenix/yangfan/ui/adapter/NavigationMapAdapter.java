/*
 * Builds the navigation map: each NavigationMapBean becomes a section with a title and a nested
 * list driven by NavigationMapItemAdapter, and module taps inside a section come back through that
 * inner adapter's listener. Where a tap goes depends on the section's index. The last section
 * routes by module name through dealMinSkip, the third-from-last through dealInteractionSkip, and
 * every other section is handed to the host through OnDynamicClickListener. Several targets first
 * pass a login check and, when the stored certification flag is "1", a bound-phone check that
 * shows a dialog instead of navigating. The short-video entry walks a camera, audio, then
 * media-storage permission chain before calling OnRecordClickListener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.permissionUtils.PermissionHelper;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elnenix.library.floatViewNew.FloatViewManager;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapBean;
import com.elnenix.yangfan.http.bean.navigationmap.NavigationMapModuleBean;
import com.elnenix.yangfan.ui.activity.CircleMainActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;

import java.util.List;

/**
 * 导航图适配器
 */
public class NavigationMapAdapter extends RecyclerView.Adapter<NavigationMapAdapter.ViewHolder> {
    /**
     * Used both to build the inner adapters and to start every destination activity.
     */
    private Context mContext;
    /**
     * Section list shared with the caller; the index routing and getItemCount both read its
     * current size, and an empty or null list shows nothing.
     */
    private List<NavigationMapBean> mList;
    /**
     * Reassigned on every bind, so it refers only to the inner adapter of the most recently bound
     * section.
     */
    private NavigationMapItemAdapter mAdapter;
    /**
     * Receives the final step of the short-video permission chain; when null, granting every
     * permission ends with no action.
     */
    private OnRecordClickListener onRecordClickListener;
    /**
     * Receives taps from sections that are neither the last nor the third-from-last; when null
     * those taps are ignored.
     */
    private OnDynamicClickListener onDynamicClickListener;

    public void setOnRecordClickListener(OnRecordClickListener onRecordClickListener) {
        this.onRecordClickListener = onRecordClickListener;
    }

    public void setOnDynamicClickListener(OnDynamicClickListener onDynamicClickListener) {
        this.onDynamicClickListener = onDynamicClickListener;
    }

    public NavigationMapAdapter(Context mContext, List<NavigationMapBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public NavigationMapAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_map, parent, false);
        return new NavigationMapAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationMapAdapter.ViewHolder holder, int position) {
        NavigationMapBean bean = mList.get(position);
        holder.tvSectionName.setText(bean.getSectionName());
        // A fresh inner adapter is built on each bind from the section's order list, so a recycled
        // holder never keeps a previous section's rows.
        mAdapter = new NavigationMapItemAdapter(mContext, bean.getOrderBeanList(),position);
        holder.rvSubContent.setHasFixedSize(true);
        holder.rvSubContent.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rvSubContent.setAdapter(mAdapter);
        // Keeps the section index for the listener, whose own position parameter is the tapped
        // module's index inside the section.
        int postWeb = position;
        mAdapter.setOnItemClickListener(new NavigationMapItemAdapter.OnInnerItemClickListener() {
            @Override
            public void onItemClick(int position, String moduleId) {
                // Routing counts from the end of the list. With five sections, index 4 goes to
                // dealMinSkip, index 2 to dealInteractionSkip, and 0, 1 and 3 to the dynamic
                // listener. With a single section, index 0 is the last one and goes to
                // dealMinSkip.
                if (postWeb == mList.size()-1){
                    dealMinSkip(bean,position);
                }else if(postWeb == mList.size()-3){
                    dealInteractionSkip(bean,position);
                }else{
                    if (onDynamicClickListener != null){
                        onDynamicClickListener.onDynamicClick(bean,moduleId);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Picks the module from bean.getBeanList() at the index reported by the inner adapter and
     * opens a destination by matching its display name; a name that matches no branch does
     * nothing.
     */
    private void dealInteractionSkip(NavigationMapBean bean, int position) {
        // Defaults to "0" when unset, so the bound-phone gate below applies only when the stored
        // flag is exactly "1".
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        // The cast requires getBeanList() to hold NavigationMapModuleBean entries, and the index
        // must be in range or get throws.
        NavigationMapModuleBean moduleBean = (NavigationMapModuleBean) bean.getBeanList().get(position);
        if (TextUtils.equals("爆料",moduleBean.getModuleName())){
           // Falls back to an empty circle id when none is stored.
           String circleId = SettingDao.getDao().getKeyValue(ConfigType.KEY_CIRCLE_TIPOFF_ID,"");
           GotoActivityHelper.gotoCircleListActivity(circleId,mContext);
        }else if (TextUtils.equals("扫一扫",moduleBean.getModuleName())){
            GotoActivityHelper.gotoCaptureActivity(mContext);
        }else if (TextUtils.equals("喊红包",moduleBean.getModuleName())){
            // checkIsBindPhone returns true after showing its dialog, and that aborts the
            // navigation.
            if (TextUtils.equals(isCertification,"1")) {
                if (checkIsBindPhone()) {
                    return;
                }
            }
            // Casts the context, so this branch needs the adapter to have been created with an
            // Activity context.
            GotoActivityHelper.gotoShoutRedEnvelopesActicity((Activity) mContext);
        }else if (TextUtils.equals("发直播",moduleBean.getModuleName())){
            // Login is checked before the phone gate, so a logged-out user is never asked to bind
            // a phone.
            if (!GotoActivityHelper.checkLogin(mContext)) {
                KLog.i("还未登录");
                return;
            }
            if (TextUtils.equals(isCertification,"1")) {
                if (checkIsBindPhone()) {
                    return;
                }
            }
            GotoActivityHelper.gotoLiveMainActivity(mContext);
        }else if (TextUtils.equals("拍小视频",moduleBean.getModuleName())){
            if (!GotoActivityHelper.checkLogin(mContext)) {
                KLog.i("还未登录");
                return;
            }
            if (TextUtils.equals(isCertification,"1")) {
                if (checkIsBindPhone()) {
                    return;
                }
            }
            //拍小视频
            if (XXPermissions.isGranted(mContext, Permission.CAMERA)){
                // When the camera is already granted, the flow goes straight to the audio step.
                // Otherwise the camera prompt continues the chain only when its callback reports
                // the permission allowed, and a refusal ends the flow silently.
                requestAudio();
            }else {
                //主权限禁止
                PermissionHelper.cameraPop(mContext, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean isAllow) {
                        if (isAllow){
                            requestAudio();
                        }
                    }
                });
            }
        }else if (TextUtils.equals("口令红包",moduleBean.getModuleName())){
            // Unlike the other gated branches, a failed login check here returns without logging.
            if (!GotoActivityHelper.checkLogin(mContext)) {
                return;
            }
            if (TextUtils.equals(isCertification,"1")) {
                if (checkIsBindPhone()) {
                    return;
                }
            }
            // The stored OAuth token, empty if absent, is handed to the helper that builds the
            // page URL.
            String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
            String url = GotoActivityHelper.getKouLingHongBaoUrl(token);
            GotoActivityHelper.gotoTypingWebActivity(mContext,url);
        }else if (TextUtils.equals("扬帆问答",moduleBean.getModuleName())){
            // Fixed channel id passed straight to the circle list, whereas the "爆料" branch reads
            // its id from settings.
            String circleId = "358";
            KLog.d("扬帆问答频道ID："+circleId);
            GotoActivityHelper.gotoCircleListActivity(circleId,mContext);
        }
    }

        /**
         * Second step of the short-video chain. It continues to requestStorage when audio
         * recording is already granted or is granted through the prompt; a refusal stops the chain
         * here.
         */
        private void requestAudio() {
            if (XXPermissions.isGranted(mContext, Permission.RECORD_AUDIO)){
                // 有录音权限 ，请求存储权限
                requestStorage();
            }else {
                //主权限禁止
                PermissionHelper.audioPop(mContext, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean isAllow) {
                        if (isAllow){
                            // 有录音权限 ，请求存储权限
                            requestStorage();
                        }
                    }
                });
            }
        }

        /**
         * Last step of the chain: the three media-read permissions are checked together. Only when
         * they pass, directly or through the prompt, is floating playback paused and the record
         * listener notified.
         */
        public void requestStorage() {
            if (XXPermissions.isGranted(mContext,Permission.READ_MEDIA_IMAGES,Permission.READ_MEDIA_AUDIO,Permission.READ_MEDIA_VIDEO)){
                //有存储权限进行拍取视频
                FloatViewManager.getInstance().pausePlay();
                FloatViewManager.getInstance().pausePlay();
                if (onRecordClickListener != null){
                    onRecordClickListener.onRecordClick();
                }
            }else {
                //权限禁止
                PermissionHelper.storagePop(mContext, new PermissionHelper.Callback() {
                    @Override
                    public void callback(boolean isAllow) {
                        if (isAllow){
                            //有存储权限进行拍取视频
                            FloatViewManager.getInstance().pausePlay();
                            FloatViewManager.getInstance().pausePlay();
                            if (onRecordClickListener != null){
                                onRecordClickListener.onRecordClick();
                            }
                        }
                    }
                });
            }
        }

    /**
     * Fired once the camera, audio and media permissions are all in place for short-video
     * recording.
     */
    public interface OnRecordClickListener {
        void onRecordClick();
    }

    /**
     * Callback for taps in ordinary sections, receiving the whole section bean and the tapped
     * module's id.
     */
    public interface OnDynamicClickListener {
        void onDynamicClick(NavigationMapBean bean, String moduleId);
    }

    /**
     * Handles the last section by matching the tapped module's name to a destination; only "举报反馈"
     * sits behind the bound-phone gate, and unmatched names do nothing.
     */
    private void dealMinSkip(NavigationMapBean bean, int position) {
        String isCertification = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_CERTIFICATION, "0");
        NavigationMapModuleBean moduleBean = (NavigationMapModuleBean) bean.getBeanList().get(position);
        if (TextUtils.equals("消息",moduleBean.getModuleName())){
            GotoActivityHelper.gotoNotifyActivity(mContext);
        }else if (TextUtils.equals("红包",moduleBean.getModuleName())){
            GotoActivityHelper.goToMyLottery(mContext);
        }else if (TextUtils.equals("资金",moduleBean.getModuleName())){
            GotoActivityHelper.gotoFundsCenterActivity(mContext);
        }else if (TextUtils.equals("积分",moduleBean.getModuleName())){
            GotoActivityHelper.gotoCreditsActivity(mContext);
        }else if (TextUtils.equals("积分",moduleBean.getModuleName())){
            GotoActivityHelper.gotoCreditsActivity(mContext);
        }else if (TextUtils.equals("我的圈子",moduleBean.getModuleName())){
            // This destination is started with a plain explicit intent rather than through
            // GotoActivityHelper.
            Intent intent = new Intent(mContext, CircleMainActivity.class);
            mContext.startActivity(intent);
        }else if (TextUtils.equals("我的优选商城",moduleBean.getModuleName())){
            GotoActivityHelper.gotoMyShopActivityNew(mContext);
        }else if (TextUtils.equals("我的听单",moduleBean.getModuleName())){
            GotoActivityHelper.gotoMyPlayListActivity(mContext);
        }else if (TextUtils.equals("我的收藏",moduleBean.getModuleName())){
            GotoActivityHelper.goToMyCollectionActivity(mContext);
        }else if (TextUtils.equals("观看历史",moduleBean.getModuleName())){
            GotoActivityHelper.gotoMyHistoryActivity(mContext);
        }else if (TextUtils.equals("我的投稿",moduleBean.getModuleName())){
            GotoActivityHelper.goToMyContributionActivity(mContext);
        }else if (TextUtils.equals("邀请注册",moduleBean.getModuleName())){
            GotoActivityHelper.gotoInvatationRegisterActivity(mContext);
        }else if (TextUtils.equals("举报反馈",moduleBean.getModuleName())){
           if (TextUtils.equals(isCertification,"1")) {
               if (checkIsBindPhone()) {
                   return;
               }
           }
           GotoActivityHelper.gotoStaticWebAcitivityNew(mContext);
        }
    }

    /**
     * 判断是否绑定手机号,没有进行提示
     * true：未绑定，已弹出提示
     * false：已绑定
     */
    private boolean checkIsBindPhone() {
        // An empty or missing stored mobile number counts as unbound.
        String mobile = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_USER_MOBILE, "");
        if (TextUtils.isEmpty(mobile)) {
            CommonDialog bindPhoneDialog = new CommonDialog(mContext);
            bindPhoneDialog.setMessage("您需要绑定手机号才能操作！");
            bindPhoneDialog.setMessageGravity(Gravity.CENTER);
            bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bindPhoneDialog.dismiss();
                }
            });
            // The callback is empty; the caller has already received true and stopped, so neither
            // button resumes the original navigation.
            bindPhoneDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {

                }
            }, "取消");
            bindPhoneDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // Opens the profile editor in phone-binding mode through the two string
                    // extras; after binding, the user must start the original action again.
                    Intent intent = new Intent(mContext, ModifyUserInfoActivity.class);
                    intent.putExtra("user_info_flag","bind_mobile");
                    intent.putExtra("user_phone_force","20");
                    mContext.startActivity(intent);
                }
            }, "去绑定");
            bindPhoneDialog.showDialog();
            // Returned as soon as the dialog is shown, before the user picks either button.
            return true;
        }
        return false;
    }

    /**
     * Holds the section title and the nested RecyclerView that receives a new
     * NavigationMapItemAdapter on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSectionName;
        private RecyclerView rvSubContent;

        public ViewHolder(View view) {
            super(view);
            tvSectionName = view.findViewById(R.id.tv_section_name);
            rvSubContent = view.findViewById(R.id.rv_sub_content);
        }
    }
}
