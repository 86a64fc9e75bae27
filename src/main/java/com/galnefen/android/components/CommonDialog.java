/*
 * Builds and drives a modal dialog from one inflated layout: a title, a message area, an optional
 * custom view and up to three buttons. The buttons are cancel, confirm and middle, kept in a
 * sparse array under keys 0, 1 and 2. Callers configure the dialog through setters that show, hide
 * or fill views inside contentView, then call showDialog. showDialog shows separator lines based
 * on the button count and applies the touch-outside flag. Button and close handlers dismiss the
 * dialog and set the dialog field to null, so later methods that guard on null do nothing. A
 * static helper builds and shows a two-button dialog in one call.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

public class CommonDialog {

    private Context context;
    /**
     * Buttons registered so far, keyed 0 for cancel, 1 for confirm and 2 for middle. showDialog
     * reads its size, and the color and background setters read entries by key.
     */
    private SparseArray<Button> btns;
    /**
     * Set to null by the button and close handlers after dismissing. After that, dismiss,
     * setCancelable and setOnCancelListener do nothing and isShowing returns false.
     */
    private Dialog dialog;
    private View contentView;
    /**
     * The last view placed into lt_difine by addView or addSpecialView. It stays null until one of
     * them runs.
     */
    private View selfDifineView;
    /**
     * When true, the confirm-button handlers leave the dialog open after calling their listener.
     * The cancel, middle and close handlers ignore it.
     */
    private boolean stillShow = false;
    /**
     * Stored here rather than applied at once. showDialog pushes it to the dialog, so a change
     * made after showing takes effect only on the next showDialog.
     */
    private boolean canceledOnTouchOutside = false;
    public interface BtnClickedListener {
        void onBtnClicked();
    }

    /**
     * Its return value decides dismissal: true lets the confirm button close the dialog, false
     * keeps it open.
     */
    public interface BtnClickedRespListener {
        boolean onBtnClicked();
    }

    /**
     * The constructor installs its own dismiss listener, which reads this field when the dismissal
     * happens. A listener set any time before dismissal is therefore still called.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    public CommonDialog(Context c) {
        KLog.d();
        context = c;
        btns = new SparseArray<>();

        dialog = new Dialog(context, R.style.CustomDialog);
        // Inflated with a null parent, so the explicit params below supply the size: a width fixed
        // at 280dp and a wrapping height.
        contentView = LayoutInflater.from(c).inflate(R.layout.common_dialog_layout, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                CommonUtil.dp2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialog.addContentView(contentView, layoutParams);
        // An empty string makes setTitle fall back to the default title string resource, so a new
        // dialog already shows that title.
        setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        KeyEvent action = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
        KeyEvent action1 = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
        dialog.dispatchKeyEvent(action);
        dialog.dispatchKeyEvent(action1);
        // Forwards to dismissListener only when one is set, and does nothing otherwise.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    KLog.d("CommonDialog,OnDismissListener");
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Same setup as the one-argument constructor. activityName is only logged, and this dismiss
     * forwarder does not log.
     */
    public CommonDialog(Context c, String activityName) {
        KLog.d("activityName:" + activityName);
        context = c;
        btns = new SparseArray<>();

        dialog = new Dialog(context, R.style.CustomDialog);
        contentView = LayoutInflater.from(c).inflate(R.layout.common_dialog_layout, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                CommonUtil.dp2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dialog.addContentView(contentView, layoutParams);
        setTitle("");
        dialog.setCanceledOnTouchOutside(false);
        KeyEvent action = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
        KeyEvent action1 = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK);
        dialog.dispatchKeyEvent(action);
        dialog.dispatchKeyEvent(action1);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    /**
     * Convenience overload that passes no cancel callback.
     */
    public static void showDialog(Context context, String message, String cancel, String ok, BtnClickedListener listener) {
        showDialog(context, message, cancel, ok, listener, null);
    }

    /**
     * The confirm button runs listener and then dismisses. The cancel button runs cancelListener,
     * if any, and then dismisses. A back-key or touch-outside cancel also runs cancelListener, so
     * both ways of declining reach it.
     */
    public static void showDialog(Context context, String message, String cancel, String ok, BtnClickedListener listener, BtnClickedListener cancelListener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(listener, cancel);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                if (cancelListener != null){
                    cancelListener.onBtnClicked();
                }
                dialog.dismiss();
            }
        }, ok);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (cancelListener != null) {
                    cancelListener.onBtnClicked();
                }
                d.dismiss();
            }
        });
        dialog.setMessageGravity(Gravity.CENTER);
        // Works only because setPositiveButton has already stored the confirm button under key 1.
        dialog.setPositiveBtnTextColor(R.color.main_blue_color);
        dialog.showDialog();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns the field itself. Changes made by the caller therefore change what showDialog
     * counts.
     */
    public SparseArray<Button> getBtns(){
        return btns;
    }

    public View getContentView(){
        return contentView;
    }

    /**
     * 设置dialog是否可以取消，默认可以取消，调用代码设成false之后无法取消
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * 返回当前dialog是否显示
     */
    public boolean isShowing() {
        // Returns false both when the dialog is hidden and after a handler has set the field to
        // null.
        return null != dialog && dialog.isShowing();
    }

    /**
     * 撤销dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 设置背景为指定的图片资源
     *
     * @param resid R.drawable.xxx
     */
    public void setBackGround(int resid) {
        contentView.setBackgroundResource(resid);
    }

    /**
     * 设置背景的颜色值
     *
     * @param colorid
     */
    public void setBackGroundColor(int colorid) {
        contentView.setBackgroundColor(colorid);
    }

    /**
     * 设置title显示
     *
     * @param title
     */
    public void setTitle(int title) {

        // Negative values select the default title string. Zero or positive values are passed to
        // setText as a string resource id.
        if (title < 0) {
            ((TextView) contentView.findViewById(R.id.tv_title))
                    .setText(R.string.commomdialog_title);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_title))
                    .setText(title);
        }
    }

    public void setTitle(String title) {
        // Null or empty text also falls back to the default title string.
        if (TextUtils.isEmpty(title)) {
            ((TextView) contentView.findViewById(R.id.tv_title))
                    .setText(R.string.commomdialog_title);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_title))
                    .setText(title);
        }
    }

    public void setTilteGravity(int gravity) {
        ((TextView) contentView.findViewById(R.id.tv_title)).setGravity(gravity);
    }

    /**
     * 设置正文显示
     *
     * @param msg
     */
    public void setMessage(int msg) {

        // A negative id hides the whole lt_difine container and everything inside it, not just the
        // message text.
        if (msg < 0) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);

        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);

            ((TextView) contentView.findViewById(R.id.tv_message))
                    .setText(msg);
            // Gravity is recomputed after the text is set because it depends on the new text's
            // length. A later setMessageGravity call overrides it.
            updateMsgTextViewGravity();
        }
    }
    /**
     * 设置FrameLayout组件的布局参数 边距信息
     * @param viewId       控件ID
     * @param topMargin    距离顶部的距离
     * @param rightMargin  距离右边的边距
     * @param bottomMargin 距离下边的边距
     * @param leftMargin   距离左边的边距
     */
    public void setFrameLayoutParamsMargin(int viewId,int topMargin,int rightMargin,int bottomMargin,int leftMargin) {
        View loadInVideoView = contentView.findViewById(viewId);
        if (null == loadInVideoView){
            return;
        }
        // The cast requires the view's parent to be a FrameLayout; any other parent type throws
        // ClassCastException. A missing view or missing params leaves everything unchanged.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadInVideoView.getLayoutParams();
        if (null == params){
            return;
        }
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        loadInVideoView.setLayoutParams(params);
    }

    /**
     * 设置LinearLayout组件的布局参数 边距信息
     * @param viewId       控件ID
     * @param topMargin    距离顶部的距离
     * @param rightMargin  距离右边的边距
     * @param bottomMargin 距离下边的边距
     * @param leftMargin   距离左边的边距
     */
    public void setLinearLayoutParamsMargin(int viewId,int topMargin,int rightMargin,int bottomMargin,int leftMargin) {
        View loadInVideoView = contentView.findViewById(viewId);
        if (null == loadInVideoView){
            return;
        }
        // Same steps as the FrameLayout variant, but the view must sit inside a LinearLayout for
        // this cast to succeed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadInVideoView.getLayoutParams();
        if (null == params){
            return;
        }
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        loadInVideoView.setLayoutParams(params);
    }

    /**
     * Like setMessage(String), but it also fixes the message size at 16sp. The text is parsed by
     * Html.fromHtml, so markup is rendered rather than shown.
     */
    public void setMessageNew(String msg) {
        if (TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(Html.fromHtml(msg));
            ((TextView) contentView.findViewById(R.id.tv_message)).setTextSize(16);

            updateMsgTextViewGravity();
        }
    }

    /**
     * 设置正文显示
     *
     * @param msg
     */
    public void setMessage(String msg) {
        // Parsed with Html.fromHtml, so tags and entities in msg are rendered. setMessagePri shows
        // text literally instead.
        if (TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);

            ((TextView) contentView.findViewById(R.id.tv_message)).setText(Html.fromHtml(msg));
            updateMsgTextViewGravity();
        }
    }

    /**
     * 以纯文本显示正文，不解析HTML
     * @param msg
     */
    public void setMessagePri(String msg) {
        if (TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(msg);
            updateMsgTextViewGravity();
        }
    }

    public void setMessageClickListener(View.OnClickListener l){
        contentView.findViewById(R.id.tv_message).setOnClickListener(l);
    }

    public void setMessageGravity(int g){
        ((TextView) contentView.findViewById(R.id.tv_message)).setGravity(g);
    }

    /**
     * The value from CommonUtil.getLength is truncated to int and compared with 14. A value of 14
     * or less centers the message; anything above aligns it left. For example, 10 gives CENTER and
     * 20 gives LEFT.
     */
    private void updateMsgTextViewGravity() {
        if ((int) CommonUtil.getLength(((TextView) contentView.findViewById(R.id.tv_message)).getText().toString()) <= 14){
            ((TextView) contentView.findViewById(R.id.tv_message)).setGravity(Gravity.CENTER);
        } else {
            ((TextView) contentView.findViewById(R.id.tv_message)).setGravity(Gravity.LEFT);
        }
    }

    /**
     * 设置正文显示
     *
     * @param msg
     */
    public void setMessage(Spanned msg) {
        if (TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(msg);
            updateMsgTextViewGravity();
        }
    }

    /**
     * Unlike setMessage, empty input changes nothing. It never hides lt_difine or clears a second
     * line already shown.
     */
    public void setMessage2(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message_2)).setText(msg);
        }
    }

    /**
     * Same as setMessage2, plus a 15sp size and a text color taken from resources. The text is set
     * as plain text, not parsed as HTML.
     */
    public void setMessage2New(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message_2)).setText(msg);
            ((TextView) contentView.findViewById(R.id.tv_message_2)).setTextSize(15);
            ((TextView) contentView.findViewById(R.id.tv_message_2)).setTextColor(context.getResources().getColor(R.color.jpush_message_color));
        }
    }

    /**
     * 设置正文显示
     *
     * @param msg
     */
    public void setMessage2(Spanned msg) {
        if (!TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_message_2).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message_2)).setText(msg);
        }
    }

    /**
     * Takes a color resource id, whereas setTitleColor takes a color value directly.
     */
    public void setMessage2TextColor(int color) {
        ((TextView) contentView.findViewById(R.id.tv_message_2))
                .setTextColor(context.getResources().getColor(color));
    }

    /**
     * 设置dialog内容文字的大小
     *
     * @param sp_size sp单位的大小
     */
    public void setMessageTxtSize(int sp_size) {
        ((TextView) contentView.findViewById(R.id.tv_message)).setTextSize(sp_size);
    }

    public void setTitleSize(int sp_size) {
        ((TextView) contentView.findViewById(R.id.tv_title)).setTextSize(sp_size);
    }

    /**
     * 设置标题颜色
     * @param color
     */
    public void setTitleColor(int color) {
        ((TextView) contentView.findViewById(R.id.tv_title)).setTextColor(color);
    }

    /**
     * 设置简单的dialog样式，无操作按钮，关闭按钮
     */
    public void setSimpleStyle() {
        // Hides both the button row and the close area. Buttons already registered stay in btns,
        // so showDialog still counts them.
        setOperationLayoutVisiblity(View.GONE);
        contentView.findViewById(R.id.lt_close).setVisibility(View.GONE);
    }

    /**
     * 设置操作按钮的整个layout的可见性
     */
    public void setOperationLayoutVisiblity(int visiblity) {
        contentView.findViewById(R.id.operation_layout).setVisibility(visiblity);
    }

    /**
     * 设置确定按钮
     *
     * @param btnOk
     * @param ok
     */
    public void setPositiveButton(final BtnClickedListener btnOk, String ok) {
        // The line2 separator is shown whenever a button is added. showDialog later adds line3 and
        // line4 based on the count.
        contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        Button confirb = (Button) contentView.findViewById(R.id.confirm_btn);
        confirb.setVisibility(View.VISIBLE);
        confirb.setText(ok);

        // Key 1 is the entry that setPositiveBtnTextColor and setPositiveBtnBg read.
        btns.put(1, confirb);
        confirb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener runs before dismissal, so it can call setStillShow(true) to keep
                // this click from closing the dialog.
                if (null != btnOk) {
                    btnOk.onBtnClicked();
                }
                if (null != dialog && !stillShow) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * Unlike the other confirm overload, this one does not show line2. With a null listener, a
     * click never dismisses.
     */
    public void setPositiveButton(final BtnClickedRespListener btnLstner, String ok) {
        Button confirb = (Button) contentView.findViewById(R.id.confirm_btn);
        confirb.setVisibility(View.VISIBLE);
        confirb.setText(ok);
        btns.put(1, confirb);
        confirb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called first. Only a true result, together with a live dialog
                // and stillShow false, dismisses the dialog.
                if (null != btnLstner && btnLstner.onBtnClicked() && null != dialog && !stillShow) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    public void setPositiveButton(BtnClickedListener btnOk, int ok) {
        setPositiveButton(btnOk, context.getResources().getString(ok));
    }

    public void setCancleButton(final BtnClickedListener cancleOk, String cancel) {
        contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        Button cancelb = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelb.setVisibility(View.VISIBLE);
        cancelb.setText(cancel);
        // Key 0 is the only entry showDialog styles when a single button is registered.
        btns.put(0, cancelb);
        cancelb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and stillShow is not checked, so
                // this button always closes a live dialog.
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null != cancleOk) {
                    cancleOk.onBtnClicked();
                }
            }
        });
    }

    public void setCancleButton(BtnClickedListener cancleOk, int cacle) {
        setCancleButton(cancleOk, context.getResources().getString(cacle));
    }
    /**
     * Key 2 makes up the three-button case, in which showDialog also shows line4.
     */
    public void setMiddleButton(final BtnClickedListener middle, String text) {
        contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        Button middleb = (Button) contentView.findViewById(R.id.middle_btn);
        middleb.setVisibility(View.VISIBLE);
        middleb.setText(text);
        btns.put(2, middleb);
        middleb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null != middle) {
                    middle.onBtnClicked();
                }
            }
        });
    }

    public void setMiddleButton(BtnClickedListener middle, int res) {
        setMiddleButton(middle, context.getResources().getString(res));
    }

    /**
     * 设置确定按钮的颜色
     *
     * @param color
     */
    public void setPositiveBtnTextColor(int color) {
        // Requires setPositiveButton to have run first; otherwise get(1) is null and this throws
        // NullPointerException. The argument is a color resource id.
        btns.get(1).setTextColor(context.getResources().getColor(color));
    }

    /**
     * 设置确定按钮的背景
     *
     * @param color
     */
    public void setPositiveBtnBg(int color) {
        // Also requires key 1 to exist. The argument is passed to getDrawable, so it must be a
        // drawable resource id.
        btns.get(1).setBackground(context.getResources().getDrawable(color));
    }

    /**
     * 设置取消按钮的颜色
     *
     * @param color
     */
    public void setCancelBtnTextColor(int color) {
        // Requires setCancleButton to have run first so that key 0 exists.
        btns.get(0).setTextColor(context.getResources().getColor(color));
    }

    /**
     * 设置取消按钮的背景
     *
     * @param color
     */
    public void setCancelBtnBg(int color) {
        btns.get(0).setBackground(context.getResources().getDrawable(color));
    }
    /**
     * 设置中间按钮的颜色
     *
     * @param color
     */
    public void setMiddleBtnTextColor(int color) {
        // Requires setMiddleButton to have run first so that key 2 exists.
        btns.get(2).setTextColor(context.getResources().getColor(color));
    }

    /**
     * 添加用户自己定义的View对象
     *
     * @param v
     */
    public void addView(View v) {
        // Removes everything already in lt_difine and hides the button row, so buttons configured
        // earlier are not shown.
        if (null != contentView) {
            ((LinearLayout) contentView.findViewById(R.id.operation_layout)).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).removeAllViews();
            selfDifineView = v;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).addView(
                    selfDifineView, layoutParams);
        }
    }

    /**
     * 添加特殊的布局（指定特殊宽高）
     *
     * @param v
     */
    public void addSpecialView(View v) {
        if (null != contentView) {
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).removeAllViews();
            selfDifineView = v;
            // These params are applied to lt_difine itself, not to the added view, so the
            // container wraps its content with zero margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ((LinearLayout) contentView.findViewById(R.id.lt_difine))
                    .setLayoutParams(layoutParams);

            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).addView(selfDifineView);
        }
    }

    /**
     * 添加特殊的布局（指定特殊宽高）
     *
     * @param layoutId
     */
    public void addSpecialView(int layoutId) {
        if (null != contentView) {
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).removeAllViews();
            // Inflated without a parent, so the root element's XML layout attributes are not
            // applied.
            selfDifineView = LayoutInflater.from(context).inflate(layoutId, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ((LinearLayout) contentView.findViewById(R.id.lt_difine))
                    .setLayoutParams(layoutParams);
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).addView(selfDifineView);
        }
    }

    /**
     * 添加用户自定义的布局对象
     *
     * @param layoutId
     */
    public void addView(int layoutId) {
        // Unlike addView(View), this overload leaves the button row visible.
        if (null != contentView) {
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).removeAllViews();
            selfDifineView = LayoutInflater.from(context).inflate(
                    layoutId, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            ((LinearLayout) contentView.findViewById(R.id.lt_difine)).addView(
                    selfDifineView, layoutParams);
        }
    }

    public View getSelfDifineView() {
        return selfDifineView;
    }

    public void showDialog() {
        KLog.d("showDialog");
        // Two or more registered buttons show line3, and exactly three also show line4. With a
        // single button only key 0 is looked up. A lone cancel button therefore gets
        // bg_common_dialog_btn, while a lone confirm button under key 1 keeps its own background.
        if (getBtns().size() > 0) {
            if (getBtns().size() >= 2) {
                getContentView().findViewById(R.id.line3).setVisibility(View.VISIBLE);
                if (getBtns().size() == 3){
                    getContentView().findViewById(R.id.line4).setVisibility(View.VISIBLE);
                }
            } else if (getBtns().size() == 1) {
                Button button = getBtns().get(0);
                if (button != null){
                    button.setBackgroundResource(R.drawable.bg_common_dialog_btn);
                }
            }
        }
        // The flag is applied here so that setCanceledOnTouchOutside calls made before showing
        // take effect. getDialog returns null once a handler has dismissed the dialog, so call
        // this only on an instance that no handler has closed yet.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        getDialog().show();
    }

    /**
     * 设置关闭按钮的监听
     *
     * @param closeListener
     */
    public void setCloseButton(final BtnClickedListener closeListener) {
        ((RelativeLayout) contentView.findViewById(R.id.lt_close)).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.tv_close);

        // 点击事件设在关闭按钮外层的布局上
        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.tv_close_rl);
        rl_close.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button: dismiss first, then the callback, with
                // stillShow ignored.
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (null != closeListener) {
                    closeListener.onBtnClicked();
                }
            }
        });
    }

    /**
     * 设置dialog撤销时的监听器
     *
     * @param l
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        // Takes effect only while dialog is non-null. After a handler has cleared the field, the
        // listener is dropped without notice.
        if (null != dialog) {
            dialog.setOnCancelListener(l);
        }
    }

    public boolean isStillShow() {
        return stillShow;
    }

    public void setStillShow(boolean stillShow) {
        this.stillShow = stillShow;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }


    /**
     * 显示标题
     */
    public void showDialogTitle(){
        ((TextView) contentView.findViewById(R.id.tv_title))
                .setVisibility(View.VISIBLE);
        // The title and its separator line1 are made visible together.
        contentView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题下的线的可见性
     */
    public void showLine1Visible(int visiblity){
        contentView.findViewById(R.id.line1).setVisibility(visiblity);
    }

    /**
     * 单个按钮的样式
     * @param btnOk
     * @param ok
     */
    public void setSingleButtonChat(final BtnClickedListener btnOk, String ok, boolean isOwner) {
        // line3 is hidden here, but showDialog shows it again when two or more buttons are
        // registered.
        contentView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.line3).setVisibility(View.GONE);
        Button confirb = (Button) contentView.findViewById(R.id.confirm_btn);
        confirb.setBackgroundResource(R.drawable.btn_bottom_radios);
        confirb.setVisibility(View.VISIBLE);
        // isOwner chooses between two fixed text colors. Apart from that and the background,
        // clicks behave as in the first setPositiveButton, including the stillShow check.
        if (isOwner){
            confirb.setTextColor(Color.parseColor("#12b7f5"));
        } else {
            confirb.setTextColor(Color.parseColor("#9b9b9b"));
        }
        confirb.setText(ok);

        btns.put(1, confirb);
        confirb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (null != btnOk) {
                    btnOk.onBtnClicked();
                }
                if (null != dialog && !stillShow) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * 设置按钮颜色，改用tv_message1显示正文
     */
    public void setDialog(){
        // Hides lt_difine, so text set through setMessage or views added through addView stop
        // showing. The body then moves to the MTextView tv_message1, which setMainMessage fills.
        Button confirb = (Button) contentView.findViewById(R.id.confirm_btn);
        Button cancelb = (Button) contentView.findViewById(R.id.cancel_btn);
        LinearLayout lt_difine = (LinearLayout) contentView.findViewById(R.id.lt_difine);
        confirb.setTextColor(context.getResources().getColor(R.color.dialog_rgt_btn));
        cancelb.setTextColor(context.getResources().getColor(R.color.dialog_lft_btn));
        ((MTextView) contentView.findViewById(R.id.tv_message1)).setVisibility(View.VISIBLE);
        lt_difine.setVisibility(View.GONE);
    }

    /**
     * 设置dialog的主要说明信息
     *
     * @param msg
     */
    public void setMainMessage(String msg) {
        // Both branches hide lt_difine. Only non-empty text makes tv_message1 visible and fills
        // it; empty text leaves tv_message1 as it was.
        if (TextUtils.isEmpty(msg)) {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.lt_difine).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_message1).setVisibility(View.VISIBLE);
            ((MTextView) contentView.findViewById(R.id.tv_message1)).setText(msg);
        }
    }

    /**
     * 设置中间操作布局显示/隐藏
     */
    public void setConfirmHeadVisible(int visible){
        View view = contentView.findViewById(R.id.confirm_head);
        // Returns without change when the inflated layout has no confirm_head view.
        if (view == null){
            return;
        }
        view.setVisibility(visible);
    }
}
