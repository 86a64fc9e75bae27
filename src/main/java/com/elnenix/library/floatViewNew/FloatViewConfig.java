/*
 * Carries page context for the floating view: the page type and ids plus whichever list and detail
 * beans the page supplies. It holds no logic. Every field starts null except pageType, which
 * starts at -1, and each field is set and read through its own setter and getter.
 */
package com.elnenix.library.floatViewNew;

import android.content.Context;

import com.elnenix.yangfan.http.bean.AdBeanNew;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AudioDetailBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageOtherAlbumListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;

import java.util.List;

public class FloatViewConfig {
    /**
     * The field shares its type's name. Inside setContext the bare name refers to this field, so
     * the assignment stores the argument here.
     */
    private Context Context;
    /**
     * 页面类型
     */
    private int pageType=-1;
    /**
     * 页面id
     */
    private String pageId;
    /**
     * 栏目列表data
     */
    private List<ColumnContentBean>data;
    /**
     * 音频列表data
     */
    private List<String>audioData;
    /**
     * 专辑详情
     */
    private AlbumBean albumBean;
    /**
     * 其他专辑详情
     */
    private PageOtherAlbumListBean albumListBean;

    /**
     * Holds the program bean itself, apart from programId, which holds only the id string.
     */
    private ProgramBean programBean;
    /**
     *课程id
     */
    private String programId;
    /**
     * 专辑id
     */
    private String albumId;

    private String audioId;

    /**
     * Detail beans for video and audio pages. Nothing here keeps them consistent with audioId or
     * the other ids.
     */
    private VideoDetailBean videoDetailBean;
    private AudioDetailBean audioDetailBean;

    /**
     * Read and written through getAdBeanList and setAdBeanList, although the field is named
     * adBeanNewList.
     */
    private List<AdBeanNew> adBeanNewList;

    private ArticleBean articleBean;

    private ChannelDetailBean channelDetailBean;

    public Context getContext() {
        return Context;
    }

    public void setContext(Context context) {
        Context = context;
    }

    /**
     * Returns -1 until setPageType is called, so -1 means no page type was given.
     */
    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the list held here.
     */
    public List<ColumnContentBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes show up here.
     */
    public void setData(List<ColumnContentBean> data) {
        this.data = data;
    }

    public List<String> getAudioData() {
        return audioData;
    }

    public void setAudioData(List<String> audioData) {
        this.audioData = audioData;
    }

    public AlbumBean getAlbumBean() {
        return albumBean;
    }

    public void setAlbumBean(AlbumBean albumBean) {
        this.albumBean = albumBean;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public VideoDetailBean getVideoDetailBean() {
        return videoDetailBean;
    }

    public void setVideoDetailBean(VideoDetailBean videoDetailBean) {
        this.videoDetailBean = videoDetailBean;
    }

    public AudioDetailBean getAudioDetailBean() {
        return audioDetailBean;
    }

    public void setAudioDetailBean(AudioDetailBean audioDetailBean) {
        this.audioDetailBean = audioDetailBean;
    }

    public PageOtherAlbumListBean getAlbumListBean() {
        return albumListBean;
    }

    public void setAlbumListBean(PageOtherAlbumListBean albumListBean) {
        this.albumListBean = albumListBean;
    }

    public ProgramBean getProgramBean() {
        return programBean;
    }

    public void setProgramBean(ProgramBean programBean) {
        this.programBean = programBean;
    }

    public List<AdBeanNew> getAdBeanList() {
        return adBeanNewList;
    }

    public void setAdBeanList(List<AdBeanNew> adBeanNewList) {
        this.adBeanNewList = adBeanNewList;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public ChannelDetailBean getChannelDetailBean() {
        return channelDetailBean;
    }

    public void setChannelDetailBean(ChannelDetailBean channelDetailBean) {
        this.channelDetailBean = channelDetailBean;
    }
}
