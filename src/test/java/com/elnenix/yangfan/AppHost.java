package com.elnenix.yangfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.component.BottomTabView;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.TipsActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.galnefen.android.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * What Android does around the app, under Robolectric: the stand-in server is up and
 * yangfan.server points at it, the launcher activity named by the manifest is started, the main
 * looper runs (its clock moves on while the app's worker threads get real time, and frames come
 * only as it moves on), each activity the app starts is created on top and each one it finishes is
 * destroyed, the system hands over the splash screen once a screen is drawn and a video on screen
 * plays to its end. Needs
 * {@link ShadowSplashActivity} among the test's shadows.
 */
public class AppHost {

    /** How long a video plays before it reaches its end. */
    private static final long VIDEO_MILLIS = 3000;
    private static final long STEP_MILLIS = 50;

    public final StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();
    private VideoView playing;
    private long playedMillis;

    private AppHost(StandInServer server) {
        this.server = server;
    }

    /** Starts the server, then the app from its launcher activity. */
    public static AppHost boot() throws IOException {
        // a new process has no main screen yet (other tests in this JVM may have left one open)
        MainFragmentActivity.INIT_FLAG = false;
        // frames come as the app's clock moves on, as on a device: a page that always animates
        // (a short video's floating hearts) would otherwise keep one idle() going for ever
        ShadowChoreographer.setPaused(true);
        AppHost host = new AppHost(StandInServer.startForTests());
        host.launch();
        return host;
    }

    /** Starts the launcher activity, as a tap on the app's icon does. */
    public void launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Closes every screen, as backing out of the app does. */
    public void closeAll() {
        for (ActivityController<? extends Activity> controller : stack) {
            controller.get().finish();
        }
        run(STEP_MILLIS);
    }

    /**
     * Follows the app to its main screen as a person does: agrees to the privacy policy, closes
     * any other dialog with its cancel button and taps the first-run tips away. Tells each screen,
     * dialog and answer to the printer, if any. Null if the app ended or never got there.
     */
    public MainFragmentActivity runToMain(PrintStream printer) throws Exception {
        Activity shown = null;
        Dialog answered = null;
        for (long t = 0; t < 60000; t += STEP_MILLIS) {
            Activity top = top();
            if (top == null) {
                print(printer, "the app has ended");
                return null;
            }
            if (top != shown) {
                shown = top;
                print(printer, "== " + top.getClass().getSimpleName() + "  title: " + top.getTitle());
                run(300);
                if (top() == top && !texts(top.getWindow().getDecorView()).isEmpty()) {
                    print(printer, "   shows: " + String.join(" | ", texts(top.getWindow().getDecorView())));
                }
                continue;
            }
            Dialog dialog = dialog();
            if (dialog != null && dialog != answered) {
                answered = dialog;
                print(printer, "   dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
                View button = dialog.findViewById(top instanceof WelcomeActivity ? R.id.confirm_btn : R.id.cancel_btn);
                if (button == null || !button.isShown()) {
                    button = dialog.findViewById(R.id.confirm_btn);
                }
                print(printer, "   -> " + ((TextView) button).getText());
                button.performClick();
            } else if (top instanceof TipsActivity) {
                print(printer, "   (taps the tip away)");
                top.findViewById(com.elnenix.yangfan.R.id.tips_rootview).performClick();
            } else if (top instanceof MainFragmentActivity && dialog == null) {
                return (MainFragmentActivity) top;
            }
            step();
        }
        return null;
    }

    private static void print(PrintStream printer, String line) {
        if (printer != null) {
            printer.println(line);
        }
    }

    /** Closes the app's screens and stops the server. */
    public void stop() {
        closeAll();
        server.stop();
    }

    /** The activity in front, null once the app has ended. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Every activity started so far, in order. */
    public List<Activity> started() {
        return started;
    }

    /** The dialog showing now, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the app for the given time of its clock. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += STEP_MILLIS) {
            step();
        }
    }

    /** Runs the app until the condition holds (true) or the time has passed (false). */
    public boolean runUntil(Callable<Boolean> condition, long maxMillis) throws Exception {
        for (long t = 0; t < maxMillis; t += STEP_MILLIS) {
            if (condition.call()) {
                return true;
            }
            step();
        }
        return condition.call();
    }

    /** Runs until an activity of the class is in front. */
    public boolean runUntilInFront(final Class<? extends Activity> cls, long maxMillis) throws Exception {
        return runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top() != null && top().getClass() == cls;
            }
        }, maxMillis);
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        playVideo();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return; // another app's or the system's screen (a permission prompt, a browser)
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class for " + intent, e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        started.add(controller.get());
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the first frame is drawn: the system ends the splash screen
        ShadowSplashActivity.handOver(controller.get());
    }

    private void playVideo() {
        Activity top = top();
        VideoView video = top == null ? null : find(top.getWindow().getDecorView(), VideoView.class);
        ShadowVideoView shadow = video == null ? null : shadowOf(video);
        if (shadow == null || shadow.getCurrentVideoState() != ShadowVideoView.START) {
            playing = null;
            return;
        }
        if (video != playing) {
            playing = video;
            playedMillis = 0;
        }
        playedMillis += STEP_MILLIS;
        if (playedMillis >= VIDEO_MILLIS && shadow.getOnCompletionListener() != null) {
            playing = null;
            video.stopPlayback();
            shadow.getOnCompletionListener().onCompletion(null);
        }
    }

    // ------------------------------------------------------------ what a screen shows

    /** The first shown view of the class in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in the tree, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** The labels of the bottom tabs. */
    public static List<String> tabs(Activity activity) {
        List<String> out = new ArrayList<>();
        for (BottomTabView tab : all(activity.getWindow().getDecorView(), BottomTabView.class)) {
            out.add(tab.getTabTextView().getText().toString());
        }
        return out;
    }

    /** The items of the first list on screen: the texts of each of its first rows. */
    public static List<String> feed(Activity activity, int rows) {
        List<String> out = new ArrayList<>();
        View root = activity.getWindow().getDecorView();
        ViewGroup list = find(root, RecyclerView.class);
        if (list == null) {
            list = find(root, AbsListView.class);
        }
        if (list != null) {
            for (int i = 0; i < list.getChildCount() && out.size() < rows; i++) {
                List<String> texts = texts(list.getChildAt(i));
                if (!texts.isEmpty()) {
                    out.add(String.join(" | ", texts));
                }
            }
        }
        return out;
    }

    /**
     * The page the first web view under root shows, fetched from its last loaded address as the
     * web view would fetch it (Robolectric's web view loads nothing itself); null before an http
     * address.
     */
    public static String page(View root) throws IOException {
        String url = root instanceof WebView ? shadowOf((WebView) root).getLastLoadedUrl() : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount() && url == null; i++) {
            String page = page(((ViewGroup) root).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static <T extends View> List<T> all(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        collect(root, cls, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> cls, List<T> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (cls.isInstance(view)) {
            out.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), cls, out);
            }
        }
    }
}
