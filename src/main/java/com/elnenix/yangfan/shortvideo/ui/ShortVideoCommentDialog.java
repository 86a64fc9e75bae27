/*
 * Shows a ShortVideoCommentFragment inside a bottom-sheet dialog and hands the latest comment
 * count back to the caller when the sheet closes. Callers set the topic id, comment-enabled flag,
 * share data and refresh callback before showing it, and initData copies them into the child
 * fragment's arguments. The child reports counts through shortVideoCommentCallBack, which updates
 * the header and keeps the number as a tag on that same TextView. onDismiss reads the tag back and
 * forwards it, and onStart sizes the sheet and opens it fully expanded.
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
import com.galnefen.topic.ui.ShortVideoCommentFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ShareDataBean;

public class ShortVideoCommentDialog extends BottomSheetDialogFragment {

    private BottomSheetBehavior<FrameLayout> behavior;
    private String topicId; // 话题id
    private boolean enableComment = true; // 是否可以评论
    private ShareDataBean shareDataBean = null;
    private TextView tvCommentCount;
    private OnRefreshMsgCountCallBack refreshMsgCountCallBack;
    /**
     * Runs whenever the child fragment reports a count. The isAdded() guard matters because
     * getResources() throws IllegalStateException on a detached fragment. A count of 5 shows the
     * formatted title, while 0 or a negative value hides the header.
     */
    private ShortVideoCommentFragment.onShortVideoCommentCallBack shortVideoCommentCallBack = new ShortVideoCommentFragment
            .onShortVideoCommentCallBack() {
        @Override
        public void onCommentCount(int count) {
            if (!isAdded()) {
                return;
            }
            if (count > 0) {
                tvCommentCount.setText(getResources().getString(R.string.video_short_comment_dialog_title, count));
                tvCommentCount.setVisibility(View.VISIBLE);
            } else {
                tvCommentCount.setVisibility(View.GONE);
            }
            // The tag is what onDismiss reads, so it is set even when the header is hidden. The
            // key is an id resource, as View.setTag(int, Object) requires, and the count is stored
            // as a boxed Integer.
            tvCommentCount.setTag(R.id.tv_commentCnt, count);
        }
    };

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    // 添加评论是否可用
    public boolean isEnableComment() {
        return enableComment;
    }

    public void setEnableComment(boolean enableComment) {
        this.enableComment = enableComment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_shortvideo_comment_layout, container);
        // initView runs right after inflation, so tvCommentCount is set before the child callback
        // or onDismiss can use it.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the R.id.container view that the child fragment replaces
        // into already exists.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {

            // The keyboard starts hidden, and the window resizes when it opens so the comment
            // input is not covered.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // design_bottom_sheet is the Material library's own container for the sheet content.
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet
                        .getLayoutParams();
                // For example, on a 2340 px tall screen where 200dp is 600 px, the sheet is 1740
                // px high.
                layoutParams.height = getHeight();
                behavior = BottomSheetBehavior.from(bottomSheet);
                // Starts fully expanded instead of at the peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    private void initView(View view) {
        tvCommentCount = view.findViewById(R.id.tv_commentCnt);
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

    /**
     * The fields are read only at this point, so setters called after the activity-created stage
     * never reach the child fragment. The callback is passed directly rather than through the
     * Bundle.
     */
    private void initData() {
        ShortVideoCommentFragment shortVideoCommentFragment = new ShortVideoCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_topic_id", topicId);
        bundle.putBoolean("key_enable_comment", isEnableComment());
        bundle.putSerializable("key_content_share_data", shareDataBean);
        shortVideoCommentFragment.setArguments(bundle);
        shortVideoCommentFragment.setCallBack(shortVideoCommentCallBack);
        getChildFragmentManager().beginTransaction().replace(R.id.container, shortVideoCommentFragment,
                ShortVideoCommentFragment.class.getSimpleName()).commit();
    }

    private int getHeight() {
        // Screen height (the y of the device size) minus 200dp converted to pixels.
        return CommonUtil.getDeviceSize(getContext()).y - getResources().getDimensionPixelSize(R.dimen.length_200dp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // 关闭评论窗口时,刷新视频评论数量
        if (refreshMsgCountCallBack != null) {
            // A missing tag means the child never reported a count, so 0 is sent instead. A
            // present tag is unboxed from Integer.
            int count = tvCommentCount.getTag(R.id.tv_commentCnt) != null ?
                    (int)tvCommentCount.getTag(R.id.tv_commentCnt) : 0;
            refreshMsgCountCallBack.onRefreshMsgCount(count);
        }
    }

    public void setOnRefreshMsgCountCallBack(OnRefreshMsgCountCallBack callBack) {
        this.refreshMsgCountCallBack = callBack;
    }

    /**
     * Receives the last count shown in the dialog when it is dismissed.
     */
    public interface OnRefreshMsgCountCallBack {
        void onRefreshMsgCount(int count);
    }
}
