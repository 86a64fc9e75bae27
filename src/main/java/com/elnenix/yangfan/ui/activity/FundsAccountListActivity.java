/*
 * Shows the signed-in user's withdrawal accounts and returns the tapped one to the caller through
 * setResult. Each onResume calls getAccountList, whose UserFundUtils callback rebuilds
 * accountBeanList, appends a type-0 "other" row and posts MSG_DATA, MSG_EMPTY or MSG_ERROR.
 * handleActMessage then switches the visible panel and builds a fresh AccountAdapter over that
 * same list. A long press stores the row index in position and opens a context menu whose delete
 * item calls deleteAccount, which removes the row through the adapter. New accounts are added
 * through BottomAccountTypePicker, either after WeChat authorization with ShareSDK or by going
 * straight to the add-account screen.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAccountTypePicker;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list, the selected id and the pending delete position live here and are shared with
 * AccountAdapter by reference, so the adapter and this activity always see the same
 * accountBeanList instance.
 */
public class FundsAccountListActivity extends BaseActivity {
    
    /**
     * Intent extra key for the account the caller currently uses; its value is compared against
     * each bean's username, not its numeric id.
     */
    public static String ACCOUNT_ID = "selected.account.id";
    
    /**
     * Message codes handled by handleActMessage; each one picks which of the load, list, empty and
     * error views is visible.
     */
    private static final int MSG_EMPTY = 10001;
    
    private static final int MSG_DATA = 10002;
    
    private static final int MSG_ERROR = 10003;
    
    private View loadView = null;
    
    private RelativeLayout contentView = null;
    
    private RelativeLayout emptyView = null;
    
    private RelativeLayout errorView = null;
    
    private RecyclerView recyclerView = null;
    
    private RelativeLayout add_account_view = null;
    
    /**
     * Holds both the server rows and the trailing type-0 "other" row; it is cleared rather than
     * replaced on reload, so an existing adapter keeps pointing at it.
     */
    private List<FundsAddAccountActivity.FundsAccountBean> accountBeanList = null;
    
    /**
     * Stays null when the caller passed no ACCOUNT_ID extra; every read goes through
     * TextUtils.isEmpty, which treats null as empty.
     */
    private String accountId = "";
    
    private AccountAdapter mAdapter = null;
    
    /**
     * Row index chosen by the last long press, read later by onContextItemSelected; -1 means no
     * row has been chosen yet.
     */
    private int position = -1;
    
    /**
     * Binds two row kinds from one layout: real accounts show normalView, and the type-0 "other"
     * row shows otherView. Clicks call back into the owning activity, so mContext must be a
     * FundsAccountListActivity.
     */
    public static class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
        
        public List<FundsAddAccountActivity.FundsAccountBean> datas = null;
        
        public Activity mContext = null;
        
        /**
         * Username of the currently chosen account; removeItem resets it to "" when that account
         * is deleted, which the back handlers read as "no selection left".
         */
        public String selectedId = "";
        
        public AccountAdapter(Activity context, List<FundsAddAccountActivity.FundsAccountBean> data, String selectedID) {
            datas = data;
            mContext = context;
            selectedId = selectedID;
        }
        
        public static class ViewHolder extends RecyclerView.ViewHolder {
            
            public ImageView typeIV;
            
            public TextView nameTV;
            
            public TextView idTV;
            
            public ImageView selectedIV;
            
            public View line;
            
            public View normalView;
            
            public View otherView;
            
            public ViewHolder(View itemView) {
                super(itemView);
                this.typeIV = (ImageView) itemView.findViewById(R.id.account_type);
                this.nameTV = (TextView) itemView.findViewById(R.id.account_type_name);
                this.idTV = (TextView) itemView.findViewById(R.id.account_id);
                this.selectedIV = (ImageView) itemView.findViewById(R.id.type_select);
                this.line = itemView.findViewById(R.id.line);
                this.normalView = itemView.findViewById(R.id.normalView);
                this.otherView = itemView.findViewById(R.id.otherView);
            }
        }
        
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.funds_cashed_account_item, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int pos) {
            // - 获取数据
            final FundsAddAccountActivity.FundsAccountBean bean = datas.get(pos);
            // Type 0 marks the synthetic "other" row added by getAccountList; it only shows
            // otherView, which opens the account-type picker.
            if (bean != null && holder != null) {
                if (bean.getType() == 0) {
                    holder.normalView.setVisibility(View.INVISIBLE);
                    holder.otherView.setVisibility(View.VISIBLE);
                }
                else {
                    // - 展示数据
                    holder.normalView.setVisibility(View.VISIBLE);
                    holder.otherView.setVisibility(View.INVISIBLE);
                    // Every non-zero type other than ACCOUNT_TYPE_WEIXIN falls back to the second
                    // icon.
                    if (bean.getType() == FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN) {
                        holder.typeIV.setImageResource(R.drawable.funds_weixin);
                    }
                    else {
                        holder.typeIV.setImageResource(R.drawable.funds_zhifubao);
                    }
                    holder.nameTV.setText(CommonUtil.getSecretString(bean.getReUserName(), 0, 1));
                    holder.idTV.setText(bean.getUsername());
                    // - 设置可选状态
                    if (!TextUtils.isEmpty(selectedId)) {
                        // The match is by username, so an ACCOUNT_ID extra holding a numeric id
                        // would never mark any row as selected.
                        if (bean.getUsername().equals(selectedId)) {
                            holder.selectedIV.setImageResource(R.drawable.funds_selected);
                        }
                        else {
                            holder.selectedIV.setImageResource(R.drawable.funds_unselected);
                        }
                    }
                    else {
                        holder.selectedIV.setImageResource(R.drawable.funds_unselected);
                    }
                    // - 设置分割线的显示
                    if (pos < (getItemCount() - 2)) {
                        holder.line.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.line.setVisibility(View.INVISIBLE);
                    }
                }
                
                // - 点击事件
                holder.otherView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        ((FundsAccountListActivity) mContext).showAccountTypePicker();
                    }
                });
                
                // Tapping a real account returns its type, username and numeric id with RESULT_OK
                // and closes the screen; the on-screen selection mark is never changed.
                holder.normalView.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        
                        Intent intent = new Intent();
                        intent.putExtra("accountType", bean.getType());
                        intent.putExtra("accountName", bean.getUsername());
                        intent.putExtra("accountID", bean.getId());
                        mContext.setResult(Activity.RESULT_OK, intent);
                        mContext.finish();
                    }
                });
                
                // The captured pos is the bind-time index; removeItem calls notifyDataSetChanged
                // so every row is rebound and the indices stay current after a delete.
                holder.normalView.setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        ((FundsAccountListActivity) mContext).showPopMenu(v, pos);
                        // Returning true consumes the long press, so the normal click handler does
                        // not also fire and finish the activity.
                        return true;
                    }
                });
            }
        }
        
        @Override
        public int getItemCount() {
            return datas.size();
        }
        
        /**
         * Removes from the same list object the activity holds, so accountBeanList shrinks as
         * well; this is what lets deleteAccount check its size afterwards.
         */
        public void removeItem(int pos) {
            FundsAddAccountActivity.FundsAccountBean bean = datas.get(pos);
            if (bean != null && bean.getUsername().equals(selectedId)) {
                selectedId = "";
            }
            datas.remove(pos);
            notifyDataSetChanged();
        }
        
        public String getSelectedId() {
            return selectedId;
        }
    }
    
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        
        KLog.d("msg.what=" + msg.what);
        // MSG_EMPTY and MSG_ERROR both show contentView and differ only in which child panel is
        // visible; only MSG_DATA shows the list.
        switch (msg.what) {
            case MSG_EMPTY:
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            case MSG_DATA:
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.INVISIBLE);
                
                // Each MSG_DATA creates a new adapter, which resets the selection mark to the id
                // received in the intent.
                displayAccountList();
                break;
            case MSG_ERROR:
                loadView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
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
        setContentView(R.layout.activity_funds_account_list);
        // The list is not loaded here; onResume triggers the first fetch and every later one, so
        // returning from the add-account screen refreshes the rows.
        accountId = getIntent().getStringExtra(ACCOUNT_ID);
        // - 设置标题
        getTitleBar().setTitle(getString(R.string.funds_cashing_account));
        getTitleBar().setBack(null, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // - 防抖机制
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // - 如果没有选择账号，则修改提现账号
                if (!TextUtils.isEmpty(accountId) && mAdapter != null
                    && TextUtils.isEmpty(mAdapter.getSelectedId())) {
                    Intent intent = new Intent();
                    intent.putExtra("accountType", "");
                    intent.putExtra("accountName", "");
                    intent.putExtra("accountID", "");
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        setImmersionTitle(getTitleBar().getTitle());
        
        initView();
    }
    
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        loadView = findViewById(R.id.loadView);
        contentView = findViewById(R.id.contentView);
        emptyView = findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorView);
        add_account_view = findViewById(R.id.add_account_view);
        add_account_view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showAccountTypePicker();
            }
        });
        
        TextView error_msg = findViewById(R.id.error_msg);
        error_msg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the error message retries the whole load, using the same network check
                // and callbacks as onResume.
                getAccountList();
            }
        });
        
        // The recycler is registered so that openContextMenu on a row view can raise the delete
        // menu through onCreateContextMenu.
        registerForContextMenu(recyclerView);
    }
    
    private void getAccountList() {
        // - 检查网络是否连接
        if (!NetWorkUtil.isNetworkConnected(FundsAccountListActivity.this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            sendMessageDelayed(MSG_ERROR, null, 300L);
            return;
        }
        
        // An empty string is sent as the token when none is stored.
        String auth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils fundsUtil = new UserFundUtils();
        fundsUtil.registFundUpdateListener(new IFundUpdateListener() {
            
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("getAccount", " json == " + json.toString());
                try {
                    if (json != null && json.getInt("code") == 0) {
                        JSONArray data = json.getJSONArray("data");
                        // Clearing in place keeps the adapter created by an earlier MSG_DATA bound
                        // to the same object; a new list is made only on the first successful
                        // load.
                        if (accountBeanList != null) {
                            accountBeanList.clear();
                        }
                        else {
                            accountBeanList = new ArrayList<FundsAddAccountActivity.FundsAccountBean>();
                        }
                        
                        if (data != null && data.length() > 0) {
                            JSONObject account;
                            // Any missing or mistyped field throws JSONException, so parsing stops
                            // there and only the beans added so far stay in the list.
                            for (int i = 0; i < data.length(); i++) {
                                account = data.getJSONObject(i);
                                FundsAddAccountActivity.FundsAccountBean bean = new FundsAddAccountActivity.FundsAccountBean();
                                bean.setId(account.getLong("id"));
                                bean.setType(account.getInt("type"));
                                bean.setMid(account.getLong("mid"));
                                bean.setUsername(account.getString("username"));
                                bean.setReUserName(account.getString("reUserName"));
                                bean.setCreatedTime(account.getString("createdTime"));
                                bean.setUpdatedTime(account.getString("updatedTime"));
                                accountBeanList.add(bean);
                            }
                        }
                    }
                    else {
                        int code = json.getInt("code");
                        // The failure toast is shown only when YFPayInvalidToken(code) returns
                        // false; on a non-zero code the list is not cleared, so rows from an
                        // earlier load remain.
                        if (!YFPayInvalidToken(code)) {
                            ToastUtil.showToast("获取账号列表失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    KLog.e("getAccount", "JSONException " + e.getLocalizedMessage());
                }
                
                // - 添加“其他”
                if (accountBeanList != null && accountBeanList.size() > 0) {
                    if (accountBeanList.get(accountBeanList.size() - 1).getType() != 0) {
                        FundsAddAccountActivity.FundsAccountBean bean = new FundsAddAccountActivity.FundsAccountBean();
                        bean.setId(-1L);
                        bean.setType(0);
                        bean.setUsername("");
                        bean.setReUserName("");
                        accountBeanList.add(bean);
                    }
                    
                    sendMessageDelayed(MSG_DATA, null, 300L);
                }
                else {
                    // A successful reply with no accounts ends here with no "other" row, so the
                    // empty panel is shown instead of the list.
                    sendMessageDelayed(MSG_EMPTY, null, 300L);
                }
            }
            
            @Override
            public void onError(String error) {
                KLog.e("getAccount", " error == " + error);
                ToastUtil.showToast("获取账号列表失败：" + error);
                sendMessageDelayed(MSG_ERROR, null, 300L);
            }
        });
        fundsUtil.getFundAccount(auth_token);
    }
    
    private void deleteAccount(final int pos) {
        // - 检查网络是否连接
        if (!NetWorkUtil.isNetworkConnected(FundsAccountListActivity.this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            return;
        }
        
        String auth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // pos is the adapter index stored by showContextMenu; the server call uses the bean's
        // numeric id, not its username.
        FundsAddAccountActivity.FundsAccountBean bean = accountBeanList.get(pos);
        if (bean == null) {
            return;
        }
        
        UserFundUtils fundsUtil = new UserFundUtils();
        fundsUtil.registFundUpdateListener(new IFundUpdateListener() {
            
            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("deleteAccount", " json == " + json.toString());
                try {
                    if (json != null && json.getInt("code") == 0) {
                        // The row is removed only after the server confirms, through the adapter
                        // so the selection is cleared as needed.
                        mAdapter.removeItem(pos);
                        // A size of 1 after removal means only the "other" row is left. Example:
                        // one account plus "other" gives 2, which drops to 1 and switches to the
                        // empty panel after 100 ms.
                        if (accountBeanList != null && accountBeanList.size() == 1) {
                            sendMessageDelayed(MSG_EMPTY, null, 100L);
                        }
                        ToastUtil.showToast("删除账号成功");
                    }
                    else {
                        int code = json.getInt("code");
                        // When YFPayInvalidToken(code) returns true, no failure toast is shown.
                        if (YFPayInvalidToken(code)) {
                            return;
                        }
                        ToastUtil.showToast("删除账号失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("删除账号失败");
                }
            }
            
            @Override
            public void onError(String error) {
                KLog.e("deleteAccount", " error == " + error);
                ToastUtil.showToast("删除账号失败：" + error);
            }
        });
        fundsUtil.delFundAccount(auth_token, bean.getId());
    }
    
    private void displayAccountList() {
        // A new layout manager and adapter are attached on every MSG_DATA; the adapter wraps
        // accountBeanList itself, not a copy.
        LinearLayoutManager layoutManager = new LinearLayoutManager(FundsAccountListActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new AccountAdapter(FundsAccountListActivity.this, accountBeanList, accountId);
        recyclerView.setAdapter(mAdapter);
    }
    
    /** 长按列表项时弹出菜单 */
    public void showPopMenu(View view, int position) {
        // - 显示"删除"菜单选项(上下文菜单)
        showContextMenu(view, position);
    }
    
    /**
     * 上下文菜单
     */
    private void showContextMenu(View view, int position) {
        // The index is stored in a field because the menu callbacks receive no row position of
        // their own.
        KLog.i(TAG, "menu position = " + position);
        this.position = position;
        openContextMenu(view);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // - Override, 每次showContextMenu生成
        KLog.i(TAG, "populate context menu");
        /** 分组id，菜单项id，排序，显示的文本 */
        menu.add(ContextMenu.NONE, 1, 0, "删除");
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast result is used only for logging; the row to delete comes from the position
        // field.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (itemInfo != null) {
            KLog.i(TAG, "context item seleted ID=" + itemInfo.id);
        }
        
        // - 菜单项处理
        switch (item.getItemId()) {
            case 1:
                // - 删除
                if (position >= 0) {
                    deleteAccount(position);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }
    
    private void showAccountTypePicker() {
        BottomAccountTypePicker picker = new BottomAccountTypePicker(this);
        picker.setOnSelectListener(new BottomAccountTypePicker.OnTypeSelectListener() {
            
            @Override
            public void onSelected(int type) {
                
                // The two type checks are independent ifs; any other type value does nothing.
                if (FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN == type) {
                    getWXAuthorize();
                }
                if (FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO == type) {
                    // - 检查网络连接
                    if (NetWorkUtil.isNetworkConnected((Activity) FundsAccountListActivity.this)) {
                        // An empty third argument means no WeChat openID is passed for this
                        // account type.
                        GotoActivityHelper.gotoAddAccountActivity(FundsAccountListActivity.this, FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO, "");
                    }
                    else {
                        ToastUtil.showToast(getString(R.string.http_network_error));
                    }
                }
            }
        });
        picker.show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        getAccountList();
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
    public void onBackPressed() {
        // - 如果没有选择账号，则修改提现账号
        if (!TextUtils.isEmpty(accountId) && mAdapter != null && TextUtils.isEmpty(mAdapter.getSelectedId())) {
            Intent intent = new Intent();
            intent.putExtra("accountType", "");
            intent.putExtra("accountName", "");
            intent.putExtra("accountID", "");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
    
    /**
     * 微信授权
     */
    private void getWXAuthorize() {
        // - 检查网络是否连接
        if (!NetWorkUtil.isNetworkConnected(FundsAccountListActivity.this)) {
            // Both checks show a toast and return before ShareSDK is touched.
            this.showToast(getString(R.string.http_network_error));
            return;
        }
        else {
            // - 判断是否有安装微信
            boolean isWXAppInstalled = AppInstallHelper.isWeixinAvilible(FundsAccountListActivity.this);
            if (!isWXAppInstalled) {
                this.showToast(getString(R.string.sharedialog_not_install_weixin));
                return;
            }
        }
        
        Platform WeChat = ShareSDK.getPlatform(Wechat.NAME);
        // A null platform ends the flow without any message to the user.
        if (WeChat == null) {
            return;
        }
        
        // - 授权回调
        WeChat.setPlatformActionListener(new PlatformActionListener() {
            
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
            }
            
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                PlatformDb db = platform.getDb();
                String data = db.exportData();
                KLog.i("onComplete action:_" + action + " | data:" + data);
                
                // - 授权成功，取得OpenID
                String openID = db.getUserId();
                KLog.i("authLogin getUserId(openID) : " + openID);
                if (!TextUtils.isEmpty(openID)) {
                    // - 跳转至添加账号
                    GotoActivityHelper.gotoAddAccountActivity(FundsAccountListActivity.this, FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN, openID);
                }
                else {
                    showToast("获取OpenID失败，请重试");
                }
            }
            
            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // The cached authorization is removed before each request, so every add asks WeChat to
        // authorize again and onComplete receives a fresh user id.
        WeChat.removeAccount(true);
        WeChat.SSOSetting(false);
        // Starts authorization plus a user-info request; the result comes back only through the
        // listener set above, and a cancel does nothing.
        WeChat.showUser(null);
    }
}
