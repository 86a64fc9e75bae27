/*
 * Deletes the user's selected collection items in one batch request through BizPort and reports
 * progress, success and errors to the fragment's handler.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.http.bean.MyCollectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BizMyCollectionFragment extends BaseFragmentBiz {

    /**成功删除收藏**/
    public static final int MSG_DELETE_COLLECT_SUCCESS = 0;

    public BizMyCollectionFragment(BaseHandler mHandler) {
        super(mHandler);
    }

    /**
     * 删除已收藏内容
     */
    public void deleteCollection(Map<String, MyCollectionBean> selected){
        // Only the map's values are sent and the keys are dropped; an empty map yields an empty
        // list passed to BizPort.
        ArrayList<MyCollectionBean> mclist = new ArrayList<MyCollectionBean>();
        for(MyCollectionBean bean : selected.values()){
            mclist.add(bean);
        }
        BizPort.doRequsetBatchCancelCollectContent(mclist, new BizPort.PortCallBack() {

            @Override
            public void onStart(int what) {
                // The wait dialog opened here is closed again in onFinish.
                sendShowWaitDialogMessage("正在删除，请稍候...");
            }

            @Override
            public void onSuccess(BaseRespBean respBean) {
                // The success message carries no payload, so the receiver has to know which items
                // were selected.
                sendMessage(MSG_DELETE_COLLECT_SUCCESS);
            }

            @Override
            public void onFinish(int what) {
                sendCancleWaitDialogMessage();
            }

            @Override
            public void onFail(int what, String message) {
                // A failure with a null or empty message shows no toast.
                if(!TextUtils.isEmpty(message))
                    showToast(message);
            }

        });

    }

    /**
     * Shows the message to the user and also writes it to the log.
     */
    private void showToast(String msg){
        ToastUtil.showToast(msg);
        KLog.d(msg);
    }

}
