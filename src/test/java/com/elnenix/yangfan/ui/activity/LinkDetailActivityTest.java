package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.elnenix.yangfan.helper.GotoActivityHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link card opens LinkDetailActivity, which loads the link and goes on to its target. */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void linkCardOpensTheLinkTarget() throws Exception {
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.doLinkMsgRedirect(caller, 15, "l1", "", "", "", "", null);
        final LinkDetailActivity link = ContentJobs.open(caller, LinkDetailActivity.class);
        // The page finishes once it has started its target, so finishing marks the end of the
        // load.
        assertTrue(ContentJobs.waitFor(() -> link.isFinishing()));
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), next.getComponent().getClassName());
        // The expected prefix is read from the yangfan.server system property, so it follows
        // whatever address that property holds.
        assertEquals(System.getProperty("yangfan.server") + "/static/html/service.html", next.getStringExtra("yang_fan_url"));
        assertEquals("扬帆政务服务指南", next.getStringExtra("yang_fan_h5_title"));
    }
}
