/*
 * Keeps the VideoDetailBean that a short-video fragment receives in its arguments and derives the
 * topic id list from it. getArguments must run first: until then getDetailBean returns null and
 * getTopicIds returns an empty list. The lifecycle hooks only defer to the base class.
 */
package com.elnenix.yangfan.shortvideo.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BizShortVideoFragmt extends BaseFragmentBiz {

    public static final String INTENT_KEY_VIDEODETAIL = "INTENT_KEY_VIDEODETAIL";

    private VideoDetailBean detailBean;

    public VideoDetailBean getDetailBean() {
        return detailBean;
    }

    public BizShortVideoFragmt(BaseHandler handler) {
        super(handler);
    }

    public void getArguments(Bundle arguments) {
        // Reads the Serializable stored under INTENT_KEY_VIDEODETAIL. A missing entry leaves
        // detailBean null.
        detailBean = (VideoDetailBean) arguments.getSerializable(INTENT_KEY_VIDEODETAIL);
    }

    /**
     * Yields at most one id, the detail's topic id, and only when it is non-empty; otherwise the
     * list is empty.
     */
    public List<String> getTopicIds() {
        List<String> topicids = new ArrayList<>();
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getTopicId())) {
                topicids.add(detailBean.getTopicId());
            }
        }
        return topicids;
    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }
}
