/*
 * Holds the user's id, token, nickname and photo for handing to web pages, and can build itself
 * from the app's stored settings.
 */
package com.elnenix.yangfan.http.bean.js;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * APP给H5的用户信息
 */
public class H5UserBean {
    /**
     * UID	烟帆々用户ID
     */
    private String uid;
    /**
     * 用户身份token
     */
    private String yanfantoken;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 用户ICON
     */
    private String userphoto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYanfantoken() {
        return yanfantoken;
    }

    public void setYanfantoken(String yanfantoken) {
        this.yanfantoken = yanfantoken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    /**
     * Reads the four values from SettingDao on every call and returns a new bean, so the result
     * reflects the current settings. A key that is not stored yields an empty string rather than
     * null.
     */
    public static H5UserBean getAppH5UserBean() {
        String mUid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String mToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String mNickname = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        String mUserPic = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
        // Each value goes in through its setter unchanged; nothing is validated or trimmed.
        H5UserBean h5UserBean = new H5UserBean();
        h5UserBean.setUid(mUid);
        h5UserBean.setYanfantoken(mToken);
        h5UserBean.setNickname(mNickname);
        h5UserBean.setUserphoto(mUserPic);
        return h5UserBean;
    }
}
