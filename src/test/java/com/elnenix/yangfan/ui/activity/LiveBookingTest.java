package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.StartedApp;
import com.elnenix.yangfan.module.ListModuleFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Book a live program that has not started yet, from the programs listed in a column. */
@RunWith(RobolectricTestRunner.class)
public class LiveBookingTest {

    /**
     * Set by each test before previewList runs, so that tearDown stops the server that test
     * started.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        StartedApp.stop(server);
    }

    /** Opens the main screen on its live section and returns the preview column's list. */
    private static RecyclerView previewList() throws Exception {
        MainFragmentActivity main = (MainFragmentActivity) StartedApp.openHome().getActivity();
        StartedApp.selectTab(main, "直播");
        CommonSectionFragment live = (CommonSectionFragment) main.getSupportFragmentManager().findFragmentByTag("s_live");
        // Columns can only be shown once the channel adapter, filled from the downloaded sections,
        // holds at least one page.
        SignedInApp.awaitTicking(() -> live.getChannelAdapter() != null && live.getChannelAdapter().getCount() > 0);
        ListModuleFragment preview = (ListModuleFragment) StartedApp.showColumn(live, "m_preview");
        // Waits for exactly one program in the column and a bound row, because the tests then look
        // up that row's views by id inside the list.
        SignedInApp.awaitTicking(() -> preview.getDataSize() == 1 && preview.getRecyclerView().getChildCount() > 0);
        ViewPager pager = live.getView().findViewById(R.id.view_pager);
        // frames drawn (computeScroll) until the pager's glide to the column ends, as on a screen
        SignedInApp.awaitTicking(() -> {
            pager.computeScroll();
            // Rest is reached when the scroll offset equals the current page index times the pager
            // width; for example, page 2 of a 1080 px wide pager rests at 2160.
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        View adClose = main.findViewById(R.id.colseIV);   // the home page's pop-up ad, closed first as a person does
        // The ad may not appear at all, so it is tapped only when it is found and shown.
        if (adClose != null && adClose.isShown()) {
            Finger.tap(adClose);
            StartedApp.settle(10);
        }
        return preview.getRecyclerView();
    }

    /**
     * Returns the first view with this id under the list; with one program in the column, that is
     * the label of that program.
     */
    private static View row(RecyclerView list, int id) {
        return list.findViewById(id);
    }

    @Test
    public void signedInUserBooksAnUpcomingProgramAndCancelsIt() throws Exception {
        server = SignedInApp.start("13800000001", "123456");
        RecyclerView list = previewList();
        assertEquals(View.VISIBLE, row(list, R.id.tv_isbook_false).getVisibility());
        Finger.tap(row(list, R.id.tv_isbook_false));
        // Booking goes through the server, so the test waits for the booked label before it reads
        // the store.
        SignedInApp.awaitTicking(() -> row(list, R.id.tv_isbook_true).getVisibility() == View.VISIBLE);
        // Exactly one reservation row for p2 shows that the single tap stored a single booking.
        assertEquals(1, server.store().where("reservations", "programId", "p2").size());

        Finger.tap(row(list, R.id.tv_isbook_true));
        // Cancelling is checked the same way: first the label flips back, then the row count drops
        // to zero.
        SignedInApp.awaitTicking(() -> row(list, R.id.tv_isbook_false).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store().where("reservations", "programId", "p2").size());
    }

    @Test
    public void guestIsSentToLogInAndNothingIsBooked() throws Exception {
        server = StartedApp.start();
        RecyclerView list = previewList();
        // StartedApp.tap returns the intent the tap started, which here must be the login screen.
        Intent login = StartedApp.tap(row(list, R.id.tv_isbook_false));
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, server.store().where("reservations", "programId", "p2").size());
    }
}
