/*
 * Shows the signed-in user's invitation screen: a QR code, a share button, and a field for
 * entering the phone number of whoever invited this user. When the view is created, the input is
 * locked and a wait dialog is shown while getMyInvitation asks the server for any existing
 * inviter. The network callbacks post results to the handler, which sets the input and button
 * state. Submitting a valid number calls bingInviterRelation, whose result also goes through the
 * handler. The QR code and share link both come from the "invitedlinkUrl" template, with "{0}"
 * replaced by getKernelUserInfo.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.CommonWaitDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page fragment that ties together the QR code, share dialog, inviter lookup and inviter binding
 * described above; the view fields are assigned in onCreateView and then read by the handler and
 * the network callbacks.
 */
public class InvatationLinkFragment extends Fragment {
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Values of Message.what that the network callbacks send and that the handler switches on;
     * each request sends either its SUC or its FAIL code.
     */
    public static final int GET_MY_INVITATION_SUC = 1;
    public static final int GET_MY_INVITATION_FAIL = 2;
    public static final int BIND_RELATION_SHIP_SUC = 3;
    public static final int BIND_RELATION_SHIP_FAIL = 4;
    private ImageView zxing;
    private EditText invatationNum;
    private Button btnSubmit;
    private Button shareBtn;
    /**
     * Every branch first dismisses the wait dialog, then sets the field, button and focus state
     * for that result.
     */
    private Handler handler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_MY_INVITATION_SUC:
                    dismissWaitingDlg();
                    String invitation = (String) msg.obj;
                    // A non-empty inviter means the user is already bound, so the field becomes
                    // read-only and the submit button is removed; an empty or null obj means there
                    // is no inviter yet.
                    if (!TextUtils.isEmpty(invitation)) {
                        invatationNum.setEnabled(false);
                        btnSubmit.setEnabled(false);
                        btnSubmit.setVisibility(View.GONE);
                        displayInvitationNumber(invitation);
                        invatationNum.setFocusable(false);
                        invatationNum.setFocusableInTouchMode(false);
                    }else{
                        invatationNum.setText("");
                        invatationNum.setEnabled(true);
                        // The button stays disabled here; the TextWatcher enables it once 11
                        // characters have been typed.
                        btnSubmit.setEnabled(false);
                        invatationNum.requestFocus();
                        invatationNum.setFocusable(true);
                        invatationNum.setFocusableInTouchMode(true);
                    }
                    break;
                case GET_MY_INVITATION_FAIL:
                    dismissWaitingDlg();
                    // A failed lookup leaves both the field and the button disabled, so the user
                    // cannot bind an inviter until the view is recreated.
                    invatationNum.setText("");
                    invatationNum.setEnabled(false);
                    btnSubmit.setEnabled(false);
                    invatationNum.setFocusable(false);
                    invatationNum.setFocusableInTouchMode(false);
                    break;
                case BIND_RELATION_SHIP_SUC:
                    dismissWaitingDlg();
                    String num = (String) msg.obj;
                    if (!TextUtils.isEmpty(num)) {
                        invatationNum.setEnabled(false);
                        btnSubmit.setEnabled(false);
                        btnSubmit.setVisibility(View.GONE);
                        displayInvitationNumber(num);
                        invatationNum.setFocusable(false);
                        invatationNum.setFocusableInTouchMode(false);
                    }else{
                        invatationNum.setText("");
                        invatationNum.setEnabled(true);
                        btnSubmit.setEnabled(true);
                        invatationNum.requestFocus();
                        invatationNum.setFocusable(true);
                        invatationNum.setFocusableInTouchMode(true);
                    }
                    break;
                // Clears and re-enables the field and the button so the user can retry the
                // binding.
                case BIND_RELATION_SHIP_FAIL:
                    dismissWaitingDlg();
                    invatationNum.setText("");
                    invatationNum.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    invatationNum.requestFocus();
                    invatationNum.setFocusable(true);
                    invatationNum.setFocusableInTouchMode(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps num in a font tag with colour #444444, formats the string resource with it, and
     * renders the result as HTML, so the number shows darker than the surrounding #c0c0c0 text.
     */
    private void displayInvitationNumber(String num) {
        String colorFormatString = "<font color='#444444'>"+num+"</font>";
        invatationNum.setTextColor(Color.parseColor("#c0c0c0"));
        invatationNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_get_invitation_num_succ),colorFormatString)));
    }

    public InvatationLinkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_invatation_link, container, false);
        // Looks up the views and wires the listeners, then sets the locked starting state and
        // starts the lookup; the handler unlocks the input once the result arrives.
        zxing = (ImageView) rootView.findViewById(R.id.img_zxing);
        invatationNum = (EditText) rootView.findViewById(R.id.invatation_num);
        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both controls are disabled before validation; each rejected check calls
                // setInputEtAndButtonEnable to restore them before returning.
                btnSubmit.setEnabled(false);
                invatationNum.setEnabled(false);
                String inputPhone = invatationNum.getText().toString();
                if(TextUtils.isEmpty(inputPhone)){
                    Toast.makeText(getActivity(), getResources().getString(R.string.string_input_phone_hint),
                            Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }
                if(!CommonUtil.phonenumberCheck(inputPhone)){
                    Toast.makeText(getActivity(), getResources().getString(R.string.string_input_phone_format_error),
                            Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }
                // Rejects the user's own stored mobile number, since a user cannot be their own
                // inviter.
                String account = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
                if(inputPhone.equals(account)){
                    Toast.makeText(getActivity(), getResources().getText(R.string.string_input_invitation_phone_num_toast),
                            Toast.LENGTH_SHORT).show();
                    setInputEtAndButtonEnable();
                    return;
                }
                // Shows the wait dialog before queuing the request; a handler message dismisses it
                // on every outcome except a successful response whose state is not 1000.
                showWaitingDlg("正在提交，请稍候...", waitDialogCallBack);
                bingInviterRelation(inputPhone);
            }
        });
        invatationNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is tested here: the button is enabled when the trimmed text is
                // exactly 11 characters, and full format validation waits for the click.
                if (s != null) {
                    String inputPhone = s.toString();
                    if (!TextUtils.isEmpty(inputPhone)&&inputPhone.trim().length()==11) {
                        btnSubmit.setEnabled(true);
                    } else {
                        btnSubmit.setEnabled(false);
                    }
                }
            }
        });
        shareBtn = (Button) rootView.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });


        // This is the starting state until GET_MY_INVITATION_SUC or GET_MY_INVITATION_FAIL is
        // handled.
        invatationNum.setEnabled(false);
        btnSubmit.setEnabled(false);
        invatationNum.setFocusable(false);
        invatationNum.setFocusableInTouchMode(false);

        KLog.d(TAG, "invatationNum：1111-" + invatationNum.hasFocus());
        showWaitingDlg("", waitDialogCallBack);
        getMyInvitation();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so zxing is already assigned. An empty template leaves the
        // image unset, and a null result from Create2DCode sets no bitmap.
        String postJsonContent = CommonUtil.getInvitationDate("invitedlinkUrl");
        String QRContent = "";
        if (!TextUtils.isEmpty(postJsonContent)) {
            QRContent = postJsonContent.replace("{0}",getKernelUserInfo());
            zxing.setImageBitmap(Create2DCode(QRContent,250,250));
        }
    }

    /**
     * Builds a JSON object with "uid" and "phone" from SettingDao and URL-encodes it so it can
     * replace "{0}" in a URL template. For example, braces become %7B/%7D and quotes become %22. A
     * JSONException yields "", which leaves "{0}" replaced by nothing.
     */
    private String getKernelUserInfo() {
        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String phone = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");

        try {
            JSONObject userJson = new JSONObject();
            userJson.put("uid", uid);
            userJson.put("phone", phone);

            String target = URLEncoder.encode(userJson.toString());
            return target;
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Sends the token, the user's mobile and terminalType "android". The response is turned into a
     * handler message: null body, business error, parse error or network failure all become
     * GET_MY_INVITATION_FAIL.
     */
    private void getMyInvitation() {
        Request<BaseRespBean> getMyInviteRequest = HttpRequestManager.getInstance().createGetMyInvitationRequest();
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        params.add(new NameValuePair("token", token));
        String account = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        params.add(new NameValuePair("usermobile", account));
        params.add(new NameValuePair("terminalType", "android"));
        HttpRequestManager.addRequestParams(getMyInviteRequest, params);

        HttpRequestManager.getInstance().addToRequestQueue(0, getMyInviteRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error),
                            Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
                } else if (!baseRespBean.isSuccess()) { //业务错误
                    KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    // When isTokenInvalid reports the state as a token problem, the error toast is
                    // skipped; the fail message is sent either way.
                    if (!BizLogin.isTokenInvalid(getActivity(), baseRespBean.getState())) {
                        Toast.makeText(getActivity(),
                                BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
                } else {
                    // A message is only posted when the state equals 1000.
                    if(baseRespBean.getState() == 1000) {
                        String myInvitationData = baseRespBean.getData();
                        KLog.d(TAG, "接口返回data：" + myInvitationData);
                            try {
                                JSONObject jsonObject = new JSONObject(myInvitationData.toString());
                                Message msg = new Message();
                                msg.what = GET_MY_INVITATION_SUC;
                                // The raw data string is searched for the key first. If the key is
                                // absent, msg.obj stays null and the handler takes the empty
                                // branch, which opens the field for entry.
                                if (myInvitationData.contains("invitermobile")) {
                                    String invitationPhone = jsonObject.getString("invitermobile");
                                    msg.obj = invitationPhone;
                                }
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
                            }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                    ToastUtil.showToast(getResources().getText(R.string.string_get_invitation_fail_toast).toString());
                    handler.sendEmptyMessage(GET_MY_INVITATION_FAIL);
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }


    /**
     * Binds inviterMobile as the inviter of the stored user's mobile, authenticated by the stored
     * token. As with the lookup, every outcome except state 1000 sends BIND_RELATION_SHIP_FAIL.
     */
    private void bingInviterRelation(String inviterMobile) {
        Request<BaseRespBean> bingInviterRelationRequest = HttpRequestManager.getInstance().createBingInviterRelationRequest();
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        params.add(new NameValuePair("token", token));
        String inviteeMobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        params.add(new NameValuePair("inviteemobile", inviteeMobile));
        params.add(new NameValuePair("invitermobile", inviterMobile));
        HttpRequestManager.addRequestParams(bingInviterRelationRequest, params);

        HttpRequestManager.getInstance().addToRequestQueue(0, bingInviterRelationRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error),
                            Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
                } else if (!baseRespBean.isSuccess()) { //业务错误
                    KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    if (!BizLogin.isTokenInvalid(getActivity(), baseRespBean.getState())) {
                        Toast.makeText(getActivity(),
                                BizRegister.getErrorMsg(baseRespBean.getState(), baseRespBean.getMessage()),
                                Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
                } else {
                    if(baseRespBean.getState() == 1000) {
                        Message msg = new Message();
                        msg.what = BIND_RELATION_SHIP_SUC;
                        // The number is read back from the field, which the click handler left
                        // disabled while the request runs, rather than taken from inviterMobile.
                        String inputPhone = invatationNum.getText().toString();
                        msg.obj = inputPhone;
                        handler.sendMessage(msg);
                        Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                    handler.sendEmptyMessage(BIND_RELATION_SHIP_FAIL);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Encodes str as a QR matrix at the requested size and trims the blank border with
     * deleteWhite, so the bitmap can be smaller than qrWidth by qrHeight. Set modules become
     * opaque black (0xff000000) and clear ones opaque white (0xffffffff). Any exception returns
     * null.
     */
    public static Bitmap Create2DCode(String str, int qrWidth, int qrHeight) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hst.put(EncodeHintType.MARGIN, 1);

            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
            matrix = deleteWhite(matrix);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major layout: the pixel at (x, y) is stored at index y * width + x, which
            // matches the stride passed to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getEnclosingRectangle gives left, top, width and height of the set modules. The copy starts
     * at that offset, so with left=10, top=10 and width=230 the result is 231 wide, and source
     * column 10 maps to column 0.
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private CommonWaitDialog waitDialog;

    /**
     * Any dialog already showing is dismissed before a new one replaces the reference, so only one
     * wait dialog is tracked at a time.
     */
    protected void showWaitingDlg(String hint, CommonWaitDialog.IWaitDialogCallBack callBack) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }

        waitDialog = new CommonWaitDialog(getActivity(), hint);
        waitDialog.setCallBack(callBack);
        waitDialog.show();
    }

    /**
     * Clearing the reference makes a second call a no-op, which matters because several handler
     * branches can dismiss.
     */
    protected void dismissWaitingDlg() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Called when the user cancels the wait dialog; it cancels queued requests by the tag
     * "sumbit".
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("sumbit");
        }
    };

    /**
     * Fills the share data from the "shareInfo" JSON, replacing "#phone#" in the title with the
     * user's mobile and using the same QR link as the title URL. A parse error is logged and the
     * dialog still opens with whatever fields were set.
     */
    private void showShareDialog() {
        ShareDataBean shareDataBean = new ShareDataBean();
        String titleAndImageAndTextJson = CommonUtil.getInvitationDate("shareInfo");
        String url = CommonUtil.getInvitationDate("invitedlinkUrl");
        String QRContent = url.replace("{0}", getKernelUserInfo());

        if (!TextUtils.isEmpty(titleAndImageAndTextJson)) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(titleAndImageAndTextJson);
                String title = jsonObject.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    title = title.replace("#phone#", SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, ""));
                }
                shareDataBean.setTitle(title);
                shareDataBean.setImageUrl(jsonObject.getString("imageurl"));
                shareDataBean.setText(jsonObject.getString("desc"));
                shareDataBean.setTitleurl(QRContent);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        // Landscape orientation opens the share dialog full screen; every other orientation does
        // not.
        int orientation = getResources().getConfiguration().orientation;
        boolean fullScreen;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                fullScreen = true;
                break;
            default:
                fullScreen = false;
        }

        ShareDialogBuilder.with(getActivity())
                .setShareData(shareDataBean)
                .setFullScreen(fullScreen)
                .setShowShareCode(false)
                .build().show();
    }

    /**
     * Re-enables the field and the button after a click is rejected by validation.
     */
    private void setInputEtAndButtonEnable() {
        invatationNum.setEnabled(true);
        btnSubmit.setEnabled(true);
    }
}
