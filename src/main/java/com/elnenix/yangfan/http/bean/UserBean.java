/*
 * Holds the signed-in user's profile as returned by the server: identity, contact details, avatar
 * and cover image variants, third-party account links, status flags and a login token. Every field
 * is a String, including values that look like flags or dates, so callers compare text and get
 * null for any key the response leaves out. The Java names mirror the JSON keys, which mix
 * camelCase with snake_case; fastjson binds by the annotation names, so a field can be renamed in
 * Java only if its annotation keeps the original key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserBean implements Serializable {
    /**
     * Kept as text; compare ids with equals rather than ==, since each parse produces new String
     * objects.
     */
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "userNickname")
    private String userNickname;
    @JSONField(name = "userMobile")
    private String userMobile;
    @JSONField(name = "userEmail")
    private String userEmail;
    @JSONField(name = "userUrl")
    private String userUrl;
    @JSONField(name = "sex")
    private String sex;
    /**
     * Held as text in whatever format the server sends; no date parsing happens here.
     */
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "userStatus")
    private String userStatus;
    /**
     * Six avatar keys are read side by side; avatar_small alone uses snake_case, so its key must
     * stay exactly as written if the others are renamed.
     */
    @JSONField(name = "avatarAuto")
    private String avatarAuto;
    @JSONField(name = "avatarNew")
    private String avatarNew;
    @JSONField(name = "avatarLarge")
    private String avatarLarge;
    @JSONField(name = "avatarBig")
    private String avatarBig;
    @JSONField(name = "avatarMiddle")
    private String avatarMiddle;
    /**
     * Its getter and setter keep the underscore, getAvatar_small and setAvatar_small, so a search
     * for a camelCase accessor will not find them.
     */
    @JSONField(name = "avatar_small")
    private String avatar_small;
    /**
     * A token carried as plain text; the field is not transient, so it is written out with the
     * rest of the bean whenever the bean is serialized.
     */
    @JSONField(name = "oauthToken")
    private String oauthToken;
    /**
     * A text value, so first-login checks are string comparisons; a missing key gives null, which
     * is neither true nor false.
     */
    @JSONField(name = "isFirstLogin")
    private String isFirstLogin;
    @JSONField(name = "nube")
    private String nube;
    /**
     * The social-account keys user_weixin, user_qq and user_sina, plus the separate unionid key,
     * arrive independently; any may be null while the others are set.
     */
    @JSONField(name = "user_weixin")
    private String user_weixin;
    @JSONField(name = "user_weixin_unionid")
    private String user_weixin_unionid;
    @JSONField(name = "user_qq")
    private String user_qq;
    @JSONField(name = "user_sina")
    private String user_sina;
    /**
     * Another text flag with no boolean form in this class.
     */
    @JSONField(name = "channelOpened")
    private String channelOpened;
    @JSONField(name = "cover")
    private String cover;
    /**
     * cover and cover_new are separate keys, so the two may differ or one may be null.
     */
    @JSONField(name = "cover_new")
    private String cover_new;
    /**
     * face_audit and cover_audit are read as plain strings; their possible values are not defined
     * in this class.
     */
    @JSONField(name = "face_audit")
    private String face_audit;
    @JSONField(name = "cover_audit")
    private String cover_audit;
    /**
     * Text, not a boolean; null when the key is absent.
     */
    @JSONField(name = "exist_password")
    private String exist_password;
    @JSONField(name = "moduleOrder")
    private String moduleOrder;// 首页栏目排序
    /**
     * Text read from "inviterId"; null when the response omits it.
     */
    @JSONField(name = "inviterId")
    private String inviterId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAvatarAuto() {
        return avatarAuto;
    }

    public void setAvatarAuto(String avatarAuto) {
        this.avatarAuto = avatarAuto;
    }

    public String getAvatarNew() {
        return avatarNew;
    }

    public void setAvatarNew(String avatarNew) {
        this.avatarNew = avatarNew;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public void setAvatarLarge(String avatarLarge) {
        this.avatarLarge = avatarLarge;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getAvatarMiddle() {
        return avatarMiddle;
    }

    public void setAvatarMiddle(String avatarMiddle) {
        this.avatarMiddle = avatarMiddle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getNube() {
        return nube;
    }

    public void setNube(String nube) {
        this.nube = nube;
    }

    public String getUser_weixin() {
        return user_weixin;
    }

    public void setUser_weixin(String user_weixin) {
        this.user_weixin = user_weixin;
    }

    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_sina() {
        return user_sina;
    }

    public void setUser_sina(String user_sina) {
        this.user_sina = user_sina;
    }

    public String getChannelOpened() {
        return channelOpened;
    }

    public void setChannelOpened(String channelOpened) {
        this.channelOpened = channelOpened;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover_new() {
        return cover_new;
    }

    public void setCover_new(String cover_new) {
        this.cover_new = cover_new;
    }

    public String getFace_audit() {
        return face_audit;
    }

    public void setFace_audit(String face_audit) {
        this.face_audit = face_audit;
    }

    public String getCover_audit() {
        return cover_audit;
    }

    public void setCover_audit(String cover_audit) {
        this.cover_audit = cover_audit;
    }

    public String getExist_password() {
        return exist_password;
    }

    public void setExist_password(String exist_password) {
        this.exist_password = exist_password;
    }

    public String getModuleOrder() {
        return moduleOrder;
    }

    public void setModuleOrder(String moduleOrder) {
        this.moduleOrder = moduleOrder;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

}
