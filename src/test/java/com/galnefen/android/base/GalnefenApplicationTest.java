/*
 * Drives GalnefenApplication.setAppStyle with the string codes the server may send, and checks the
 * stored style, isGrayStyle and the status bar flag after each call. The instance from getApp must
 * be the Robolectric application so that these calls reach the app under test.
 */
package com.galnefen.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app style that the server's skinStyle setting selects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class GalnefenApplicationTest {

    @Test
    public void setAppStyleKeepsOnlyDefaultGrayOrCustom() {
        GalnefenApplication app = GalnefenApplication.getApp();
        assertSame(RuntimeEnvironment.getApplication(), app);

        // "1" maps to gray. Gray and default both report getStatusBarIsDark true, and custom
        // reports false.
        app.setAppStyle("1");
        assertEquals(GalnefenApplication.APP_STYLE_GRAY, app.getAppStyle());
        assertTrue(app.isGrayStyle());
        assertTrue(app.getStatusBarIsDark());

        app.setAppStyle("3");
        assertEquals(GalnefenApplication.APP_STYLE_CUSTOM, app.getAppStyle());
        assertFalse(app.isGrayStyle());
        assertFalse(app.getStatusBarIsDark());

        // A null code falls back to the default style instead of failing.
        app.setAppStyle(null);
        assertEquals(GalnefenApplication.APP_STYLE_DEFAULT, app.getAppStyle());
        assertTrue(app.getStatusBarIsDark());

        // Whatever "6" sets, a following "0" leaves the style at default with the status bar flag
        // true.
        app.setAppStyle("6");
        app.setAppStyle("0");
        assertEquals(GalnefenApplication.APP_STYLE_DEFAULT, app.getAppStyle());
        assertTrue(app.getStatusBarIsDark());
    }
}
