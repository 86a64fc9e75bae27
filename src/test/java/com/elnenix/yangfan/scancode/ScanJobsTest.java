/*
 * Runs QR scanning end to end and the text rules of CaptureDecodeHelper, including PC and TV login
 * approval. frameWithCode draws a QR code into a camera preview frame; the first test feeds it
 * through CaptureActivity's preview callback and checks which activity is started. The other tests
 * call dealResult directly and read the started intents through Robolectric shadows.
 * AccountTestSupport starts and stops the server and provides sign-in and settings access.
 */
package com.elnenix.yangfan.scancode;

import static com.elnenix.yangfan.ui.activity.AccountTestSupport.await;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.setting;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.signIn;
import static com.elnenix.yangfan.ui.activity.AccountTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.scancode.qrcode.utils.CaptureDecodeHelper;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.ui.activity.AccountTestSupport;
import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.elnenix.yangfan.ui.activity.PlayVedioActivity;
import com.elnenix.yangfan.ui.activity.TVLoginActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

/**
 * Scan a QR code, approve a PC/TV login by scan: the camera hands CaptureActivity a frame
 * with the code in it, CaptureDecodeHelper opens what it points to.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    private final AccountTestSupport support = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /** A preview frame (NV21) of the camera's size with the QR code of the text in its middle. */
    private static byte[] frameWithCode(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is a full-size luminance plane followed by a half-size interleaved chroma
        // plane, so it has width*height*3/2 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xFF, which makes the luminance plane white; only luminance bytes
        // are changed below.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        // The code is half the smaller side, centred. For a 640x480 preview: side 240, left 200,
        // top 120, and the frame has 460800 bytes.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Each dark module sets its luminance byte to 0, at row offset (top+y)*width plus
                // column left+x.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
            }
        }
        return frame;
    }

    @Test
    public void scannedCodeOpensWhatItPointsTo() throws Exception {
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The test expects the layout's first child under the content view to hold the SurfaceView
        // as its first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root.getChildAt(0)).getFakeSurfaceHolder();
        // Calls surfaceCreated on every registered callback, since the shadow surface is not
        // created on its own.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The activity's private camera field is read by reflection to get the preview size and
        // deliver the frame.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        shadowOf(camera).invokePreviewCallback(frameWithCode(camera, "yfapp:{\"type\":\"6\",\"id\":\"v1\"}"));
        // The activity finishing is the sign that the decoded code has been handled.
        await(capture::isFinishing);

        Intent video = shadowOf(capture).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), video.getComponent().getClassName());
        // The JSON's id is passed on as videoId to PlayVedioActivity.
        assertEquals("v1", video.getStringExtra("videoId"));
    }

    @Test
    public void scannedTextIsToldApartByItsForm() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptureDecodeHelper helper = new CaptureDecodeHelper(activity);

        // Text without a recognised form returns false; the recognised forms below return true.
        assertFalse(helper.dealResult("扬帆 hello"));
        // A yfpaymt code is accepted but starts no activity.
        assertTrue(helper.dealResult("yfpaymt:12345"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // an app code whose text is no JSON is recognised but opens nothing
        assertTrue(helper.dealResult("yfapp:hello"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The last segment of the share path becomes the videoId, here v2.
        assertTrue(helper.dealResult("https://share.media.example/yfs/video/a1/v2"));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v2", video.getStringExtra("videoId"));

        // a short link is resolved by the server into the page it stands for
        assertTrue(helper.dealResult("https://share.media.example/s/yfa1"));
        // The short link needs a server answer, so the test peeks until an intent arrives before
        // taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("yang_fan_url").endsWith("/static/html/content.html?article=a1"));
    }

    @Test
    public void scannedPcLoginIsApprovedForTheSignedInUser() throws Exception {
        // System parameters are loaded first and the test waits until the PC login key URL setting
        // is filled before the scan.
        YangFanAppManager.getInstance().startCommand(YangFanAppManager.COMMAND_INIT_SYSTEMPARAMS);
        await(() -> !setting(ConfigType.KEY_PCLOGIN_KEY_URL).isEmpty());
        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // dealResult starts PCLoginActivity; its intent is reused to build the activity below.
        assertTrue(new CaptureDecodeHelper(scanner).dealResult("yflogin:pc-7788"));

        final PCLoginActivity approve = Robolectric.buildActivity(PCLoginActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        tap(approve.findViewById(R.id.pclogin_login));
        await(approve::isFinishing);

        // The record is found by "pc-7788", i.e. without the scanned prefix, and it holds the
        // signed-in user's id.
        JSONObject login = support.server.store().findBy("pcLogins", "uuid", "pc-7788");
        assertEquals("10001", login.getString("uid"));
    }

    @Test
    public void tvLoginIsApprovedOnlyOnceSignedIn() throws Exception {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new CaptureDecodeHelper(scanner).dealResult("yfTVLogin:tv-42"));
        Intent tv = shadowOf(scanner).getNextStartedActivity();
        assertEquals(TVLoginActivity.class.getName(), tv.getComponent().getClassName());

        final TVLoginActivity guest = Robolectric.buildActivity(TVLoginActivity.class, tv).setup().get();
        // Without a session, the tap opens LoginActivity and the TV login page stays open.
        tap(guest.findViewById(R.id.pclogin_login));
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertFalse(guest.isFinishing());

        signIn(AccountTestSupport.MOBILE, AccountTestSupport.PASSWORD);
        // The same activity is tapped again after signing in, and it finishes this time.
        tap(guest.findViewById(R.id.pclogin_login));
        await(guest::isFinishing);
        // Unlike the PC case, the TV login record is stored under the whole scanned text, prefix
        // included.
        assertEquals("10001", support.server.store().findBy("tvLogins", "uuid", "yfTVLogin:tv-42").getString("uid"));
    }
}
