/*
 * Describes one shop product parsed by fastjson, whose pictures come either from the imagesList
 * array or from a comma-separated image string. pauseImageString splits that string into picList
 * the first time it is needed and caches the result. isTripleImg and getPictureList look at
 * imagesList first and fall back to the cache. Because the cache is built only once, calling
 * setImage after the first split leaves picList unchanged.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品bean
 */
public class ShopProductBean {

    /**
     * These String fields start as "" so their getters return "" rather than null when the key is
     * missing from the reply.
     */
    @JSONField(name = "id")
    private String id = "";
    @JSONField(name = "image")
    private String image = "";
    /**
     * Null when the reply has no imagesList key; when present it takes priority over the image
     * string in both picture methods.
     */
    @JSONField(name = "imagesList")
    private List<String> imagesList;
    @JSONField(name = "name")
    private String name = "";
    @JSONField(name = "thirdShopName")
    private String thirdShopName = "";
    @JSONField(name = "preferPrice")
    private String preferPrice = "";
    @JSONField(name = "saleCount")
    private String saleCount = "";
    @JSONField(name = "detailUrl")
    private String detailUrl = "";
    private int oldPrice = 0;
    private String description = "";


    /**
     * Null means the image string has not been split yet; after the first split it is always a
     * list, possibly empty.
     */
    private List<String> picList = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<String> imagesList) {
        this.imagesList = imagesList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(int oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // 将逗号分隔的 image 字符串拆成图片列表，只解析一次
    private void pauseImageString() {
        // This guard makes the split run once per object; a later change to image is not reflected
        // in picList.
        if (null == picList) {
            picList = new ArrayList<>();
            if (!TextUtils.isEmpty(getImage())) {
                // For example, "a.jpg,,b.jpg" splits into "a.jpg", "" and "b.jpg", and the empty
                // piece is skipped below, giving a list of two pictures.
                String[] images = getImage().split(",");
                if (null != images && images.length > 0) {
                    for (int i = 0; i < images.length; i++) {
                        if (!TextUtils.isEmpty(images[i])) {
                            picList.add(images[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * 多张图判断
     */
    public boolean isTripleImg() {
        // A non-null imagesList decides the answer by itself, even when it is empty. Only a null
        // imagesList makes the method count pieces of the image string instead, where three or
        // more gives true.
        if (imagesList != null) {
            if (imagesList.size() >= 3) {
                return true;
            }
        } else {
            pauseImageString();
            if (picList != null) {
                if (picList.size() >= 3) {
                    return true;
                }
            }
        }

        return false;
    }


    public List<String> getPictureList() {
        // An empty imagesList also falls back to the split string here. Since pauseImageString
        // always leaves picList non-null, the result is never null. The returned list is the
        // bean's own field, not a copy.
        if (null != imagesList && imagesList.size() > 0) {
            return imagesList;
        } else {
            pauseImageString();
            return picList;
        }
    }
}
