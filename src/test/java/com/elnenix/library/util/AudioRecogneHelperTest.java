/*
 * Builds a real activity under Robolectric, runs the helper's initParam then setParam, and checks
 * that the latest toast reports ERROR_NO_ENGINE.
 */
package com.elnenix.library.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.iflytek.cloud.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Speech dictation set up for a screen: the recognizer, its stored settings and the tips. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecogneHelperTest {

    @Test
    public void setUpAppliesTheSettingsAndTellsWhenTheEngineFailsToStart() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecogneHelper helper = new AudioRecogneHelper(screen);
        helper.initParam();
        helper.setParam();
        // Runs the tasks queued on the main looper so a toast posted from a callback exists before
        // the assertion reads it.
        shadowOf(getMainLooper()).idle();

        assertEquals("初始化失败，错误码：" + ErrorCode.ERROR_NO_ENGINE, ShadowToast.getTextOfLatestToast());
    }
}
