package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;

import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;
import com.galnefen.android.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The recommendation column of the home page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendColumnTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    @Test
    public void recommendationColumnShowsRecommendedContentAndPagesOnInItsBatch() throws Exception {
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        ALiRecommendColumnFragment recommend =
                (ALiRecommendColumnFragment) StartedApp.showColumn(home, "m_recommend");
        SignedInApp.awaitTicking(() -> recommend.getDataSize() == 8);
        assertEquals(8, (int) SPUtil.get(recommend.getContext(), "ali_index", 0));

        // a pull refresh asks for what follows in the same batch and puts it in front, with a
        // "read up to here" row between the new and the earlier content
        recommend.doRefresh();
        SignedInApp.awaitTicking(() -> recommend.getDataSize() == 8 + 1 + 8);
        assertEquals(16, (int) SPUtil.get(recommend.getContext(), "ali_index", 0));
    }
}
