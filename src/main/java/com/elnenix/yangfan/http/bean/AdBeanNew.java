/*
 * Groups one page's ads into five lists that fastjson fills from the keys below: round, before,
 * after, programme and article. The two public methods change the items in place. Both walk the
 * lists through allLists and skip null lists and null items. doAddParamsAboutMiniProgram appends
 * the stored user id to mini-program paths. setAttachInfo copies the page's channel onto ads that
 * have no channel id. The two methods touch different fields, so they can run in either order.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组广告：贴片（前、中、后）、节目条幅广告、文章广告
 */
public class AdBeanNew implements Serializable {
    @JSONField(name = "roundVideoAdList")
    private List<AdBeanNewItem> roundVideoAdList;// 中插广告
    @JSONField(name = "beforeVideoAdList")
    private List<AdBeanNewItem> beforeVideoAdList;// 片头广告
    @JSONField(name = "afterVideoAdList")
    private List<AdBeanNewItem> afterVideoAdList;// 片尾广告
    @JSONField(name = "programmeAdList")
    private List<AdBeanNewItem> programmeAdList;// 节目条幅广告
    @JSONField(name = "articleAdList")
    private List<AdBeanNewItem> articleAdList;// 文章广告

    public List<AdBeanNewItem> getRoundVideoAdList() {
        return roundVideoAdList;
    }

    public void setRoundVideoAdList(List<AdBeanNewItem> roundVideoAdList) {
        this.roundVideoAdList = roundVideoAdList;
    }

    public List<AdBeanNewItem> getBeforeVideoAdList() {
        return beforeVideoAdList;
    }

    public void setBeforeVideoAdList(List<AdBeanNewItem> beforeVideoAdList) {
        this.beforeVideoAdList = beforeVideoAdList;
    }

    public List<AdBeanNewItem> getAfterVideoAdList() {
        return afterVideoAdList;
    }

    public void setAfterVideoAdList(List<AdBeanNewItem> afterVideoAdList) {
        this.afterVideoAdList = afterVideoAdList;
    }

    public List<AdBeanNewItem> getProgrammeAdList() {
        return programmeAdList;
    }

    public void setProgrammeAdList(List<AdBeanNewItem> programmeAdList) {
        this.programmeAdList = programmeAdList;
    }

    public List<AdBeanNewItem> getArticleAdList() {
        return articleAdList;
    }

    public void setArticleAdList(List<AdBeanNewItem> articleAdList) {
        this.articleAdList = articleAdList;
    }

    /**
     * Builds a new list on every call, always in the order round, before, after, programme,
     * article. Entries are null for any list the JSON left out, so callers must skip them. A new
     * ad list field is ignored by both methods unless it is added here.
     */
    private List<List<AdBeanNewItem>> allLists() {
        List<List<AdBeanNewItem>> lists = new ArrayList<>();
        lists.add(roundVideoAdList);
        lists.add(beforeVideoAdList);
        lists.add(afterVideoAdList);
        lists.add(programmeAdList);
        lists.add(articleAdList);
        return lists;
    }

    /**
     * 小程序广告（linkType 5）的页面路径带上当前用户id（userId参数），已带时不重复添加
     */
    public void doAddParamsAboutMiniProgram() {
        // Reads the user id once for the whole walk, with an empty default. When nothing is
        // stored, the check below skips every item and the call changes nothing.
        String userId = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        for (List<AdBeanNewItem> list : allLists()) {
            if (list == null) {
                continue;
            }
            for (AdBeanNewItem item : list) {
                // Only items whose linkType is 5 are changed. Any other link type, including a
                // missing key that leaves 0, keeps its path as it is.
                if (item == null || item.getLinkType() != 5 || TextUtils.isEmpty(userId)) {
                    continue;
                }
                // A null path is treated as empty, so it becomes "?userId=" plus the id.
                String path = item.getOutlinkContent() == null ? "" : item.getOutlinkContent();
                // Makes repeated calls harmless: a path that already holds "userId=" anywhere is
                // left alone, so a second call does not append a second copy.
                if (path.contains("userId=")) {
                    continue;
                }
                // Picks the separator from whether a query already exists. With userId 42,
                // "pages/a" becomes "pages/a?userId=42" and "pages/a?x=1" becomes
                // "pages/a?x=1&userId=42".
                item.setOutlinkContent(path + (path.contains("?") ? "&" : "?") + "userId=" + userId);
            }
        }
    }

    /**
     * 给没有频道信息的广告补上所在页面的频道id和名称
     */
    public void setAttachInfo(String channelId, String channelName) {
        for (List<AdBeanNewItem> list : allLists()) {
            if (list == null) {
                continue;
            }
            for (AdBeanNewItem item : list) {
                // Only items with a null or empty channel id are filled, and their channelName is
                // replaced along with it. Items that already carry a channel id keep both fields.
                if (item != null && TextUtils.isEmpty(item.getChannelId())) {
                    item.setChannelId(channelId);
                    item.setChannelName(channelName);
                }
            }
        }
    }
}
