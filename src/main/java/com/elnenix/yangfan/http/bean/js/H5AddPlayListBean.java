/*
 * Receives a content item from page script through fastjson, using lowercase JSON keys such as
 * channelid and contentid, then turns it into one of three app beans. getAudioBean, getVideoBean
 * and getArticleBean each build a new object on every call by passing field references to its
 * setters; none caches its result or changes this bean. One source field can feed several targets:
 * title becomes both the name or title and the share title, url becomes the share URL, and pic,
 * bigpic and desc become the share image, the large share image and the share content.
 * contentTypeStr is carried but read by none of the converters, so choosing which converter to
 * call is left to the caller.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.VideoBean;

public class H5AddPlayListBean {

    /**
     * Several keys here are all lowercase while the accessors are camel-cased, so the annotation,
     * not the accessor name, fixes the JSON key.
     */
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "channelname")
    private String channelname;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "pic")
    private String pic;
    @JSONField(name = "bigpic")
    private String bigpic;
    /**
     * contentid becomes the id of whichever bean is built, so it is the key the converted item
     * carries.
     */
    @JSONField(name = "contentid")
    private String contentid;
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "contentTypeStr")
    private String contentTypeStr;
    @JSONField(name = "categoryId")
    private String categoryId;
    /**
     * Read by the audio and article converters only.
     */
    @JSONField(name = "modelUrl")
    private String modelUrl;
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    @JSONField(name = "tagId")
    private String tagId;
    @JSONField(name = "parentTagId")
    private String parentTagId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentTypeStr() {
        return contentTypeStr;
    }

    public void setContentTypeStr(String contentTypeStr) {
        this.contentTypeStr = contentTypeStr;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    /**
     * Makes fifteen setter calls and is the only converter that passes both playUrl and modelUrl.
     * For input contentid "42" and title "News", the result has id "42", name "News" and share
     * title "News".
     */
    public AudioBean getAudioBean() {
        AudioBean bean = new AudioBean();
        bean.setId(contentid);
        bean.setName(title);
        bean.setChannelId(channelid);
        bean.setChannelName(channelname);
        bean.setPlayUrl(playUrl);
        bean.setModelUrl(modelUrl);
        bean.setShareUrl(url);
        bean.setShareTitle(title);
        bean.setShareImg(pic);
        bean.setShareBigImg(bigpic);
        bean.setShareContent(desc);
        bean.setParentCategoryId(parentCategoryId);
        bean.setCategoryId(categoryId);
        bean.setTagId(tagId);
        bean.setParentTagId(parentTagId);
        return bean;
    }

    /**
     * Same mapping as the audio path except modelUrl, which the video bean does not receive from
     * here.
     */
    public VideoBean getVideoBean() {
        VideoBean bean = new VideoBean();
        bean.setId(contentid);
        bean.setName(title);
        bean.setChannelId(channelid);
        bean.setChannelName(channelname);
        bean.setPlayUrl(playUrl);
        bean.setShareUrl(url);
        bean.setShareTitle(title);
        bean.setShareImg(pic);
        bean.setShareBigImg(bigpic);
        bean.setShareContent(desc);
        bean.setParentCategoryId(parentCategoryId);
        bean.setCategoryId(categoryId);
        bean.setTagId(tagId);
        bean.setParentTagId(parentTagId);
        return bean;
    }

    /**
     * Sets the title through setTitle and the model URL through setModelurl, and passes no
     * playUrl, tagId or parentTagId, so those stay at whatever a new ArticleBean holds.
     */
    public ArticleBean getArticleBean() {
        ArticleBean bean = new ArticleBean();
        bean.setId(contentid);
        bean.setTitle(title);
        bean.setChannelId(channelid);
        bean.setChannelName(channelname);
        bean.setModelurl(modelUrl);
        bean.setShareUrl(url);
        bean.setShareTitle(title);
        bean.setShareImg(pic);
        bean.setShareBigImg(bigpic);
        bean.setShareContent(desc);
        bean.setParentCategoryId(parentCategoryId);
        bean.setCategoryId(categoryId);
        return bean;
    }
}
