package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The mall tab with its life services, nine-grid and goods. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    /**
     * Lists the adapter's item view types in order; before any adapter is set it yields an empty
     * list, so the wait can poll it from the start.
     */
    private static List<Integer> rows(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.add(list.getAdapter().getItemViewType(i));
        }
        return out;
    }

    @Test
    public void mallShowsServicesGridAndGoodsAndOpensAGoods() throws Exception {
        MainFragmentActivity main = (MainFragmentActivity) StartedApp.openHome().getActivity();
        StartedApp.selectTab(main, "商城");
        ShoppingFragment mall = (ShoppingFragment) main.getSupportFragmentManager().findFragmentByTag("s_shop");
        // the section's focus module, the life services, search, the nine-grid, the goods column
        // header and its two goods
        SignedInApp.awaitTicking(() -> rows(mall.mRecyclerView).size() == 7);
        // Seven rows, one per module or goods item; the two goods share type 1007, and the order
        // follows the section's modules.
        assertEquals("[1008, 1003, 1004, 1005, 1006, 1007, 1007]", rows(mall.mRecyclerView).toString());

        // a goods tile of the nine-grid opens that goods' page
        ViewGroup grid = mall.mRecyclerView.findViewById(R.id.gridFrame);
        // The first child of the grid frame is its first tile, and StartedApp.tap returns the
        // intent that tap started.
        Intent goods = StartedApp.tap(grid.getChildAt(0));
        assertEquals(InformationYfHtmlActivity.class.getName(), goods.getComponent().getClassName());
        // Only the path and the goods query are checked, not the host part before them.
        assertTrue(goods.getStringExtra("yang_fan_url").endsWith("/static/html/shop.html?goods=g1"));
    }
}
