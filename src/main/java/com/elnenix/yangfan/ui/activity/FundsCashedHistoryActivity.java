/*
 * Shows the user's fund-apply records as a list that pages in more rows as the user scrolls.
 * getCashedHistory requests one page through UserFundUtils using the stored OAuth token. Its
 * listener parses the JSON reply into CashedBean rows and appends them to cashedBeanList. It then
 * posts an MSG_* code that handleActMessage uses to choose between the list, empty and error
 * views. MyAdapter renders the same list object, so new pages only need a notify. The
 * bDataQuerying flag lets only one request run at a time, whether it comes from onCreate, the
 * scroll listener or the retry text.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundsCashedHistoryActivity extends BaseActivity {


    /**
     * handleActMessage shows one of these four views and hides the other three; which one depends
     * on the message code.
     */
    private View loadView = null;
    private RelativeLayout emptyView = null;
    private RelativeLayout errorView = null;
    private RecyclerView recyclerView = null;
    /**
     * Holds the rows from every page loaded so far. It stays null until the first non-empty page
     * arrives. The adapter is built on this same list object, so appending to it and notifying is
     * enough to show new rows.
     */
    private List<CashedBean> cashedBeanList = null;

    /**
     * The state callback only logs; paging is driven from onScrolled.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                KLog.d("SCROLL_STATE_IDLE");

            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KLog.d("SCROLL_STATE_DRAGGING");
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                KLog.d("SCROLL_STATE_SETTLING");
            }


        }

        @Override//dx 水平滚动距离  dy 垂直滚动距离
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast holds because displayHistory installs a LinearLayoutManager when the first
            // rows arrive, before there is anything to scroll.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            Log.d("", "postion: " + firstVisibleItemPosition);
            // Stops once the list holds as many rows as recordsTotal from the latest reply. While
            // the list is still null nothing has loaded yet, so the request made in onCreate is
            // what fills it.
            if (cashedBeanList == null || cashedBeanList.size() >= recordsTotal) {//已经全部加载完毕
                return;
            }
            // Prefetches when the last visible row is within five rows of the end. Example: with
            // 20 rows loaded, position 16 gives 21 > 20, so a request starts; position 14 gives
            // 19, so nothing happens.
            if (firstVisibleItemPosition + 5 > cashedBeanList.size()) { // 提前请求
                Log.d("", "auto get more data: ");
                // This can fire on every scroll event, but the bDataQuerying check in
                // getCashedHistory drops calls while a page is in flight.
                getCashedHistory();

            }

        }
    };

    /**
     * The page number sent to the server starts at 1 and moves up by one after each page is
     * appended. PAGE_COUNT is the page size sent with it.
     */
    private int PAGE_INDEX = 1;
    private int PAGE_COUNT = 20;
    /**
     * The total reported by the server in the most recent successful reply; the scroll listener
     * compares the list size against it.
     */
    private int recordsTotal = 0;

    /**
     * Codes posted by the fund listener and switched on in handleActMessage.
     */
    private static final int MSG_EMPTY = 10001;
    private static final int MSG_DATA = 10002;
    private static final int MSG_ERROR = 10003;

    /**
     * True from the start of getCashedHistory until the reply or error callback clears it; calls
     * made while it is set return at once.
     */
    private boolean bDataQuerying = false;
    private MyAdapter mAdapter = null;

    /**
     * Switches the visible view according to the outcome posted by getCashedHistory. MSG_DATA also
     * binds or refreshes the adapter.
     */
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            // The empty and error screens replace the list only on the first load. Once rows
            // exist, a later empty or failed page leaves the current rows on screen.
            case MSG_EMPTY:
                //如果数据不等于空，则不处理
                if (cashedBeanList != null && cashedBeanList.size() > 0) {
                    return;
                }

                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case MSG_DATA:
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);

                // Runs after the list view is made visible, creating the adapter on the first page
                // and refreshing it afterwards.
                displayHistory();
                break;
            case MSG_ERROR:
                //如果数据不等于空，则不处理
                if (cashedBeanList != null && cashedBeanList.size() > 0) {
                    return;
                }
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_cashed_history);
        getTitleBar().setTitle(getString(R.string.funds_cashed_history));
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());

        // Views and the scroll listener must be in place before the first request, because its
        // reply posts messages that touch these views.
        initView();
        //请求数据
        getCashedHistory();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        loadView = findViewById(R.id.loadView);
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);

        // The error text doubles as the retry control. It resets to page 1 and repeats the
        // request, which is ignored if one is already running.
        TextView retryBtn = findViewById(R.id.error_msg);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PAGE_INDEX = 1;
                getCashedHistory();
            }
        });


    }

    /**
     * Requests page PAGE_INDEX and handles the reply asynchronously in the listener below; nothing
     * is returned to the caller.
     */
    private void getCashedHistory() {
        if (bDataQuerying) {
            return;
        }
        bDataQuerying = true;

        // Falls back to an empty token when none is stored; the request is still sent.
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Each call builds a fresh UserFundUtils with its own listener, so the listener's writes
        // go to this activity's shared fields.
        UserFundUtils ufu = new UserFundUtils();
        ufu.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onFundUpdate(JSONObject s) {
                KLog.i("ApplyList", " json == " + s);

                try {
                    // A missing reply or a non-zero code counts as failure; the code is also
                    // handed to YFPayInvalidToken.
                    if (s == null || s.getInt("code") != 0) {
                        sendMessageDelayed(MSG_ERROR, null, 1 * 1000);
                        if (s != null) YFPayInvalidToken(s.getInt("code"));
                    } else {
                        JSONObject dataJson = s.getJSONObject("data");
                        // Stored before the rows are checked, so the scroll listener's stop
                        // condition always uses the latest total.
                        recordsTotal = dataJson.getInt("recordsTotal");
                        // A zero total means there is nothing to list; the list stays unchanged.
                        if (recordsTotal == 0) {
                            sendMessageDelayed(MSG_EMPTY, null, 1 * 1000);
                        } else {
                            JSONArray dataArray = dataJson.getJSONArray("data");
                            // A non-zero total with an empty page also ends in MSG_EMPTY, which
                            // handleActMessage ignores if rows are already shown.
                            if (dataArray == null || dataArray.length() <= 0) {
                                sendMessageDelayed(MSG_EMPTY, null, 1 * 1000);
                            } else {
                                if (cashedBeanList == null) {
                                    cashedBeanList = new ArrayList<>();
                                }
                                List<CashedBean> pageBeans = new ArrayList<>();
                                for (int i = 0, count = dataArray.length(); i < count; i++) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    CashedBean bean = new CashedBean();
                                    // Fields read with get* are required: a missing one throws
                                    // JSONException and ends the loop. Rows read before it are not
                                    // added to the list, and PAGE_INDEX is not advanced. Fields read
                                    // with opt* fall back instead: 0 for optLong, NaN for
                                    // optDouble, "" for optString.
                                    bean.setId(object.getInt("id"));
                                    bean.setMid(object.getLong("mid"));
                                    bean.setMoney(object.getLong("money"));
                                    bean.setRe_money(object.optLong("re_money"));
                                    bean.setUsername(object.getString("username"));
                                    bean.setRe_user_name(object.getString("re_user_name"));
                                    bean.setMode(object.getInt("mode"));
                                    bean.setModename(object.getString("modename"));
                                    bean.setStatus(object.getInt("status"));
                                    bean.setStatusname(object.getString("statusname"));
                                    bean.setRemark(object.getString("remark"));
                                    bean.setCreatedTime(object.getLong("created_time"));
                                    bean.setUpdatedTime(object.getLong("updated_time"));
                                    bean.setMfid(object.getInt("mfid"));
                                    bean.setAppid(object.getString("appid"));
                                    bean.setRate(object.optDouble("rate"));
                                    bean.setAuditinfo(object.optString("auditinfo"));
                                    bean.setApplyInfo(object.optString("apply_info"));
                                    pageBeans.add(bean);
                                }
                                // Adds the page to the list the adapter renders and then advances
                                // PAGE_INDEX, for example from 1 to 2 after the first 20 rows.
                                // MSG_DATA is posted after 500 ms, while empty and error results
                                // wait 1000 ms.
                                cashedBeanList.addAll(pageBeans);
                                PAGE_INDEX++;
                                sendMessageDelayed(MSG_DATA, null, 500);
                            }

                        }


                    }
                    // The flag is cleared on every path, including the JSONException branch, so a
                    // later scroll or retry can request again.
                    bDataQuerying = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessageDelayed(MSG_ERROR, null, 1 * 1000);
                }
                bDataQuerying = false;
            }

            @Override
            public void onError(String errMsg) {
                KLog.e("ApplyList", " error == " + errMsg);
                bDataQuerying = false;
                sendMessageDelayed(MSG_ERROR, null, 1 * 1000);
            }
        });

        // Sends the token, the page number and the page size, followed by two literal zeros; the
        // result arrives only through the listener registered above.
        ufu.getFundApplyList(oauthToken, PAGE_INDEX, PAGE_COUNT, 0, 0);
    }

    /**
     * Builds the layout manager and adapter once, on the first MSG_DATA. Later pages reuse them
     * and trigger a full rebind.
     */
    private void displayHistory() {
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            //控制RecyclerView的Item的排布方式
            recyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that adapter changes do not alter its own size.
            recyclerView.setHasFixedSize(true);

            mAdapter = new MyAdapter(FundsCashedHistoryActivity.this, cashedBeanList);
            recyclerView.setAdapter(mAdapter);
        } else {//如果已经有了，则更新，
            mAdapter.dataSetChanged();
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * Keeps a reference to the list it was given rather than a copy, so rows appended by the
     * activity appear after dataSetChanged.
     */
    public static class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public List<CashedBean> datas = null;
        public Context mContext = null;

        public MyAdapter(Context context, List<CashedBean> list) {
            this.datas = list;
            mContext = context;
        }

        /**
         * Forwards to notifyDataSetChanged, which rebinds every visible row rather than only the
         * appended ones.
         */
        public void dataSetChanged() {
            notifyDataSetChanged();
        }


        /**
         * Looks up the row's child views once per inflated item so binding does not search the
         * view tree again.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public TextView timeTV = null;
            public TextView countTV = null;
            public TextView accountTV = null;
            public TextView statusTV = null;
            public TextView rejectMsgTV = null;
            public View line = null;

            public ViewHolder(View itemView) {
                super(itemView);
                timeTV = itemView.findViewById(R.id.cashedTime);
                countTV = itemView.findViewById(R.id.count);
                accountTV = itemView.findViewById(R.id.account);
                statusTV = itemView.findViewById(R.id.status);
                line = itemView.findViewById(R.id.line);
                rejectMsgTV = itemView.findViewById(R.id.reject_msg);

            }
        }


        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only for layout parameters.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.funds_cashed_history_item, parent, false);
            MyAdapter.ViewHolder holder = new MyAdapter.ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) { // 数据和View 绑定

            //通过position确定数据实体类
            CashedBean bean = datas.get(position);
            if (bean == null || holder == null) {
                return;
            }

            // createdTime is passed to DateUtil.formatMs2String with a fixed date-time pattern.
            holder.timeTV.setText(DateUtil.formatMs2String(bean.getCreatedTime(), "yyyy-MM-dd HH:mm:ss"));
            // money is divided by 100 and rounded to two decimals with ROUND_HALF_DOWN. Example:
            // 12345 becomes 123.45, and 5 becomes 0.05.
            BigDecimal bd = new BigDecimal(bean.getMoney() / 100.00);
            holder.countTV.setText(bd.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
            // Modes 1 and 2 put a fixed label before the username; any other mode shows the
            // username alone.
            if (bean.getMode() == 1) {
                holder.accountTV.setText("支付宝" + bean.getUsername());
            } else if (bean.getMode() == 2) {
                holder.accountTV.setText("微信 " + bean.getUsername());
            } else {
                holder.accountTV.setText(bean.getUsername());
            }
            // Statuses 4 and 5 show the same failure label. Their detail line comes from auditinfo
            // for 4 and from apply_info for 5, and it is hidden when that text is empty.
            if (bean.getStatus() == 4 || bean.getStatus() == 5) {
                // In gray style the status color is left unchanged.
                if (!AppApplication.getApp().isGrayStyle()) {
                    int color = mContext.getResources().getColor(R.color.notify_bottom_center_txt_color);
                    holder.statusTV.setTextColor(color);
                }

                holder.statusTV.setText("提现失败");
                if (bean.getStatus() == 4) {
                    if (!TextUtils.isEmpty(bean.getAuditinfo())) {
                        holder.rejectMsgTV.setVisibility(View.VISIBLE);
                        holder.rejectMsgTV.setText(bean.getAuditinfo());
                    } else {
                        holder.rejectMsgTV.setVisibility(View.GONE);
                    }
                }
                if (bean.getStatus() == 5) {
                    if (!TextUtils.isEmpty(bean.getApplyInfo())) {
                        holder.rejectMsgTV.setVisibility(View.VISIBLE);
                        holder.rejectMsgTV.setText(bean.getApplyInfo());
                    } else {
                        holder.rejectMsgTV.setVisibility(View.GONE);
                    }
                }

            } else if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                if (!AppApplication.getApp().isGrayStyle()) {
                    int color = mContext.getResources().getColor(R.color.funds_checking_txt_color);
                    holder.statusTV.setTextColor(color);
                }

                holder.statusTV.setText("审核中");
                holder.rejectMsgTV.setVisibility(View.GONE);
            } else {
                int color = mContext.getResources().getColor(R.color.channel_live_compelete_color);
                holder.statusTV.setTextColor(color);
                holder.statusTV.setText("提现成功");
                holder.rejectMsgTV.setVisibility(View.GONE);
            }

            // The divider is hidden under the last row and under any row whose detail line is
            // visible. Example: with 20 rows, position 19 hides it.
            if (position == getItemCount() - 1 || holder.rejectMsgTV.getVisibility() == View.VISIBLE) {//最后一个
                holder.line.setVisibility(View.INVISIBLE);

            } else {
                holder.line.setVisibility(View.VISIBLE);

            }


        }

        @Override
        public int getItemCount() {
            // datas is never null here, because the adapter is only created after cashedBeanList
            // has been filled.
            return datas.size();
        }


    }

    /**
     * One record from the reply's data array. Every field is assigned during parsing; the defaults
     * only apply to a bean that is never filled.
     */
    private static class CashedBean {
        private int id = 0;

        private String statusname = "";
        private String remark = "";
        /**
         * Only 1, 2, 4 and 5 have their own display branch; all other values take the success
         * branch in onBindViewHolder.
         */
        private int status = -1;
        /**
         * Read as a whole number and shown divided by 100 in onBindViewHolder.
         */
        private long money = 0;
        private String modename = "";
        private long mid = 0;
        private int mode = 0;
        private String username = "";
        private String appid = "";
        private String re_user_name = "";
        private long re_money = 0;
        /**
         * Shown through DateUtil.formatMs2String; updatedTime is stored but not displayed.
         */
        private long createdTime = 0;
        private long updatedTime = 0;
        private int mfid;
        /**
         * Parsed with optDouble, so a missing rate is NaN rather than 0.
         */
        private double rate;
        /**
         * Displayed only for status 4, while apply_info is displayed only for status 5.
         */
        private String auditinfo = "";
        private String apply_info = "";


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatusname() {
            return statusname;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getMoney() {
            return money;
        }

        public void setMoney(long money) {
            this.money = money;
        }

        public String getModename() {
            return modename;
        }

        public void setModename(String modename) {
            this.modename = modename;
        }

        public long getMid() {
            return mid;
        }

        public void setMid(long mid) {
            this.mid = mid;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getRe_user_name() {
            return re_user_name;
        }

        public void setRe_user_name(String re_user_name) {
            this.re_user_name = re_user_name;
        }

        public long getRe_money() {
            return re_money;
        }

        public void setRe_money(long re_money) {
            this.re_money = re_money;
        }


        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public int getMfid() {
            return mfid;
        }

        public void setMfid(int mfid) {
            this.mfid = mfid;
        }

        public String getAuditinfo() {
            return auditinfo;
        }

        public void setAuditinfo(String auditinfo) {
            this.auditinfo = auditinfo;
        }

        public String getApplyInfo() {
            return apply_info;
        }

        public void setApplyInfo(String apply_info) {
            this.apply_info = apply_info;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createTime) {
            this.createdTime = createTime;
        }

        public long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(long createTime) {
            this.updatedTime = createTime;
        }

    }

    /**
     * These lifecycle overrides only forward to BaseActivity; the paging state and adapter are not
     * touched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
