/*
 * Serves the history fragment's data by reading the stored history list through HistoryDao, with
 * no network request.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;

import java.util.List;

public class BizHistoryFragment extends BaseFragmentBiz {

    /**
     * Per its comment, the number of history items loaded each time.
     */
    public final int pageSize = 10;//历史每次加载数据大小

    private String Tag = BizHistoryFragment.class.getSimpleName();

    public BizHistoryFragment(BaseHandler handler) {
        super(handler);

    }

    /**
     * Returns whatever list HistoryDao gives, read on the calling thread.
     */
    public List<HistoryBean> getLocalData() {
        return HistoryDao.getDao().getHistoryList();
    }


    public void initFragmt(Intent intent) {

    }

}
