package com.elnenix.yangfan.creditstask;

import static com.elnenix.yangfan.SignedInApp.await;
import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.activity.CreditsExchangeSectionFragment;
import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.SubBlockActivity;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Credits tasks reported to the server, the tip, the level kept, the credits H5 page. */
@RunWith(RobolectricTestRunner.class)
public class CreditsTaskJobTest {

    /**
     * Each test assigns this before anything else, since tearDown passes it to SignedInApp.stop.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /**
     * The rows of the server's creditLogs table whose task field equals the given name.
     */
    private List<JSONObject> logs(String task) {
        return server.store().where("creditLogs", "task", task);
    }

    /**
     * The tip is a toast with a custom LinearLayout whose first two children are TextViews, joined
     * here by one space; null when no toast was shown or it has another view.
     */
    private static String tip() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || !(toast.getView() instanceof LinearLayout)) {
            return null;
        }
        LinearLayout layout = (LinearLayout) toast.getView();
        return ((TextView) layout.getChildAt(0)).getText() + " " + ((TextView) layout.getChildAt(1)).getText();
    }

    @Test
    public void readingAnArticleEarnsCreditsAndTheCreditsPageOpensForTheUser() throws Exception {
        // The uid check below expects this user to be 10002 on the server.
        server = SignedInApp.start("13800000002", "654321");
        CreditsTaskHelper.doTask(TaskType.watch_information);

        await(() -> tip() != null);
        assertEquals("浏览内容 +2积分", tip());
        assertEquals("10002", logs("watch_information").get(0).getString("uid"));
        // The level title kept after the first report has come back.
        assertEquals("Lv1", CreditsTaskHelper.getCreditsWealthData().getLevelTitle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoCreditsActivity(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("yang_fan_url");
        // The page URL must begin with the config's creditTaskUrl, its {base} replaced by the
        // running server's address: a template "{base}/credits" gives the yangfan.server property
        // followed by /credits.
        assertTrue(url, url.startsWith(server.store().config.getJSONObject("params").getJSONObject("creditLevelUrl")
                .getString("creditTaskUrl").replace("{base}", System.getProperty("yangfan.server"))));
        assertTrue(url, url.contains("10002"));
    }

    @Test
    public void theCreditsPageOpensTheExchangeWithItsListAndRecordTabs() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoCreditsActivity(activity);
        InformationYfHtmlActivity credits = Robolectric.buildActivity(InformationYfHtmlActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The first WebView of the credits screen; its "yangfan" JavaScript interface is called
        // directly, standing for the page's own link.
        WebView page = AppHost.all(credits.getWindow().getDecorView(), WebView.class).get(0);
        ((YFJSInterface) shadowOf(page).getJavascriptInterface("yangfan")).creditsExchange();   // the page's exchange link

        SubBlockActivity exchange = Robolectric.buildActivity(SubBlockActivity.class,
                shadowOf(credits).getNextStartedActivity()).setup().get();
        SectionAdapter[] tabs = new SectionAdapter[1];
        // The one-element array lets the lambda keep the adapter it read; the wait ends once the
        // first fragment has its column adapter.
        await(() -> (tabs[0] = ((CreditsExchangeSectionFragment) exchange.getSupportFragmentManager().getFragments().get(0))
                .getChannelAdapter()) != null);
        assertEquals(2, tabs[0].getCount());
        assertEquals("兑换列表", String.valueOf(tabs[0].getPageTitle(0)));
        assertEquals("兑换记录", String.valueOf(tabs[0].getPageTitle(1)));
    }

    @Test
    public void aDailyTaskDoneAgainEarnsNothingAndShowsNoTip() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        CreditsTaskHelper.doTask(TaskType.band_phone);
        await(() -> tip() != null);
        // Clears the first tip, so the final tip() sees only what the repeated task shows.
        ShadowToast.reset();

        CreditsTaskHelper.doTask(TaskType.band_phone);
        // A second of looper turns and real time, so a second report would have arrived before the
        // count is checked.
        settle();
        assertEquals(1, logs("band_phone").size());
        assertNull(tip());
    }

    @Test
    public void listeningIsReportedAsWatchingAProgram() throws Exception {
        server = SignedInApp.start("13800000002", "654321");
        CreditsTaskHelper.doTask(TaskType.watch_audio);
        await(() -> tip() != null);
        // watch_audio is logged under the task name watch_program, with no row under its own name.
        assertEquals(1, logs("watch_program").size());
        assertTrue(logs("watch_audio").isEmpty());
        assertEquals("收听音频 +2积分", tip());
    }

    @Test
    public void aGuestEarnsNoCredits() throws Exception {
        // A null mobile skips the login request, leaving the app with a guest.
        server = SignedInApp.start(null, null);
        CreditsTaskHelper.doTask(TaskType.watch_information);
        CreditsTaskHelper.doTask("share_content");
        settle();
        // Neither the enum task nor the string task reached the log, and no wealth data was kept.
        assertTrue(server.store().table("creditLogs").isEmpty());
        assertNull(CreditsTaskHelper.getCreditsWealthData());
    }
}
