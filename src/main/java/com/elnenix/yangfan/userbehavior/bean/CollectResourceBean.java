/*
 * Holds the four content classification fields shared by the album, duration, gratuity, play and
 * share beans, which inherit them and, through this class, Serializable. The fields are private,
 * so subclasses reach them only through these getters and setters, and no constructor sets them.
 */
package com.elnenix.yangfan.userbehavior.bean;

import java.io.Serializable;

public class CollectResourceBean implements Serializable {
    /**
     * 第一级内容分类
     */
    private String contenttype;

    /**
     * 频道 第二级内容分类
     */
    private String type;

    /**
     * 标签 第三级内容分类
     */
    private String tagid;

    /**
     * 推荐标识
     */
    private String extendtag;

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getExtendtag() {
        return extendtag;
    }

    public void setExtendtag(String extendtag) {
        this.extendtag = extendtag;
    }
}
