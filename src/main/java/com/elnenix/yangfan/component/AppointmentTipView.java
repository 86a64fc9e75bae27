/*
 * Shows a live-channel program reservation prompt in one of two layouts: a countdown to the
 * program's start with a reserve button, or a plain reserve button when no start time is known.
 * initProgramInfoAboutBookStatus fetches program details, copies the server time and reservation
 * state into the shared programBean, and hands the result to updateTime, which picks the layout. A
 * tap on either button calls onBookProgram, which posts reserve or cancel to the server, flips
 * programBean's state on success and broadcasts the outcome. setProgramBean must be called first,
 * because the show methods, the click listener and the detail request all dereference programBean.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道节目预约提示
 */
public class AppointmentTipView extends RelativeLayout {
    /**
     * Countdown text pattern for days, hours, minutes and seconds in that order; each number is
     * followed by exactly one unit character, and the span offsets in onTick rely on that.
     */
    private final static String FORMAT1 = "%s天%s时%s分%s秒";
    private Context mContext;
    private View appointmentView, noTimeAppointmentView;
    private TextView mTipTv;
    private Button mNotimeSubcriBtn, mSubcriBtn;
    /**
     * Shared state for the current program. Its id and reservation status (1 not reserved, 2
     * reserved) are read by the click listener and rewritten by the show methods, the detail
     * request and a successful reservation.
     */
    private ProgramBean programBean;
    /**
     * True while a reservation request is in flight. A second tap during that window only shows a
     * toast.
     */
    private boolean isRefreshing = false;
    /**
     * Only the two-argument constructor sets this; views inflated from XML keep it null, so the
     * end of their countdown notifies no one.
     */
    private AppointmentCallback callback;
    /**
     * At most one countdown runs at a time: starting a new one cancels the previous one, and
     * destoryView cancels it and drops it.
     */
    private CountDownTimer timer = null;
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stops here when checkLogin reports no login, so a logged-out tap never reaches the
            // request.
            if (!GotoActivityHelper.checkLogin(mContext)) {
                return;
            }
            // The current status picks the operation: not reserved (1) sends operate 1 to reserve,
            // reserved (2) sends operate 2 to cancel, and any other value only shows a toast.
            if (programBean.getIsBook() == 1) {
                onBookProgram(1, programBean.getId());
            } else if (programBean.getIsBook() == 2) {
                onBookProgram(2, programBean.getId());
            } else {
                ToastUtil.showToast("订阅状态异常");
            }
        }
    };

    public AppointmentTipView(Context context, AppointmentCallback callback) {
        super(context);
        this.callback = callback;
        createView(context);
    }

    public AppointmentTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public AppointmentTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    /**
     * The view keeps and mutates this same object, so status and id changes made here are visible
     * to the caller's reference.
     */
    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;
    }

    /**
     * Stops the running countdown so it no longer updates mTipTv or reaches callback.onFinish;
     * with no timer running it does nothing.
     */
    public void destoryView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void createView(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children to it, so both
        // sub-layouts live inside the view and are switched only by visibility.
        View rootView = inflate(context, R.layout.appointmenttipview_layout_center, this);

        appointmentView = rootView.findViewById(R.id.appointment_timelayout);
        noTimeAppointmentView = rootView.findViewById(R.id.appointment_notimelayout);
        mTipTv = (TextView) rootView.findViewById(R.id.appointment_tiptv);
        mNotimeSubcriBtn = (Button) rootView.findViewById(R.id.appointment_notime_subcribtn);
        // Both buttons share one listener, so either button reserves or cancels according to
        // programBean's status rather than according to which button was pressed.
        mNotimeSubcriBtn.setOnClickListener(clickListener);

        mSubcriBtn = (Button) rootView.findViewById(R.id.appointment_subcribtn);
        mSubcriBtn.setOnClickListener(clickListener);
    }

    /**
     * Switches to the layout without a countdown, stores the given status and id into programBean,
     * then restyles both buttons; the timer is not touched here.
     */
    public void showAppointment_NoTime(int isBook, String programId) {
        noTimeAppointmentView.setVisibility(View.VISIBLE);
        appointmentView.setVisibility(View.GONE);
        programBean.setIsBook(isBook);
        programBean.setId(programId);
        updateSubcriBtnByBookStatus();
    }

    /**
     * Switches to the countdown layout, stores status and id, restarts the timer for second
     * seconds and restyles the buttons; updateTime only calls this with a positive second.
     */
    public void showAppointmentTime_Second(int isBook, long second, String programId) {
        KLog.d("second:" + second + " book：" + isBook);
        noTimeAppointmentView.setVisibility(View.GONE);
        appointmentView.setVisibility(View.VISIBLE);
        programBean.setIsBook(isBook);
        programBean.setId(programId);
        if (programBean.getIsBook() == 1) { // 1-未预约；2-已预约
            mSubcriBtn.setText("预约");
            mSubcriBtn.setBackgroundResource(R.drawable.selector_appointmentbtn);
        } else if (programBean.getIsBook() == 2) {
            mSubcriBtn.setText("已预约");
            mSubcriBtn.setBackgroundResource(R.drawable.shape_appointmentbtn_success);
        }
        if (timer != null) {
            timer.cancel();
        }
        // Ticks once per second for second*1000 milliseconds; each tick rewrites mTipTv, and
        // onFinish runs when the time runs out.
        timer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated; for example 4,999 ms remaining gives 4.
                int leftSecond = (int) (millisUntilFinished / 1000);
                String[] timeArr = DateUtil.formatSec2DDHHMMSS(leftSecond);
                String timeTip = String.format(FORMAT1, timeArr[0], timeArr[1], timeArr[2], timeArr[3]);
                SpannableString spanString = new SpannableString(timeTip);
                // 数字用大号字体，单位用小号字体；时、分、秒按两位计算
                int start = 0, end = timeArr[0].length();
                // diff is the width assumed for the hour, minute and second fields. Digits get
                // 17dp and unit characters 13dp. For parts {"3","05","07","09"} the text is
                // 3天05时07分09秒: the spans cover [0,1) and [1,2), then [2,4) and [4,5), then [5,7)
                // and [7,8), then [8,10) and [10,11).
                int diff = 2;
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(17, true);
                spanString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(13, true);
                spanString.setSpan(span1, end, end + diff - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Moves start past the one-character unit just styled; from here each number is
                // taken as diff characters wide.
                start = end + diff - 1;
                end = start + diff;
                AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(17, true);
                spanString.setSpan(span2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(13, true);
                spanString.setSpan(span3, end, end + diff - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = end + diff - 1;
                end = start + diff;
                AbsoluteSizeSpan span4 = new AbsoluteSizeSpan(17, true);
                spanString.setSpan(span4, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span5 = new AbsoluteSizeSpan(13, true);
                spanString.setSpan(span5, end, end + diff - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = end + diff - 1;
                end = start + diff;
                AbsoluteSizeSpan span6 = new AbsoluteSizeSpan(17, true);
                spanString.setSpan(span6, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span7 = new AbsoluteSizeSpan(13, true);
                spanString.setSpan(span7, end, end + diff - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTipTv.setText(spanString);
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        timer.start();
        updateSubcriBtnByBookStatus();
    }

    //预约服务端请求
    public void onBookProgram(final int operate, final String programId) {
        // Posts reserve (operate 1) or cancel (operate 2) for programId, together with the stored
        // OAuth token. The request is refused while a previous one is still in flight.
        if (!GotoActivityHelper.checkLogin(mContext)) {
            return;
        }
        if (isRefreshing) {
            Toast.makeText(mContext, "正在预约，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Request<BaseRespBean> request =
                HttpRequestManager.getInstance().createReservationProgramRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("operate", operate));
        nameValuePairs.add(new NameValuePair("programId", programId));
        nameValuePairs.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        OnResponseListener<BaseRespBean> requestListener = new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // An empty body ends handling here, with no broadcast and no button change.
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    return;
                }

                // isOper ends up true only when the server reports success. It is broadcast with
                // errorInfo in both outcomes, so receivers can tell a confirmation from an error.
                boolean isOper = false;
                String errorInfo = null;
                int respCode = baseRespBean.getState();
                isOper = baseRespBean.isSuccess();
                // On failure, code 2051 always gets the fixed not-bookable text. Otherwise, unless
                // isTokenInvalid accepts the code, the server message is used; it is replaced by
                // the not-bookable text for 1100 when reserving, and the code is appended, e.g.
                // message X with code 1100 on cancel gives "X(1100)". When isTokenInvalid accepts
                // the code, errorInfo stays null.
                if (!isOper) {
                    // 失败，则显示错误信息。
                    if (respCode == 2051) { // 禁用
                        errorInfo = "节目暂不可预约";
                        KLog.d("频道被禁用");
                    } else if (!BizLogin.isTokenInvalid(mContext, respCode)) {
                        errorInfo = response.get().getMessage();
                        if (respCode == 1100 && 1 == operate) {
                            errorInfo = "节目暂不可预约";
                        }
                        errorInfo = errorInfo + "(" + respCode + ")";
                    }
                    isOper = false;
                } else { // 成功
                    // On success, errorInfo carries the confirmation text instead of an error, and
                    // only a reservation (operate 1) triggers the credits task.
                    if (operate == 2) {
                        errorInfo = getResources().getString(R.string.live_unreservation);
                    } else if (operate == 1) {
                        errorInfo = getResources().getString(R.string.live_reservation);
                        // 预约后触发预约节目任务的完成
                        CreditsTaskHelper.doTask(TaskType.book_program);
                    }

                    // Flips programBean's status to the opposite state and restyles both buttons,
                    // so the next tap performs the reverse operation.
                    updateSubcriBtn(operate);
                }
                // 预约信息发生变化时发送广播给需要刷新的地方
                BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(),
                        operate, programId, errorInfo, isOper);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport-level failures go to the shared handler; no broadcast is sent and
                // programBean keeps its status. isRefreshing is still cleared in onFinish.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                isRefreshing = false;
            }
        };
        // Set before enqueueing so that a tap arriving before the response is rejected by the
        // check above.
        isRefreshing = true;
        HttpRequestManager.getInstance().addToRequestQueue(0, request, requestListener);
    }

    /**
     * Cancel (operate 2) leaves the program not reserved (1), and reserve (operate 1) leaves it
     * reserved (2). Any other operate keeps the status, and the buttons are restyled either way.
     */
    private void updateSubcriBtn(int operate) {
        if (operate == 2) { //取消预约
            programBean.setIsBook(1);
        } else if (operate == 1) { // 预约
            programBean.setIsBook(2);
        }
        updateSubcriBtnByBookStatus();
    }

    /**
     * Styles both buttons from programBean's status; the no-time button uses a gray selector when
     * the app style is "1". A status other than 1 or 2 leaves both buttons as they were.
     */
    private void updateSubcriBtnByBookStatus () {
        if (programBean.getIsBook() == 1) { // 1-未预约；2-已预约
            mSubcriBtn.setText("预约");
            mSubcriBtn.setBackgroundResource(R.drawable.selector_appointmentbtn);
            mNotimeSubcriBtn.setText("预约");
            int res = R.drawable.selector_appointment_notimebtn;
            if ("1".equals(GalnefenApplication.getApp().getAppStyle())) {
                res = R.drawable.selector_appointment_notimebtn_gray;
            }
            mNotimeSubcriBtn.setBackgroundResource(res);
        } else if (programBean.getIsBook() == 2) {
            mSubcriBtn.setText("已预约");
            mSubcriBtn.setBackgroundResource(R.drawable.shape_appointmentbtn_success);
            mNotimeSubcriBtn.setText("已预约");
            mNotimeSubcriBtn.setBackgroundResource(R.drawable.shape_appointment_notimebtn_success);
        }
    }

    /**
     * Notified when a countdown reaches zero.
     */
    public interface AppointmentCallback {
        void onFinish();
    }

    /**
     * Fetches the program's details by programBean's id. On success it copies the server's current
     * time and reservation status into programBean, restyles the buttons and lets updateTime
     * choose the layout; errors and transport failures are ignored.
     */
    public void initProgramInfoAboutBookStatus() {
        // 初始化节目的预约状态信息
        Request<BaseRespBean> request =
                HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("programId", programBean.getId()));
        nameValuePairs.add(new NameValuePair("token", BizLogin.getOauthToken()));
        HttpRequestManager.addRequestParams(request, nameValuePairs);
        OnResponseListener<BaseRespBean> requestListener = new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> respBean) {
                // getContext() must be an Activity for this cast. Responses that arrive after the
                // Activity starts finishing are dropped.
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
                if (null == respBean) {
                    return;
                }
                BaseRespBean baseRespBean = respBean.get();
                if (baseRespBean == null) {
                    return;
                }
                if (baseRespBean.isSuccess()) {
                    programBean.setCurrTime(baseRespBean.getCurrTime());
                    // Parsed copy of the response data, stamped with the server's current time so
                    // that updateTime measures the wait from that time.
                    ProgramBean progBean = baseRespBean.parseData(ProgramBean.class);
                    progBean.setCurrTime(baseRespBean.getCurrTime());
                    programBean.setIsBook(progBean.getIsBook()); // 方便onBookProgram中获取预约状态
                    if (appointmentView != null) {
                        updateSubcriBtnByBookStatus();
                        updateTime(progBean);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        };
        //加到请求里，再执行
        HttpRequestManager.getInstance().addToRequestQueue(0, request, requestListener);
    }

    // 更新时间相关提示
    public void updateTime(ProgramBean progBean) {
        // Picks the layout. With no start time it shows the plain reserve button. Otherwise the
        // seconds between currTime and startTime, both read as yyyyMMddHHmmss by
        // DateUtil.getDiffSecTime, start a countdown only when positive; zero or negative leaves
        // the view unchanged.
        if (progBean == null) {
            return;
        }
        long diffSec = 0;
        if (TextUtils.isEmpty(progBean.getStartTime())) {
            showAppointment_NoTime(progBean.getIsBook(), progBean.getId());
        } else {
            diffSec = DateUtil.getDiffSecTime(
                    progBean.getCurrTime(),
                    "yyyyMMddHHmmss", progBean.getStartTime(), "yyyyMMddHHmmss");
            if (diffSec > 0) {
                showAppointmentTime_Second(
                        progBean.getIsBook(), diffSec, progBean.getId());
            }
        }
    }
}
