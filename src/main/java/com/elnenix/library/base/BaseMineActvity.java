package com.elnenix.library.base;

import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

/**
 * The base of the "mine" pages (collections, history, contributions, notices, topics): the time
 * each stays in front is recorded for behaviour analytics as a column of the "mine" section,
 * named by getColumnName().
 */
public abstract class BaseMineActvity extends BaseActivity {

    private static final String MINE_FRAGMENT_NAME = "我的";

    private final String durationKey = String.valueOf(hashCode());

    /** The page's name as a column. */
    protected abstract String getColumnName();

    private CollectColumnDurationBean getColumnData() {
        return new CollectColumnDurationBean(MINE_FRAGMENT_NAME, "", getColumnName(), getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CollectBehaviorManager.getInstance().addColumnDrationStartInfo(TAG, durationKey, getColumnData());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CollectBehaviorManager.getInstance().addColumnDrationEndInfo(TAG, durationKey, getColumnData());
    }
}
