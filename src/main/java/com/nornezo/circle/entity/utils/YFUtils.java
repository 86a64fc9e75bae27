package com.nornezo.circle.entity.utils;

import android.content.Context;

import com.nornezo.circle.YFCircleAplication;
import com.nornezo.circle.entity.inter.ShareDataCallback;
import com.nornezo.circle.entity.inter.UserInfoCallback;

import java.util.ArrayList;

/**
 * The circle screens' way to the host app: the signed-in user, sign-in, phone binding, sharing,
 * the picture viewer and the video player, through the callbacks the app registered on
 * YFCircleAplication. Without a registered callback the user counts as signed out (empty token)
 * and the app-side actions do nothing.
 */
public class YFUtils {

    private static final YFUtils instance = new YFUtils();

    public static YFUtils getInstant() {
        return instance;
    }

    private UserInfoCallback user() {
        return (UserInfoCallback) YFCircleAplication.getInstance().getCallback("user_callback");
    }

    private ShareDataCallback share() {
        return (ShareDataCallback) YFCircleAplication.getInstance().getCallback("share_callback");
    }

    public String getAuthToken() {
        UserInfoCallback user = user();
        String token = user == null ? null : user.getAuthToken();
        return token == null ? "" : token;
    }

    public String getUserId() {
        UserInfoCallback user = user();
        String uid = user == null ? null : user.getUserId();
        return uid == null ? "" : uid;
    }

    public boolean isLogin() {
        UserInfoCallback user = user();
        return user != null && user.isLogin();
    }

    /** Like isLogin(), but opens the app's sign-in screen when the user is signed out. */
    public boolean isLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        UserInfoCallback user = user();
        if (user != null) {
            user.openLogin(context);
        }
        return false;
    }

    public boolean isBindMobileNumber() {
        UserInfoCallback user = user();
        return user != null && user.isBindMobileNumber();
    }

    public boolean isBindMobileNumberNew(Context context) {
        UserInfoCallback user = user();
        return user != null && user.isBindMobileNumberNew(context);
    }

    public void bindMobileNumberDialog(Context context) {
        UserInfoCallback user = user();
        if (user != null) {
            user.bindMobileNumberDialog(context);
        }
    }

    public void shareData(Context context, String shareUrl, String title, String description, String imageUrl) {
        ShareDataCallback share = share();
        if (share != null) {
            share.shareData(context, shareUrl, title, description, imageUrl);
        }
    }

    public void shareData(Context context, String shareUrl, String title, String description, String imageUrl,
                          String contentId, String contentType) {
        ShareDataCallback share = share();
        if (share != null) {
            share.shareData(context, shareUrl, title, description, imageUrl, contentId, contentType);
        }
    }

    public void jumpToViewPicture(Context context, ArrayList<String> imageUrls, int index) {
        ShareDataCallback share = share();
        if (share != null) {
            share.jumpToViewPicture(context, imageUrls, index);
        }
    }

    /** Tells the app that a circle video starts playing (it stops its own players). */
    public void playVideo() {
        ShareDataCallback share = share();
        if (share != null) {
            share.playVideo();
        }
    }
}
