/*
 * Wraps one saved collection item whose payload is a raw JSON string and whose type number picks
 * the class it is parsed into. getContentBean parses the content once and caches the result. getId
 * uses that same cache to fill in a missing id from the parsed object.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class MyCollectionBean implements Serializable {

    @JSONField(name="type")
    private int type;
    @JSONField(name="content")
    private String content;
    /**
     * Shared cache. Once getId parses content for a type, later getContentBean calls return that
     * object whatever class they pass.
     */
    private Object contentBean;//解析后的具体实体类

    /**记录当前的ID，为空时从解析后的实体类中获取
     */
    private String id;

    public <E> E getContentBean(Class<E> clazz){
        if(contentBean == null){
            KLog.d("parseContent:"+clazz.getSimpleName());
            contentBean = parseContent(clazz);
        }
        return (E)contentBean;
    }

    /**
     * Falls back to a no-argument instance of clazz when parsing throws or yields null. A
     * malformed payload therefore gives an empty bean, unless clazz cannot be instantiated, in
     * which case null is returned.
     */
    public <E> E parseContent(Class<E> clazz) {
        E tmpBean = null;
        try {
            tmpBean = JSON.parseObject(getContent(), clazz);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        } finally {
            try {
                if(tmpBean == null){
                    tmpBean = clazz.newInstance();
                }
            } catch (Exception e) {
            }
            if(tmpBean == null){
                try {
                    tmpBean = clazz.newInstance();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return tmpBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        // An id is derived only when it is empty, and the result is stored, so it is worked out
        // once. Example: type 3 with no id parses content as VideoBean and returns its id. A type
        // outside 1 to 8 leaves id as it was.
        if(TextUtils.isEmpty(id)){
            switch (type){
                case 1:
                    id=getContentBean(ProgramBean.class).getId();
                    break;
                case 2:
                    id = getContentBean(InformationBean.class).getId();
                    break;
                case 3:
                    id=getContentBean(VideoBean.class).getId();
                    break;
                case 4:
                    id=getContentBean(SubjectDataBean.DetailBean.class).getId();
                    break;
                case 5:
                    id=getContentBean(ArticleBean.class).getId();
                    break;
                case 6:
                    id=getContentBean(AtlasBean.class).getId();
                    break;
                case 7:
                    id=getContentBean(AudioBean.class).getId();
                    break;
                case 8:
                    id=getContentBean(AlbumBean.class).getId();
                    break;
            }
        }
        return id;
    }
}
