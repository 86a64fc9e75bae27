/*
 * Reorders the home page's columns on FirstPageMenuOrderActivity with a dragged touch sequence. It
 * then checks the screen's list, the order saved under the menuOrder key of the data preferences,
 * and the effect on the home page. A guest's order lives only on the device and is applied once
 * the order screen is destroyed. A signed-in user's order is also sent to that user's record on
 * the server, and after the local preferences are cleared a second login restores it. drag,
 * openOrderScreen and savedOrder are the shared steps, and setUp and tearDown give each test a
 * fresh server.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.http.bean.ColumnOrderBean;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** Reorder the home columns by dragging them on the column order screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StartedApp.start();
    }

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    /** Drags the column at position from onto position to, as a finger would. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        // Looks for the ItemTouchHelper among the list's item decorations; if there are several,
        // the last one found is used.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        View a = list.getLayoutManager().findViewByPosition(from);
        View b = list.getLayoutManager().findViewByPosition(to);
        // The drag starts from the source row's centre, in the list's coordinates.
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        // a little past the target's centre, as a finger that drops it there
        float bx = b.getLeft() + b.getWidth() / 2f + (b.getLeft() - a.getLeft()) / 3f;
        float by = b.getTop() + b.getHeight() / 2f + (b.getTop() - a.getTop()) / 3f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ax, ay, 0));
        // startDrag is called after the down event, so the helper tracks the moves that follow.
        helper.startDrag(list.getChildViewHolder(a));
        // Ten moves 20 ms apart, each covering a tenth of the way; step 5 lands halfway.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE,
                    ax + (bx - ax) * step / 10, ay + (by - ay) * step / 10, 0));
            StartedApp.settle(1);
        }
        // The up event at 400 ms drops the row, and settle lets the drop's callbacks run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, bx, by, 0));
        StartedApp.settle();
    }

    private static ActivityController<FirstPageMenuOrderActivity> openOrderScreen(Intent intent) throws Exception {
        ActivityController<FirstPageMenuOrderActivity> order =
                Robolectric.buildActivity(FirstPageMenuOrderActivity.class, intent).setup();
        RecyclerView list = order.get().findViewById(R.id.rv);
        // More than three bound rows means the column list has loaded.
        SignedInApp.awaitTicking(() -> list.getChildCount() > 3);
        return order;
    }

    private static List<String> ids(List<ColumnOrderBean> order) {
        List<String> ids = new ArrayList<>();
        for (ColumnOrderBean bean : order) {
            ids.add(bean.getId());
        }
        return ids;
    }

    private static String savedOrder() {
        // Reads the same preferences file and key that the tests expect the screen to write, and
        // returns an empty string when nothing is saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)
                .getString("menuOrder", "");
    }

    @Test
    public void draggedColumnOrderReordersTheHomePage() throws Exception {
        HomePageSectionFragmentNew2 home = StartedApp.openHome();
        Intent next = StartedApp.tap(home.getView().findViewById(R.id.iv_first_page_menu_order));
        assertEquals(FirstPageMenuOrderActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<FirstPageMenuOrderActivity> order = openOrderScreen(next);
        // Moving row 1 onto row 2 swaps the second and third columns, which puts m_sub before
        // m_video.
        drag((RecyclerView) order.get().findViewById(R.id.rv), 1, 2);
        assertEquals("[m_news, m_sub, m_video, m_all, m_interest, m_local, m_recommend, m_city]",
                ids(order.get().list).toString());
        // The order is saved as a JSON array of name and id objects.
        assertTrue(savedOrder().startsWith("[{\"name\":\"头条\",\"id\":\"m_news\"},{\"name\":\"订阅\",\"id\":\"m_sub\"}"));

        // leaving the order screen reorders the home columns
        order.pause().stop().destroy();
        // A one-element array lets the lambda hand the adapter it read to the assert below.
        SectionAdapter[] columns = new SectionAdapter[1];
        SignedInApp.awaitTicking(() -> {
            columns[0] = home.getChannelAdapter();
            // Waits until the second page title is the moved column; the adapter is read again on
            // every poll, so a replaced adapter is also seen.
            return "订阅".equals(String.valueOf(columns[0].getPageTitle(1)));
        });
        assertEquals("视频", String.valueOf(columns[0].getPageTitle(2)));
    }

    @Test
    public void loggedInOrderIsKeptOnTheAccountAndComesBackAtTheNextLogin() throws Exception {
        new BizLogin(null, RuntimeEnvironment.getApplication()).login("13800000001", "123456", 1);
        SignedInApp.awaitTicking(BizLogin::isLogin);
        String uid = BizLogin.getUserId();

        // With no intent, the screen opens directly instead of from the home page.
        ActivityController<FirstPageMenuOrderActivity> order = openOrderScreen(null);
        // Row 2 onto row 1 reverses the first test's drag and still yields news, sub and video
        // first.
        drag((RecyclerView) order.get().findViewById(R.id.rv), 2, 1);
        List<String> ordered = ids(order.get().list);
        assertEquals("[m_news, m_sub, m_video]", ordered.subList(0, 3).toString());
        // sent to the server, and kept locally once it has taken it
        String joined = String.join(",", ordered);
        SignedInApp.awaitTicking(() -> joined.equals(server.store().user(uid).getString("moduleOrder")));
        SignedInApp.awaitTicking(() -> savedOrder().startsWith(
                "[{\"name\":\"头条\",\"id\":\"m_news\"},{\"name\":\"订阅\",\"id\":\"m_sub\"}"));

        // on another device (no local order) the login brings the account's order back
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        new BizLogin(null, RuntimeEnvironment.getApplication()).login("13800000001", "123456", 1);
        // The login refills the local order from the account's stored order.
        SignedInApp.awaitTicking(() -> !savedOrder().isEmpty());
        assertTrue(savedOrder(), savedOrder().startsWith(
                "[{\"name\":\"头条\",\"id\":\"m_news\"},{\"name\":\"订阅\",\"id\":\"m_sub\"},{\"name\":\"视频\",\"id\":\"m_video\"}"));
    }
}
