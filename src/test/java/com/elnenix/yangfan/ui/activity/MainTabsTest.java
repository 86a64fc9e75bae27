/*
 * Boots the whole app through AppHost, with the splash activity shadowed, up to the main activity,
 * then checks its bottom tabs and the centre satellite menu. The tab test taps every tab in two
 * rounds. After each tap it checks that only the tapped tab's label is selected, that the fragment
 * found by that tab's tag is the expected class and is visible, and that the other attached
 * fragments are hidden. The menu tests open the menu, check that it dims the screen and catches
 * touches, and tap the item with id 1 until the circle list activity comes to the front. Each test
 * stores its host so that stop can shut it down.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elnenix.yangfan.AppHost;
import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ShadowSplashActivity;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.component.BottomTabView;
import com.galnefen.android.satellitemenu.SatelliteMenu;
import com.galnefen.android.satellitemenu.SatelliteMenuItem;
import com.nornezo.circle.ui.circle.CircleListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bottom tabs of the main screen, built from the downloaded sections, switch pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashActivity.class)
public class MainTabsTest {

    /**
     * Assigned by each test; stop runs after every test and uses it.
     */
    private AppHost host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void eachTabShowsItsSectionPageAndHidesTheOthers() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        assertNotNull(main);
        // the page each section type opens
        Map<String, Class<?>> pages = new HashMap<>();
        pages.put("首页", HomePageSectionFragmentNew2.class);
        pages.put("直播", CommonSectionFragment.class);
        pages.put("商城", ShoppingFragment.class);
        pages.put("我的", MineFragment.class);

        // The home pop-up ad is closed before the first tap.
        StartedApp.closeAd(main.getWindow().getDecorView());
        List<BottomTabView> tabs = AppHost.all(main.getWindow().getDecorView(), BottomTabView.class);
        // There must be exactly one tab per mapped label, which makes four.
        assertEquals(pages.size(), tabs.size());
        // The second round switches back to fragments that were already created and then hidden.
        for (int round = 0; round < 2; round++) {
            for (BottomTabView tab : tabs) {
                Finger.tap(tab);
                host.run(500);
                for (BottomTabView other : tabs) {
                    Fragment page = main.getSupportFragmentManager().findFragmentByTag(other.getTagId());
                    boolean selected = other == tab;
                    assertEquals(other.getTabTextView().getText() + " selected", selected, other.getTabTextView().isSelected());
                    if (selected) {
                        assertNotNull(page);
                        assertEquals(pages.get(tab.getTabTextView().getText().toString()), page.getClass());
                        assertTrue(page.isVisible());
                    } else if (page != null) {
                        assertTrue(page.isHidden());
                    }
                }
            }
        }
        // the live page shows the live section's columns from the server
        Finger.tap(tabs.get(1));
        host.run(1000);
        List<String> texts = AppHost.texts(main.getSupportFragmentManager().findFragmentByTag(tabs.get(1).getTagId()).getView());
        // The text list is the failure message, so a failure lists everything the page did show.
        assertTrue(texts.toString(), texts.contains("电视") && texts.contains("广播"));
    }

    @Test
    public void centreMenuOpensDimmedKeepsTheTouchesOffItsItemsAndOpensAnItem() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        StartedApp.closeAd(main.getWindow().getDecorView());
        SatelliteMenu menu = main.findViewById(R.id.menu_interactive);
        Finger.tap(menu.findViewById(com.galnefen.android.R.id.sat_main));
        host.run(1000);
        assertTrue(menu.isExpand());
        assertTrue(menu.isClickable());
        // An open menu lays a half-transparent colour over the screen and is clickable.
        assertEquals(main.getResources().getColor(com.galnefen.android.R.color.half_transparent),
                ((ColorDrawable) menu.getBackground()).getColor());

        // the open menu takes a touch off its items: the tab under it is not selected
        BottomTabView mine = null;
        for (BottomTabView tab : AppHost.all(main.getWindow().getDecorView(), BottomTabView.class)) {
            if ("我的".contentEquals(tab.getTabTextView().getText())) {
                mine = tab;
            }
        }
        Rect seen = new Rect();
        mine.getGlobalVisibleRect(seen);
        // press sends the touch through the window's root view at the tab's on-screen centre, so
        // the menu above the tab gets the touch first; a tap on the tab view itself would bypass
        // the menu.
        Finger.press(main.getWindow().getDecorView(), seen.exactCenterX(), seen.exactCenterY());
        host.run(500);
        assertFalse(mine.getTabTextView().isSelected());
        assertTrue(menu.isExpand());

        // the tip-off item opens the tip-off circle; the menu closes, no longer dimmed or clickable
        for (Map.Entry<View, SatelliteMenuItem> item : menu.getViewToItemMap().entrySet()) {
            // Only the shown view of the item with id 1 gets the tap.
            if (item.getValue().getId() == 1 && item.getKey().isShown()) {
                Finger.tap(item.getKey());
            }
        }
        // Runs the app for up to 5000 ms until the circle list activity is in front.
        assertTrue(host.runUntilInFront(CircleListActivity.class, 5000));
        assertFalse(menu.isClickable());
        assertEquals(main.getResources().getColor(com.galnefen.android.R.color.transparent),
                ((ColorDrawable) menu.getBackground()).getColor());
    }

    @Test
    public void centreMenuSetNotToCloseOnClickStillOpensTheTappedItem() throws Exception {
        host = AppHost.boot();
        MainFragmentActivity main = host.runToMain(null);
        StartedApp.closeAd(main.getWindow().getDecorView());
        SatelliteMenu menu = main.findViewById(R.id.menu_interactive);
        // With closing on click turned off, the tapped item's action must still run.
        menu.setCloseItemsOnClick(false);
        Finger.tap(menu.findViewById(com.galnefen.android.R.id.sat_main));
        host.run(1000);
        assertTrue(menu.isExpand());
        for (Map.Entry<View, SatelliteMenuItem> item : menu.getViewToItemMap().entrySet()) {
            if (item.getValue().getId() == 1 && item.getKey().isShown()) {
                Finger.tap(item.getKey());
            }
        }
        assertTrue(host.runUntilInFront(CircleListActivity.class, 5000));
    }
}
