package com.elnenix.yangfan.ui.activity;

import com.elnenix.yangfan.Finger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.ModuleDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.module.ListModuleFragment;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The city column and the switch of the local column to where the user is. */
@RunWith(RobolectricTestRunner.class)
public class CityColumnTest {

    /**
     * Started for each test and stopped in tearDown.
     */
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
    public void cityColumnListsTheUnionsCitiesAndSendsToAnAppNotInstalled() throws Exception {
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        CityUnionFragment city = (CityUnionFragment) StartedApp.showColumn(home, "m_city");
        // 扬帆东区 appearing is the sign that the list has loaded.
        SignedInApp.awaitTicking(() -> AppHost.texts(city.getView()).contains("扬帆东区"));
        // the city that is switched off is left out
        assertTrue(AppHost.texts(city.getView()).contains("扬帆西区"));
        // Only 扬帆新区 is left out of the shown texts.
        assertTrue(!AppHost.texts(city.getView()).contains("扬帆新区"));

        // Keeps the intent from the tap on the matching row.
        Intent download = null;
        for (TextView view : AppHost.all(city.getView(), TextView.class)) {
            if ("扬帆东区".contentEquals(view.getText())) {
                // The tap goes to the R.id.channel view beside the label, found through the
                // label's parent.
                download = StartedApp.tap(((View) view.getParent()).findViewById(com.elnenix.yangfan.R.id.channel));
            }
        }
        assertEquals("APP暂未安装，请去应用市场下载", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The data string is the failure message; it must end with the city page and its east=1
        // query.
        assertTrue(download.getDataString(), download.getDataString().endsWith("/static/html/city.html?east=1"));
    }

    @Test
    public void localColumnSwitchesToTheColumnOfWhereTheUserIs() throws Exception {
        // The located city is stored before home opens, so the local column finds it when it
        // loads.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "临江");
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        SectionAdapter columns = home.getChannelAdapter();
        // The index is read before the switch, so the title can be checked at the same position
        // once the column id has changed.
        int at = columns.getLocColIndex("m_local");
        ListModuleFragment local = (ListModuleFragment) StartedApp.showColumn(home, "m_local");
        SignedInApp.awaitTicking(() -> ShadowDialog.getLatestDialog() != null && AppHost.texts(ShadowDialog
                .getLatestDialog().getWindow().getDecorView()).contains("系统定位到您在“临江”，需要切换到“临江”吗？"));
        // confirm_btn comes from the com.galnefen.android R class, whose layout the dialog uses.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(com.galnefen.android.R.id.confirm_btn));

        // the column is now the local column of 临江, under its name, with its list
        SignedInApp.awaitTicking(() -> "临江".equals(String.valueOf(columns.getPageTitle(at))));
        // The module entries move keys: none remain under m_local, and m_local_lj has them.
        assertNull(ModuleDao.getDao().getModuleEntities("m_local"));
        assertNotNull(ModuleDao.getDao().getModuleEntities("m_local_lj"));
        // The switched column's list holds two items, and the fragment's columnId becomes the new
        // id.
        SignedInApp.awaitTicking(() -> local.getDataSize() == 2);
        assertEquals("m_local_lj", local.columnId);
    }
}
