/*
 * Checks the app's first start with AppHost, which boots the app against its server and lets the
 * test run the app until a condition holds or a time limit passes. Each test begins at
 * WelcomeActivity with the privacy dialog showing. Agreeing leads through the guide to
 * MainFragmentActivity, with sections, the pass token and the home feed filled from the server's
 * data. Pressing the dialog's cancel button three times closes everything without starting the
 * main or guide screens. A second launch after a completed first run shows the boot ad with a skip
 * label and reaches the main screen without another guide.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ShadowSplashActivity;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.SectionEntity;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.bean.BootAdsList;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.galnefen.android.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start from the launcher on the stand-in server, through the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashActivity.class)
public class StartFlowTest {

    /**
     * One host per test: boot creates it and stop ends it, and its server's store holds the data
     * the assertions compare against.
     */
    private AppHost host;

    @Before
    public void boot() throws Exception {
        host = AppHost.boot();
        // Up to 5000 ms for the privacy dialog to appear; the message names the step that failed.
        assertTrue("privacy dialog", host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.dialog() != null;
            }
        }, 5000));
        assertTrue(host.top() instanceof WelcomeActivity);
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void agreeingDownloadsTheConfigAndReachesTheMainScreenThroughTheGuide() throws Exception {
        final MainFragmentActivity main = host.runToMain(null);
        assertNotNull(main);
        assertTrue(BizLogin.isAgree());
        // The guide screen must appear earlier than the main screen in the host's list of started
        // activities.
        assertTrue(startedBefore(GuidePageActivity.class, main));

        // the config and system params downloaded from the server
        List<String> sections = new ArrayList<>();
        // Category 1 sections in the server table's order; the stored main parts must match them
        // by name and in the same order.
        for (JSONObject section : host.server.store().table("sections")) {
            if (section.getIntValue("category") == 1) {
                sections.add(section.getString("name"));
            }
        }
        List<String> stored = new ArrayList<>();
        for (SectionEntity entity : SectionDao.getDao().getMainPartsEntities()) {
            stored.add(entity.getName());
        }
        assertEquals(sections, stored);
        // The apptoken from the server config's params must be saved as the KEY_PASS_TOKEN
        // setting.
        assertEquals(host.server.store().config.getJSONObject("params").getString("apptoken"),
                SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, ""));

        // the bottom tabs are those sections, the home feed is filled from the server
        assertEquals(sections.subList(0, Math.min(4, sections.size())), AppHost.tabs(main));
        // Tabs are the first four of those sections (six sections give four tabs, three give
        // three). The feed can fill later than the tabs, so up to 20 s is allowed for its first
        // row.
        assertTrue(host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppHost.feed(main, 1).isEmpty();
            }
        }, 20000));
        // Passes if any row AppHost.feed returns for 10 contains the title of any stored article;
        // the failure message lists those rows.
        boolean articleShown = false;
        for (JSONObject article : host.server.store().table("articles")) {
            for (String row : AppHost.feed(main, 10)) {
                articleShown |= row.contains(article.getString("title"));
            }
        }
        assertTrue(AppHost.feed(main, 10).toString(), articleShown);
    }

    @Test
    public void decliningTwiceEndsTheAppWithNothingStarted() throws Exception {
        // Three presses of the cancel button; each returns that button's text as read after the
        // tap and a 300 ms run, and the three must match these strings in order.
        assertEquals("不同意", press(R.id.cancel_btn));
        assertEquals("仍不同意", press(R.id.cancel_btn));
        assertEquals("退出应用", press(R.id.cancel_btn));
        // Lets the app finish closing before checking that no activity is left on top.
        host.run(500);

        assertNull(host.top());
        assertFalse(BizLogin.isAgree());
        // The DAO must return null here: no main sections were stored, because the config was
        // never downloaded.
        assertNull(SectionDao.getDao().getMainPartsEntities());
        // None of the activities started during the whole test may be the main or guide screen.
        for (Activity activity : host.started()) {
            assertFalse(activity instanceof MainFragmentActivity || activity instanceof GuidePageActivity);
        }
    }

    @Test
    public void aLaterStartShowsTheBootAdInsteadOfTheGuide() throws Exception {
        assertNotNull(host.runToMain(null));
        // the first run has fetched the boot ad and its picture
        assertTrue(host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String ads = (String) SPUtil.get(host.top(), "boot_ads_data", "");
                BootAdsList list = JSON.parseObject(ads, BootAdsList.class);
                return list != null && new File(NoHttpDownLoadManager.getDownloadFilePath(
                        list.getRows().get(0).getContentRows().get(0).getDispPicUrl())).isFile();
            }
        }, 120000));
        // Nothing may be left on top, so the next launch starts afresh; guides records how many
        // guide screens have been started so far.
        host.closeAll();
        assertNull(host.top());
        int guides = count(GuidePageActivity.class);

        host.launch();
        assertTrue(host.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Activity top = host.top();
                View skip = top == null ? null : top.findViewById(R.id.skip_btn);
                return top instanceof WelcomeActivity && skip != null && skip.isShown();
            }
        }, 20000));
        TextView skip = host.top().findViewById(R.id.skip_btn);
        // The skip button's text must end with the string resource for seconds, i.e. a countdown
        // label.
        assertTrue(skip.getText().toString(), skip.getText().toString().endsWith(host.top().getString(R.string.second)));
        // No skip tap is made, so the ad must hand over to the main screen by itself within 10 s,
        // and the guide count must not have grown.
        assertTrue(host.runUntilInFront(MainFragmentActivity.class, 10000));
        assertEquals(guides, count(GuidePageActivity.class));
    }

    /** Presses the button of the dialog showing now and returns its text. */
    private String press(int buttonId) throws InterruptedException {
        // Fails at once if no dialog is showing; the 300 ms run after the tap lets the dialog
        // react before the text is read.
        Dialog dialog = host.dialog();
        assertNotNull(dialog);
        TextView button = dialog.findViewById(buttonId);
        Finger.tap(button);
        host.run(300);
        return button.getText().toString();
    }

    /**
     * Looks only at activities started earlier than the given one in host.started(); the given
     * activity must be in that list.
     */
    private boolean startedBefore(Class<? extends Activity> cls, Activity activity) {
        List<Activity> started = host.started();
        for (Activity a : started.subList(0, started.indexOf(activity))) {
            if (cls.isInstance(a)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts instances of cls, subclasses included, among every activity started so far.
     */
    private int count(Class<? extends Activity> cls) {
        int n = 0;
        for (Activity a : host.started()) {
            if (cls.isInstance(a)) {
                n++;
            }
        }
        return n;
    }
}
