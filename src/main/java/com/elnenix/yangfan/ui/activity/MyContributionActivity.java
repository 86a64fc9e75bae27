/*
 * Shows the user's contributions in a list. From the list the user can pause or resume uploads,
 * play or open each item, and select items for batch deletion. BizMyContributionAct does the
 * loading, uploading and deleting; it is built with the activity's handler and reports back
 * through handleActMessage, which refreshes mDataList and the adapter or shows the error view.
 * Edit mode is driven by isEdit: the title bar's right button toggles it, the back button becomes
 * a select-all/unselect toggle, and selectMap collects the chosen beans keyed by id. The delete
 * button asks for confirmation, hands the selection to the biz object, and the waiting dialog
 * closes on the next list update.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.ui.adapter.MyWorkAdapter;
import com.elnenix.yangfan.ui.biz.BizMyContributionAct;
import com.elnenix.yangfan.upload.common.UploadConstans;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContributionActivity extends BaseMineActvity implements MyWorkAdapter.OnMyWorkItemListener {

    /**
     * True while checkboxes are shown; it decides whether item clicks toggle selection and whether
     * the back button finishes the activity or acts as select-all.
     */
    private boolean isEdit = false;
    /**
     * Set when the back button chooses select-all or unselect, and reset to false when the list
     * comes back empty.
     */
    public boolean isSelectAll = false;
    /**
     * Static reference to the open delete-confirmation dialog; each of its two buttons and its
     * cancel path set it back to null.
     */
    public static CommonDialog dialog;

    private RecyclerView recyclerView;
    private MyWorkAdapter mAdapter;
    private BizMyContributionAct mBiz;
    private Button deletBtn;
    private View mLoadingView;
    private View mErrorView;
    private View mNoDataView;
    private TextView mErrorTv;
    /**
     * Sorted list last taken from the biz object; adapter positions index into it, and it stays
     * null until the first MSG_UPDATE_LIST arrives.
     */
    private List<ContributionBean> mDataList;

    /**
     * Selected contributions keyed by bean id, so clicking the same item twice removes it again;
     * passed to the adapter through setSelectMap to draw the checkboxes, and its values are what
     * deleteItems sends for deletion.
     */
    public Map<String, Object> selectMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        // Views and the adapter are set up before initBiz, because the biz object starts loading
        // on creation and its messages touch mAdapter and the state views.
        initView();
        initBiz();
    }

    private void initBiz() {
        mBiz = new BizMyContributionAct(mHandler);
        // Starts the first load; the result comes back as a handler message.
        mBiz.onActivityCreate();
    }

    private void initView() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_work));
        getTitleBar().enableBack();
        getTitleBar().setBack("", backListener);
        getTitleBar().enableRightBtn(getResources().getString(R.string.string_edit_btn), 0, editListener);
        // The edit button stays hidden until a non-empty list arrives in handleActMessage.
        getTitleBar().getRightBtn().setVisibility(View.GONE);
        setImmersionTitle(getTitleBar().getTitle());

        mLoadingView = findViewById(R.id.loadView);
        mNoDataView = findViewById(R.id.noDataView);
        mNoDataView.setVisibility(View.GONE);
        mErrorView = findViewById(R.id.errorView);
        // Tapping the error view retries: it shows the loading view and requests the data again,
        // and the result returns as MSG_UPDATE_LIST or MSG_UPLOAD_NETERROR.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mBiz.requestData();
            }
        });
        mErrorView.setVisibility(View.GONE);
        mErrorTv = (TextView) findViewById(R.id.error_msg);
        TextView tvNoData = (TextView) findViewById(R.id.empty_msg);
        tvNoData.setText(getString(R.string.my_contribution_no_post));
        findViewById(R.id.img_empty).setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        deletBtn = (Button)findViewById(R.id.contribtn_btn_delete);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the frequent notifyDataSetChanged calls and per-key progress
        // updates redraw rows without change animations.
        recyclerView.setItemAnimator(null);
        mAdapter = new MyWorkAdapter(this);
        mAdapter.setOnMyWorkItemListener(this);
        recyclerView.setAdapter(mAdapter);

        deletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing and no dialog opens.
                if (selectMap.size() == 0) {
                    return;
                }
                dialog = new CommonDialog(MyContributionActivity.this);
                dialog.setTitle(R.string.commomdialog_title);
                dialog.setMessage(getResources().getString(R.string.is_delete_coll_program));
                dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

                    @Override
                    public void onBtnClicked() {
                        dialog = null;
                        KLog.d("删除节目");
                        // The waiting dialog stays up until the next MSG_UPDATE_LIST, which
                        // dismisses it.
                        showWaitingDlg(getString(R.string.my_contribution_del_ing));
                        deleteItems();
                    }

                }, getResources().getString(R.string.confirm_message));

                dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                    @Override
                    public void onBtnClicked() {
                        dialog = null;
                    }
                }, getResources().getString(R.string.cancel_message));

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                });
                dialog.showDialog();
            }
        });
    }

    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeTitleView();
        }
    };

    /**
     * Outside edit mode the back button finishes the activity. In edit mode its current text picks
     * the action: the select-all label selects every item and switches to the unselect label, and
     * the reverse. A label that matches neither does nothing.
     */
    View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isEdit) {
                if (getResources().getString(R.string.string_select_all_btn).equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_un_select_btn));
                    isSelectAll = true;
                    selectAll();
                }else if (getResources().getString(R.string.string_un_select_btn).equals(getTitleBar().getBackBtn().getText())) {
                    getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
                    isSelectAll = false;
                    cancleSelectAll();
                }
            }else {
                finish();
            }
        }
    };

    /**
     * Leaving edit mode restores the back arrow, clears the selection, and hides the delete button
     * after resetting it to its plain gray state. Entering edit mode shows the select-all label,
     * the checkboxes and the delete button. Either way the whole list is redrawn.
     */
    private void changeTitleView() {
        if (isEdit == true) {
            isEdit = false;
            getTitleBar().getBackBtn().setText("");
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_selected, 0, 0, 0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_edit_btn));
            mAdapter.setShowCheck(false);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
            deletBtn.setVisibility(View.GONE);
            deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
            deletBtn.setText(getResources().getString(R.string.string_delete_btn));
        }else {
            isEdit = true;
            getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
            getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
            getTitleBar().getRightBtn().setText(getResources().getString(R.string.string_cancel_btn));
            mAdapter.setShowCheck(true);
            deletBtn.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Opens the media in whichever app handles ACTION_VIEW. With rType 0, filePath is a local file
     * turned into a URI by DocumentsHelper, and permission flags are added to the intent. With
     * rType 1, it is parsed as a URI as is. vSubType 1 sets a video MIME type and 2 an audio one;
     * other values leave the type unset.
     */
    private void playMedia(String filePath,String vSubType,int rType){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        if(rType == 0){
            File file = new File(filePath);
            uri = DocumentsHelper.getFileUrl(getBaseContext(), file);
            DocumentsHelper.addUriPermission(intent);
        }else if(rType == 1){
            uri = Uri.parse(filePath);
        }
        if ("1".equals(vSubType)) {
            intent.setDataAndType(uri, "video/*");
        }else if("2".equals(vSubType)){
            intent.setDataAndType(uri, "audio/*");
        }
        startActivity(intent);
    }

    @Override
    public void onUploadClick(int position) {
        if (mAdapter != null) {
            ContributionBean myWorkBean = mAdapter.getMyWorkBean(position);
            if (myWorkBean != null) {
                // status 1 pauses the upload, status 0 and 3 start it
                switch (myWorkBean.getStatus()) {
                    case UploadConstans.UPLOAD_STATE_UPLOADING:
                        // Types 1 and 2 go through the single-file uploader and type 3 through the
                        // multi-image uploader, all keyed by the record key; other types are
                        // ignored.
                        switch (myWorkBean.getvSubType()) {
                            case "1":
                            case "2":
                                mBiz.pauseUploader(myWorkBean.getRecordkey());
                                break;
                            case "3":
                                mBiz.pauseMultiImageUploader(myWorkBean.getRecordkey());
                                break;
                            default:
                                break;
                        }
                        break;
                    case UploadConstans.UPLOAD_STATE_PAUSE:
                    case UploadConstans.UPLOAD_STATE_ERROR:
                        switch (myWorkBean.getvSubType()) {
                            case "1":
                            case "2":
                                mBiz.startUploader(myWorkBean.getRecordkey());
                                break;
                            case "3":
                                mBiz.startMultiImageUploader(myWorkBean.getRecordkey());
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPlayClick(int position) {
        if (mAdapter != null) {
            ContributionBean myWorkBean = mAdapter.getMyWorkBean(position);
            if (myWorkBean != null) {
                // Video and audio items (1 and 2) are played; image items (3) open in
                // ContributionEditActivity.
                switch (myWorkBean.getvSubType()) {
                    case "1":
                    case "2":
                        // With a record key, the file at getFilepath is played if it still exists,
                        // else the play URL, else a failure toast is shown. Without a record key,
                        // the play URL is used directly.
                        if(!TextUtils.isEmpty(myWorkBean.getRecordkey())){
                            File recordFile = new File(myWorkBean.getFilepath());
                            if(recordFile.exists()){
                                playMedia(myWorkBean.getFilepath(),myWorkBean.getvSubType(),0);
                            }else if(!TextUtils.isEmpty(myWorkBean.getPlayUrl())){
                                playMedia(myWorkBean.getPlayUrl(),myWorkBean.getvSubType(),1);
                            }else{
                                showToast(getString(R.string.my_contribution_play_fail));
                            }
                        }else{
                            playMedia(myWorkBean.getPlayUrl(),myWorkBean.getvSubType(),1);
                        }

                        break;
                    case "3":
                        KLog.d("-----------");
                        Intent intent = new Intent(this, ContributionEditActivity.class);
                        intent.putExtra("contibution_description", myWorkBean.getName());
                        intent.putExtra("contribution_address", myWorkBean.getAddress());
                        intent.putExtra("key.contribution.type", 3);
                        // Stored upload paths are used when present. Otherwise the play URL is
                        // split on commas, so two comma-joined URLs become two entries, and it is
                        // copied into an ArrayList because the intent extra needs that type.
                        ArrayList<String> uploadPathList = myWorkBean.getUploadPathList();
                        if (uploadPathList == null) {
                            uploadPathList = new ArrayList<>(Arrays.asList(myWorkBean.getPlayUrl().split(",")));
                        }
                        intent.putStringArrayListExtra("key.contribution.pic.url.list", uploadPathList);
                        intent.putExtra("key.contribution.datasource", 2);
                        intent.putExtra("activity_flag", "MyContributionActivity");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions index mDataList, which matches the adapter's data since both are set together
        // in handleActMessage. Outside edit mode a click does nothing here.
        ContributionBean entity = mDataList.get(position);
        if (isEdit == true) {
            if(selectMap.containsKey(entity.getId())){
                selectMap.remove(entity.getId());
            }else{
                selectMap.put(entity.getId(), entity);
            }
            mAdapter.setSelectMap(selectMap);
            // With a selection, the delete button shows the count, for example three selected
            // gives the delete label followed by "(3)". Its color is the main color unless the app
            // uses the gray style. With an empty selection it falls back to the plain label and
            // gray.
            if(selectMap != null && selectMap.size() > 0){
                deletBtn.setVisibility(View.VISIBLE);
                deletBtn.setText(getResources().getString(R.string.string_delete_btn) + "(" + selectMap.size() + ")");
                if(AppApplication.getApp().isGrayStyle()){
                    deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
                }else{
                    deletBtn.setBackgroundResource(R.color.main_color);
                }
            }else {
                deletBtn.setText(getResources().getString(R.string.string_delete_btn));
                deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
            }
            // When every loaded item is selected the back button offers unselect, otherwise
            // select-all, keeping it in step with the text checks in backListener.
            if(selectMap.size() == mDataList.size()){
                getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_un_select_btn));
            }else {
                getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_select_all_btn));
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // The biz list is sorted in place by ContributionBean's natural order before the
            // adapter gets it. The current selection is passed again so checkboxes survive a
            // refresh.
            case BizMyContributionAct.MSG_UPDATE_LIST:
                if (mBiz != null) {
                    mDataList = mBiz.getDatalist();
                    Collections.sort(mDataList);
                    mAdapter.setData(mDataList);
                    mAdapter.setSelectMap(selectMap);

                    if (mDataList != null && mDataList.size() > 0) {
                        getTitleBar().getRightBtn().setVisibility(View.VISIBLE);
                        mNoDataView.setVisibility(View.GONE);
                    }else {
                        // An empty list turns edit mode off through editProgram, which clears the
                        // selection and hides the delete button; the edit button is hidden too,
                        // since there is nothing to edit.
                        isEdit = false;
                        isSelectAll = false;
                        editProgram();
                        getTitleBar().getRightBtn().setVisibility(View.GONE);
                        mNoDataView.setVisibility(View.VISIBLE);
                    }
                }
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                // This also closes the waiting dialog opened by a delete confirmation, so a
                // finished delete ends here.
                dismissWaitingDlg();
                break;
            case BizMyContributionAct.MSG_UPLOAD_UICHANGE:
                String taskRecordkey = (String) msg.obj;
                // Only the row whose record key arrives in msg.obj is refreshed, for upload
                // progress.
                mAdapter.updateViewByKey(taskRecordkey);
                break;
            case BizMyContributionAct.MSG_UPLOAD_NETERROR:
                String error = (String) msg.obj;
                // On a network error only the error view stays visible, with the message from
                // msg.obj, and the edit button is hidden.
                mErrorView.setVisibility(View.VISIBLE);
                mErrorTv.setText(error);
                mLoadingView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.GONE);
                getTitleBar().getRightBtn().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Adds every loaded bean to the selection; keying by id keeps already selected items only
     * once. Unlike onItemClick, this leaves the delete button's label without a count.
     */
    private void selectAll(){
        for (ContributionBean bean : mDataList) {
            selectMap.put(bean.getId(), bean);
        }
        mAdapter.setSelectMap(selectMap);

        deletBtn.setVisibility(View.VISIBLE);
        if(AppApplication.getApp().isGrayStyle()){
            deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        }else{
            deletBtn.setBackgroundResource(R.color.main_color);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the whole selection and hides the delete button, while edit mode stays on.
     */
    private void cancleSelectAll(){
        selectMap.clear();
        deletBtn.setVisibility(View.GONE);
        mAdapter.setSelectMap(selectMap);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies isEdit to the adapter's checkboxes; when it is off, this also clears the selection
     * and hides the delete button.
     */
    public void editProgram() {
        if (isEdit == true) {
            mAdapter.setShowCheck(true);
        } else {
            mAdapter.setShowCheck(false);
            deletBtn.setVisibility(View.GONE);
            selectMap.clear();
            mAdapter.setSelectMap(selectMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the delete button's look, then hands the selected beans to the biz object and clears
     * the map. The list itself changes only when the biz object posts MSG_UPDATE_LIST.
     */
    private void deleteItems() {
        deletBtn.setBackgroundResource(R.color.txt_bg_color_999999);
        deletBtn.setText(getResources().getString(R.string.string_delete_btn));
        mBiz.deleteMyContribution(selectMap.values());
        selectMap.clear();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_work);
    }

}
