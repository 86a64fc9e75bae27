/*
 * Calls PermissionHelper's prompts on a bare Activity and plays the part of the system permission
 * dialog through Robolectric. answer takes the pending permission request that the helper started,
 * gives every requested permission the same result, delivers it as the activity result and runs
 * the main looper so the callback fires. Each callback appends to results, so "[true]" means
 * exactly one call, with granted true.
 */
package com.galnefen.android.util.permissionUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.base.GalnefenApplication;
import com.hjq.permissions.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permission prompts of PermissionHelper, answered by the system dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class PermissionHelperTest {

    /**
     * Collects the callback answers in order. JUnit creates a new test object for each test
     * method, so every test starts with an empty list.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final PermissionHelper.Callback callback = new PermissionHelper.Callback() {
        @Override
        public void callback(boolean granted) {
            results.add(granted);
        }
    };

    /**
     * Fails unless the helper started a request. The requested names are echoed back in the same
     * order, each with the same grant value.
     */
    private static void answer(Activity activity, int grant) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        java.util.Arrays.fill(grants, grant);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants));
        // Runs pending main-looper tasks so the helper's result handling and callback finish
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the permission already held, callPhonePop answers true straight away, with no
        // request and no looper idling.
        shadowOf(activity.getApplication()).grantPermissions(Permission.CALL_PHONE);
        PermissionHelper.callPhonePop(activity, callback);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void cameraRequestShowsItsExplanationAndReportsTheGrant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.cameraPop(activity, callback);
        // Advances the main looper clock by 400 ms, after which the explanation popup is expected
        // to exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertEquals("开启相机权限", ((TextView) popup.getContentView().findViewById(R.id.tv_permission_message)).getText().toString());

        // The grant is set in the shadow application as well as in the delivered result, so any
        // later permission check agrees with the answer.
        shadowOf(activity.getApplication()).grantPermissions(Permission.CAMERA);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("[true]", results.toString());
        // The explanation popup is no longer showing once the answer arrives.
        assertTrue(!popup.isShowing());
    }

    @Test
    @Config(qualifiers = "land")
    public void cameraRequestInLandscapeReportsTheGrant() {
        // Same grant flow in a landscape configuration; here only the callback result is checked,
        // not the popup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.cameraPop(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.getApplication()).grantPermissions(Permission.CAMERA);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void permanentDenialOffersTheSettingsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.storagePop(activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The denial comes only through the result, with no grant in the shadow application. It
        // reports false and leaves a dialog showing.
        answer(activity, PackageManager.PERMISSION_DENIED);

        assertEquals("[false]", results.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
