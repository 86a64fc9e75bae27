/*
 * Adds a withdrawal account of one of two types through a form, a confirmation dialog and a call
 * to UserFundUtils.bindFundAccount. The fields type and openId are shared state: the intent sets
 * them in onCreate, the type picker and the ShareSDK Wechat authorization change them, and
 * updateUI shows the matching input rows. Text watchers keep one validity flag per field, and
 * enableAddButton combines the flags for the current type. The add button opens a confirmation
 * dialog, and its positive button runs boundAccount, which sends the current field values with the
 * stored OAuth token. initView must run before updateUI, because updateUI uses the views that
 * initView looks up.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.nt.pay.lib.minterface.IFundUpdateListener;
import com.nt.pay.lib.utils.UserFundUtils;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAccountTypePicker;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Funds Add account Activity
 */
public class FundsAddAccountActivity extends BaseActivity {

    /**
     * Account type codes, 1 and 2, are compared with the intent extra, the picker's selection and
     * the type field; any other value shows no input rows and keeps the add button disabled.
     */
    public static int ACCOUNT_TYPE_ZHIFUBAO = 1;
    public static int ACCOUNT_TYPE_WEIXIN = 2;
    /**
     * Key of the intent's string extra that holds the initial openId; when the extra is absent
     * getStringExtra gives null, so the openId row gets no hint and validOpenid is false.
     */
    public static String KEY_ACCOUNT_DATA = "yf.addaccount.initdata";
    public static String KEY_TYPE = "yf.addaccount.type";

    /**
     * View references are assigned once in initView and stay valid for the activity's lifetime.
     */
    private RelativeLayout  typeRl         = null;
    private RelativeLayout  zfbIdRl        = null;
    private RelativeLayout  zfbNameRl      = null;
    private RelativeLayout  openIdRl       = null;
    private RelativeLayout  wxNameRl       = null;
    private Button          addBtn         = null;
    private ImageView       typeIv         = null;
    private TextView        typeTv         = null;
    private EditText        idEt           = null;
    private EditText        nameEt         = null;
    private EditText        openidEt       = null;
    private EditText        wxNameEt       = null;
    private BottomAccountTypePicker typePicker = null;
    /**
     * Each flag is true only when its field's trimmed text is non-empty; validOpenid is the
     * exception and comes from openId in updateUI, not from a text watcher.
     */
    private boolean         validIdInput   = false;
    private boolean         validNameInput = false;
    private boolean         validOpenid = false;
    private boolean         validWxNameInput = false;

    /**
     * Stays 0 until onCreate reads the intent, where the default is ACCOUNT_TYPE_ZHIFUBAO.
     */
    private int             type           = 0;
    private String          openId         = "";

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_add_account);

        // Without a KEY_TYPE extra the screen starts in ACCOUNT_TYPE_ZHIFUBAO mode.
        type = getIntent().getIntExtra(KEY_TYPE, ACCOUNT_TYPE_ZHIFUBAO);
        openId = getIntent().getStringExtra(KEY_ACCOUNT_DATA);
        getTitleBar()
                .setTitle(getString(R.string.funds_add_account_title));
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        // Views are looked up here, before onResume calls updateUI, which dereferences them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the visible rows, icon and button state always follow the
        // current type and openId.
        updateUI();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        typeRl = (RelativeLayout)findViewById(R.id.add_account_view);
        zfbIdRl = (RelativeLayout) findViewById(R.id.input_accout_view);
        zfbNameRl = (RelativeLayout) findViewById(R.id.input_name_view);
        openIdRl = (RelativeLayout)findViewById(R.id.input_openid_view);
        wxNameRl = (RelativeLayout)findViewById(R.id.input_wxname_view);
        typeIv = (ImageView)findViewById(R.id.account_type);
        typeTv = (TextView)findViewById(R.id.account_type_name);
        idEt = (EditText) findViewById(R.id.zhifubao_id_input);
        nameEt = (EditText)findViewById(R.id.zhifubao_name_input);
        openidEt = (EditText)findViewById(R.id.zhifubao_openid_input);
        wxNameEt = (EditText)findViewById(R.id.wx_name_input);
        addBtn = (Button)findViewById(R.id.add_btn);

        // Whitespace-only input counts as empty: "   " trims to "" and sets validIdInput to false.
        idEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(null != s) {
                    String valid = s.toString().trim();
                    validIdInput = !TextUtils.isEmpty(valid);
                }
                // Runs even when s is null, so the button state is recomputed after every edit.
                enableAddButton();
            }
        });

        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(null != s) {
                    String valid = s.toString().trim();
                    validNameInput = !TextUtils.isEmpty(valid);
                }
                enableAddButton();
            }
        });

        wxNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(null != s) {
                    String valid = s.toString().trim();
                    validWxNameInput = !TextUtils.isEmpty(valid);
                }
                enableAddButton();
            }
        });

        typeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAccount();
            }
        });
    }

    /**
     * Only the flags of the current type count; for example, type 1 with id "abc" and an empty
     * name gives false && true, so the button stays disabled.
     */
    private void enableAddButton() {
        boolean enable = false;
        if(type == ACCOUNT_TYPE_ZHIFUBAO) {
            enable = validNameInput && validIdInput;
        }
        if(type == ACCOUNT_TYPE_WEIXIN) {
            enable = validOpenid && validWxNameInput;
        }
        addBtn.setEnabled(enable);
    }

    /**
     * The two blocks are exclusive, so each call shows exactly one pair of input rows for a known
     * type; enableAddButton at the end re-checks the button with the new flags.
     */
    private void updateUI() {
        if(type == ACCOUNT_TYPE_ZHIFUBAO) {
            zfbIdRl.setVisibility(View.VISIBLE);
            zfbNameRl.setVisibility(View.VISIBLE);
            openIdRl.setVisibility(View.GONE);
            wxNameRl.setVisibility(View.GONE);
            typeIv.setImageResource(R.drawable.funds_zhifubao);
            typeTv.setText(R.string.funds_account_zhifubao);
        }
        if(type == ACCOUNT_TYPE_WEIXIN) {
            zfbIdRl.setVisibility(View.GONE);
            zfbNameRl.setVisibility(View.GONE);
            openIdRl.setVisibility(View.VISIBLE);
            wxNameRl.setVisibility(View.VISIBLE);
            typeIv.setImageResource(R.drawable.funds_weixin);
            typeTv.setText(R.string.funds_account_weixin);
            // openId is shown as a hint, not as editable text, and the openid field has no
            // watcher, so only openId decides validOpenid.
            openidEt.setHint(openId);
            validOpenid = !TextUtils.isEmpty(openId);
        }
        enableAddButton();
    }

    /**
     * get wx authorization
     */
    private void getWXAuthorize() {
        // Network and Wechat-install checks come first; on failure a toast is shown and no
        // authorization starts.
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_error));
            return;
        }

        if(!AppInstallHelper.isWeixinAvilible(this)) {
            showToast(getString(R.string.sharedialog_not_install_weixin));
            return;
        }

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if(plat == null) {
            return;
        }

        // The listener must be set before showUser, because the result arrives only through these
        // callbacks.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int action, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onComplete(final Platform plat, int action, HashMap<String, Object> res) {
                // The user id, used as openID, is read from the platform's stored data right after
                // the authorization completes.
                plat.getDb().exportData();
                final String openID = plat.getDb().getUserId();
                KLog.i("onComplete action:_" + action);
                KLog.i("authLogin getUserId(openID) : " + openID);

                // process on UI Thread to update UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // type switches to ACCOUNT_TYPE_WEIXIN only with a non-empty openID, so a
                        // failed authorization keeps the previous type and rows.
                        if(!TextUtils.isEmpty(openID)) {
                            type = FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN;
                            openId = openID;
                            updateUI();
                        } else {
                            showToast("获取OpenID失败，请重试");
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        // Clears the stored account before showUser(null), so the openID comes from a new
        // authorization instead of cached data.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * show account type picker
     */
    private void showTypePicker() {
        // The picker is created once and reused; its listener reads the type field when a
        // selection happens, not when the listener was created.
        if(typePicker == null) {
            typePicker = new BottomAccountTypePicker(this);
            typePicker.setOnSelectListener(new BottomAccountTypePicker.OnTypeSelectListener() {
                @Override
                public void onSelected(int selected) {
                    // Choosing ACCOUNT_TYPE_WEIXIN does not set type; it starts authorization, and
                    // onComplete switches the type only after an openID arrives. Choosing the
                    // current type does nothing.
                    if(FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN == selected && FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN != type) {
                        getWXAuthorize();
                    }
                    // ACCOUNT_TYPE_ZHIFUBAO needs no external step, so the type switches and the
                    // UI refreshes at once.
                    if(FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO == selected && FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO != type) {
                        type = selected;
                        updateUI();
                    }
                }
            });
        }
        // Shows the current type as selected on each opening, including after an authorization
        // changed it.
        typePicker.setSelected(type);
        typePicker.show();
    }

    private void addAccount() {
        // Offline, a toast is shown and the confirmation dialog never opens.
        if(!NetWorkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_error));
            return;
        }
        FundsAccountBean bean = new FundsAccountBean();
        bean.setType(type);

        if(type == ACCOUNT_TYPE_ZHIFUBAO) {
            bean.setUsername(idEt.getText().toString());
            bean.setReUserName(nameEt.getText().toString());
        } else {
            bean.setUsername(openId);
            bean.setReUserName(wxNameEt.getText().toString());
        }

        // Nothing is sent yet; the binding happens only when the dialog's positive button is
        // pressed.
        confirmCashDialog();
    }

    private void confirmCashDialog() {
        // A new dialog is built on each call; the cancel button only closes it.
        CommonDialog ownDialog = new CommonDialog(this);
        ownDialog.setMessage("请再次确认账号和姓名，若有虚假信息或账号姓名不匹配，会导致提现不成功！");
        ownDialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {

            }
        },"取消");
        ownDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                boundAccount();
            }
        },"确认");
        ownDialog.setPositiveBtnTextColor(R.color.login_to_see_message_color);
        ownDialog.showDialog();
    }

    /**
     * bound account via nt Api
     */
    private void boundAccount() {
        // An empty string is passed when no OAuth token is stored.
        String oauthToken = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_OAUTH_TOKEN, "");
        UserFundUtils fundUtils = new UserFundUtils();
        // The listener is registered before bindFundAccount, so the result is handled here:
        // success finishes the activity, and failure shows a toast.
        fundUtils.registFundUpdateListener(new IFundUpdateListener() {
            @Override
            public void onError(String error) {
                KLog.e("boundAccount", " error == " + error);
                ToastUtil.showToast("添加账号失败：" + error);
            }

            @Override
            public void onFundUpdate(JSONObject json) {
                KLog.i("boundAccount", " json == " + json.toString());
                String message = "";
                try {
                    // If "msg" is missing, message stays "" and the code is still checked.
                    message = json.optString("msg", "");
                    // Code 0 means success: the activity finishes and a success toast is shown.
                    if(json != null && json.getInt("code") == 0) {
                        finish();
                        ToastUtil.showToast("添加账号成功");
                        return;
                    }
                    // When YFPayInvalidToken returns true for the code, no failure toast is shown
                    // here.
                    if (YFPayInvalidToken(json.getInt("code"))) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ToastUtil.showToast("添加账号失败:" + message);
            }
        });
        // For example, for ACCOUNT_TYPE_WEIXIN the request is ("WXPAY", the authorized openId
        // field, trimmed Wechat name); otherwise it is ("ALIPAY", trimmed id text, trimmed name
        // text). The local openId shadows the field, hence this.openId.
        String method = "ALIPAY";
        String openId = "";
        String username = "";
        if (type == ACCOUNT_TYPE_WEIXIN) {
            method = "WXPAY";
            openId = this.openId;
            username = wxNameEt.getText().toString().trim();
        } else {
            method = "ALIPAY";
            openId = idEt.getText().toString().trim();
            username = nameEt.getText().toString().trim();
        }
        fundUtils.bindFundAccount(oauthToken, method, openId, username);
    }

    /**
     * Serializable account record holding a type code, the username (id or openId) and the
     * receiver name.
     */
    public static class FundsAccountBean implements Serializable {
        /**
         * Numeric fields start at 0 and string fields at "", so getters never return null unless a
         * setter stored null.
         */
        private long id          = 0L;
        private int  type        = 0;
        private long mid         = 0L;
        private String username     = "";
        private String reUserName   = "";
        private String createdTime  = "";
        private String updatedTime  = "";

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getMid() {
            return mid;
        }

        public void setMid(long mid) {
            this.mid = mid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getReUserName() {
            return reUserName;
        }

        public void setReUserName(String reUserName) {
            this.reUserName = reUserName;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        @Override
        public String toString() {
            // Only type, username and reUserName are printed; id, mid and the timestamps are left
            // out.
            return "type:" + type + " username:" + username + " reUserName:" + reUserName;
        }
    }
}
