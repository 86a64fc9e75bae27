/*
 * Drives an article's share dialog under Robolectric against a locally started server, signed in
 * as a seeded user, and checks what the app reports and what it refuses. setUp opens
 * InformationNativeActivity on article a1. openShare polls until the InforDetailFragment has a
 * view, triggers its share dialog once and returns the dialog that shows. sharesReported scans the
 * server's behaviourLogs table for the first share behaviour. The tests then compare server
 * tables, the latest toast and the link decoded from the QR poster with expected values.
 */
package com.elnenix.yangfan.share;

import static com.elnenix.yangfan.ServicesJobSupport.decodeQr;
import static com.elnenix.yangfan.ServicesJobSupport.settle;
import static com.elnenix.yangfan.SignedInApp.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.SignedInApp;
import com.elnenix.yangfan.ui.activity.InforDetailFragment;
import com.elnenix.yangfan.ui.activity.InformationNativeActivity;
import com.elnenix.yangfan.ui.activity.QRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Sharing an article (ShareDialogBuilder, ShareSDK stand-in: not authorised) and its QR poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    private StandInServer server;
    private InformationNativeActivity article;

    @Before
    public void setUp() throws Exception {
        // Starts the server and signs the app in with this mobile and password; tearDown passes
        // the same server to SignedInApp.stop, so each test begins with its own sign-in.
        server = SignedInApp.start("13800000002", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationNativeActivity.class);
        intent.putExtra("contentId", "a1");
        intent.putExtra("contentType", 22);
        article = Robolectric.buildActivity(InformationNativeActivity.class, intent).setup().get();
        // Drops any activities the article's setup started, so the later getNextStartedActivity
        // call reads the intent from the share_code_icon tap and not one left over from loading.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(server);
    }

    /** The article's share button, once the article is loaded: returns the share dialog. */
    private Dialog openShare() throws Exception {
        // The check runs repeatedly while the app ticks; showShareDialog is called only while no
        // share dialog shows and the fragment, looked up by its class's simple name as tag,
        // already has a view, so repeated polls never stack dialogs.
        awaitTicking(() -> {
            InforDetailFragment detail = (InforDetailFragment) article.getSupportFragmentManager()
                    .findFragmentByTag(InforDetailFragment.class.getSimpleName());
            if (shareDialog() == null && detail != null && detail.getView() != null) {
                detail.showShareDialog();
            }
            return shareDialog() != null;
        });
        // Looks the dialog up again, because the lambda only reports whether one was found.
        return shareDialog();
    }

    /**
     * Picks the share dialog out of every dialog Robolectric has recorded as shown: it must still
     * be showing and contain share_qq_icon. The first match wins, and null comes back when none is
     * open, including after a dismissal.
     */
    private static Dialog shareDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.share_qq_icon) != null) {
                return dialog;
            }
        }
        return null;
    }

    private JSONObject sharesReported() {
        // Each log row keeps its request body as a JSON string, which is parsed and its behaviours
        // array searched in order, so the first share entry of the first matching row wins and
        // later shares are never seen.
        for (JSONObject log : server.store().table("behaviourLogs")) {
            JSONArray behaviours = JSON.parseObject(log.getString("body")).getJSONArray("behaviours");
            for (int i = 0; i < behaviours.size(); i++) {
                if ("share".equals(behaviours.getJSONObject(i).getString("actiontype"))) {
                    return behaviours.getJSONObject(i).getJSONObject("actioncontext").getJSONObject("data");
                }
            }
        }
        // null means no share was logged; the WeChat test asserts exactly that.
        return null;
    }

    @Test
    public void sharingToQqIsRefusedButReportedAndThePosterCarriesTheLink() throws Exception {
        // Registering a package of this name with the shadow package manager makes the app's
        // package manager report it as installed.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // the resource centre files the article under a category: a share of it is reported
        server.store().find("articles", "a1").put("categoryId", "news");
        server.store().find("articles", "a1").put("parentCategoryId", "information");

        Dialog share = openShare();
        settle(); // the builder asks the resource centre for the article's category meanwhile
        // The click still sends a share behaviour to the server, and awaitTicking keeps the app
        // running until the log reaches the behaviourLogs table.
        share.findViewById(R.id.share_qq_icon).performClick();
        awaitTicking(() -> sharesReported() != null);
        assertEquals("a1", sharesReported().getString("contentid"));
        // contentid is the id from the intent, type is the categoryId put on a1 above, and
        // sharetype is the value the app sends for this target.
        assertEquals("cqq", sharesReported().getString("sharetype"));
        assertEquals("news", sharesReported().getString("type"));
        settle();
        // After settling, creditLogs must hold no share_content task row: the reported share earns
        // no credit.
        assertTrue(server.store().where("creditLogs", "task", "share_content").isEmpty());

        // openShare returns the dialog if it is still showing, or shows a fresh one otherwise.
        openShare().findViewById(R.id.share_code_icon).performClick();
        Intent poster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), poster.getComponent().getClassName());
        QRCodeActivity page = Robolectric.buildActivity(QRCodeActivity.class, poster).setup().get();
        // The first ImageView in a depth-first walk of the decor view is taken as the QR image, so
        // an ImageView placed earlier in the layout would be decoded instead.
        ImageView qr = find(page.getWindow().getDecorView(), ImageView.class);
        assertNotNull(qr);
        String link = decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The expected link is the article's shareUrl with {base} replaced by the yangfan.server
        // property; for example, a shareUrl of {base}/s/a1 with a property value of S gives
        // S/s/a1.
        assertEquals(server.store().find("articles", "a1").getString("shareUrl")
                .replace("{base}", System.getProperty("yangfan.server")), link);
    }

    @Test
    public void weChatNotInstalledIsToldAndNothingIsReported() throws Exception {
        // No package is installed here, so tapping share_wx_icon takes the app's not-installed
        // path and shows that toast.
        openShare().findViewById(R.id.share_wx_icon).performClick();
        assertEquals(article.getString(R.string.sharedialog_not_install_weixin), ShadowToast.getTextOfLatestToast());
        // Settling first lets any late report reach the server before the test asserts that none
        // arrived.
        settle();
        assertEquals(null, sharesReported());
    }

    /**
     * Pre-order depth-first search: the root is checked before its children, and the children in
     * index order, returning the first instance of type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
