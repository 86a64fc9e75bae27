/*
 * Supplies module views to a CommonHeaderView. It reuses the view a module already holds, creates
 * one under the header only on first use, and then rebinds it with null data on every request.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.View;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.component.CommonHeaderViewAdapter;
import com.elnenix.yangfan.ui.module.BaseItemModuleView;

import java.util.List;

/** 视频模块列表 **/
public class NormalVedioHeaderAdapter extends CommonHeaderViewAdapter<BaseItemModuleView> {
    public NormalVedioHeaderAdapter(
            List<BaseItemModuleView> commonModels) {
        super(commonModels);
    }

    @Override
    public View getView(CommonHeaderView parent, int position, BaseItemModuleView commonModel) {
        KLog.d("position : " + position + " moduleView: " + commonModel);
        // Each BaseItemModuleView keeps its own view, so repeated calls for the same module return
        // the same instance.
        View convertView = commonModel.getView();
        if (convertView == null) {
            convertView = commonModel.createView(parent);
        }
        commonModel.onBindData(null);
        return convertView;
    }
}
