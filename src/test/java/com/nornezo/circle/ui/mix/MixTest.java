/*
 * Signs in through SignedInApp before the test and stops the returned server after it. The test
 * hosts ColumnTopicFragment in a bare FragmentActivity and waits for its list to fill. It then
 * taps the first category button until an activity start is recorded, builds MixActivity from that
 * recorded intent, and checks the title and the four listed items.
 */
package com.nornezo.circle.ui.mix;

import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.Finger;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.ui.activity.ColumnTopicFragment;
import com.nornezo.circle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The app's circle column (ColumnTopicFragment holding PointFragment) lists the circles as
 * categories; one of them opens the highlights of that circle.
 */
@RunWith(RobolectricTestRunner.class)
public class MixTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept in the field because tearDown must hand this same instance
        // to SignedInApp.stop.
        server = SignedInApp.start("13800000002", "654321");
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    @Test
    public void aCategoryOpensItsHighlights() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColumnTopicFragment column = new ColumnTopicFragment();
        Bundle args = new Bundle();
        args.putString("columnName", "圈子");
        args.putString("columnId", "c1");
        args.putString("fragmentId", "f1");
        column.setArguments(args);
        // commitNow attaches the fragment synchronously, so its views are in the host's hierarchy
        // before the waits below look them up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        // the feed of the followed circles, then the categories' buttons (which wait for theirs)
        awaitTicking(() -> host.findViewById(R.id.swipe_target) != null
                && ((ListView) host.findViewById(R.id.swipe_target)).getAdapter().getCount() > 4);
        // The tap sits inside the polled condition, so it is repeated until a start is recorded.
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        awaitTicking(() -> {
            Finger.tap(host.findViewById(R.id.topic_first));
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        // The MixActivity is built from the exact intent the tap produced, so it gets the extras
        // that intent carries.
        MixActivity mix = Robolectric.buildActivity(MixActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("本地生活", ((TextView) mix.findViewById(R.id.mixpage_txt_title)).getText().toString());
        RecyclerView list = mix.findViewById(R.id.swipe_target);
        awaitTicking(() -> list.getAdapter().getItemCount() == 4);
    }
}
