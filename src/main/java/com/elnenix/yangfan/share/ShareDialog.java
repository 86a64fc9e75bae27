/*
 * Wraps an Android Dialog holding a share panel, in one of two layouts chosen in the constructor.
 * The full-screen detail layout has only the six share targets. The bottom pop-up adds report,
 * text size, collect, QR code, subscribe, call, contribute and feedback buttons, plus a cancel
 * button. Each action button calls one method of the caller's ShareDialogInterFace and then
 * dismisses, except feedback, which dismisses first and opens the feedback web page itself. The
 * show methods reveal optional rows and do nothing in the detail layout, where those fields stay
 * null. After a shown dialog is dismissed, show does nothing, so a new ShareDialog is needed for
 * each display.
 */
package com.elnenix.yangfan.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;

public class ShareDialog {

	/**
	 * Position codes accepted by showShareBtn. Each code selects one share row by its layout id.
	 */
	public static final int SHARE_WX_POS = 1;
	public static final int SHARE_WECHAT_POS = 2;
	public static final int SHARE_SINA_POS = 3;
	public static final int SHARE_QQ_POS = 4;
	public static final int SHARE_QZON_POS = 5;

	/**
	 * Set in the constructor and nulled by dismiss. show, isShowing and dismiss all check it for
	 * null.
	 */
	private Dialog dialog = null;
    private Context mconText = null;
    private ShareDialogInterFace mShareInface;
	
    private View aniView;
    private LinearLayout changeSizeLayout;
    private ImageView collectionBtn;
    private LinearLayout collectionLayout;
    /**
     * These pop-up-only rows stay null in the detail layout, which is why each show method checks
     * them before use.
     */
    private LinearLayout sharecodeLayout, sharesubscribeLayout, sharecallLayout, sharecontributeLayout;
    private ImageView subscribeBtn;
    private TextView collectTv, subscribeTv;

    /**
     * Looked up in both layouts, so both layout files must define these six ids for initOnclick to
     * attach its listeners.
     */
    private ImageView shareWX, shareWxFriend, shareQQ, shareQQzone, shareCopyUrl, shareSina;
    private Button cancleBtn;

    /**
     *
     * @param isDetail 是否使用全屏分享布局
     * @param context
     * @param shareInterFace
     */
    public ShareDialog(boolean isDetail, Context context, ShareDialogInterFace shareInterFace){
        mconText = context;
        mShareInface = shareInterFace;

        // isDetail selects the layout. Only the pop-up branch finds and wires the extra action
        // buttons, and it needs share_pop_layout to contain every id looked up here.
        if(isDetail){
            aniView = LayoutInflater.from(context).inflate(R.layout.share_full_dialog, null);
        }else {
            aniView = LayoutInflater.from(context).inflate(R.layout.share_pop_layout, null);

            ImageView reportBtn = (ImageView)aniView.findViewById(R.id.share_report_icon);
            ImageView changeSizeBtn = (ImageView)aniView.findViewById(R.id.change_text_size_icon);

            changeSizeLayout = (LinearLayout)aniView.findViewById(R.id.change_size_layout);

            collectionBtn = (ImageView)aniView.findViewById(R.id.change_collect_icon);
            collectionLayout = (LinearLayout)aniView.findViewById(R.id.share_collect_layout);

            sharecodeLayout = (LinearLayout)aniView.findViewById(R.id.share_code_layout);
            sharesubscribeLayout = (LinearLayout)aniView.findViewById(R.id.share_subscribe_layout);
            sharecallLayout = (LinearLayout)aniView.findViewById(R.id.share_call_layout);
            sharecontributeLayout = (LinearLayout)aniView.findViewById(R.id.share_contribute_layout);

            ImageView shareCodeBtn = (ImageView)aniView.findViewById(R.id.share_code_icon);
            subscribeBtn = (ImageView)aniView.findViewById(R.id.share_subscribe_icon);
            ImageView shareCallBtn = (ImageView)aniView.findViewById(R.id.share_call_icon);
            ImageView shareContributeBtn = (ImageView)aniView.findViewById(R.id.share_contribute_icon);
            collectTv = (TextView) aniView.findViewById(R.id.change_collect_txt);
            subscribeTv = (TextView) aniView.findViewById(R.id.share_subscribe);

            ImageView feedback = (ImageView) aniView.findViewById(R.id.feedback_icon);
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Feedback dismisses before opening the page, while the other buttons call
                    // back first and then dismiss.
                    dismiss();
                    doFeedBack();
                }
            });

            reportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.report();
                    dismiss();
                }
            });
            changeSizeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.changeSize();
                    dismiss();
                }
            });
            collectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.collectionEvent();
                    dismiss();
                }
            });
            shareCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.shareCode();
                    dismiss();
                }
            });
            subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.subscribe();
                    dismiss();
                }
            });
            shareCallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.call();
                    dismiss();
                }
            });
            shareContributeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareInface.contribute();
                    dismiss();
                }
            });
        }

        shareWX = (ImageView)aniView.findViewById(R.id.share_wx_icon);
        shareWxFriend = (ImageView)aniView.findViewById(R.id.share_wxfriend_icon);
        shareQQ = (ImageView)aniView.findViewById(R.id.share_qq_icon);
        shareQQzone = (ImageView)aniView.findViewById(R.id.share_qq_zone_icon);
        shareCopyUrl = (ImageView)aniView.findViewById(R.id.share_copy_url_icon);
        shareSina = (ImageView)aniView.findViewById(R.id.share_sina_icon);
        // This call must come after the six share views are found above, because it sets listeners
        // on them.
        initOnclick();

        if(!isDetail){
            // The cancel button exists only in the pop-up layout, so it is looked up, and later
            // wired, only when isDetail is false.
            cancleBtn = (Button)aniView.findViewById(R.id.pop_cancel);
        }

        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);

        if(isDetail){
            dialog.setContentView(aniView);
            // Detail mode fills the screen and can be closed with the back key.
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }else {
            dialog.setContentView(aniView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.bottom_menu_windown_animstyle);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The pop-up window's attributes are edited in place: x is 0, y is the y of
            // CommonUtil.getDeviceSize, and width is its x. onWindowAttributesChanged then passes
            // the changed attributes to the dialog.
            lp.x = 0;
            lp.y = CommonUtil.getDeviceSize(mconText).y;
            lp.width = CommonUtil.getDeviceSize(mconText).x;
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
        }

        // A tap on the root view that no child button consumes closes the dialog.
        aniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if(!isDetail){
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Builds the page URL plus ?t= and the current milliseconds, for example ?t=12345, so each
     * open uses a distinct URL. This relies on the feedback URL having no query string of its own.
     */
    public void doFeedBack(){
        StringBuilder b = new StringBuilder();
        b.append(HtmlPageHelper.getFeedbackPageUrl());
        b.append("?t=");
        b.append(System.currentTimeMillis());
        GotoActivityHelper.gotoStaticWebAcitivity(mconText, b.toString(), mconText.getString(R.string.set_user_feedback));
    }

    /**
     * Has no effect in the detail layout, where changeSizeLayout is null. The same holds for the
     * QR code, call and contribute methods below.
     */
    public void showChangeWebFontSize(){
        if(changeSizeLayout != null){
            changeSizeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showShareQRCode(){
        if(sharecodeLayout != null){
            sharecodeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showCallBtn(){
        if(sharecallLayout != null){
            sharecallLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showContributeBtn(){
        if(sharecontributeLayout != null){
            sharecontributeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the subscribe row and sets its label and icon to the subscribed or unsubscribed look.
     * subscribeTv and subscribeBtn are found in the same branch as sharesubscribeLayout, so one
     * null check covers all three.
     */
    public void showSubscribeBtn(boolean isSubscribe){
        if(sharesubscribeLayout != null){
            sharesubscribeLayout.setVisibility(View.VISIBLE);
            if(isSubscribe){
                subscribeTv.setText("已订阅");
                subscribeBtn.setImageResource(R.drawable.share_more_followed_nor);
            }else {
                subscribeTv.setText("订阅");
                subscribeBtn.setImageResource(R.drawable.share_more_follow_nor);
            }
        }
    }

    /**
     * Same pattern as showSubscribeBtn: collectTv and collectionBtn exist exactly when
     * collectionLayout does, so returning early on null protects all three.
     */
    public void showCollectionBtn(boolean isCollected){
        if (collectionLayout == null) {
            return;
        }
        collectionLayout.setVisibility(View.VISIBLE);
        if(isCollected){
            collectTv.setText("已收藏");
            collectionBtn.setImageResource(R.drawable.share_collected_icon);
        }else {
            collectTv.setText("收藏");
            collectionBtn.setImageResource(R.drawable.share_collection_icon);
        }
    }

    /**
     * Wires the six share targets found in both layouts. Each calls its interface method before
     * dismissing, so the callback runs while the dialog is still showing.
     */
    private void initOnclick() {
        shareSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.shareToSina();
                dismiss();
            }
        });

        shareCopyUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.copyUrl();
                dismiss();
            }
        });

        shareQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.shareToZone();
                dismiss();
            }
        });

        shareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.shareToQQ();
                dismiss();
            }
        });

        shareWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.shareToWXFriend();
                dismiss();
            }
        });

        shareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareInface.shareToWX();
                dismiss();
            }
        });
    }

    /**
     * Does nothing once dismiss has cleared dialog.
     */
    public void show(){
        if(dialog!=null){
            dialog.show();
        }


    }

    /**
     * Reports false after a dismiss, since dialog is then null.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Only a showing dialog is dismissed and nulled. Calling this while not showing keeps dialog,
     * so it can still be shown later.
     */
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            dialog=null;
        }
    }

    /**
     *  @param postion
     *            分享按钮的位置
     *
     * @param visibility
     *            判断是否显示
     */
    public void showShareBtn(int postion, int visibility) {
        // Looks the row up again on each call. visibility takes the View constants VISIBLE,
        // INVISIBLE or GONE, and an unknown position does nothing.
        switch (postion) {
            case SHARE_WX_POS:
                LinearLayout wxLayout = (LinearLayout) aniView.findViewById(R.id.wx_layout);
                wxLayout.setVisibility(visibility);
                break;
            case SHARE_WECHAT_POS:
                LinearLayout wechatLayout = (LinearLayout) aniView.findViewById(R.id.wechat_layout);
                wechatLayout.setVisibility(visibility);
                break;
            case SHARE_SINA_POS:
                LinearLayout sinaLayout = (LinearLayout) aniView.findViewById(R.id.sina_layout);
                sinaLayout.setVisibility(visibility);
                break;
            case SHARE_QQ_POS:
                LinearLayout qqLayout = (LinearLayout) aniView.findViewById(R.id.qq_layout);
                qqLayout.setVisibility(visibility);
                break;
            case SHARE_QZON_POS:
                LinearLayout qzonLayout = (LinearLayout) aniView.findViewById(R.id.qzon_layout);
                qzonLayout.setVisibility(visibility);
            default:
                break;
        }
    }

    /**
     * Callbacks for every button in both layouts. The detail layout only ever calls the six share
     * and copy methods, so in that mode the other callbacks are never reached.
     */
    public static interface ShareDialogInterFace {
        public void shareToZone();
        public void shareToQQ();
        public void shareToWX();
        public void shareToWXFriend();
        public void shareToSina();
        public void copyUrl();
    	public void report();
        public void changeSize();
        public void collectionEvent();
        public void shareCode();
        public void subscribe();
        public void call();
        public void contribute();
    }
}
