package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.SpeakHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.photoview.ViewPhotosActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an article or a photo set on the native page; praise, hiss, collect. */
@RunWith(RobolectricTestRunner.class)
public class InformationNativeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentJobs.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An article item (type 22) opens the native page, which loads the article. */
    private InformationNativeActivity openArticle(String id) throws Exception {
        Activity caller = ContentJobs.caller();
        // Content type 22 with ref "article" and the article id, under channel c_tv.
        GotoActivityHelper.doLinkMsgRedirect(caller, 22, "article", id, "c_tv", "扬帆新闻综合", "", null);
        final InformationNativeActivity page = ContentJobs.open(caller, InformationNativeActivity.class);
        // Either outcome ends the wait: the page finishing covers a missing article, as in
        // goneArticleClosesThePage.
        ContentJobs.waitFor(() -> page.isFinishing() || page.findViewById(R.id.praise_btn_audio) != null);
        return page;
    }

    @Test
    public void articleOpensAndIsPraised() throws Exception {
        ContentJobs.login(server, "10002");
        final InformationNativeActivity page = openArticle("a1");
        assertEquals("全市春季招聘会本周六举行", page.getBizInforNative().getTitle());

        Finger.tap(page.findViewById(R.id.praise_btn_audio));
        // The praise must reach the server as one row holding the article id and the signed-in
        // uid.
        assertTrue(ContentJobs.waitFor(() -> server.store().table("praises").size() == 1));
        JSONObject praise = server.store().table("praises").get(0);
        assertEquals("a1", praise.getString("contentId"));
        assertEquals("10002", praise.getString("uid"));
        final TextView count = page.findViewById(R.id.praise_txt_tv);
        // The praise count label updates only after the server answers, so it is polled.
        assertTrue(ContentJobs.waitFor(() -> count.getText().toString().contains("1")));
    }

    @Test
    public void photoSetOpensThePhotoViewer() throws Exception {
        Activity caller = ContentJobs.caller();
        // Content type 23 with ref "atlas" opens the same native page for photo set at1.
        GotoActivityHelper.doLinkMsgRedirect(caller, 23, "atlas", "at1", "c_tv", "扬帆新闻综合", "", null);
        final InformationNativeActivity page = ContentJobs.open(caller, InformationNativeActivity.class);
        assertTrue(ContentJobs.waitFor(() -> page.findViewById(R.id.click_view) != null));

        Finger.tap(page.findViewById(R.id.click_view));
        Intent photos = shadowOf(page).getNextStartedActivity();
        // The seeded atlas at1 has three pictures, and all three are passed to the viewer.
        assertEquals(3, photos.getStringArrayListExtra(ViewPhotosActivity.KEY_IMAGE_LIST).size());
        int index = photos.getIntExtra(ViewPhotosActivity.KEY_IMAGE_SELECT_INDEX, -1);
        ActivityController<ViewPhotosActivity> controller = Robolectric.buildActivity(ViewPhotosActivity.class, photos).setup();
        // The viewer's label is the selected index plus one over the total, e.g. index 0 shows
        // "1/3".
        assertEquals((index + 1) + "/3", ((TextView) controller.get().findViewById(R.id.index)).getText().toString());
        // closed, so that its pictures (sized for a GPU Robolectric has not) stop loading
        controller.pause().stop().destroy();
    }

    @Test
    public void photoSetWithNoPicturesStillOpens() throws Exception {
        // Empties at1's pictures before the page opens; the page must still reach its praise
        // button and not finish.
        server.store().find("atlases", "at1").put("images", new JSONArray());
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.doLinkMsgRedirect(caller, 23, "atlas", "at1", "c_tv", "扬帆新闻综合", "", null);
        final InformationNativeActivity page = ContentJobs.open(caller, InformationNativeActivity.class);
        assertTrue(ContentJobs.waitFor(() -> page.findViewById(R.id.praise_btn_audio) != null));
        assertFalse(page.isFinishing());
    }

    @Test
    public void praiseAndHissExcludeEachOther() throws Exception {
        ContentJobs.login(server, "10002");
        // A hiss (type 5) by 10002 on a1 is seeded before the page loads, so the praise tap is
        // refused with a toast and no praise row is written.
        server.store().add("hisses", JSONObject.parseObject("{\"uid\":\"10002\",\"type\":5,\"contentId\":\"a1\"}"));
        InformationNativeActivity page = openArticle("a1");

        Finger.tap(page.findViewById(R.id.praise_btn_audio));
        // Gives any praise request time to reach the server before the table is checked to be
        // empty.
        ContentJobs.pass(500);
        assertEquals("您已‘反对’过", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().table("praises").isEmpty());
    }

    @Test
    public void guestIsSentToLoginInsteadOfPraising() throws Exception {
        InformationNativeActivity page = openArticle("a1");

        Finger.tap(page.findViewById(R.id.praise_btn_audio));
        // A guest's praise tap starts LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        ContentJobs.pass(500);
        assertTrue(server.store().table("praises").isEmpty());
    }

    @Test
    public void favouriteTogglesOnAndOff() throws Exception {
        ContentJobs.login(server, "10002");
        final InformationNativeActivity page = openArticle("a1");
        // The favourite entry is found in the whole window by its menu item id together with the
        // favourite drawable.
        android.view.View favourite = ContentJobs.tagged(page.getWindow().getDecorView(), R.id.menue_item, R.drawable.comment_favorite);

        Finger.tap(favourite);
        // Collecting adds one row for a1 on the server, and the page's state follows the answer.
        assertTrue(ContentJobs.waitFor(() -> server.store().table("collections").size() == 1));
        assertEquals("a1", server.store().table("collections").get(0).getString("contentId"));
        assertTrue(ContentJobs.waitFor(() -> page.getBizInforNative().isCollected()));

        Thread.sleep(600); // past the menu's double-click guard
        Finger.tap(favourite);
        // The second tap removes the row again and clears the page's collected state.
        assertTrue(ContentJobs.waitFor(() -> server.store().table("collections").isEmpty()));
        assertTrue(ContentJobs.waitFor(() -> !page.getBizInforNative().isCollected()));
    }

    @Test
    public void readAloudFetchesTheTextAndStopsWithoutASpeechEngine() throws Exception {
        SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "1");
        final InformationNativeActivity page = openArticle("a1");

        Finger.tap(page.findViewById(R.id.readNews));
        // the article's text comes from the server; the speech stand-in has no engine, so reading ends
        assertTrue(ContentJobs.waitFor(() -> SpeakHelper.getInstance(page).getStatus() == 2));
        // The read button's tag goes back to an empty string once reading ends.
        assertTrue(ContentJobs.waitFor(() -> "".equals(page.findViewById(R.id.readNews).getTag())));
    }

    @Test
    public void chosenFontSizeAppliesAndIsKept() throws Exception {
        InformationNativeActivity page = openArticle("a1");

        // The share dialog opens a second dialog for text size, where big_btn picks the large
        // size.
        Finger.tap(page.findViewById(R.id.right_btn)); // share
        ShadowDialog.getLatestDialog().findViewById(R.id.change_text_size_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.big_btn).performClick();
        TextView praise = page.findViewById(R.id.praise_txt_tv);
        // The pixel size divided by scaledDensity gives sp, so the praise label must now be 16 sp;
        // the kept preference under share_web_size is 19.
        assertEquals(16f, praise.getTextSize() / page.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals("19", SPUtil.get(page, "share_web_size", ""));
    }

    @Test
    public void h5SettingOpensArticlesAsWebPages() {
        // With the article-as-H5 setting on, a type 22 link goes to the HTML activity with the
        // content id as an extra, and no server wait is needed.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_ARTICLE_USE_H5PAGE, "1");
        Activity caller = ContentJobs.caller();
        GotoActivityHelper.doLinkMsgRedirect(caller, 22, "http://host/article.html", "a1", "c_tv", "扬帆新闻综合", "", null);
        Intent web = shadowOf(caller).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("a1", web.getStringExtra("yang_fan_content_id"));
    }

    @Test
    public void goneArticleClosesThePage() throws Exception {
        // a404 is not in the server store; the page finishes and toasts that the content does not
        // exist.
        InformationNativeActivity page = openArticle("a404");
        assertTrue(page.isFinishing());
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
    }
}
