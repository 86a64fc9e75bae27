/*
 * Checks that AtlasModuleView builds one page per photo set from cached data as soon as initData
 * runs, before the server answers. setUp starts the server without signing anyone in, and tearDown
 * stops it. The test seeds the cache, inflates the module in a bare activity and reads the pages
 * from its ViewPager adapter.
 */
package com.elnenix.yangfan.module;

import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.db.dao.CacheDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

/** The photo-set module: a page per photo set, from the cache at once, then from the server. */
@RunWith(RobolectricTestRunner.class)
public class AtlasModuleViewTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Null credentials: the module is exercised without a signed-in user.
        server = SignedInApp.start(null, null);
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void aCachedPhotoSetShowsAsAPageWithItsTitle() throws Exception {
        // Seeds the cache under the module's key and params with one photo set whose thumb is
        // served by the test server.
        CacheDao.getDao().setCache("key_get_module_atlas_list", "atlas_params", "[{\"id\":\"at1\",\"title\":\"图集：扬帆大桥的一天\","
                + "\"thumb\":\"" + System.getProperty("yangfan.server") + "/static/img/news2.png\"}]");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtlasModuleView module = new AtlasModuleView(screen);
        screen.setContentView(module);

        // The assertions follow initData with no wait, so the page count of 1 comes from the
        // cached entry alone.
        module.initData();
        // Reads the pages straight from the adapter's listViews field.
        List<View> pages = ((AtlasModuleView.MyAdpter) ((ViewPager) module.findViewById(R.id.viewPager_module)).getAdapter()).listViews;
        assertEquals(1, pages.size());
        assertEquals("图集：扬帆大桥的一天", ((TextView) pages.get(0).findViewById(R.id.tv)).getText().toString());
        // Lets the pending server request complete before tearDown stops the server.
        settle(); // the server's answer comes in
    }
}
