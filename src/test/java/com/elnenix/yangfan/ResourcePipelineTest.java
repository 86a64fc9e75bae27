/*
 * Checks that app_name has one id across the app's R class and two library R classes, and that a
 * third library's id reads the app's name.
 */
package com.elnenix.yangfan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application, so the app's own start-up does not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcePipelineTest {

    @Test
    public void everyPartReadsTheOneResourceTable() {
        assertEquals(R.string.app_name, com.galnefen.android.R.string.app_name);
        assertEquals(R.string.app_name, com.nornezo.circle.R.string.app_name);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("扬帆", context.getString(com.galnefen.topic.R.string.app_name));
    }
}
