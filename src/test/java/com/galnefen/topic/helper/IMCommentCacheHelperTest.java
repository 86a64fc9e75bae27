package com.galnefen.topic.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnefen.android.base.GalnefenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The comment rules of the chat and comment boxes: the interval between sends (in seconds) and
 * the shortest comment that counts for the credits task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class IMCommentCacheHelperTest {

    private static final String TOO_OFTEN = "您发表评论过于频繁，请稍后再发";

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsAreRefusedInsideTheIntervalAndEveryAttemptRestartsIt() {
        IMCommentCacheHelper.setContent("这是一条评论");
        IMCommentCacheHelper.setLastSendSuccTime(System.currentTimeMillis() - 6000);
        assertTrue(IMCommentCacheHelper.checkIntervalTimeAndHint(5));
        assertFalse(IMCommentCacheHelper.checkIntervalTimeAndHint(10));
        assertEquals(TOO_OFTEN, toast());

        assertTrue(IMCommentCacheHelper.checkAndHint(5));
        // The accepted send restarted the wait, and so does the refused one that follows.
        IMCommentCacheHelper.setLastSendSuccTime(System.currentTimeMillis() - 3000);
        assertFalse(IMCommentCacheHelper.checkAndHint(5));
        assertFalse(IMCommentCacheHelper.checkIntervalTimeAndHint(2));
    }

    @Test
    public void onlyCommentsLongerThanFourCharactersCount() {
        IMCommentCacheHelper.setLastSendSuccTime(0);
        IMCommentCacheHelper.setContent("四个字啊");
        assertFalse(IMCommentCacheHelper.checkContent());
        // Even a comment that does not count restarts the interval.
        assertFalse(IMCommentCacheHelper.checkIntervalTimeAndHint(5));

        IMCommentCacheHelper.setContent("五个字的话");
        assertTrue(IMCommentCacheHelper.checkContent());
        IMCommentCacheHelper.setContent(null);
        IMCommentCacheHelper.setLastSendSuccTime(0);
        assertFalse(IMCommentCacheHelper.checkAndHint(0));
    }
}
