/*
 * Carries one content item whose payload arrives as a JSON string and is turned into an object of
 * a caller-chosen class on first request. getContentBean(Class) parses through parseContent once
 * and keeps the result in contentBean for later calls.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class ChannelFindInnerBean implements Serializable {
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "contentType")
    private int contentType;
    /**
     * content 解析后的对象，缓存
     */
    private Object contentBean;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Does not clear contentBean, so after a parse the cached object still reflects the old
     * content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public Object getContentBean() {
        return contentBean;
    }

    public void setContentBean(Object contentBean) {
        this.contentBean = contentBean;
    }

    /**
     * The cache ignores the class argument. After the first parse, a call with a different class
     * returns the same object, and the unchecked cast fails at the caller. If parseContent returns
     * null, the next call tries again.
     */
    public <E> E getContentBean(Class<E> clss) {
        if (contentBean == null ) {
            KLog.d("parseContent:" + clss.getSimpleName());
            contentBean = parseContent(clss);
        }
        return (E) contentBean;
    }

    /**
     * 解析 content，解析失败或为空时返回新建的实例
     */
    public <E> E parseContent(Class<E> clss){
        E e = null;
        try {
            e = JSON.parseObject(getContent(), clss);
        } catch (Exception e1) {
            KLog.e("解析JSON数据格式错误:" + e1.getMessage());
        } finally {
            // Runs whether parsing threw or returned null. The no-arg constructor then supplies a
            // blank object, and if it cannot be called the method returns null.
            if (e == null) {
                try {
                    e = clss.newInstance();
                } catch (Exception e1) {

                }
                try {
                    e = clss.newInstance();
                } catch (Exception e1) {
                    KLog.e(e1);
                }
            }
        }
        return e;
    }
}
