package com.elnenix.yangfan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SectionDao;
import com.elnenix.yangfan.db.dao.SettingDao;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.ui.activity.HomePageSectionFragmentNew2;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * Test support for the feed job tests: the app as its start leaves it, its main screen and the
 * columns of its home page.
 */
public final class StartedApp {

    private StartedApp() {
    }

    /**
     * Starts the server and the app as its start leaves it (SignedInApp: WelcomeActivity with the
     * terms agreed, no user signed in) and waits until the sections and columns are stored.
     */
    public static StandInServer start() throws Exception {
        StandInServer server = SignedInApp.start(null, null);
        waitFor(() -> SectionDao.getDao().getMainPartsEntities() != null
                && !SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "").isEmpty());
        return server;
    }

    /**
     * Runs the main looper, its clock 20 ms on each turn, until the condition holds (network
     * answers are posted to it).
     */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(done.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Opens the main screen and returns its home page once the home columns are loaded. */
    public static HomePageSectionFragmentNew2 openHome() throws Exception {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        HomePageSectionFragmentNew2 home = (HomePageSectionFragmentNew2)
                main.getSupportFragmentManager().findFragmentByTag("s_home");
        waitFor(() -> home.getChannelAdapter() != null && home.getChannelAdapter().getCount() > 0);
        return home;
    }

    /** Turns the home page to the column with this id and returns the column's page. */
    public static Fragment showColumn(HomePageSectionFragmentNew2 home, String columnId) throws Exception {
        SectionAdapter columns = home.getChannelAdapter();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(columns.getLocColIndex(columnId));
        waitFor(() -> columns.getCurrentPrimaryItem() != null
                && columns.getCurrentPrimaryItem().getView() != null
                && pager.getCurrentItem() == columns.getLocColIndex(columnId));
        return columns.getCurrentPrimaryItem();
    }
}
