/*
 * Drives the grab-red-packet flow: it queries a packet's state, opens it, or fetches who grabbed
 * it, each by queuing an HTTP request whose reply comes back through the inherited response
 * listener to doSuccessOperate. Each request method first stores the activity, the wait-dialog
 * flag and the packet in shared fields, so a reply is handled against whichever packet was set
 * last. Accepted state and open replies update the packet's saved state, post it on EventBus and
 * reach the registered listeners, which can then call the show methods here. A static flag under a
 * class lock keeps a second dialog from opening within one second.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.RedPacketDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.widget.RedPacketDialog;
import com.elnenix.yangfan.redpacket.widget.RedPacketHistoryDialog;
import com.elnenix.yangfan.ui.biz.BizLogin;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取红包逻辑实现类
 * 抢红包逻辑
 */

public class BizGetRedPacket extends BizRedPacket {

    private RedPacketDialog redPacketDialog = null;

    private RedPacketHistoryDialog historyDialog = null;
    /**
     * Static and shared by all instances: set while a dialog is being shown, cleared one second
     * later by a background thread or at once by either dismiss method; both show methods check it
     * under the class lock.
     */
    static volatile boolean isShowing = false;  //防止重复点击

    private OnGetRedPacketStateListener mPacketStateListener;

    private OnGetRedPacketLintener mPacketListener;

    /**
     * The packet of the most recent request; doSuccessOperate and updateState read it when the
     * reply arrives, so a newer call replaces it for any reply still pending.
     */
    private RedPacketBean mRedPacketBean;

    /**
     * 查询抢红包的状态 接口
     *
     * @param activity   调用所在的activity
     * @param packetBean 红包的bean对象
     */
    public void getRedPacketState(Activity activity, RedPacketBean packetBean) {
        KLog.d("getRedPacketState come in");
        this.mActivity = activity;
        // The state query always shows the wait dialog; robRedPacket lets the caller choose.
        this.mShowDialog = true;
        this.mRedPacketBean = packetBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetRedPacketState();
        HttpRequestManager.addRequest2Params(request, creatPacketStateParams(packetBean.getRedPacketId()));
        HttpRequestManager.getInstance().addToRequestQueue(CODE_GET_PACKET_STATE, request, mResListener);
    }

    /**
     * 抢红包 接口
     *
     * @param mActivity     调用所在的activity
     * @param showDialog    是否显示等待框
     * @param mRedPacketBean 抢到的红包相关信息 实体对象
     */
    public void robRedPacket(Activity mActivity, boolean showDialog, RedPacketBean mRedPacketBean) {
        KLog.d("robRedPacket come in");
        this.mActivity = mActivity;
        this.mShowDialog = showDialog;
        this.mRedPacketBean = mRedPacketBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createOpenRedPacket();
        HttpRequestManager.addRequest2Params(request, creatPacketStateParams(mRedPacketBean.getRedPacketId()));
        HttpRequestManager.getInstance().addToRequestQueue(CODE_OPEN_PACKET, request, mResListener);
    }

    /**
     * 查看其他人的抢红包记录
     *
     * @param mActivity
     * @param mRedPacketBean
     */
    public void lookOtherUser(Activity mActivity, RedPacketBean mRedPacketBean) {
        KLog.d("lookOtherUser come in");
        this.mActivity = mActivity;
        this.mShowDialog = true;
        this.mRedPacketBean = mRedPacketBean;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetRedPacketHis();
        HttpRequestManager.addRequest2Params(request, creatPacketStateParams(mRedPacketBean.getRedPacketId()));
        HttpRequestManager.getInstance().addToRequestQueue(CODE_SHOW_PACKET_HISTORY, request, mResListener);
    }

    /**
     * 查询 抢红包的状态  和抢红包是 参数相同
     *
     * @return 接口调用所需 实体集合参数
     */
    private List<NameValuePair> creatPacketStateParams(String redPacketId) {
        // All three requests send the same three values: the current login token, the packet id
        // and the fixed terminal type "android".
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("redpacketID", redPacketId));
        params.add(new NameValuePair("terminalType", "android"));
        return params;
    }

    @Override
    protected void doSuccessOperate(int what, Response<BaseRespBean> response) {
        KLog.d("接口调用成功 what= " + what + " | response is " + response);
        BaseRespBean respBean = response.get();
        if (respBean == null) {
            return;
        }
        // The body is parsed once into GetRedPacketBean before the code is checked, so all three
        // branches share the same parsed model.
        GetRedPacketBean packetModel = respBean.parseData(GetRedPacketBean.class);
        if (what == CODE_GET_PACKET_STATE) {
            // Only states 8000 to 8003 pass; any other state shows the server message as a toast
            // (unless the token is judged invalid) and stops, so no listener is called.
            if (!checkPacketState(respBean.getState())) {
                KLog.d("接口返回state：" + respBean.getState() + " |message：" + respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            if (mPacketStateListener != null) {
                mPacketStateListener.onGetState(respBean.getState(), packetModel);
            }
        } else if (what == CODE_OPEN_PACKET) {
            if (!checkPacketState(respBean.getState())) {
                KLog.d("接口返回state：" + respBean.getState() + " |message：" + respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            //更新页面的现金逻辑
            if (mPacketStateListener != null && packetModel.getMine() != null) {
                mPacketStateListener.onGetRedPacket(mRedPacketBean.getRedPacketId(), packetModel.getMine().getTotal() + "");
            }
            if (mPacketListener != null) {
                mPacketListener.doRobPacket(respBean.getState(), packetModel);
            }
        } else if (what == CODE_SHOW_PACKET_HISTORY) {
            // The history reply uses the response's own success test rather than the 8000 to 8003
            // range, and does not change the saved state.
            if (!respBean.isSuccess()) {
                KLog.d("接口返回state：" + respBean.getState() + " |message：" + respBean.getMessage());
                showToast(respBean.getState(), respBean.getMessage());
                return;
            }
            if (mPacketListener != null) {
                mPacketListener.onLookOther(packetModel);
            }
        } else {
            KLog.i("unknown operate code " + what);
        }
    }

    /**
     * 是否能抢红包
     *
     * @param state
     * @return
     */
    private boolean checkPacketState(int state) {

        //判断抢红包接口返回的状态，8000、8001、8002、8003状态时都能展示红包界面
       if (state == 8000 || state == 8001 || state == 8002 || state == 8003) {
           // A passing state is saved as a side effect before returning, so every accepted state
           // or open reply updates the local record.
           updateState(state);
           return true;
       }
       return false;
    }

    /**
     * 更新数据库存储的红包状态数据
     *
     * @param state 新状态
     */
    private void updateState(int state) {
        KLog.d("mRedPacketBean state is " + mRedPacketBean.getRedPacketState() + " state is " + state);
        // Returns without work when the state is unchanged, so EventBus subscribers and the
        // database see one update per real change, e.g. a saved 8000 and a reply of 8000 do
        // nothing.
        if (mRedPacketBean == null || mRedPacketBean.getRedPacketState() == state) {
            return;
        }
        // The in-memory bean is updated first, then posted on EventBus, then written to
        // RedPacketDao keyed by packet id and user id.
        mRedPacketBean.setRedPacketState(state);
        EventBus.getDefault().post(mRedPacketBean);
        RedPacketDao.getDao().setState(mRedPacketBean.getRedPacketId(), mRedPacketBean.getUserId(), state);
    }


    public OnGetRedPacketStateListener getmPacketStateListener() {
        return mPacketStateListener;
    }

    /**
     * 设置查询抢红包状态接口 监听
     *
     * @param packetStateListener
     */
    public void setRedPacketStateListener(OnGetRedPacketStateListener packetStateListener) {
        mPacketStateListener = packetStateListener;
    }

    /**
     * 设置抢红包回调接口 监听
     *
     * @param packetListener
     */
    public void setRedPacketListener(OnGetRedPacketLintener packetListener) {
        mPacketListener = packetListener;
    }

    /**
     * 显示 抢红包dialog
     *
     * @param state      当前红包状态
     * @param packetBean 抢的红包实体详情
     * @param mRedPacket
     * @param fragmentManager
     */
    public void showRedPacketDialog(int state, GetRedPacketBean packetBean, RedPacketBean mRedPacket, FragmentManager fragmentManager) {
        // Locking on the class matches the static isShowing flag, so two instances cannot both
        // pass the check at once.
        synchronized (BizGetRedPacket.class) {
            if (isShowing) {
                return;
            }
            isShowing = true;
            redPacketDialog = new RedPacketDialog();
            redPacketDialog.setRedPacketStateListener(mPacketStateListener);
            redPacketDialog.setmBiz(this);
            // The dialog receives the reply state, the parsed model and the packet through its
            // argument Bundle under these keys.
            Bundle b = new Bundle();
            b.putInt("redpacket_state_key", state);
            b.putSerializable("redpacket_model_key", packetBean);
            b.putParcelable("rdpacket_packet_key", mRedPacket);
            redPacketDialog.setArguments(b);
            redPacketDialog.show(fragmentManager, "RedPacketDialog");
            // Clears the flag after one second even if the dialog is still open, so taps during
            // that second are ignored and later ones can open another dialog.
            new Thread(new Runnable() {
                public void run() {
                    SystemClock.sleep(1000);
                    isShowing = false;
                }
            }).start();
        }
    }

    /**
     * 关闭红包记录 dialog
     */
    public void dismissHistoryDialog() {
        if (null != historyDialog) {
            historyDialog.dismiss();
        }
        // Clearing here lets a new dialog open at once instead of waiting for the one-second
        // timer.
        isShowing = false;
    }

    /**
     * 关闭抢红包dialog
     */
    public void dismissRedPacketDialog() {
        if (null != redPacketDialog) {
            redPacketDialog.dismiss();
        }
        isShowing = false;
    }

    /**
     * 显示 查看 红包记录dialog
     *
     * @param getPacketBean
     * @param manager
     */
    public void showRedPacketHisDialog(GetRedPacketBean getPacketBean, FragmentManager manager) {
        synchronized (BizGetRedPacket.class) {
            if (isShowing) {
                return;
            }
            isShowing = true;
            // The model is annotated before it goes into the Bundle, so the dialog sees the summed
            // used money and the best-luck flags.
            getPacketBean = checkData(getPacketBean);
            historyDialog = new RedPacketHistoryDialog();
            Bundle b = new Bundle();
            b.putSerializable("key_packet_history_model", getPacketBean);
            historyDialog.setArguments(b);
            historyDialog.show(manager, "RedPacketHistoryDialog");
            new Thread(new Runnable() {
                public void run() {
                    SystemClock.sleep(1000);
                    isShowing = false;
                }
            }).start();
        }
    }

    /**
     * 处理判断 手气最佳
     *
     * @param getPacketBean
     * @return
     */
    private GetRedPacketBean checkData(GetRedPacketBean getPacketBean) {

        int total = 0;
        int maxTotal = 0;
        String maxUserId = "";
        List<GetRedPacketBean.All> all = getPacketBean.getAll();
        // Sums every grab and keeps the first largest one; the strict less-than gives ties to the
        // earlier entry, e.g. totals 30, 50, 50 give a total of 130 and the first 50's user.
        for (GetRedPacketBean.All a : all) {
            int itemTotal = a.getTotal();
            total += itemTotal;
            if (maxTotal < itemTotal) {
                maxTotal = itemTotal;
                maxUserId = a.getUserid();
            }
        }
        GetRedPacketBean.Fatcat fatcat = getPacketBean.getFatcat();
        // The sum of all grabs overwrites the model's used money each time this runs.
        fatcat.setUsedMoney(total);
        int count = fatcat.getRemainCount();

        // Best-luck flags are set only once no shares remain; while any remain, entries keep the
        // flags they arrived with. Every entry whose user id equals the top user's is flagged.
        if (count == 0) {
            for (GetRedPacketBean.All a : all) {
                if (a.getUserid().equals(maxUserId)) {
                    a.setMost(true);
                } else {
                    a.setMost(false);
                }
            }
        }
        return getPacketBean;
    }

    /**
     * 获取红包状态 回调接口
     */
    public interface OnGetRedPacketStateListener {
        void onGetState(int state, GetRedPacketBean packetBean);

        void onGetRedPacket(String packetId, String money);
    }

    /**
     * 查询 其他人的抢红包记录  和 抢红包操作 回调接口
     */
    public interface OnGetRedPacketLintener {
        void doRobPacket(int state, GetRedPacketBean packetBean);

        void onLookOther(GetRedPacketBean packetBean);
    }
}
