/*
 * Shows the detail of one comment, passed in as a serialized MsgBean under KEY_DATA, by hosting a
 * CommentDetailFragment beneath a title bar that shows the reply count. onCreate reads the extras,
 * sets up the bar, then adds the fragment with arguments built from them. Leaving through the back
 * key, the back button or the title returns RESULT_OK with the child comments, head data and
 * praise-change flag taken from the fragment, so the caller can update its own list.
 */
package com.galnefen.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.constans.CommentStyle;
import com.galnefen.topic.constans.TopicContentType;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.ReformDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情
 */

public class CommentDetailActivity extends GalnefenActivity {


    /**
     * KEY_DATA and KEY_ENABLE_COMMENT are incoming extras; the other keys are put on the result
     * Intent by dofinish.
     */
    public static final String KEY_DATA = "key_detail_data";
    public static final String KEY_PRAISE_CHANGED = "key_praise_data";
    public static final String KEY_HEAD_DATA = "key_head_data";
    public static final String KEY_ENABLE_COMMENT = "key_enable_comment";
    public static final String KEY_CHILD_COMMENT = "key_child_comment";
    public static final String KEY_CHILD_PARENTID = "key_child_parentid";

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    private CommentDetailFragment fragment = null;
    private MsgBean dataBean = null;
    /**
     * This field is never reassigned in this class, so the short-video branch in initView is
     * always the one taken.
     */
    private CommentStyle commentStyle = CommentStyle.SHORTVIDEO;
    private boolean enableComment = true;
    private Button back_btn;
    private TextView title_txt;
    private Button share_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity_commentdetail_layout);
        // A MsgBean is required under KEY_DATA, because initView and initData dereference dataBean
        // without a null check.
        dataBean = (MsgBean) getIntent().getSerializableExtra(KEY_DATA);
        enableComment = getIntent().getBooleanExtra(KEY_ENABLE_COMMENT, true);
        initView();
        initData();
    }

    private void initView() {
        setImmersionTitle(findViewById(R.id.title_bar));
        back_btn = (Button) findViewById(R.id.back_btn);
        title_txt = (TextView) findViewById(R.id.title_txt);
        back_btn.setOnClickListener(onClickListener);

        // In this style the title also acts as a back control and shows the comment's sub-count.
        if (CommentStyle.SHORTVIDEO.equals(commentStyle)) {
            title_txt.setOnClickListener(onClickListener);
            title_txt.setText(getResources().getString(R.string.topic_video_short_comment_detail_title, dataBean.getSubcount()));
        }

        share_btn = (Button) findViewById(R.id.share_btn);
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing happens only when the caller supplied share data under this key;
                // otherwise the click does nothing.
                Serializable shareObj=getIntent().getSerializableExtra("key_content_share_data");
              if(shareObj!=null){
                  CallbackUtil util=new CallbackUtil();
                  util.onCommentShareClick(CommentDetailActivity.this,dataBean,shareObj);
              }

            }
        });
    }

    private void initData() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment is created with no arguments, and the bundle built below is attached before
        // the transaction commits.
        fragment = (CommentDetailFragment) Fragment.instantiate(this, CommentDetailFragment.class.getName());
        Bundle extras = new Bundle();
        extras.putSerializable("key_data_content_bean", dataBean);
        extras.putBoolean("key_enable_comment", enableComment);
        extras.putString("key_topic_id", dataBean.getTopicid());
        // The share data is forwarded to the fragment only when present.
        if (null != getIntent().getSerializableExtra("key_content_share_data")) {
            extras.putSerializable("key_content_share_data", (getIntent().getSerializableExtra("key_content_share_data")));
        }
        fragment.setArguments(extras);
        fragment.setCommentStyle(this.commentStyle);
        ft.add(R.id.container, fragment, CommentDetailFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted so that the result is set before the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dofinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dofinish() {
        Intent result = new Intent();
        List<ReformDataBean> childComments = fragment.getChildComments();
        // Child comments are returned only when the first one holds real data (HASSDATA). They are
        // copied into an ArrayList so they can be put as a Serializable extra.
        if (null != childComments && childComments.size() > 0 && TopicContentType.HASSDATA.equals(childComments.get(0).getContentType())) {
            result.putExtra(KEY_CHILD_COMMENT, new ArrayList<>(childComments));
            result.putExtra(KEY_CHILD_PARENTID, dataBean.getMsgid());
        }
        MsgBean head = fragment.getHeadData();
        if (null != head) {
            result.putExtra(KEY_HEAD_DATA, head);
        }
        // When the praise state changed, KEY_CHILD_PARENTID is written again with the same msgid,
        // so the caller gets it in either case.
        if (fragment.isPraiseChanges()) {
            result.putExtra(KEY_CHILD_PARENTID, dataBean.getMsgid());
            result.putExtra(KEY_PRAISE_CHANGED, true);
        }
        // RESULT_OK is returned even when no extras were added.
        setResult(RESULT_OK, result);
        finish();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button and the title share this listener, so both lead to dofinish.
            if (R.id.back_btn == view.getId() || R.id.title_txt == view.getId()) {
                dofinish();
            }
        }
    };
}
