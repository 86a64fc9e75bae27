/*
 * Provides static text formatters for display and upload: compact counts, cover URLs given a
 * scheme, and user text reduced to letters, digits, CJK ideographs and punctuation. Each formatter
 * logs its input and output.
 */
package com.elnenix.yangfan.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.util.regex.Pattern;

public class StringHelper {

    /**
     * 格式化UI显示的点赞、专辑、评论次数
     *
     * @param count
     * @return 超过10万，123455显示成12w，超过999万显示成999w+
     */
    public static String getUIFormatCount(long count) {

        KLog.d("count: " + count);

        String formatCount = String.valueOf(count);
        // Both thresholds are strict: 100000 stays "100000", 123455 gives "12w" by integer
        // division, 9990000 gives "999w", and 9990001 gives "999w+".
        if (count > 9990000) {
            formatCount = "999w+";
        } else if (count > 100000) {
            formatCount = count / 10000 + "w";
        }
        return formatCount;
    }

    /**
     * 格式化PlayerView中封面图的URL（播放历史、播放收藏、专辑详情)
     *
     * @param playerCoverUrl
     * @return
     */
    public static String formatPlayerCoverUrl(String playerCoverUrl) {
        KLog.d("url: " + playerCoverUrl);
        if (!TextUtils.isEmpty(playerCoverUrl) && !playerCoverUrl.startsWith("http:")
                && !playerCoverUrl.startsWith("https:")) {
            playerCoverUrl = "http:" + playerCoverUrl;
        }
        KLog.d("url: " + playerCoverUrl);
        return playerCoverUrl;
    }

    /**
     * 格式化用户行为中的非法emoji符号（服务端不处理，可能会导致数据库录入emoji时失败）
     *
     * @param original
     * @return
     */
    public static String formatIllegalUserBehaviorStr(String original) {
        KLog.d("orginal: " + original);
        // 只允许字母、数字、汉字、标点符号、‘’、“” 组成的文本
        Pattern pattern = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$");
        StringBuilder stringBuider = new StringBuilder(original);
        // The loop walks backwards so that deleteCharAt does not shift indices still to be
        // checked. Each char is tested alone, so spaces are removed, and both halves of a
        // surrogate pair such as an emoji fail the match and are removed.
        for (int i = original.length() - 1; i >= 0; i--) {
            String str = String.valueOf(original.charAt(i));
            boolean isMatch = Pattern.matches("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$", str);
            if (!isMatch) {
                stringBuider.deleteCharAt(i);
            }
        }
        KLog.d("format: " + stringBuider.toString());
        return stringBuider.toString();
    }

}
