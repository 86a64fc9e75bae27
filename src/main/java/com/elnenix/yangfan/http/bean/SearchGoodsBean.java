/*
 * Holds one product hit from a search response, bound by fastjson through the @JSONField key
 * names. The single derived method, isTripleImg, reads pictureList to pick a three-picture layout
 * over a single-picture one.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的商品；有多张图时以三图样式显示
 */
public class SearchGoodsBean implements Serializable {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "thirdShopName")
    private String thirdShopName;
    /**
     * Kept as a String exactly as the server sends it, so any number parsing or currency
     * formatting is left to the caller.
     */
    @JSONField(name = "preferPrice")
    private String preferPrice;
    @JSONField(name = "detailShareUrl")
    private String detailShareUrl;
    @JSONField(name = "pictureList")
    private List<String> pictureList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThirdShopName() {
        return thirdShopName;
    }

    public void setThirdShopName(String thirdShopName) {
        this.thirdShopName = thirdShopName;
    }

    public String getPreferPrice() {
        return preferPrice;
    }

    public void setPreferPrice(String preferPrice) {
        this.preferPrice = preferPrice;
    }

    public String getDetailShareUrl() {
        return detailShareUrl;
    }

    public void setDetailShareUrl(String detailShareUrl) {
        this.detailShareUrl = detailShareUrl;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * Returns true only when pictureList is non-null and holds at least three entries: null or 2
     * pictures gives false, while 3 or 5 give true. Extra pictures beyond three do not change the
     * result.
     */
    public boolean isTripleImg() {
        return pictureList != null && pictureList.size() >= 3;
    }
}
