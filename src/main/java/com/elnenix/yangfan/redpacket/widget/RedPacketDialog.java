/*
 * Shows a red packet dialog built from three fragment arguments read once in onCreate: a state
 * code, a GetRedPacketBean and a RedPacketBean. onCreateView picks a portrait or landscape layout
 * and binds the views. onViewCreated then fills them according to the state code. Taps on the open
 * and look controls go to a BizGetRedPacket given through setmBiz. That object reports back
 * through doRobPacket and onLookOther, because this dialog registers itself as its listener. Any
 * state listener must be set before setmBiz to be passed on, and dismissal is reported to the biz
 * object through dismissRedPacketDialog.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.biz.BizGetRedPacket;

/**
 * 红包Dialog
 */
public class RedPacketDialog extends DialogFragment implements BizGetRedPacket.OnGetRedPacketLintener {

    /**
     * View fields are bound in onCreateView and are null until then; initView writes to them
     * without its own checks except for the nickname.
     */
    private ImageView redpacketCloseIv;
    private RoundCornerImageView redpacketIcon;
    private TextView redpacketNickname;
    private TextView redpacketBless;
    private OpenRedPacketView redpacketOpenOn;
    private TextView  redpacketLook;

    /**
     * State code from the arguments; it picks the branch in initView on first display, and
     * doRobPacket replaces it with the state the biz object returns.
     */
    private int  mPacketState;
    private GetRedPacketBean mGetPacketBean;
    private BizGetRedPacket mBiz;
    private RedPacketBean mPacketBean;


    /**
     * Kept only so setmBiz can hand it to the biz object; setting it after setmBiz does not reach
     * the biz object.
     */
    private BizGetRedPacket.OnGetRedPacketStateListener mPacketStateListener;

    /**
     * Argument keys: the caller must store an int under the state key, a Serializable
     * GetRedPacketBean under the model key and a Parcelable RedPacketBean under the packet key.
     */
    public static final String REDPACKET_STATE_KEY = "redpacket_state_key";
    public static final String REDPACKET_MODEL_KEY = "redpacket_model_key";
    public static final String REDPACKET_PACKET_KEY = "rdpacket_packet_key";

    public BizGetRedPacket getmBiz() {
        return mBiz;
    }

    /**
     * Registers this dialog as the result listener and forwards a stored state listener, so
     * setRedPacketStateListener has to be called first to take effect.
     */
    public void setmBiz(BizGetRedPacket mBiz) {
        this.mBiz = mBiz;
        mBiz.setRedPacketListener(this);
        if (mPacketStateListener != null) {
            this.mBiz.setRedPacketStateListener(mPacketStateListener);
        }
    }

    public void setRedPacketStateListener(BizGetRedPacket.OnGetRedPacketStateListener l) {
        this.mPacketStateListener = l;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        mPacketState = getArguments().getInt(REDPACKET_STATE_KEY);
        mGetPacketBean = (GetRedPacketBean) getArguments().getSerializable(REDPACKET_MODEL_KEY);
        mPacketBean = (RedPacketBean) getArguments().getParcelable(REDPACKET_PACKET_KEY);

    }

    private void initListener() {
        redpacketCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        redpacketOpenOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing when no biz object is set; the result of robRedPacket comes back
                // through doRobPacket, which redraws the dialog.
                if (mBiz != null) {
                    mBiz.robRedPacket(getActivity(), true, mPacketBean);
                }
            }
        });

        redpacketLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBiz != null) {
                    // The biz object answers through onLookOther, which opens the history dialog
                    // and closes this one.
                    mBiz.lookOtherUser(getActivity(), mPacketBean);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_redpacket_layout, null);
        // The portrait layout is inflated first and replaced in landscape, so both layouts need
        // the same view ids for the lookups below.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏
            mView = inflater.inflate(R.layout.dialog_redpacket_land_layout,null);
        }
        redpacketCloseIv = (ImageView) mView.findViewById(R.id.redpacket_close_iv);
        redpacketIcon = (RoundCornerImageView) mView.findViewById(R.id.redpacket_icon);
        redpacketNickname = (TextView) mView.findViewById(R.id.redpacket_nickname);
        redpacketBless = (TextView) mView.findViewById(R.id.redpacket_bless);
        redpacketOpenOn = (OpenRedPacketView) mView.findViewById(R.id.redpacket_open_on);
        redpacketLook = (TextView) mView.findViewById(R.id.redpacket_look);
        // Listeners are attached only after every field is bound, since the click handlers read
        // those fields.
        initListener();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog mDialog = getDialog();
        if (mDialog != null) {
            Window dialogWindow = mDialog.getWindow();
            // A colour value of 0 is fully transparent, so only the inflated layout's own shape is
            // drawn.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

            lp.gravity = Gravity.CENTER;
            // The window gets a fixed pixel size from dimension resources, and the landscape
            // values override these when the activity requests landscape.
            lp.width = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_width);
            lp.height = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_height);
            if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                lp.width = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_land_width);
                lp.height = getResources().getDimensionPixelOffset(R.dimen.topic_redpacket_land_height);
            }
            // Changes to the attributes object only reach the window when it is written back here.
            dialogWindow.setAttributes(lp);

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the bound views and the argument values are all available.
        initView(mPacketState, mGetPacketBean);
    }

    private void showAvatar(GetRedPacketBean bean) {
        // Returns when the view was never bound; the application context keeps the Glide request
        // from being tied to this fragment's lifecycle.
        if (redpacketIcon == null) return;
        final Context context = AppApplication.getApp().getApplicationContext();
        Glide.with(context).load(bean.getFatcat().getAvatar_auto())
            .centerCrop()
            .placeholder(R.drawable.user_icon_default)
            .error(R.drawable.user_icon_default)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .crossFade()
            .into(redpacketIcon);

    }

    private void initView(int state, final GetRedPacketBean bean) {
        if (getView() != null) {
            // The avatar load is posted on the root view with a 500 ms delay and is skipped
            // entirely when there is no view.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAvatar(bean);
                }
            }, 500);
        }
        if (redpacketNickname != null) {
            redpacketNickname.setText(bean.getFatcat().getUser_nickname());
        }
        // Any code other than 8001, 8002 or 8003 shows the bean's description with the open
        // control. That includes 0, which getInt returns when the key is missing.
        switch (state) {
            default:
                redpacketBless.setText(bean.getFatcat().getDesc());
                redpacketLook.setVisibility(View.GONE);
                redpacketOpenOn.setVisibility(View.VISIBLE);
                break;
            // 8001 and 8003 differ only in the string shown; both hide the open control and show
            // the look link.
            case 8001:
                redpacketBless.setText(R.string.string_redpacket_state_out);
                redpacketLook.setVisibility(View.VISIBLE);
                redpacketOpenOn.setVisibility(View.GONE);
                break;
            // In this case the views are not updated, because the dialog closes straight away.
            case 8002:
                //直接跳到历史列表
                goToHistoryDialog(bean);
                break;
            case 8003:
                redpacketBless.setText(R.string.string_redpacket_state_expire);
                redpacketLook.setVisibility(View.VISIBLE);
                redpacketOpenOn.setVisibility(View.GONE);
                break;

        }
    }

    private void goToHistoryDialog(GetRedPacketBean bean) {
        if (mBiz != null) {
            mBiz.showRedPacketHisDialog(bean, getFragmentManager());
        }
        // Dismisses even without a biz object, so the 8002 state always closes the dialog.
        this.dismiss();
    }


    @Override
    public void doRobPacket(int state, final GetRedPacketBean bean) {
        initView(state, bean);

    }

    @Override
    public void onLookOther(final GetRedPacketBean bean) {
        goToHistoryDialog(bean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getmBiz() != null) {
            getmBiz().dismissRedPacketDialog();
        }

    }
}
