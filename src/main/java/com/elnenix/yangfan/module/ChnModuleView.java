/*
 * Shows one home-page module as a header (icon, title, optional "more" area) above a body built
 * from column content. setModuleEntity must supply the entity before initData runs. Without it the
 * header step is skipped, and the cache key uses an empty module id. initData fills the header
 * and, except for type 4, renders cached content through setData and then calls refreshData.
 * moreResponseListener takes a network reply, checks it against cachedMainStr, writes or clears
 * the cache under the same key, and rebuilds the body through setData.
 */
package com.elnenix.yangfan.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ExtraLinkBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ChnModuleView extends BaseModuleView {

    private static final String TAG = "ChannelMainModuleView";
    public final String CHANNEL_MAIN_PARAMS = "channel_main_params";
    private LinearLayout chnmoduleviewRl;
    private LinearLayout commLinearLayout;
    private ImageView iconIv;
    private TextView titleTv;
    private LinearLayout moreIv;
    private View lineView;
    private View titleRl;
    /**
     * Raw data string last read from the cache or taken from a successful reply. The listener
     * compares it with new replies so it can skip redrawing identical content.
     */
    private String cachedMainStr;
    private Request<BaseRespBean> channelMainRequest = null;
    /**
     * Drives the header, the choice of body renderer and the cache key. Null until setModuleEntity
     * is called.
     */
    private ModuleEntity entity = null;

    public ChnModuleView(Context context) {
        super(context);
    }

    public ChnModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChnModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search the view's own children.
        View v = inflate(getContext(), R.layout.channel_main_module_layout, this);
        chnmoduleviewRl = (LinearLayout) v.findViewById(R.id.chnmoduleview_rl);
        commLinearLayout = (LinearLayout) v.findViewById(R.id.comm_ll);
        iconIv = (ImageView) v.findViewById(R.id.module_icon);
        titleTv = (TextView) v.findViewById(R.id.module_title);
        moreIv = (LinearLayout) v.findViewById(R.id.more_ll);
        lineView = v.findViewById(R.id.lineView);
        titleRl = v.findViewById(R.id.title_rl);
    }

    /**
     * Returns the module id, or an empty string when no entity is set. It is the second part of
     * the cache key, so each module id gets its own cache entry.
     */
    private String getSpecialChannelParams() {
        String moduleId = "";
        if (entity != null) {
            moduleId = entity.getId();
        }
        KLog.d("dev moduleId " + moduleId);
        return moduleId;
    }

    @Override
    public void initData() {
        KLog.d(TAG);
        if (null != entity) {
            if (null != iconIv) {
                KLog.d("entity.getIcon() is " + entity.getIcon());
                // Sets the type's default icon first, so it shows at once and Glide falls back to
                // it while loading or on error.
                int iconResId = getDefaultIcon();
                iconIv.setImageResource(iconResId);
                // Loading through the application context ties the request to the application
                // lifecycle rather than to the hosting screen.
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(entity.getIcon())
                        .asBitmap()
                        .placeholder(iconResId)
                        .error(iconResId)
                        .crossFade(200)
                        .priority(Priority.LOW)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(iconIv);
            }
            if (null != titleTv) {
                titleTv.setText(entity.getName());
            }
            if (null != moreIv) {
                // The "more" area is shown only when the entity reports a valid link; type 4 below
                // hides it again.
                if (entity.hasValidLink()) {
                    moreIv.setVisibility(View.VISIBLE);
                } else {
                    moreIv.setVisibility(View.GONE);
                }
            }
            if (entity.hasValidLink()) {
                if (null != titleRl) {
                    // The listener reads the link bean when clicked, not when set, so it uses
                    // whatever the entity holds at that moment.
                    titleRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExtraLinkBaseBean baseBean = entity.getLinkBaseBean();
                            GotoActivityHelper.doLinkMsgRedirect(getContext(), baseBean.getActionType(), baseBean.getActionUrl(),
                                    baseBean.getContentId(), baseBean.getContentChannelId(), baseBean.getContentChannelName(), "", baseBean.getShareDataBean());
                        }
                    });
                }
            }
            // Type 4 shows only the header. It returns before the cache read and refreshData, so
            // the body keeps whatever it already contains.
            if (entity.getType() == 4) {
                if (null != moreIv) {
                    moreIv.setVisibility(View.GONE);
                }
                if (null != lineView) {
                    lineView.setVisibility(View.VISIBLE);
                }
                if (null != titleRl) {
                    titleRl.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Bottom padding of 14dp, applied only when there is no cached content, keeps the empty
        // module from collapsing against the next one.
        int pd = this.getContext().getResources().getDimensionPixelSize(R.dimen.length_14dp);
        cachedMainStr = CacheDao.getDao().getCache("key_get_module_channel_main_list", getSpecialChannelParams());
        if (!TextUtils.isEmpty(cachedMainStr)) {
            // With cached content the padding is cleared. setData does nothing at all when entity
            // is null, so the body is left untouched in that case.
            chnmoduleviewRl.setPadding(0, 0, 0, 0);
            setData(BaseRespBean.parseDataList(ColumnContentBean.class, cachedMainStr));
        } else {
            KLog.d("ChnModuleView缓存无数据");
            // No cache: the body is emptied and only the padded header remains.
            chnmoduleviewRl.setPadding(0, 0, 0, pd);
            if (null != commLinearLayout) {
                commLinearLayout.removeAllViews();
            }
        }
        if (null != lineView) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (null != titleRl) {
            titleRl.setVisibility(View.VISIBLE);
        }
        // Runs after the cached render, so any refresh starts from what the cache showed.
        refreshData();
    }

    /**
     * Maps the entity type to a bundled icon. For example, type 13 gives module_atlas. Unlisted
     * types such as 4, and a null entity, fall back to module_list.
     */
    private int getDefaultIcon() {
        if (null == entity) {
            return R.drawable.module_list;
        }
        int iconRes;
        switch (entity.getType()) {
            case 12:
                iconRes = R.drawable.module_info;
                break;
            case 13:
                iconRes = R.drawable.module_atlas;
                break;
            case 17: // 专题
                iconRes = R.drawable.module_special;
                break;
            case 18:
                iconRes = R.drawable.module_txt;
                break;
            case 19: // 公告
                iconRes = R.drawable.module_tips;
                break;
            case 20: // 办事指南
                iconRes = R.drawable.module_good;
                break;
            default:
                iconRes = R.drawable.module_list;
                break;
        }
        return iconRes;
    }

    public void setModuleEntity(ModuleEntity e) {
        this.entity = e;
    }

    @Override
    protected void setStyle(String style) {

    }

    /**
     * Always empties the body first when an entity is set. Only type 13 (atlas) and type 18
     * (specified rows) add a child. Other types, or a null or empty list, leave the body empty.
     */
    public void setData(List<ColumnContentBean> dataList) {
        if (null != entity) {
            if (null != commLinearLayout) {
                commLinearLayout.removeAllViews();
            }
            if (null != dataList && dataList.size() > 0) {
                int specialType = entity.getType();
                switch (specialType) {
                    case 13:
                        AtlasView atlasView = new AtlasView(getContext());
                        commLinearLayout.addView(atlasView.getAtlasModuleView(dataList));
                        break;
                    case 18:
                        SpecifiedRowsView specifiedRowsView = new SpecifiedRowsView(getContext());
                        commLinearLayout.addView(specifiedRowsView.getSpecifiedRowsView(dataList));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles a reply for this module's content. Each early return leaves the cache, cachedMainStr
     * and the body unchanged.
     */
    private OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            if (null == response) {
                KLog.d(TAG, "response null");
                return;
            }
            BaseRespBean respBean = response.get();
            if (null == respBean) {
                KLog.d(TAG, "respBean == null");
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }

            // A raw data string equal to the cached one means nothing changed. Returning here
            // skips both the cache write and the redraw.
            if (!TextUtils.isEmpty(cachedMainStr) && cachedMainStr.equals(respBean.getData())) {
                // 解析的数据与缓存的数据是一致的
                KLog.d("获取图集接口返回数据与缓存数据相同，不做刷新处理");
                return;
            }
            ModuleDataRows rows = respBean.parseData(ModuleDataRows.class);

            // The reply is cached only when it holds at least one row. Otherwise the entry is
            // cleared, so the next initData shows the padded empty state instead of stale content.
            if (null != rows && null != rows.getRows() && rows.getRows().size() > 0) {
                CacheDao.getDao().setCache("key_get_module_channel_main_list", getSpecialChannelParams(), respBean.getData());
            } else {
                CacheDao.getDao().cleanCache("key_get_module_channel_main_list", getSpecialChannelParams());
            }

            // Stored even when the reply had no rows, so an identical empty reply later also takes
            // the early return above.
            cachedMainStr = respBean.getData();

            // A reply that fails to parse passes null, which makes setData leave the body cleared.
            setData(null != rows ? rows.getColumnContentList() : null);

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    @Override
    public void refreshData() {
        KLog.d(TAG);
    }

    /**
     * One row of the module reply. moduleData holds a nested JSON string that getColumnContentList
     * parses separately.
     */
    public static class ModuleDataBean {
        @JSONField(name = "moduleId")
        private String moduleId;
        @JSONField(name = "moduleData")
        private String moduleData;

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleData() {
            return moduleData;
        }

        public void setModuleData(String moduleData) {
            this.moduleData = moduleData;
        }
    }

    public static class ModuleDataRows {
        @JSONField(name = "rows")
        private List<ModuleDataBean> rows;

        public List<ModuleDataBean> getRows() {
            return rows;
        }

        public void setRows(List<ModuleDataBean> rows) {
            this.rows = rows;
        }

        /**
         * Parses each row's moduleData into a ColumnContentBean, keeping row order. For example,
         * three rows give a three-item list. Returns null when rows is null or empty, so setData
         * then shows an empty body.
         */
        public List<ColumnContentBean> getColumnContentList() {
            List<ColumnContentBean> list = null;
            if (null != rows && rows.size() > 0) {
                list = new ArrayList<>();
                int len = this.rows.size();
                for(int i = 0; i < len; i++){
                    list.add(BaseRespBean.parseData(ColumnContentBean.class, this.rows.get(i).getModuleData()));
                }
            }
            return list;
        }
    }
}
