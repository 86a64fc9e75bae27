package com.elnenix.yangfan.jpush;

import android.content.Context;

import com.galnefen.android.log.KLog;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送标签与别名: carries the push tag, alias and mobile-number changes the app asks for to the
 * push SDK, each under its own sequence number. Actions: ACTION_ADD, ACTION_SET, ACTION_DELETE,
 * ACTION_CLEAN; an alias action works on the alias, any other on the tags.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /** The sequence number of the latest operation; callers count it up before each one. */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /** One tag or alias operation. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias
                    + "', isAliasAction=" + isAliasAction + "}";
        }
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null) {
            return;
        }
        KLog.d("handleAction sequence:" + sequence + " " + bean);
        if (bean.isAliasAction) {
            switch (bean.action) {
                case ACTION_ADD:
                case ACTION_SET:
                    JPushInterface.setAlias(context, sequence, bean.alias);
                    break;
                case ACTION_DELETE:
                case ACTION_CLEAN:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                default:
                    KLog.d("unknown alias action " + bean.action);
                    break;
            }
            return;
        }
        switch (bean.action) {
            case ACTION_ADD:
                JPushInterface.addTags(context, sequence, bean.tags);
                break;
            case ACTION_SET:
                JPushInterface.setTags(context, sequence, bean.tags);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteTags(context, sequence, bean.tags);
                break;
            case ACTION_CLEAN:
                JPushInterface.cleanTags(context, sequence);
                break;
            default:
                KLog.d("unknown tag action " + bean.action);
                break;
        }
    }

    /** Sets the mobile number the push service knows the user by ("" clears it). */
    public void handleAction(Context context, int sequence, String mobileNumber) {
        if (context == null) {
            return;
        }
        KLog.d("handleAction sequence:" + sequence + " mobile set:" + (mobileNumber != null && !mobileNumber.isEmpty()));
        JPushInterface.setMobileNumber(context, sequence, mobileNumber);
    }
}
