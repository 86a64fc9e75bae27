/*
 * Supplies the pages of a fragment pager from a list of ColumnBean entries, one page per column.
 * Each page's fragment class is chosen by the column's style, and its arguments Bundle is filled
 * from that column. Callers configure the adapter (scroll listener, manual-refresh flag,
 * list-belong value) and then hand over the list with setData, which makes the pager redraw.
 * getItem reads those settings only when it builds a page, so later changes reach only pages built
 * afterwards. The scroll listener is the exception: setRecyclerViewScrollLister also pushes it
 * into channel-list and city-union fragments that already exist.
 */
package com.elnenix.yangfan.ui.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.ui.CommentFragment;
import com.nornezo.circle.ui.main.wxcircle.fragment.AppointHuatiFgm;
import com.nornezo.circle.ui.main.wxcircle.fragment.AppointQuanziFgm;
import com.nornezo.circle.ui.main.wxcircle.fragment.MyInterestCircleFgm;
import com.nornezo.circle.ui.main.wxcircle.fragment.MyPointFragment;
import com.nornezo.circle.ui.main.wxcircle.fragment.MyTopicFragment;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.module.ChannelSetFragment;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.ui.activity.ALiRecommendColumnFragment;
import com.elnenix.yangfan.ui.activity.AlbumContentDataListFragment;
import com.elnenix.yangfan.ui.activity.BaseChannelListFragment;
import com.elnenix.yangfan.ui.activity.BaseColumnListFragmt;
import com.elnenix.yangfan.ui.activity.BaseModuleListFragment;
import com.elnenix.yangfan.ui.activity.CityUnionFragment;
import com.elnenix.yangfan.ui.activity.ColumnChannelListFragment;
import com.elnenix.yangfan.ui.activity.ColumnEmptyFragment;
import com.elnenix.yangfan.ui.activity.ColumnH5Fragment;
import com.elnenix.yangfan.ui.activity.LiveSectionListFragment;
import com.elnenix.yangfan.ui.activity.PlayListFragment;
import com.elnenix.yangfan.ui.activity.ShortVideoListFragment;
import com.elnenix.yangfan.ui.activity.UncompatibleDataFragmt;
import com.elnenix.yangfan.ui.activity.YfAllChannelFragment;
import com.elnenix.yangfan.ui.activity.YfSubscriptFragment;

import java.util.List;

/**
 * Pages are kept once created, because destroyItem does nothing. Every page reports POSITION_NONE,
 * so a data change makes the pager rebuild its pages from the current column list.
 */
public class SectionAdapter extends FragmentPagerAdapter {
    /**
     * Stays null until setData or setDataNew runs; getCount treats null as zero pages.
     */
    private List<ColumnBean> columnList = null;
    /**
     * Copied into each list fragment only when getItem creates it, so a change here does not
     * affect pages that already exist.
     */
    private boolean manualRefreshEnable = true; // 是否允许手动刷新
    /**
     * Used only by styles -100 and 99 in getItem; style -107 sends its own constant instead.
     */
    private int listModuleBelongValue = ListModuleFragment.LIST_BELONG_VALUE_DEFAULT;  // 频道列表所属主体，作为请求参数传给列表页面

    /**
     * Handed to channel-list and city-union fragments both when they are created and when the
     * listener is replaced.
     */
    private RecyclerView.OnScrollListener recyclerViewScrollLister = null;

    /**
     * Holds the comment fragment built most recently for a style -108 column; it stays null until
     * such a page is created.
     */
    private CommentFragment commentFragment = null;

    /**
     * Holds the album list fragment built most recently for a style -109 column; it stays null
     * until such a page is created.
     */
    private AlbumContentDataListFragment albumContentDataListFragment = null;

    /**
     * The given FragmentManager is the one whose fragment list getAllFragments later reads.
     */
    public SectionAdapter(FragmentManager fm) {
        super(fm);
    }

    public RecyclerView.OnScrollListener getRecyclerViewScrollLister() {
        return recyclerViewScrollLister;
    }

    /**
     * Storing the listener alone would only reach pages built later, so the follow-up call also
     * updates fragments that already exist.
     */
    public void setRecyclerViewScrollLister(RecyclerView.OnScrollListener recyclerViewScrollLister) {
        this.recyclerViewScrollLister = recyclerViewScrollLister;
        setRecyclerScrollListerToFragment();
    }

    public void setManualRefreshEnabled(boolean manualRefreshEnable) {
        this.manualRefreshEnable = manualRefreshEnable;
    }

    /**
     * Takes effect for style -100 and style 99 pages created after this call.
     */
    public void setModuleInPingDao(int listModuleBelongValue) {
        this.listModuleBelongValue = listModuleBelongValue;
    }

    /**
     * The list is stored by reference, not copied, so later edits to it change what getCount and
     * getItem see.
     */
    public void setData(List<ColumnBean> columnList) {
        this.columnList = columnList;

        if (columnList != null && columnList.size() != 0) {
            int size = columnList.size();
            for (int i = 0; i < size; i++) {
                ColumnBean columnBean = columnList.get(i);
                // Logs one line per column with its type, name, style and sub-type, so each page's
                // style can be checked against the branch getItem takes.
                KLog.i(columnBean.getColumnType() + ",--" + columnBean.getName() + "--" +
                        columnBean.getStyle() + "--" + columnBean.getSectionSubType());
            }
        }

        // A null or empty list is announced too, so the pager follows getCount down to 0.
        notifyDataSetChanged();
    }

    /**
     * Same as setData but without notifyDataSetChanged, so the pager keeps its old pages until the
     * caller notifies it.
     */
    public void setDataNew(List<ColumnBean> columnList) {
        this.columnList = columnList;

        if (columnList != null && columnList.size() != 0) {
            int size = columnList.size();
            for (int i = 0; i < size; i++) {
                ColumnBean columnBean = columnList.get(i);
                KLog.i(columnBean.getColumnType() + ",--" + columnBean.getName() + "--" +
                        columnBean.getStyle() + "--" + columnBean.getSectionSubType());
            }
        }
    }

    /**
     * Linear scan that returns the index of the first column whose id equals columnId. It skips
     * null entries and returns -1 when nothing matches or the list is null or empty.
     */
    public int getLocColIndex(String columnId) {
        if (columnList != null && columnList.size() > 0) {
            for (int i = 0; i < columnList.size(); i++) {
                ColumnBean columnBean = columnList.get(i);
                // Compares from the column's id, so a null columnId simply never matches.
                if (columnBean != null && columnBean.getId().equals(columnId))
                    return i;
            }
        }

        return -1;
    }


    /**
     * 根据position更新本地栏目信息
     *
     * @param position
     * @param columnId
     * @param name
     */
    public void setColumnBean(int position, String columnId, String name) {
        KLog.i(position + "," + columnId + "," + name);
        // A position past the end, or a missing list, leaves everything unchanged instead of
        // throwing.
        if (columnList == null || columnList.size() <= position) {
            return;
        }
        // Edits the shared ColumnBean in place; an already built page keeps the arguments it was
        // given at creation.
        ColumnBean columnBean = columnList.get(position);
        columnBean.setId(columnId);
        columnBean.setName(name);

    }

    /**
     * 根据position判断是否为h5页面的Column
     *
     * @param position
     * @return true：是H5页面
     */
    public boolean isH5Column(int position) {
        // Only style 15 counts. Style -106 also opens ColumnH5Fragment in getItem but returns
        // false here.
        if (columnList != null && columnList.size() > position) {
            ColumnBean columnBean = columnList.get(position);
            if (columnBean != null && columnBean.getStyle() == 15) {
                return true;
            }
        }

        return false;
    }

    public CommentFragment getCommentFragment() {
        return commentFragment;
    }

    public AlbumContentDataListFragment getAlbumContentDataListFragment() {
        return albumContentDataListFragment;
    }

    @Override
    public Fragment getItem(int position, String tag) {
        // position must be below getCount, because the column list is indexed without a range
        // check.
        Fragment frag = null;
        Bundle bundle = new Bundle();

        ColumnBean columnBean = columnList.get(position);
        // 按栏目样式选择对应的页面
        int columnType = columnBean.getStyle();
        // The switch uses the style, not the column type. For example, a column with style 13 and
        // type 1 gets ColumnChannelListFragment, and the type is only passed along as an argument.
        switch (columnType) {
            //频道集合列表
            case -107: {
                // Built the same way as the style -100 list page below, but it adds the channel
                // set id and uses the channel-set belong value.
                frag = new ChannelSetFragment();

                bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                // This style always sends LIST_BELONG_VALUE_CHANNEL_SET and ignores setModuleInPingDao.
                bundle.putInt(ListModuleFragment.LIST_BELONG_VALUE, ListModuleFragment.LIST_BELONG_VALUE_CHANNEL_SET);
                bundle.putString("YF.channel.set.id", columnBean.getChannelSetId());
                bundle.putString(BaseModuleListFragment.PARENT_ID, columnBean.getParentId());
                bundle.putString(BaseModuleListFragment.MODULE_ID, columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putInt("columnType", columnBean.getColumnType());
                bundle.putInt("columnStyle", columnBean.getStyle());

                // The cast holds because frag was just created as a ChannelSetFragment, which this
                // code treats as a BaseChannelListFragment.
                BaseChannelListFragment fragment = (BaseChannelListFragment) frag;
                fragment.setRecyclerViewScrollLister(recyclerViewScrollLister);
                break;
            }

            // 我的订阅
            case 17: {
                KLog.d("position=" + position + "|我的订阅");
                // Receives only the column's name and id as arguments.
                frag = new YfSubscriptFragment();
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("columnId", columnBean.getId());
                break;
            }
            case 22:
                frag = new ALiRecommendColumnFragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putInt("columnType", columnBean.getColumnType());
                bundle.putInt("columnStyle", columnBean.getStyle());
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                break;
            // 专辑内容列表
            case -109:
                // Stored in the field before being returned, so getAlbumContentDataListFragment
                // returns the album page created last.
                albumContentDataListFragment = new AlbumContentDataListFragment();
                // Forwards the column's own bundle as a nested Bundle instead of copying its
                // values one by one.
                bundle.putBundle("album.detail.info", columnBean.getBundleData());
                bundle.putString("columnName", columnBean.getName());
                frag = albumContentDataListFragment;
                break;
            case -108:
                // Stored in the field so getCommentFragment can reach it. Head view, action menu
                // and message-count listener are set on the object itself rather than in the
                // arguments.
                commentFragment = new CommentFragment();
                bundle.putString("key_topic_id", columnBean.getTopicId());
                bundle.putBoolean("key_enable_comment", columnBean.isEnableComment());
                bundle.putSerializable("key_content_share_data", columnBean.getShareDataBean());
                // The head view is optional; without one, setHeadView is not called at all.
                if (columnBean.getCommentHeadView() != null) {
                    commentFragment.setHeadView(columnBean.getCommentHeadView());
                }
                commentFragment.setTopicActionMenu(new TopicActionMenu(AppApplication.getApp()));
                commentFragment.setMsgCountListener(columnBean.getMsgCountListener());
                frag = commentFragment;
                break;
            // 兴趣圈子
            case 10010:
                frag = new MyInterestCircleFgm();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                break;

            //我的话题
            case 10012:
                frag = new MyTopicFragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                break;

            // 指定圈子列表
            case 10013:
                frag = new AppointQuanziFgm();
                // This page and the style 10014 page below put the column's content URL under the
                // "columnId" key, not its id.
                bundle.putString("columnId", columnBean.getContentUrl());
                bundle.putString("columnName", columnBean.getName());
                break;
            // 指定话题列表
            case 10014:
                frag = new AppointHuatiFgm();
                bundle.putString("columnId", columnBean.getContentUrl());
                bundle.putString("columnName", columnBean.getName());
                break;

            //我的积分
            case 10011:
                frag = new MyPointFragment();
                // Only this page gets the "showhead" flag, and it is always true.
                bundle.putBoolean("showhead", true);
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                break;

            // H5页面
            case 15: {
                // Styles 15 and -106 both open ColumnH5Fragment with the same three strings; -106
                // differs only in the extra credits flag.
                frag = new ColumnH5Fragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("contentUrl", columnBean.getContentUrl());
                break;
            }
            // 积分兑换H5页面
            case -106: {
                frag = new ColumnH5Fragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("contentUrl", columnBean.getContentUrl());
                bundle.putBoolean("credits_exchange_h5", true);
                break;
            }
            case -100: {
                // 当前为频道列表
                frag = new ListModuleFragment();

                bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                // Uses the value last given to setModuleInPingDao, or the default when it was
                // never called.
                bundle.putInt(ListModuleFragment.LIST_BELONG_VALUE, listModuleBelongValue); // 设置请求参数

                bundle.putString(BaseModuleListFragment.PARENT_ID, columnBean.getParentId());
                bundle.putString(BaseModuleListFragment.MODULE_ID, columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                bundle.putInt("columnType", columnBean.getColumnType());
                bundle.putInt("columnStyle", columnBean.getStyle());

                BaseChannelListFragment fragment = (BaseChannelListFragment) frag;
                fragment.setRecyclerViewScrollLister(recyclerViewScrollLister);
                break;
            }

            // 短视频列表
            case 99: {
                // The display mode comes from the submodules stored in ModuleDao under this
                // column's id, not from the ColumnBean.
                frag = new ShortVideoListFragment();

                // 取最后一个直接子模块的配置
                List<ModuleEntity> list = ModuleDao.getDao().getDirectSubModuleEntities(columnBean.getId());
                String moduleId = "";
                int isScreen = 0;
                int dataType = 0;
                // Each pass overwrites the three values, so the last entry decides. For example,
                // entries with shop style 0, 0 and 1 give isScreen 1 with the third entry's id and
                // data type. An empty or null list leaves isScreen at 0.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ModuleEntity entity = list.get(i);
                        isScreen = entity.getShopStyle();
                        dataType = entity.getDataType();
                        moduleId = entity.getId();
                    }
                }
                // moduleId and dataType are put only in waterfall mode; in list mode the fragment
                // gets neither key.
                if (1 == isScreen) {
                    bundle.putString("moduleId", moduleId);
                    bundle.putInt("dataType", dataType);
                    bundle.putInt("isScreen", 1);   // 瀑布
                } else {
                    bundle.putInt("isScreen", 0);   // 列表
                }

                bundle.putInt(BaseChannelListFragment.MODULE_TYPE, 9);
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                bundle.putInt(ListModuleFragment.LIST_BELONG_VALUE, listModuleBelongValue); // 设置请求参数

                bundle.putString(BaseModuleListFragment.PARENT_ID, columnBean.getParentId());
                bundle.putString(BaseModuleListFragment.MODULE_ID, columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                // Fixed values replace the column's own type and style for every short video page.
                bundle.putInt("columnType", -110);
                bundle.putInt("columnStyle", -1);
                break;
            }
            // 全部频道
            case -102:
                KLog.d("position=" + position + "|全部频道");
                frag = new YfAllChannelFragment();
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("columnId", columnBean.getId());
                break;
             case -101:
                 // Gets the same four column arguments as the recommend page, but no in-pager
                 // flag.
                 frag = new UncompatibleDataFragmt();
                 bundle.putString("columnId", columnBean.getId());
                 bundle.putString("columnName", columnBean.getName());
                 bundle.putInt("columnType", columnBean.getColumnType());
                 bundle.putInt("columnStyle", columnBean.getStyle());
                 break;

            // 播放列表
            case -104: {
                // isPlayed is true only when the column type is exactly 1; every other type opens
                // the non-played list.
                boolean isPlayed = false;
                if (columnBean.getColumnType() == 1) {
                    isPlayed = true;
                }
                frag = new PlayListFragment();
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                bundle.putBoolean(PlayListFragment.IS_PLAYED_LIST, isPlayed);
                break;
            }
            case 19:
                // Style 19 opens the same fragment class with the same arguments as style 10012.
                frag = new MyTopicFragment();
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName", columnBean.getName());
                break;
            // 直播栏目列表
            case 10:
            case 11:
            case 12: {
                // The live list keeps the column's real style, so one fragment class can tell
                // styles 10, 11 and 12 apart.
                frag = new LiveSectionListFragment();
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("columnId", columnBean.getId());
                bundle.putInt("columnStyle", columnBean.getStyle());
                bundle.putInt("columnType", columnBean.getColumnType());
                break;
            }
            // 频道栏目列表
            case 13:
            case 14: {
                frag = new ColumnChannelListFragment();
                // The only page that receives its own pager position as an argument.
                bundle.putInt("position", position);
                bundle.putString("columnId", columnBean.getId());
                bundle.putString("columnName",
                        columnBean.getName());
                bundle.putInt("columnStyle", columnBean.getStyle());
                bundle.putInt("columnType",
                        columnBean.getColumnType());
                break;
            }
            case -103: {
                // 当前为城市联盟对应的页面结构
                KLog.d("position=" + position + "|城市联盟栏目");
                frag = new CityUnionFragment();
                bundle.putString("columnName", columnBean.getName());
                bundle.putString("columnId", columnBean.getId());
                bundle.putBoolean(BaseChannelListFragment.MODULE_IN_VIEWPAGE, true);
                // Like the channel-list pages, the city-union page gets the current scroll
                // listener at creation.
                CityUnionFragment fragment = (CityUnionFragment) frag;
                fragment.setRecyclerViewScrollLister(recyclerViewScrollLister);
                break;
            }
            default:
                // 兼容处理
                frag = new ColumnEmptyFragment();
                break;
        }

        // These two values are added for every style, after the branch-specific arguments.
        bundle.putString(BaseColumnListFragmt.PARENT_ID, columnBean.getParentId());
        bundle.putString("fragmentId", columnBean.getFragmentId());
        // Arguments are attached while the fragment is still new and not yet added.
        frag.setArguments(bundle);

        // 是否允许手动刷新
        if (frag instanceof BaseColumnListFragmt) {
            BaseColumnListFragmt fragment = (BaseColumnListFragmt) frag;
            fragment.manualRefreshEnabled = manualRefreshEnable;
        } else if (frag instanceof BaseModuleListFragment) {
            BaseModuleListFragment fragment = (BaseModuleListFragment) frag;
            fragment.manualRefreshEnabled = manualRefreshEnable;
        }

        return frag;
    }

    /**
     * Deliberately does not call the superclass, so a page scrolled away from keeps its fragment.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的fragment
    }

    @Override
    public Fragment getCurrentPrimaryItem() {
        return super.getCurrentPrimaryItem();
    }

    /**
     * 加载当前界面的数据
     *
     * @param showLoading 全屏loading
     */
    public void refreshCurFragment(boolean showLoading, boolean firstLoad) {
        KLog.d("refreshCurFragment::showLoading=" + showLoading);
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            if (curFragment instanceof BaseFragment) {
                BaseFragment fragment = (BaseFragment) curFragment;
                fragment.refreshCurrentPage(showLoading, firstLoad);
            } else
                KLog.d("非BaseFragment");
        } else
            KLog.d("curFragment==null");
    }

    /**
     * Returns whatever the current BaseFragment's swipeRefresh reports; it is false when there is
     * no current page or it is not a BaseFragment.
     */
    public boolean swipeRefreshing() {
        boolean isSwipeRefreshing = false;
        KLog.d("swipeRefreshing");
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            if (curFragment instanceof BaseFragment) {
                BaseFragment fragment = (BaseFragment) curFragment;
                isSwipeRefreshing = fragment.swipeRefresh();
            } else
                KLog.d("非BaseFragment");
        } else
            KLog.d("curFragment==null");
        return isSwipeRefreshing;
    }

    /**
     * 通知当前界面的是否隐藏的事件
     */
    public void onCurHiddenChanged(boolean hidden) {
        KLog.d("onCurHiddenChanged::hidden=" + hidden);
        Fragment curFragment = getCurrentPrimaryItem();
        if (curFragment != null) {
            // Calls the callback on the current fragment directly, whatever its class, without
            // changing its actual visibility.
            curFragment.onHiddenChanged(hidden);
        } else
            KLog.d("curFragment==null");
    }

    public List<Fragment> getAllFragments() {
        // Lists every fragment the FragmentManager holds, not just the pager's current page.
        return mFragmentManager.getFragments();
    }

    /**
     * index counts into the FragmentManager's list, not into columnList, so it need not match a
     * pager position.
     */
    public Fragment getFragmentByIndex(int index) {
        List<Fragment> list = getAllFragments();
        if (list != null && list.size() > index) {
            return list.get(index);
        } else {
            return null;
        }
    }

    public void clearAllFragmentByTagName() {
        List<Fragment> list = getAllFragments();
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                if (fragment != null) {
                    //清理缓存
                    getFragmentTransaction().remove(fragment);
                }
            }
        }
    }

    /**
     * Walks all held fragments so that pages created before the listener changed also get the
     * current one. It may be null.
     */
    public void setRecyclerScrollListerToFragment() {
        List<Fragment> list = getAllFragments();
        if (list != null && list.size() > 0) {
            for (Fragment fragment : list) {
                // The two checks are separate, so a fragment matching both types would get the
                // listener twice.
                if (fragment != null && fragment instanceof BaseChannelListFragment) {
                    ((BaseChannelListFragment) fragment).setRecyclerViewScrollLister(recyclerViewScrollLister);
                }
                if (fragment != null && fragment instanceof CityUnionFragment) {
                    ((CityUnionFragment) fragment).setRecyclerViewScrollLister(recyclerViewScrollLister);
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone after notifyDataSetChanged, so the pager instantiates pages
        // again for the current list instead of keeping old pages at old positions.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero pages until a list is set; a null list passed to setData also empties the pager.
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Relies on position being within getCount, which also means the list is not null.
        return columnList.get(position).getName();
    }

}
