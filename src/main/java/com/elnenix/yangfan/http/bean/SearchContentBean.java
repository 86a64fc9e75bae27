/*
 * Wraps one search result whose payload is kept as a raw JSON string next to a type tag;
 * getContentBean parses that string into a typed object on first use and caches it. fromResCenter,
 * timeNo and computerMark have no @JSONField and start with their own defaults.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

public class SearchContentBean {

    private boolean fromResCenter = true;

    private String timeNo = "";

    private long computerMark = 0L;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "topFlag")
    private int topFlag;

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    /**
     * True only when topFlag is 2; the default 0 and other codes give false.
     */
    public boolean isTopData() {
        return (topFlag == 2);
    }

    public boolean isFromResCenter() {
        return fromResCenter;
    }

    public void setFromResCenter(boolean fromResCenter) {
        this.fromResCenter = fromResCenter;
    }

    public String getTimeNo() {
        return this.timeNo;
    }

    public void setTimeNo(String timeNo) {
        this.timeNo = timeNo;
    }

    public long getComputerMark() {
        return computerMark;
    }

    public void setComputerMark(long computerMark) {
        this.computerMark = computerMark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    private Object contentBean;

    @SuppressWarnings("unchecked")
    public <E> E getContentBean(Class<E> cl) {
        if (contentBean == null) {
            KLog.d("parseContent:" + cl.getSimpleName());
            contentBean = parseContent(cl);
        }
        return (E) contentBean;
    }

    public void setContentBean(Object contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * Parses content with fastjson and logs any parse error. A null or failed result falls back to
     * a new instance from the class's no-arg constructor, so callers normally get a non-null empty
     * bean; if that instantiation throws, null is returned.
     */
    public <E> E parseContent(Class<E> cl) {
        E bean = null;
        try {
            bean = JSON.parseObject(getContent(), cl);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        } finally {
            // 解析失败或结果为空时返回一个空实例
            if (bean == null) {
                try {
                    bean = cl.newInstance();
                } catch (Exception e) {

                }
                try {
                    bean = cl.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return bean;
    }
}
