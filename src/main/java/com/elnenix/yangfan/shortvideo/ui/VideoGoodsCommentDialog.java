/*
 * Hosts a VideoGoodsCommentFragment inside a bottom sheet that is fixed to the screen height minus
 * a 200dp dimension and opens fully expanded. Callers set the topic id, enable flag, share data
 * and callbacks before the fragment reaches onActivityCreated, because initData copies them into
 * the child fragment's arguments at that point. The child reports comment counts back through an
 * inner callback, which updates the header text and keeps the raw count as a view tag. On dismiss,
 * that stored count is handed to the refresh callback. IM messages are forwarded to the child once
 * it exists.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.ui.LiveChatView;
import com.galnefen.topic.ui.VideoGoodsCommentFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.imsdk.TIMMessage;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ShareDataBean;

/**
 * 短视频评论
 */

public class VideoGoodsCommentDialog extends BottomSheetDialogFragment implements LiveChatView.OnImMsgListener {
    /**
     * Receives the last comment count the child fragment reported, when the dialog is dismissed.
     */
    public interface OnRefreshMsgCountCallBack {

        void onRefreshMsgCount(int commentCnt);
    }

    /**
     * Passed to the child as "key_topic_id". Only a value set before onActivityCreated reaches it.
     */
    private String topicId;
    private TextView tvCommentCount;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Read once in initData. Changing it later does not affect a fragment that has already been
     * created.
     */
    private boolean enableComment = true;
    private ShareDataBean shareDataBean = null;

    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    /**
     * Assigned in onStart, and only when the sheet frame is found.
     */
    private BottomSheetBehavior<FrameLayout> behavior;
    private VideoGoodsCommentFragment fragment;
    private OnRefreshMsgCountCallBack refreshMsgCountCallBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shortvideo_comment_layout, container);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is created here rather than in onCreate because the transaction needs the
        // inflated R.id.container to exist.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null, for example when the fragment is not shown as a dialog.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        if (bottomSheetDialog != null) {

            //设置软键盘不自动弹出
            bottomSheetDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // The bottom sheet frame wraps the inflated view. Clearing its background leaves only
            // the layout's own drawing visible.
            FrameLayout view = (FrameLayout) bottomSheetDialog.getDelegate().findViewById(R
                    .id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                // The height must be set on the frame before the behavior expands it, so the sheet
                // opens at that fixed size.
                lp.height = getHeight();

                behavior = BottomSheetBehavior.from(view);
                // Expanded immediately so the sheet opens at full height instead of its peek
                // height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    private void initView(View view) {
        tvCommentCount = (TextView) view.findViewById(R.id.tv_commentCnt);
        view.findViewById(R.id.ibtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ShareDataBean getShareDataBean() {
        return shareDataBean;
    }

    public void setShareDataBean(ShareDataBean shareDataBean) {
        this.shareDataBean = shareDataBean;
    }

    private void initData() {
        fragment = new VideoGoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_topic_id", topicId);
        bundle.putBoolean("key_enable_comment", isEnableComment());
        bundle.putSerializable("key_content_share_data", shareDataBean);
        fragment.setArguments(bundle);
        fragment.setCallBack(shortVideoCommentCallBack);
        // Replaces anything already in the container, tagged by simple class name. commit() runs
        // asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.getClass().getSimpleName()).commit();
    }

    private int getHeight() {
        // Example: a 2340 px screen with a 200dp dimension of 600 px at density 3 gives a 1740 px
        // sheet.
        return CommonUtil.getDeviceSize(getContext()).y - getResources().getDimensionPixelSize(R.dimen.length_200dp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private VideoGoodsCommentFragment.onShortVideoCommentCallBack shortVideoCommentCallBack = new VideoGoodsCommentFragment.onShortVideoCommentCallBack() {

        @Override
        public void onCommentCount(int commentCnt) {
            // getResources throws on a fragment that is not attached, so late reports are dropped.
            if (!VideoGoodsCommentDialog.this.isAdded()) {
                return;
            }
            // A count of zero or less hides the header count.
            if (commentCnt > 0) {
                tvCommentCount.setText(getResources().getString(R.string
                        .video_short_comment_dialog_title, commentCnt));
                tvCommentCount.setVisibility(View.VISIBLE);
            } else {
                tvCommentCount.setVisibility(View.GONE);
            }
            // The raw count is stored even when hidden, so onDismiss can report 0 rather than a
            // stale value.
            tvCommentCount.setTag(R.id.tv_commentCnt, commentCnt);
        }

        @Override
        public void handleAfterMsgSend(MsgBean msg) {
            // Relays sent messages to the external callback given to setCallBack, if there is one.
            if (callBack != null) {
                callBack.handleAfterMsgSend(msg);
            }
        }
    };

    private VideoGoodsCommentFragment.onShortVideoCommentCallBack callBack;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (refreshMsgCountCallBack != null) {
            // If the child never reported a count, the tag is absent and 0 is sent.
            int msgCount = tvCommentCount.getTag(R.id.tv_commentCnt) != null ? (int) tvCommentCount.getTag(R.id
                    .tv_commentCnt) : 0;
            refreshMsgCountCallBack.onRefreshMsgCount(msgCount);
        }

    }

    public void setOnRefreshMsgCountCallBack(OnRefreshMsgCountCallBack callBack) {
        refreshMsgCountCallBack = callBack;
    }


    @Override
    public void onImMsg(TIMMessage imMsg) {
        // Messages that arrive before initData has created the child are dropped.
        if (fragment == null) {
            return;
        }
        fragment.handleImMsg(imMsg);
    }

    public void setCallBack(VideoGoodsCommentFragment.onShortVideoCommentCallBack callBack) {
        this.callBack = callBack;
    }
}
