/*
 * Shows a fixed two-tab credits exchange page instead of columns fetched by parent id.
 * reLoadColumns builds the exchange list and exchange record columns from CreditsTaskHelper URLs,
 * then runs the base class's pre-load, load and completion steps in that order.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;

import skin.support.observe.SkinObservable;

public class CreditsExchangeSectionFragment extends CommonSectionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void reLoadColumns() {
        // A fresh list on every reload keeps repeated calls from stacking duplicate tabs.
        columnList = new ArrayList<>();

        ColumnBean pointsBean = new ColumnBean();
        pointsBean.setName("兑换列表");
        pointsBean.setContentUrl(CreditsTaskHelper.getCreditExchangeUrl());
        pointsBean.setId("exchange_001");
        pointsBean.setParentId("");
        pointsBean.setFragmentId("");
        pointsBean.setColumnType(3);
        pointsBean.setStyle(-106);
        columnList.add(pointsBean);

        ColumnBean taskBean = new ColumnBean();
        taskBean.setName("兑换记录");
        taskBean.setContentUrl(CreditsTaskHelper.getCreditExchangeRecordUrl());
        taskBean.setId("exchange_002");
        taskBean.setParentId("");
        taskBean.setFragmentId("");
        taskBean.setColumnType(3);
        taskBean.setStyle(-106);
        columnList.add(taskBean);

        onPreLoadColumns();
        loadColumns();
        onColumnLoadComplete();
    }

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
    }
}
