package com.elnenix.yangfan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.ui.activity.CommonSectionFragment;
import com.elnenix.yangfan.ui.activity.HomePageSectionFragmentNew2;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * Test support for the feed job tests: the app as its start leaves it, its main screen and the
 * columns of its home page.
 */
public final class StartedApp {

    /** The main screens opened, closed again by {@link #stop}. */
    private static final List<ActivityController<MainFragmentActivity>> mains = new ArrayList<>();

    private StartedApp() {
    }

    /**
     * Starts the server and the app as its start leaves it (SignedInApp: WelcomeActivity with the
     * terms agreed, no user signed in) and waits until the sections and columns are stored.
     */
    public static StandInServer start() throws Exception {
        StandInServer server = SignedInApp.start(null, null);
        SignedInApp.awaitTicking(() -> SectionDao.getDao().getMainPartsEntities() != null
                && !SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "").isEmpty());
        return server;
    }

    /** Closes the main screens opened (the app no longer runs), then ends the run as SignedInApp does. */
    public static void stop(StandInServer server) {
        for (ActivityController<MainFragmentActivity> main : mains) {
            main.pause().stop().destroy();
        }
        mains.clear();
        SignedInApp.stop(server);
    }

    /**
     * Lets the app run for a while with nothing to wait for: the main looper turns, its clock 20 ms
     * a turn, while network answers come in (250 turns, about five seconds).
     */
    public static void settle() throws Exception {
        settle(250);
    }

    /** Lets the main looper take this many turns of 20 ms. */
    public static void settle(int turns) throws Exception {
        for (int i = 0; i < turns; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Opens the main screen, as the intent (or the launch, when null) asks. */
    public static MainFragmentActivity openMain(Intent intent) {
        ActivityController<MainFragmentActivity> controller =
                Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        mains.add(controller);
        return controller.get();
    }

    /** Opens the main screen and returns its home page once the home columns are loaded. */
    public static HomePageSectionFragmentNew2 openHome() throws Exception {
        HomePageSectionFragmentNew2 home = (HomePageSectionFragmentNew2)
                openMain(null).getSupportFragmentManager().findFragmentByTag("s_home");
        SignedInApp.awaitTicking(() -> home.getChannelAdapter() != null && home.getChannelAdapter().getCount() > 0);
        return home;
    }

    /** The main screen opened last, as Android holds it (to hand it a new intent). */
    public static ActivityController<MainFragmentActivity> main() {
        return mains.get(mains.size() - 1);
    }

    /** Turns a column set (the home page, a section) to the column with this id and returns its page. */
    public static Fragment showColumn(CommonSectionFragment set, String columnId) throws Exception {
        SectionAdapter columns = set.getChannelAdapter();
        ViewPager pager = set.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(columns.getLocColIndex(columnId), false);
        SignedInApp.awaitTicking(() -> columns.getCurrentPrimaryItem() != null
                && columns.getCurrentPrimaryItem().getView() != null
                && pager.getCurrentItem() == columns.getLocColIndex(columnId));
        return columns.getCurrentPrimaryItem();
    }

    /** Taps the main screen's bottom tab with this name. */
    public static void selectTab(MainFragmentActivity main, String name) throws InterruptedException {
        for (BottomTabView tab : AppHost.all(main.getWindow().getDecorView(), BottomTabView.class)) {
            if (name.contentEquals(tab.getTabTextView().getText())) {
                tap(tab);
            }
        }
    }

    /**
     * Taps the view with a finger and returns the screen the tap started, or null (earlier starts
     * are dropped). A pop-up ad over the main screen is closed first, as a person does.
     */
    public static Intent tap(View view) throws InterruptedException {
        closeAd(view);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Finger.tap(view);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Closes the pop-up ad over the main screen of the view, when it shows, as a person does. */
    public static void closeAd(View view) throws InterruptedException {
        View ad = view.getRootView().findViewById(R.id.adRootView);
        if (ad != null && ad.isShown()) {
            Finger.tap(ad.findViewById(R.id.colseIV));
        }
    }
}
